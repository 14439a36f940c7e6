/*
 * Reports the two steps of a login funnel through UTReport.custom. utForLoginTo reads the previous
 * page's referrer spm and page name from the UT tracker and caches them in static fields, together
 * with a shared static map. utForLoginSuc later reuses that state, so it depends on utForLoginTo
 * having run first in the same login flow.
 */
package com.garrimex.android.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.ut.mini.UTAnalytics;
import com.garrimex.base.ut.UTReport;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UTLoginInfoUtils {

	public static final String LOGIN_TO = "login_to";
	public static final String LOGIN_SUC = "login_suc";
	private static final String PRE_PAGENAME = "pre_pagename";
	private static final String REFER_SPM = "refer_spm";

	private static String prePageSpm = "";
	private static String prePageName = "";

	private static HashMap<String, String> map = new HashMap<String, String>();

	/**
	 * 登录跳转上报
	 * 
	 * @param activity
	 */
	public static void utForLoginTo(Activity activity) {
		// The map is cleared only at the start of a flow; utForLoginSuc adds to what is left here.
		map.clear();
		// 首先取出上一个Activity的pageinfo信息
		UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
		UTAnalytics.getInstance().getDefaultTracker()
				.pageAppearDonotSkip(activity, "page_pwd_entry");
		Map<String, String> properties = UTAnalytics.getInstance()
				.getDefaultTracker().getPageProperties(activity);
		Set<String> keys = properties.keySet();
		// When a key is absent, the value from an earlier call stays in the static field.
		if (keys.contains(REFER_SPM)) {
			prePageSpm = properties.get(REFER_SPM);
		}
		if (keys.contains(PRE_PAGENAME)) {
			prePageName = properties.get(PRE_PAGENAME);
		}
		map.put("eventType", LOGIN_TO);
		if (!TextUtils.isEmpty(prePageSpm)) {
			map.put("spm-url", prePageSpm);
			splitPageSpm(prePageSpm, LOGIN_TO, map);
		}
		UTReport.custom(prePageName, LOGIN_TO, map);
	}

	/**
	 * 将spm的规则分割
	 */
	private static void splitPageSpm(String spm, String eventType,
			HashMap<String, String> map) {
		// Example: "a.b.c" gives spm "a.b.login.to", or "a.b.login.suc" for the success event.
		// With fewer than two segments, spm is left unset.
		String[] sects = spm.split("\\.");
		if (sects == null || sects.length < 2)
			return;
		String loginSpm = sects[0] + '.' + sects[1] + "." + "login" + "."
				+ "to";
		if (LOGIN_SUC.equals(eventType)) {
			loginSpm = sects[0] + '.' + sects[1] + "." + "login" + "." + "suc";
		}
		map.put("spm", loginSpm);
	}

	/**
	 * 登录成功上报
	 */
	public static void utForLoginSuc() {
		// The map is not cleared, so eventType and spm are overwritten while spm-url from the
		// earlier login-to report is sent again.
		map.put("eventType", LOGIN_SUC);
		splitPageSpm(prePageSpm, LOGIN_SUC, map);
		UTReport.custom(prePageName, LOGIN_SUC, map);
	}

}
