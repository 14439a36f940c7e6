// Stand-in for the native player SDK's OnCurrentPositionUpdateListener callback (com.youku.uplayer).
package com.youku.uplayer;

public interface OnCurrentPositionUpdateListener {
    void onCurrentPositionUpdate(int curTime, int buffTime);
}
