// Stand-in for the short-video SDK's (com.aliyun) recorder callback.
package com.aliyun.recorder.supply;

import android.graphics.Bitmap;

public interface RecordCallback {

    /** A clip ended; validClip is false for a cancelled clip. */
    void onComplete(boolean validClip, long clipDuration);

    /** finishRecording wrote the whole video to outputPath. */
    void onFinish(String outputPath);

    void onProgress(long duration);

    void onMaxDuration();

    void onError(int errorCode);

    void onInitReady();

    void onDrawReady();

    void onPictureBack(Bitmap bitmap);

    void onPictureDataBack(byte[] data);
}
