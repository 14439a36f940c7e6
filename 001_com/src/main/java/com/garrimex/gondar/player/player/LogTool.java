/*
 * Six result-less hooks, paired as enter/exit fullscreen, resume/pause click and lock/unlock.
 */
package com.garrimex.gondar.player.player;

/**
 * 播放器用户操作的日志回调，由接入方实现，可以为 null
 */
public interface LogTool {
    void onFullScreenEnter();

    void onFullScreenExit();

    void onResumeClicked();

    void onPauseClicked();

    void onLock();

    void onUnLock();
}
