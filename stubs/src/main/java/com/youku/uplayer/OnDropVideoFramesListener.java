// Stand-in for the native player SDK's OnDropVideoFramesListener callback (com.youku.uplayer).
package com.youku.uplayer;

public interface OnDropVideoFramesListener {
    void onDropVideoFrames(int count);
}
