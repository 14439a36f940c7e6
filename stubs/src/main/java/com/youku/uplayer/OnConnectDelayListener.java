// Stand-in for the native player SDK's OnConnectDelayListener callback (com.youku.uplayer).
package com.youku.uplayer;

public interface OnConnectDelayListener {
    void onVideoConnectDelay(int connectDelay);
    void onAdConnectDelay(int connectDelay);
}
