/*
 * Integer keys 1 to 17, each value used once, so no two names share a key. Callers use them to
 * label entries passed in UcParams.
 */
package com.garrimex.gondar.player.player.base;

public class UcParamsKey {
    public static final int ViewId = 1;
    public static final int SWIPE_DELTA = 2;
    public static final int ADVERTISEMENT_ID = 3;
    public static final int ADVERTISEMENT_STYLE_ID = 4;
    public static final int InputText = 5;
    public static final int Text = 6;
    public static final int IsForward = 7;
    public static final int ProgressRatio = 8;
    public static final int Duration = 9;
    public static final int Pos = 10;
    public static final int PlayForbiden = 11;
    public static final int ErrorCode = 12;
    public static final int ErrorTips = 13;
    /**
     * Keys 14 and 15 share their names with the preState and desState arguments of
     * notifyStateChanged.
     */
    public static final int PreState = 14;
    public static final int DesState = 15;
    public static final int Object = 16;
    public static final int From = 17;
}
