/*
 * Makes 32-character hex session ids from random UUIDs and keeps the current one in a shared
 * static field.
 */
package com.youku.player.util;

import java.util.UUID;

/**
 * 播放事件的会话 id：每次播放请求生成一个，随 UT 播放开始/结束事件上报
 */
public class SessionUnitil {

	public static String playEvent_session = "";

	public static String creatSession() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
