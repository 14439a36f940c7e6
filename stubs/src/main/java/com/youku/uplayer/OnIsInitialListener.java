// Stand-in for the native player SDK's OnIsInitialListener callback (com.youku.uplayer).
package com.youku.uplayer;

public interface OnIsInitialListener {
    void onIsInitial(int initial);
}
