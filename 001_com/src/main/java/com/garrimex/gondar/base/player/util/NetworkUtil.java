/*
 * Android connectivity helpers. hasInternet asks ConnectivityManager whether any known network is
 * connected. getIp looks for a local IPv4 address, first from the Wi-Fi connection and otherwise
 * by scanning the device's network interfaces.
 */
package com.garrimex.gondar.base.player.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtil {
    public static boolean hasInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }

        // Every network is checked, not only the active one, so any connected network of any type
        // gives true; a null array or no CONNECTED entry gives false.
        NetworkInfo[] networkInfos = manager.getAllNetworkInfo();
        if (networkInfos != null) {
            for (NetworkInfo info : networkInfos) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }

        return false;
    }

    public static String getIp(final Context context) {
        String ret = "";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // With no active network there is no address, so the Wi-Fi and interface lookups are
            // skipped.
            if (networkInfo == null) {
                return "";
            }
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
            ret = Formatter.formatIpAddress(ipAddress);
            if (!TextUtils.isEmpty(ret) && !"0.0.0.0".equals(ret)) {
                return ret;
            }
            ret = "";
            // No usable Wi-Fi address: fall back to the first site-local IPv4 address of any interface
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Only private-range addresses pass: isSiteLocalAddress accepts 10.x,
                    // 172.16–31.x and 192.168.x, so this scan never returns a public address.
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress() && inetAddress.isSiteLocalAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }

        } catch (SocketException ex) {
            // Any exception, including a missing Wi-Fi service, is printed, and the method then
            // returns an empty string, because ret is empty on every path that can throw.
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }
}
