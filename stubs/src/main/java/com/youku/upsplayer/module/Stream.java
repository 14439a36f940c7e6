// Stand-in for the video-info request SDK (com.youku.upsplayer): one stream (quality and language) of the video.
package com.youku.upsplayer.module;

public class Stream {
    public String stream_type;
    public String media_type;
    public String audio_lang;
    public String subtitle_lang;
    public String logo;
    public int width;
    public int height;
    public long milliseconds_video;
    public long milliseconds_audio;
    public String m3u8_url;
    public Segs[] segs;
}
