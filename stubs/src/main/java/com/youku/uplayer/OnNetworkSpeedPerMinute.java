// Stand-in for the native player SDK's OnNetworkSpeedPerMinute callback (com.youku.uplayer).
package com.youku.uplayer;

public interface OnNetworkSpeedPerMinute {
    void onSpeedUpdate(int perSpeed);
    void onNetWorkSpeed(Object obj);
    void onNetWorkIncome(int downloadSize);
}
