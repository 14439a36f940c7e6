/*
 * Converts between dp and pixels using the display density, reads the screen size in pixels, and
 * names the density bucket. The overloads without a context use RippleApi's stored context.
 */
package com.garrimex.base.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.garrimex.base.RippleApi;

/**
 * 单位转换工具类
 */
public class DPUtils {

	/**
	 * Throws so that even a reflective instantiation fails; the class only offers static helpers.
	 */
	private DPUtils() {
		throw new AssertionError();
	}

	/**
	 * dp to px
	 */
	public static int dp2px(float dp) {
		return dp2px(RippleApi.getInstance().context, dp);
	}

	/**
	 * px to dp
	 */
	public static int px2dp(float px) {
		return px2dp(RippleApi.getInstance().context, px);
	}

	/**
	 * dp to px
	 */
	public static int dp2px(final Context c, float dp) {
		// A null context yields -1 instead of a size.
		if (c == null)
			return -1;
		final float scale = c.getResources().getDisplayMetrics().density;
		// The cast truncates toward zero: 10 dp at density 2.75 gives 27.5 and returns 27.
		return (int) (dp * scale);
	}

	/**
	 * px to dp
	 */
	public static int px2dp(Context c, float px) {
		if (c == null)
			return -1;
		float scale = c.getResources().getDisplayMetrics().density;
		// Also truncated: 100 px at density 3.0 gives 33.33 and returns 33.
		return (int) (px / scale);
	}

	/**
	 * 获取屏幕宽度
	 */
	public static int getScreenWidth(Context c) {
		return c.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 获取屏幕高度
	 */
	public static int getScreenHeight(Context c) {
		return c.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 屏幕密度
	 */
	@TargetApi(4)
	public static String dpi(WindowManager windowManager) {
		if (windowManager == null) {
			return "";
		}
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		switch (displayMetrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			return "ldpi";
		case DisplayMetrics.DENSITY_MEDIUM:
			return "mdpi";
		case DisplayMetrics.DENSITY_HIGH:
			return "hdpi";
		case DisplayMetrics.DENSITY_XHIGH:
			return "xhpdi";
		// Any other densityDpi, for example 480, falls through to "xxhdpi".
		default:
			return "xxhdpi";
		}
	}
}
