/*
 * Answers connectivity questions using the app-wide context from RippleApi. The public methods
 * fetch that context and delegate to private overloads that query ConnectivityManager's active
 * network.
 */
package com.garrimex.colossus.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garrimex.base.RippleApi;

@SuppressLint("NewApi")
public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static boolean hasInternet() {
        Context context = RippleApi.getInstance().context;
        return hasInternet(context);
    }

    public static boolean isWifi() {
        Context context = RippleApi.getInstance().context;
        return isWifi(context);
    }

    private static boolean hasInternet(Context context) {
        boolean hasInternet;
        ConnectivityManager connManager = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no ConnectivityManager or no active network. Otherwise it
        // reports whether the active network is available.
        if (connManager == null) {
            hasInternet = false;
        } else {
            NetworkInfo network = connManager.getActiveNetworkInfo();
            hasInternet = network != null && network.isAvailable();
        }
        return hasInternet;
    }

    private static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and its type is Wi-Fi; having no active network
        // gives false.
        return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
