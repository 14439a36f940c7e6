/*
 * Listener for recording events: readiness, elapsed duration, maximum reached, saved path, clip
 * validity and error codes.
 */
package com.garrimex.android.common.core.callback;

public interface RecordVideoCallback {
    void onInitReady();
    void onProgress(long mDuration);
    void onMaxDuration();
    void onFinish(String videoPath);
    void onComplete(boolean validClip, long clipDuration);
    void onError(int errorCode);
}
