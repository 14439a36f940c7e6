// Stand-in for the native player SDK's OnBufferPercentUpdateListener callback (com.youku.uplayer).
package com.youku.uplayer;

public interface OnBufferPercentUpdateListener {
    void onPercentUpdate(int percent);
}
