/*
 * Holds process-wide switches in one lazily created instance: two ad constants fixed at false,
 * public test values and a flag that callers set directly, and a version code that has a getter
 * but no setter here.
 */
package com.garrimex.gondar.base.player.module.meta.setting;

public class GlobalFuncSwitch {

    /**
     * Compile-time constants are inlined into the classes that read them, so changing one means
     * recompiling those callers.
     */
    public static final boolean PRE_AD_DISABLE = false;

    public static final boolean AD_DISABLED = false;

    public int mTestId = 0;
    public int mIsTest = 0;
    private String mVersionCode;

    public boolean isUEnhanceOpen = false;//默认关闭

    public static GlobalFuncSwitch getInstance() {
        return LAZY_HOLDER.sInstance;
    }

    private static class LAZY_HOLDER {
        public static GlobalFuncSwitch sInstance = new GlobalFuncSwitch();
    }

    private GlobalFuncSwitch() {
    }

    public int getIsTest() {
        return mIsTest;
    }

    public int getTestId() {
        return mTestId;
    }

    public String getVersionCode() {
        return mVersionCode;
    }
}
