// Stand-in for the native player SDK's OnQualityChangeListener callback (com.youku.uplayer).
package com.youku.uplayer;

public interface OnQualityChangeListener {
    void onQualityChangeSuccess();
    void onQualitySmoothChangeFail();
}
