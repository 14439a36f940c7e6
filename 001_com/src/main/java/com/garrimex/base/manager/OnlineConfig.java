/*
 * Holds key-value configuration downloaded from the server. The constructor loads the last saved
 * response from SpManager and then asks for a refresh, which is sent at most once per hour because
 * the request time is saved in SpManager. A response with status 0 is saved and swapped into
 * onlineConfigData on the handler's thread, and get, getBool and getInt read from its kvMap.
 */
package com.garrimex.base.manager;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.garrimex.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.garrimex.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.garrimex.base.manager.sp.SpManager;
import com.garrimex.base.model.OnlineConfigData;
import com.garrimex.base.utils.DP;

/**
 * Desciption: 在线配置管理类
 */
public class OnlineConfig {

    private static final String URL = "http://apis.tudou.com/configure/v1/flags?";

    public OnlineConfigData onlineConfigData;
    private Handler handler;

    public OnlineConfig() {
        init();
    }

    private static final String KEY_DATA = "key_online_config_data";
    private static final String KEY_TS = "key_online_config_ts";
    /**
     * One hour in milliseconds.
     */
    private static final long TIME_OUT = 60 * 60 * 1000;

    private void init() {
        // Bound to the thread that constructs this object; processResponse swaps the data on that
        // thread.
        handler = new Handler();
        String dataStr = SpManager.getInstance().get(KEY_DATA);
        onlineConfigData = new OnlineConfigData(dataStr);
        requestOnlineConfig();
    }

    public void requestOnlineConfig() {
        if (!needUpdate()) {
            return;
        }

        // The timestamp is saved before the request, so a failed request also blocks another try
        // for an hour.
        updateTs();

        DefaultHttpManager.getInstance().callForStringData(1, URL, null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("OnlineConfig","response:" + response);
                processResponse(response);
            }

            @Override
            public void onResponseError(Throwable e) {
                DP.e(e.getMessage());
            }
        });
    }

    public String get(String key) {
        // A missing key gives null, which the typed getters treat as empty.
        if (onlineConfigData.kvMap.containsKey(key)) {
            return onlineConfigData.kvMap.get(key);
        }
        return null;
    }

    public boolean getBool(String key) {
        return getBool(key, false);
    }

    public boolean getBool(String key, boolean defValue) {
        String value = get(key);
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }

        // "1" or "true" give true, "0" or "false" give false. Any other value returns defValue.
        if (value.equals("1") || value.equals("true")) {
            return true;
        }
        if (value.equals("0") || value.equals("false")) {
            return false;
        }
        return defValue;
    }

    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defValue) {
        String value = get(key);
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }

        // Integer.valueOf throws NumberFormatException on text that is not a number, e.g. "12"
        // gives 12 but "abc" throws instead of returning defValue.
        return Integer.valueOf(value);
    }

    public void processResponse(String response) {
        final OnlineConfigData data = new OnlineConfigData(response);
        // A response with any other status is dropped, and the saved copy and current data stay as
        // they were.
        if (data.status == 0) {
            SpManager.getInstance().set(KEY_DATA, response);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onlineConfigData = data;
                }
            });
        }
    }

    private boolean needUpdate() {
        long prev = SpManager.getInstance().getLong(KEY_TS);
        // Example: with a saved time of 5,000,000 ms, a request is allowed only once the current
        // time passes 8,600,000.
        return System.currentTimeMillis() > prev + TIME_OUT;
    }

    private void updateTs() {
        SpManager.getInstance().set(KEY_TS, System.currentTimeMillis());
    }
}
