// Stand-in for the native player SDK's OnADPlayListener callback (com.youku.uplayer).
package com.youku.uplayer;

public interface OnADPlayListener {
    boolean onStartPlayAD(int index);
    boolean onEndPlayAD(int index);
}
