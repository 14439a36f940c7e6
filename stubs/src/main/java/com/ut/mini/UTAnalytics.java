// Stand-in for the UT analytics SDK (not rebuilt): hits are kept in memory, not sent anywhere.
package com.ut.mini;

public class UTAnalytics {

    private static final UTAnalytics INSTANCE = new UTAnalytics();
    private final UTTracker defaultTracker = new UTTracker();

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    /** The signed-in account that later hits carry ("" when signed out). */
    public void updateUserAccount(String nick, String userId) {
        defaultTracker.setGlobalProperty("_nick", nick);
        defaultTracker.setGlobalProperty("_userid", userId);
    }

    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }
}
