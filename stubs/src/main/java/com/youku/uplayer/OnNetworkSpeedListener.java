// Stand-in for the native player SDK's OnNetworkSpeedListener callback (com.youku.uplayer).
package com.youku.uplayer;

public interface OnNetworkSpeedListener {
    void onSpeedUpdate(int speed);
}
