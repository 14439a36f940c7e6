/*
 * Intent extra keys that SelectMusicActivity reads at start. The "from" extra's values choose the
 * flow: 0 for recorder, 1 for publish, where MusicPageFragment may crop the audio before
 * returning.
 */
package com.garrimex.android.music.config;

/**
 * Description:音乐相关常量
 */
public class MusicConfig {
    public static final String DURATION = "duration";
    public static final String BEFOREMUSICNAME = "beforeMusicName";
    public static final String START = "start";
    public static final String END = "end";

    public static final String LOADMUSICBASEURL = "http://media-cdn.example/music/";
    /*开始界面 标志位*/
    public static final String START_SOURCE = "from";
    public static final int START_SOURCE_RECORDER = 0;
    public static final int START_SOURCE_PUBLISH = 1;
}
