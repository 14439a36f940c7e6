// Stand-in for the native player SDK's OnRealVideoStartListener callback (com.youku.uplayer).
package com.youku.uplayer;

public interface OnRealVideoStartListener {
    void onRealVideoStart();
}
