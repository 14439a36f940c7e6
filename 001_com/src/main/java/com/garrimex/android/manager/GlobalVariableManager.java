/*
 * A process-wide singleton holding the logged-in user, a user agent string and a UMID token. The
 * user is restored from SpManager as JSON when the instance is first built. Every setUserInfo
 * writes the JSON back, or "" for null, and then asks UTAnalyseGlobalManager to flush login data.
 * The token lives only in memory and is refreshed through LaunchTaskFactory.
 */
package com.garrimex.android.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garrimex.android.task.launch.LaunchTaskFactory;
import com.garrimex.base.manager.sp.SpManager;
import com.garrimex.base.service.login.YCUserInfo;

public class GlobalVariableManager {

    public static final String KEY_FOR_USER_INFO = "PREFERENCE_FOR_USER_INFO";

    private static final String TAG = "GlobalVariableManager";

    public YCUserInfo userInfo;

    public String userAgent;

    private GlobalVariableManager() {
        // This runs on the first getInstance; an empty stored string means no login, and restoring
        // through setUserInfo rewrites the same JSON and triggers the flush.
        if (userInfo == null) {
            String json = SpManager.getInstance().get(KEY_FOR_USER_INFO, "");
            if (!TextUtils.isEmpty(json)) {
                //设置登录状态
                setUserInfo(JSON.parseObject(json, YCUserInfo.class));
            }
        }
    }

    private static GlobalVariableManager sGlobalVariableManager;

    public void setUserInfo(YCUserInfo userInfo) {
        this.userInfo = userInfo;
        if (userInfo == null) {
            SpManager.getInstance().set(KEY_FOR_USER_INFO, "");
        } else {
            SpManager.getInstance().set(KEY_FOR_USER_INFO, JSON.toJSONString(userInfo));
        }

        // 将登录 flush 到 ut上
        try {
            UTAnalyseGlobalManager.getInstance().flushLoginVariable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creation happens once under the method lock, and every caller then shares one instance.
     */
    public static synchronized GlobalVariableManager getInstance() {
        if (sGlobalVariableManager == null) {
            synchronized (GlobalVariableManager.class) {
                if (sGlobalVariableManager == null) {
                    sGlobalVariableManager = new GlobalVariableManager();
                }
            }
        }
        return sGlobalVariableManager;
    }

    private String mUMIDToken;

    public String getUMIDToken() {
        // An empty token triggers a refresh request, and the field is read right after; it holds a
        // value only if setUMIDToken has been called by then.
        if (TextUtils.isEmpty(mUMIDToken)) {
            LaunchTaskFactory.flushSecurityGuardUMIDToken();
        }
        return mUMIDToken;
    }

    public void setUMIDToken(String UMIDToken) {
        mUMIDToken = UMIDToken;
    }
}
