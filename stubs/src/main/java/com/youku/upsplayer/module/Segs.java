// Stand-in for the video-info request SDK (com.youku.upsplayer): one segment of a stream.
package com.youku.upsplayer.module;

public class Segs {
    public long size;
    public long total_milliseconds_video;
    public String cdn_url;
    public String rtmp_url;
}
