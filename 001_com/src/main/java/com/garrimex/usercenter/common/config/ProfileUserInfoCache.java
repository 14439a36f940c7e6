/*
 * Keeps one shared ProfileUserInfo in a static field, touched only on the main thread: updates
 * from other threads are dropped, and reads there return null.
 */
package com.garrimex.usercenter.common.config;

import android.os.Looper;

import com.garrimex.base.service.login.ProfileUserInfo;

public class ProfileUserInfoCache {

	private static ProfileUserInfo cache;

	public static void update(ProfileUserInfo cache) {

		if (Looper.getMainLooper() == Looper.myLooper()) {
			ProfileUserInfoCache.cache = cache;
		}
	}

	public static ProfileUserInfo get() {

		ProfileUserInfo info = null;
		if (Looper.getMainLooper() == Looper.myLooper()) {
			info = cache;
		}
		return info;
	}

}
