/*
 * Serializable video record with owner and item ids, a cover image, title and duration. View,
 * comment and like counts are each kept both as a number and as a formatted string. It also holds
 * censor and encode status, like state, several times, source, stream types and a video path.
 */
package com.garrimex.base.model;

import java.io.Serializable;
import java.util.List;

public class VideoDetail implements Serializable {
    private static final long serialVersionUID = -3118604418213540673L;
    public long ownerId;
    public String videoIdEncoded;
    public String itemId;
    public String feedTimestamp;
    public Image cover;

    public String videoTitle;
    public String recoid;
    public String durationFormat;
    public long duration;
    public String vvCountFormat;
    public int vvCount;
    public String commentCountFormat;
    public int commentCount;
    public String likeCountFormat;
    public int likeCount;
    //视频审查状态
    public String censorStatus;
    public String encodeStatus;

    public String publishedTime;

    public boolean like;
    public String createTime;

    // 视频来源
    public int source;
    public String grabTime;
    public List<String> streamTypeList;
    public String attrType;
    public String is_my_video;
    public String privacy;
    public String video_path;// 视频地址
}
