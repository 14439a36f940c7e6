/*
 * A serializable playback descriptor built by PlayUtils, carrying ids, paths, duration and
 * tracking data.
 */
package com.garrimex.base.play;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class TDVideoInfo implements Serializable {
    public static final String BOUNLE_KEY = "key_td_video_info";

    public String id;
    public String title;
    public String m3u8;
    public String localPath;
    /**
     * Starts as a new empty TrackInfo rather than null.
     */
    public TrackInfo trackInfo = new TrackInfo();
    public int totalTime;
    public int positionForLog;
    public boolean goComment = false;
    public boolean isPrivate = false;//是否是私密视频
    public boolean isReviewing = false;//是否在审核中
}
