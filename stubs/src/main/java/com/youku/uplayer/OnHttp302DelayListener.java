// Stand-in for the native player SDK's OnHttp302DelayListener callback (com.youku.uplayer).
package com.youku.uplayer;

public interface OnHttp302DelayListener {
    void onVideo302Delay(int delay);
    void onAd302Delay(int delay);
}
