/*
 * Holds exposure state for one item, a log callback and flags for the playback context. Lombok
 * generates its equals, hashCode and toString.
 */
package com.garrimex.base.model.exposure;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Description:曝光信息
 */
@EqualsAndHashCode
@ToString
public class ExposureInfo implements Serializable {
    public int id;//唯一id
    public boolean visible;//是否可见 view
    public long firstVisibleTime;//进入可见区域的时间 view
    public boolean logged;

    public ExposureLogAction logAction;

    /**
     * PlayUtils.buildTdVideoInfo copies this value into TrackInfo.rFeedPos as a decimal string.
     */
    public int feedsVideoPos = 0;

    public boolean is_history = false; //历史记录
    public boolean isFav = false; //通过我的收藏进入的事件
    public boolean is4G = false; //是否是4g环境下的播放
}
