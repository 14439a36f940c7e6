// Stand-in for the native player SDK's OnNetworkErrorListener callback (com.youku.uplayer).
package com.youku.uplayer;

import android.media.MediaPlayer;

public interface OnNetworkErrorListener {
    void onError(MediaPlayer mp, int errorCode, int ext, int ext2, Object obj);
    void onStartLoading(Object obj);
}
