// Stand-in for the native player SDK's OnUplayerPreparedListener callback (com.youku.uplayer).
package com.youku.uplayer;

public interface OnUplayerPreparedListener {
    void OnUplayerPrepared();
}
