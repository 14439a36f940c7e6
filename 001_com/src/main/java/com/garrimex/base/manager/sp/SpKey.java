/*
 * Holds three constant string keys that other code can share when storing or reading values.
 */
package com.garrimex.base.manager.sp;

public class SpKey {
    public static final String MTOP_DEBUG = "MtopDebug";
    public static final String SINGLE_CLICK_TS = "single_click_time";
    public static final String FIRST_FEEDS_REQUEST_SEND = "first_feeds_request_send";
}
