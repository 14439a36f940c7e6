/*
 * Gates Android error logging behind static flags that are derived from one level: 5 when
 * debugging, 0 otherwise. The static block seeds the flags from GlobalConfig.LOG but forces ERROR
 * off. So the e methods print nothing until setDebugMode(true) recomputes every flag. d_long
 * splits long text into chunks for d.
 */
package com.youku.player.util;

import com.youku.app.GlobalConfig;

/*
 * 日志打印类
 */
public class Logger {

	public static String       TAG = "PLAYER";
	public static int          LOGLEVEL;
	public static boolean      VERBOSE; // 如果是debug版，默认是显示的
	public static boolean      DEBUG; // 如果是debug版，默认是显示的
	public static boolean      INFO; // 如果是debug版，默认是显示的
	public static boolean      WARN; // 如果是debug版，默认是显示的
	public static boolean      ERROR;

	static {
		LOGLEVEL = GlobalConfig.LOG ? 5 : 0;
		VERBOSE = LOGLEVEL > 4;
		// Taken straight from GlobalConfig.LOG, which matches LOGLEVEL > 3 here because the level
		// is 5 only when LOG is true.
		DEBUG = GlobalConfig.LOG;
		INFO = LOGLEVEL > 2;
		WARN = LOGLEVEL > 1;
		ERROR = false;
	}

	public static void setDebugMode(boolean isDebug) {
		LOGLEVEL = isDebug ? 5 : 0;
		VERBOSE = LOGLEVEL > 4;
		DEBUG = LOGLEVEL > 3;
		INFO = LOGLEVEL > 2;
		WARN = LOGLEVEL > 1;
		// Level 5 sets all five flags true; level 0 sets all of them false, ERROR included.
		ERROR = LOGLEVEL > 0;
	}

	public static void v(String tag, String msg) {
	}

	public static void v(String tag, String msg, Throwable tr) {
	}

	public static void v(String msg) {
	}

	public static void v(String msg, Throwable tr) {
	}

	public static void d(String tag, String msg) {
	}

	public static void d(String tag, String msg, Throwable tr) {
	}

	public static void d(String msg) {
	}

	public static void d(String msg, Throwable tr) {
	}

	public static void e(String tag, String msg) {
		if (ERROR) {
			android.util.Log.e(tag, msg == null ? "" : msg);
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (ERROR) {
			android.util.Log.e(tag, msg == null ? "" : msg, tr);
		}
	}

	public static void e(String msg) {
		if (ERROR) {
			android.util.Log.e(TAG, msg == null ? "" : msg);
		}
	}

	public static void e(String msg, Throwable tr) {
		if (ERROR) {
			android.util.Log.e(TAG, msg == null ? "" : msg, tr);
		}
	}

	/**
	 * log must not be null while DEBUG is true. The trimmed text goes out in 4000-character
	 * slices: 9000 characters give slices 0–4000, 4000–8000 and 8000–9000, each trimmed again
	 * before d.
	 */
	public static void d_long(String tag, String log) {
		if (DEBUG) {
			log = log.trim();
			int index = 0;
			int maxLength = 4000;
			String sub;
			while (index < log.length()) {
				if (log.length() <= index + maxLength) {
					sub = log.substring(index);
				} else {
					sub = log.substring(index, index + maxLength);
				}

				index += maxLength;
				d(tag, sub.trim());
			}
		}
	}
}
