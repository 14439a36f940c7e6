/*
 * Network helpers for playback statistics: the Wi-Fi IPv4 address as a dotted string, and the
 * active network's DNS server addresses.
 */
package com.youku.player.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.wifi.WifiManager;

import com.youku.player.videoview.Profile;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放统计用到的网络工具
 */
public class PlayerUtil {

	/**
	 * 当前 Wi-Fi 的 IP，取不到时为 ""
	 */
	public static String getIp(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// getIpAddress returns 0 when Wi-Fi has no address, and that case becomes the empty
		// string.
		int ip = wifiManager.getConnectionInfo().getIpAddress();
		return ip == 0 ? "" : intToIP(ip);
	}

	/**
	 * 低字节在前的 int 转成点分 IP，如 0x0100A8C0 -> 192.168.0.1
	 */
	public static String intToIP(int ip) {
		// Masking with 0xFF after each shift drops the sign extension of >>, so a high byte of 128
		// or more still prints as 0..255.
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}

	/**
	 * 当前网络的 DNS 服务器地址
	 */
	public static List<String> getDNS() {
		List<String> dns = new ArrayList<String>();
		// Uses the static Profile.mContext rather than a parameter, so it has to be set before
		// this is called.
		ConnectivityManager manager = (ConnectivityManager) Profile.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		Network network = manager.getActiveNetwork();
		// Without an active network or its link properties, the method returns an empty list.
		LinkProperties properties = network != null ? manager.getLinkProperties(network) : null;
		if (properties != null) {
			for (InetAddress address : properties.getDnsServers()) {
				dns.add(address.getHostAddress());
			}
		}
		return dns;
	}
}
