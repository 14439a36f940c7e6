// Stand-in for the native player SDK's OnInfoListener callback (com.youku.uplayer).
package com.youku.uplayer;

public interface OnInfoListener {
    void onInfo(int what, int arg1, int arg2, Object obj, long value);
}
