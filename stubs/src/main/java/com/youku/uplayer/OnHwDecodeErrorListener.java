// Stand-in for the native player SDK's OnHwDecodeErrorListener callback (com.youku.uplayer).
package com.youku.uplayer;

public interface OnHwDecodeErrorListener {
    void OnHwDecodeError();
    void onHwPlayError();
}
