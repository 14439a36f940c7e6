// Stand-in for the native player SDK's log tag constants (com.youku.uplayer.LogTag).
package com.youku.uplayer;

public class LogTag {
    public static final String TAG_PLAYER = "YKPlayer";
}
