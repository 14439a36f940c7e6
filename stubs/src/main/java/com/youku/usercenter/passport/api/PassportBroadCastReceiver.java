// Stand-in for the sign-in SDK's core (not rebuilt): turns the core's local broadcasts into Passport listener calls.
package com.youku.usercenter.passport.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PassportBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("passport_user_login".equals(action)) {
            Passport.onUserLogin();
        } else if ("passport_user_logout".equals(action)) {
            Passport.onUserLogout();
        } else if ("passport_expire_logout".equals(action)) {
            Passport.onExpireLogout();
        } else if ("passport_token_refreshed".equals(action)) {
            Passport.onTokenRefreshed(intent.getStringExtra("sToken"), intent.getStringExtra("cookie"));
        } else if ("passport_cookie_refreshed".equals(action)) {
            Passport.onCookieRefreshed(intent.getStringExtra("cookie"));
        } else if ("passport_login_cancel".equals(action)) {
            Passport.onLoginCancel();
        }
    }
}
