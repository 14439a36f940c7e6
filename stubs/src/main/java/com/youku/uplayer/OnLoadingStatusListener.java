// Stand-in for the native player SDK's OnLoadingStatusListener callback (com.youku.uplayer).
package com.youku.uplayer;

public interface OnLoadingStatusListener {
    void onStartLoading();
    void onEndLoading();
}
