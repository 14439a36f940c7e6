// Stand-in for the native player SDK's OnMidADPlayListener callback (com.youku.uplayer).
package com.youku.uplayer;

public interface OnMidADPlayListener {
    void onLoadingMidADStart();
    boolean onStartPlayMidAD(int index);
    boolean onEndPlayMidAD(int index);
}
