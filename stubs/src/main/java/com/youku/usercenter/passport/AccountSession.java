// Stand-in for the sign-in SDK's core (not rebuilt): the signed-in session and the sign-in screen's memory, kept in SharedPreferences.
package com.youku.usercenter.passport;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.youku.passport.libs.LoginRecord;
import com.youku.usercenter.passport.result.UserInfo;
import com.youku.usercenter.passport.stat.StatInfo;

import org.json.JSONObject;

import java.util.List;

public class AccountSession {
    private static final String PREF_NAME = "passport_account";
    private static volatile AccountSession sInstance;

    private final SharedPreferences prefs;

    private AccountSession(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** context 只在第一次调用时需要；之后可传 null */
    public static AccountSession getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AccountSession.class) {
                if (sInstance == null) {
                    if (context == null) {
                        context = PassportManager.getInstance().getContext();
                    }
                    sInstance = new AccountSession(context);
                }
            }
        }
        return sInstance;
    }

    // ---- 登录态 ----

    /** 登录成功：保存 cookie、token 和用户信息 */
    void saveLogin(String cookie, String sToken, String yktk, String ytid, JSONObject userInfo) {
        prefs.edit().putString("cookie", cookie).putString("sToken", sToken).putString("yktk", yktk)
                .putString("ytid", ytid).putString("userInfo", userInfo == null ? null : userInfo.toString())
                .apply();
    }

    /** 登出：清掉 cookie 和 token，保留用户信息，登录页用它预填账号 */
    void clearLogin() {
        prefs.edit().remove("cookie").remove("sToken").remove("yktk").apply();
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getCookie());
    }

    String getCookie() {
        return prefs.getString("cookie", null);
    }

    String getSToken() {
        return prefs.getString("sToken", null);
    }

    String getYktk() {
        return prefs.getString("yktk", null);
    }

    String getYtid() {
        return prefs.getString("ytid", null);
    }

    /** 最近一次登录的用户信息，从未登录时各字段为空 */
    UserInfo getUserInfo() {
        String json = prefs.getString("userInfo", null);
        try {
            return UserInfo.parseFrom(json == null ? null : new JSONObject(json));
        } catch (Exception e) {
            return new UserInfo();
        }
    }

    // ---- 登录页记忆 ----

    /** 上次的登录方式（"passport_pwd"、"mobile_sms_code"、第三方站点或注册），没有时为 "" */
    public String getLastLoginType() {
        return prefs.getString("lastLoginType", "");
    }

    public void setLoginType(String loginType) {
        prefs.edit().putString("lastLoginType", loginType).apply();
    }

    public void saveLoginRecord(LoginRecord record) {
        prefs.edit().putString("loginRecord", new Gson().toJson(record)).apply();
    }

    LoginRecord getLoginRecord() {
        return new Gson().fromJson(prefs.getString("loginRecord", null), LoginRecord.class);
    }

    public boolean needYoukuRemind() {
        return prefs.getBoolean("needYoukuRemind", true);
    }

    public void setNeedYoukuRemind(boolean need) {
        prefs.edit().putBoolean("needYoukuRemind", need).apply();
    }

    public boolean isFingerprintGuided() {
        return prefs.getBoolean("fingerprintGuided", false);
    }

    public void setFingerprintGuided(boolean guided) {
        prefs.edit().putBoolean("fingerprintGuided", guided).apply();
    }

    public void setFingerprintEnabled(boolean enabled) {
        prefs.edit().putBoolean("fingerprintEnabled", enabled).apply();
    }

    boolean isFingerprintEnabled() {
        return prefs.getBoolean("fingerprintEnabled", false);
    }

    /** 顶部公告；替身不下发公告 */
    public StatInfo getTopNotice() {
        return null;
    }

    /** 可使用 JS 桥的域名；为空时 WebViewFragment 用自带的默认域名 */
    public List<String> getTrustDomains() {
        return null;
    }

    public String getConfigDigest() {
        return prefs.getString("configDigest", null);
    }

    public void setConfigDigest(String digest) {
        prefs.edit().putString("configDigest", digest).apply();
    }

    public void setMtopSwitch(boolean useMtop) {
        prefs.edit().putBoolean("mtopSwitch", useMtop).apply();
    }
}
