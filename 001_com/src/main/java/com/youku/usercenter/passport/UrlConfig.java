/*
 * Resolves the web page url for a named account-service page. It prefers a value from
 * OrangeConfigs when the passport config enables it and otherwise uses a built-in table.
 */
package com.youku.usercenter.passport;

import android.text.TextUtils;

import com.youku.usercenter.passport.orange.OrangeConfigs;

import java.util.HashMap;

public final class UrlConfig {

    /**
     * Built-in defaults keyed by page name, filled once when the class loads.
     */
    private static final HashMap<String, String> urlMap = new HashMap<String, String>();
    static {
        urlMap.put("securityCenter", "https://id.passport.example");
        urlMap.put("userFeedback", "https://support.passport.example/feedback-web/hfeed?remote=2&style=1&sub=259001002&appinfo=ZG86YW5kcm9pZA==");
        urlMap.put("accountAppeal", "https://support.passport.example/feedback-web/appeal.html?head=1&style=1&uid=0&appinfo=ZG86bXdlYg==");
        urlMap.put("onlineService", "https://chat.passport.example/index/app?companyId=70722522&style=28&mode=4");
        urlMap.put("securitySetting", "https://id.passport.example/m/index.html");
        urlMap.put("changeMobile", "https://id.passport.example/m/mobileView.htm");
        urlMap.put("bindThirdParty", "https://id.passport.example/m/thirdparty/manage.htm");
        urlMap.put("changePassword", "https://id.passport.example/validIdentify.htm");
        urlMap.put("forgotAccount", "https://support.passport.example/feedback-web/account.html");
    }

    public static String getUrl(String key) {
        String url = null;
        if (PassportManager.getInstance().getConfig().isUseOrange()) {
            // Get URL string from Orange
            url = OrangeConfigs.getString(key);
        }

        // A null or empty remote value falls back to the table; for example, with remote config
        // off, changeMobile resolves to the table's mobileView page. A key absent from both
        // sources gives null.
        if (TextUtils.isEmpty(url)) {
            // Use app default URL string
            url = urlMap.get(key);
        }
        return url;
    }
}
