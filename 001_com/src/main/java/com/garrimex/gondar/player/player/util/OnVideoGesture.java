/*
 * Callback interface for video gesture events: vertical scrolls reported separately for left and
 * right and their end, a seek's start, positions and end, seek-bar changes with a user flag, and
 * single and double clicks.
 */
package com.garrimex.gondar.player.player.util;

/** 
 * @ClassName: OnVideoGesture  
 * @Description: 视频手势回调
 */
public interface OnVideoGesture {

    public void onVerticalScrollLeft(float distanceX, float distanceY);

    public void onVerticalScrollRight(float distanceX, float distanceY);

    public void onVerticalScrollFinish();

    public void onStartSeek();

    public void onSeek(int position);

    public void onFinishSeek();
    
    public void onSeekChanged(int position, int max, boolean fromUser);

    public void onDoubleClick();
    
    public void onClick();

}
