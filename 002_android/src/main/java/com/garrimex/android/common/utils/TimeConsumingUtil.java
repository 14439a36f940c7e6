/*
 * Measures how long named stages take and reports each duration through
 * RecorderLogUtils.timeConsuming. One shared instance holds a map from key to start time.
 * markStart stores the current time, and markEnd computes the elapsed time from it and sends the
 * report.
 */
package com.garrimex.android.common.utils;

import java.util.HashMap;
import java.util.Map;

public class TimeConsumingUtil {

	public static final String ADD_FROM_ALBUM_TIME_START = "ADD_FROM_ALBUM_TIME_START";
	public static final String VIDEO_COMPOSE_TIME_START = "VIDEO_COMPOSE_TIME_START";
	public static final String INPUT_SHOW_TIME_START = "INPUT_SHOW_TIME_START";
	public static final String PUBLISH_TIME_START = "PUBLISH_TIME_START";
	public static final String OFFSCREEN_RENDER = "OFFSCREEN_RENDER";
	public static final String MOVE_TO_OUTPUT = "MOVE_TO_OUTPUT";
	public static final String PUBLISH_VIDEO_TO_SERVER = "PUBLISH_VIDEO_TO_SERVER";

	private static TimeConsumingUtil util;
	/**
	 * These preset keys start at 0, which markEnd reads as never started.
	 */
	private String[] keys = new String[] { ADD_FROM_ALBUM_TIME_START,
			VIDEO_COMPOSE_TIME_START, INPUT_SHOW_TIME_START, PUBLISH_TIME_START, OFFSCREEN_RENDER, MOVE_TO_OUTPUT, PUBLISH_VIDEO_TO_SERVER };

	private Map<String, Long> timeMap = new HashMap<String, Long>();

	private TimeConsumingUtil() {
		for (int i = 0; i < keys.length; i++) {
			timeMap.put(keys[i], 0l);
		}
	}

	/**
	 * Created on the first call and reused afterwards, so all callers share one timing map.
	 */
	public static TimeConsumingUtil getInstance() {
		if (util == null) {
			util = new TimeConsumingUtil();
		}
		return util;
	}

	/**
	 * follow the key mark the start time
	 * 
	 * @param key
	 */
	public void markStart(String key) {
		long time = System.currentTimeMillis();
		// A later markStart for the same key overwrites the earlier start.
		timeMap.put(key, time);
	}

	/**
	 * mark the end of count
	 * 
	 * @param key
	 */
	public void markEnd(String key, String event, String spm) {
		long time_end = System.currentTimeMillis();

		Long time_start = timeMap.get(key);
		// Skips the report when the key still holds 0, meaning markStart never ran for it.
		if (time_start == 0l) {
			return;
		}

		// The start is not cleared, so a second markEnd measures from the same start again.
		// Example: start 1000 and end 3500 give 2500 ms, which is reported as "2s" because integer
		// division drops the remainder.
		long time_length = time_end - time_start;

		RecorderLogUtils.timeConsuming(event, spm,
				String.valueOf(time_start), String.valueOf(time_end),
				String.valueOf(time_length / 1000) + "s");

	}
}
