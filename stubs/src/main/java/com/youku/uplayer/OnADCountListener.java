// Stand-in for the native player SDK's OnADCountListener callback (com.youku.uplayer).
package com.youku.uplayer;

public interface OnADCountListener {
    void onCountUpdate(int count);
}
