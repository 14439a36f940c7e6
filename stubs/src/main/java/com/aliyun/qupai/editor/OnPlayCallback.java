// Stand-in for the short-video SDK's (com.aliyun) editor player playback callback.
package com.aliyun.qupai.editor;

public interface OnPlayCallback {
    void onPlayStarted();

    void onError(int errorCode);

    void onSeekDone();

    void onPlayCompleted();

    int onTextureIDCallback(int textureId, int width, int height);
}
