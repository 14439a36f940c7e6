// Stand-in for the native player SDK's OnTimeoutListener callback (com.youku.uplayer).
package com.youku.uplayer;

public interface OnTimeoutListener {
    void onTimeOut();
    void onNotifyChangeVideoQuality();
}
