/*
 * Plain holder of seven public String fields with no constructor or checks; toString prints every
 * field in declaration order.
 */
package com.garrimex.gondar.player.player.extend;

/**
 * 描述：视频信息
 */

public class VideoInfo {
    public String id;//节目id
    public String title;
    public String pageUrl;
    public String imgUrl;//图片地址
    public String shareUrl;//分享地址
    public String videoUrl;
    public String type;

    @Override
    public String toString() {
        // A null field prints inside the quotes as the word null, for example id='null', because
        // Java string concatenation turns null into "null".
        return "VideoInfo{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", pageUrl='" + pageUrl + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
