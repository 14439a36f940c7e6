/*
 * Debug-gated logging helpers. Every method first asks RippleApi whether debug mode is on, and the
 * e variants write to Log.e under the given tag, RippleApi's appName, or the fixed TAG.
 */
package com.garrimex.base.utils;

import android.util.Log;

import com.garrimex.base.RippleApi;

/**
 * 日志操作
 */
public class DP {

	private static String TAG = "RippleApi";

	/**
	 * @param tag
	 *            标记
	 * @param vlaue
	 *            要打印的内容 vlaue（String.format（）中的vlaue） 必须要写TAG标志位
	 */
	public static void i(String tag, String vlaue, Object... values) {
		if (RippleApi.getInstance().isDebug()) {
			formatString(vlaue, values);
		}
	}

	public static void v(String tag, String vlaue, Object... values) {
		if (RippleApi.getInstance().isDebug()) {
			formatString(vlaue, values);
		}
	}

	public static void d(String tag, String vlaue, Object... values) {
		if (RippleApi.getInstance().isDebug()) {
			formatString(vlaue, values);
		}
	}

	public static void w(String tag, String vlaue, Object... values) {
		if (RippleApi.getInstance().isDebug()) {
			formatString(vlaue, values);
		}
	}

	public static void e(String vlaue, Object... values) {
		if (RippleApi.getInstance().isDebug()) {
			// With no tag given, the log tag is RippleApi's appName field.
			Log.e(RippleApi.getInstance().appName, formatString(vlaue, values));
		}
	}

	public static void e(String tag, String vlaue, Object... values) {
		if (RippleApi.getInstance().isDebug()) {
			Log.e(tag, formatString(vlaue, values));
		}
	}

	/**
	 * Formats only when arguments are passed. formatString("100%") returns "100%" unchanged, while
	 * formatString("%d items", 3) returns "3 items".
	 */
	private static String formatString(String value, Object... values) {
		if (0 < values.length) {
			value = String.format(value, values);
		}
		return value;

	}

	public static void d(String message) {
		RippleApi.getInstance().isDebug();
	}

	/**
	 * Logs the message as it is under TAG, with no formatting.
	 */
	public static void e(String message) {
		if (RippleApi.getInstance().isDebug()) {
			Log.e(TAG, message);
		}
	}
}
