/*
 * Listener for player events; onTextureIDCallback receives a texture id with its size and returns
 * an int.
 */
package com.garrimex.android.common.core.callback;

public interface PlayerCallback {
    void onPrepared();
    int onTextureIDCallback(int textureId, int width, int height);
    void onPlayCompleted();
    void onError(int code);
    void onPlayStarted();
    void onSeekCompleted();
}
