/*
 * Tracks whether a play request is in progress, so that pausing and resuming an activity can
 * restart it. onRequestStart records the request and sets the working flag, and onRequestEnd
 * clears it. onPause copies the flag, and onResume requests the saved request again through
 * PlayManager when the flag was set at pause.
 */
package com.garrimex.gondar.glue;

import com.garrimex.gondar.base.player.module.VideoRequestInfo;

public class RequestLifeCycleManager {

    private static final String TAG = "RequestLifeCycleManager";
    public static RequestLifeCycleManager instance = new RequestLifeCycleManager();
    private VideoRequestInfo currentRequest;
    private boolean isWorking;
    private boolean workingWhenPaused;

    private void reset() {
        isWorking = false;
        workingWhenPaused = false;
    }


    public void onRequestStart(VideoRequestInfo request) {
        reset();
        currentRequest = request;
        isWorking = true;
    }

    public void onRequestEnd() {
        isWorking = false;
    }

    public boolean onResume(PlayManager playManager) {
        // if not working when pause, keep silence, else continue working
        if (workingWhenPaused) {
            if (playManager != null && currentRequest != null) {
                playManager.requestPlay(currentRequest);
            }
            // Returns true even when nothing was replayed because the manager or the request was
            // null.
            return true;
        }
        return false;
    }

    public void onPause() {
        // Example: start then pause gives true, so resume replays; start, end, pause gives false,
        // and resume does nothing.
        workingWhenPaused = isWorking;
    }

    public boolean isWorkingWhenPaused(){
        return workingWhenPaused;
    }
}
