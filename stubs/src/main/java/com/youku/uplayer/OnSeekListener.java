// Stand-in for the native player SDK's OnSeekListener callback (com.youku.uplayer).
package com.youku.uplayer;

public interface OnSeekListener {
    void onSeek();
}
