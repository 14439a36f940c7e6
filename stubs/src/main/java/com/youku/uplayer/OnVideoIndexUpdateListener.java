// Stand-in for the native player SDK's OnVideoIndexUpdateListener callback (com.youku.uplayer).
package com.youku.uplayer;

public interface OnVideoIndexUpdateListener {
    void onVideoIndexUpdate(int index, int percent);
}
