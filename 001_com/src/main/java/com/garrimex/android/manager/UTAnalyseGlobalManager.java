/*
 * Pushes the cached login user's name and encoded id into UT analytics, and clears the account
 * with empty strings when there is no user. Call it after the cached user info changes.
 */
package com.garrimex.android.manager;

import com.garrimex.base.service.login.YCUserInfo;
import com.ut.mini.UTAnalytics;

/**
 * 把登录用户同步给 UT 统计，之后的埋点都带上该用户。
 */
public class UTAnalyseGlobalManager {

    private static final UTAnalyseGlobalManager instance = new UTAnalyseGlobalManager();

    public static UTAnalyseGlobalManager getInstance() {
        return instance;
    }

    public void flushLoginVariable() {
        YCUserInfo userInfo = GlobalVariableManager.getInstance().userInfo;
        if (userInfo == null) {
            UTAnalytics.getInstance().updateUserAccount("", "");
        } else {
            UTAnalytics.getInstance().updateUserAccount(userInfo.userName, userInfo.encoderUserId);
        }
    }
}
