/*
 * Holds a pair of integer player error codes, L1 and L2, which are fixed by the constructor and
 * have no setters.
 */
package com.garrimex.gondar.base.player;

/**
 * 播放器错误类
 */

public class PlayerErrorInfo {
    private int mErrorL1 = 0;
    private int mErrorL2 = 0;

    public PlayerErrorInfo(int l1, int l2) {
        mErrorL1 = l1;
        mErrorL2 = l2;
    }

    public int getErrorL1() {
        return mErrorL1;
    }

    public int getErrorL2() {
        return mErrorL2;
    }


}
