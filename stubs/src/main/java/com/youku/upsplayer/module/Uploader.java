// Stand-in for the video-info request SDK (com.youku.upsplayer): the uploader of the video.
package com.youku.upsplayer.module;

public class Uploader {
    public Avatar avatar;
    public int fan_count;
    public String zpd_url;
    public String uid;
    public String username;

    public static class Avatar {
        public String large;
    }
}
