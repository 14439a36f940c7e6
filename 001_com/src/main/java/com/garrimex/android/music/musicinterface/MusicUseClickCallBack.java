/*
 * Callback that hands a listener the details of a track chosen for use.
 */
package com.garrimex.android.music.musicinterface;

public interface MusicUseClickCallBack {
    public void onMusicUseClick(String musicId,String musicTitle,long musicStartTime,long musicEndTime,long musicDuration,int musicType,int musicPosition);
}
