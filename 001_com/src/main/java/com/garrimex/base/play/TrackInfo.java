package com.garrimex.base.play;

import android.support.annotation.IntDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class TrackInfo implements Serializable {

    /**
     * Kept at source retention only; the annotation is for lint checks and does not exist at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {
            AutoPlayFlag.PLAY_TYPE_AUTO,
            AutoPlayFlag.PLAY_TYPE_DEFAULT,
            AutoPlayFlag.PLAY_TYPE_SLIDE
    })
    public @interface AutoPlayFlag {
        /**
         * 默认值 init_nature
         */
        int PLAY_TYPE_DEFAULT = 0;
        /**
         * 连续播放 init_auto
         */
        int PLAY_TYPE_AUTO = 1;
        /**
         * 手机上下滑动 init_slide
         */
        int PLAY_TYPE_SLIDE = 2;
    }

    //公共部分
    public String spmUrl;//spm 值

    //页面
    public String page;//页面名字

    //视频
    public String videoId;//视频id
    public String videoTitle;

    public String rTabId;//初始化数据_接口
    public String rTabName;//rtabid 对应的name
    public String rTabPos;//当前业务表头 tab索引
    public String rFeedPos;//视频位置索引
    public String rCardType;//卡片类型
    public String rTestType;//ab测试活动ID 活动版本ID 或者 实验ID:实验value值 多个”|”分割
    public String playTypes;//视频类型
    /**
     * Filled from the video source number converted to text.
     */
    public String videoCType;//该视频类型

    public boolean isReplay;//是否是replay 视频
    public String privacy;//是否是仅对我公开（public=公开，private=仅对我公开）
    /**
     * Set to "release" or "processing" by PlayUtils.getVideoStatus.
     */
    public String videoStatus;//视频状态（release=完成发布，processing=处理中）
    public String subjectId;//专辑id
    public String subjectTitle;//专辑名字
    public String channelId;//channel id
    public String channelTitle;

    public String recId;//推荐流计算的唯一 ID
    public String itemId;//视频 ID

    /**
     * 播放位置（弹窗、广告位、搜索结果页、搜索结果页历史记录、订阅列表、历史记录）
     */
    public String cid;//播放id

    /**
     * Should hold one of the AutoPlayFlag values; 0 means the default, non-automatic start.
     */
    @AutoPlayFlag
    public int autoPlayFlag; //字段指明是否是自动播放
}
