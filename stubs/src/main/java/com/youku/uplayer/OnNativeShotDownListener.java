// Stand-in for the native player SDK's OnNativeShotDownListener callback (com.youku.uplayer).
package com.youku.uplayer;

public interface OnNativeShotDownListener {
    void OnNativeShotDown();
}
