package com.garrimex.android.music.musicinterface;

/**
 * @Description: 点击音频使用回调
 */
public interface MusicUseClickCallBack {
    //点击使用音乐
    public void onMusicUseClick(String createMode, String musicName, long cutStart, long cutEnd,
                                long currentProgress, int currentStartDuration, int currentEndDuration, String musicDuration);

}
