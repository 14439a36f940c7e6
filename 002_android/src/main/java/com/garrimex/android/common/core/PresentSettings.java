/*
 * Static getters and setters for flags kept through SpManager, each under its own string key. When
 * a key was never set, the getters return true for first audio entry, camera direction and the
 * fair switch, and false for both permission flags. Each skip method only ever stores one value
 * (false for first audio, true for the permission flags), and nothing here sets them back.
 */
package com.garrimex.android.common.core;

import com.garrimex.base.manager.sp.SpManager;

public class PresentSettings {

	private static final String KEY_FIRST_ENTER_AUDIO = "KEY_FIRST_ENTER_AUDIO";
	public static void skipFirstAudio() {
		SpManager.getInstance().set(KEY_FIRST_ENTER_AUDIO, false);
	}

	public static boolean isFirstAudio() {
		return SpManager.getInstance().get(KEY_FIRST_ENTER_AUDIO, true);
	}

	// 摄像头方向
	private static final String KEY_CAMERA_DIRECTION = "KEY_CAMERA_DIRECTION";
	public static void saveCameraDirection(boolean isBack) {
		SpManager.getInstance().set(KEY_CAMERA_DIRECTION, isBack);
	}

	public static boolean getCameraDirection() {
		return SpManager.getInstance().get(KEY_CAMERA_DIRECTION, true);
	}

	// 美颜开关状态
	private static final String KEY_FAIR_STATUS = "KEY_FAIR_STATUS";
	public static void saveFairStatus(boolean isFair) {
		SpManager.getInstance().set(KEY_FAIR_STATUS, isFair);
	}

	public static boolean getFairStatus() {
		return SpManager.getInstance().get(KEY_FAIR_STATUS, true);
	}

	// 录音权限确认
	private static final String KEY_HAS_AUDIO_PERMISSION = "KEY_HAS_AUDIO_PERMISSION";

	public static void skipAudioPermission() {
		SpManager.getInstance().set(KEY_HAS_AUDIO_PERMISSION, true);
	}

	/**
	 * Reads only the stored flag that skipAudioPermission sets; it does not query the system
	 * permission.
	 */
	public static boolean hasAudioPermission() {
		return SpManager.getInstance().get(KEY_HAS_AUDIO_PERMISSION, false);
	}

	// 相机权限确认
	private static final String KEY_HAS_CAMERA_PERMISSION = "KEY_HAS_CAMERA_PERMISSION";

	public static void skipCameraPermission() {
		SpManager.getInstance().set(KEY_HAS_CAMERA_PERMISSION, true);
	}

	public static boolean hasConfirmedCameraPermission() {
		return SpManager.getInstance().get(KEY_HAS_CAMERA_PERMISSION, false);
	}
}
