/*
 * Supplies device details to the ISystemInfo API. Brand and OS version come straight from
 * android.os.Build. The MAC address is read first from a private SharedPreferences file. Only when
 * that value is empty does the class read it from the wlan0 sysfs node, and it writes a non-empty
 * result back to the preferences file. Later calls then skip the shell process.
 */
package com.garrimex.colossus.play.service;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.garrimex.gondar.base.service.base.apiservices.ISystemInfo;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class GarrimexSystemInfo implements ISystemInfo {

    private Context mContext;
    private static final String SP_OCEAN_BASE_INFO = "sp_ocean_base_info";

    public GarrimexSystemInfo(Context ctx){
        mContext = ctx;
    }
    @Override
    public String getMac() {
        String mac = getHeaderPreference("mac_address");
        // getHeaderPreference returns "" when the key is missing, so a missing cache and an empty
        // cached value both lead to a fresh read.
        return TextUtils.isEmpty(mac) ? readMac() : mac;
    }

    @Override
    public String getBrand() {
        return Build.BRAND;
    }

    @Override
    public String getOsVer() {
        return Build.VERSION.RELEASE;
    }

    // Reads the wlan0 MAC address from sysfs and caches it in preferences
    private String readMac(){
        // Stays empty if the process or the read throws, and the caller gets that empty string.
        String ret = "";
        try {
            Process pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            String line;
            while ((line = input.readLine()) != null){
                // Each line is trimmed and joined with no separator, so the one-line sysfs output
                // becomes the bare address.
                ret += line.trim();
            }
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed or empty read is not cached, so the next getMac call tries sysfs again.
        if (!TextUtils.isEmpty(ret)) {
            savePreference("mac_address", ret);
        }
        return ret;
    }

    private void savePreference(String key, String value){
        mContext.getSharedPreferences(SP_OCEAN_BASE_INFO, Context.MODE_PRIVATE).edit()
                .putString(key, value).apply();
    }

    private String getHeaderPreference(String key){
        return mContext.getSharedPreferences(SP_OCEAN_BASE_INFO, Context.MODE_PRIVATE)
                .getString(key,"");
    }
}
