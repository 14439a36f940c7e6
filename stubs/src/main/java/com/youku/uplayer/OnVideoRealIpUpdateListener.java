// Stand-in for the native player SDK's OnVideoRealIpUpdateListener callback (com.youku.uplayer).
package com.youku.uplayer;

public interface OnVideoRealIpUpdateListener {
    void onVideoRealIpUpdate(int ipV4, int ipV6);
}
