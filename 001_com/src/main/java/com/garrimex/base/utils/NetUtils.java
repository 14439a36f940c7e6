/*
 * Connectivity check built on the context held by RippleApi's singleton.
 */
package com.garrimex.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garrimex.base.RippleApi;

public class NetUtils {

    public static boolean isNetworkAvailable() {
        // No context yet means the network is reported as unavailable, without querying the
        // system.
        Context context = RippleApi.getInstance().context;
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is present but not connected counts as unavailable.
        return info != null && info.isConnected();
    }
}
