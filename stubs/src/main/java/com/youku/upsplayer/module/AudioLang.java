// Stand-in for the video-info request SDK (com.youku.upsplayer): an audio language of the video.
package com.youku.upsplayer.module;

public class AudioLang {
    public String lang;
    public String vid;
    public String langcode;
}
