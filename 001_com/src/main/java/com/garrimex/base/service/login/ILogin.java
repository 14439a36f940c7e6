/*
 * Declares ways to start login from a Context, Activity or Fragment. The overloads differ by an
 * int or String source tag, an optional map of extra key-values, and whether the caller expects a
 * result.
 */
package com.garrimex.base.service.login;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.Map;

public interface ILogin {
    void goLogin(Context context);
    void goLogin(Context context, int from);
    void goLogin(Context context, String eventKey);
    void goLogin(Context context, Map<String, String> extraKeyValue);
    void goLogin(Context context, int from, Map<String, String> extraKeyValue);
    void goLogin(Context context, String eventKey, Map<String, String> extraKeyValue);
    /**
     * The ForResult variants take an Activity or Fragment plus an int everId instead of a plain
     * Context.
     */
    void goLoginForResult(Activity activity, int everId);
    void goLoginForResult(Activity activity, int everId, String from);
    void goLoginForResult(Activity activity, int everId, String from, Map<String, String> extraKeyValue);
    void goLoginForResult(Fragment fragment, int everId, String from);
    void goLoginForResult(Fragment fragment, int everId, String from, Map<String, String> extraKeyValue);
    void goLoginForResult(Activity activity, int everId, Map<String, String> extraKeyValue);
    void loginOut();
}
