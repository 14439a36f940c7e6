/*
 * Package-private constants shared by the statistics classes: string play codes, event ids used as
 * hit event ids, and argument keys for the hit's extra map.
 */
package com.garrimex.gondar.glue.statistics;

public class TrackConstants {
    static final String PLAY_CODE_SUCCESS = "200";

    static final int EVENT_VIDEO_START = 12002;
    static final int EVENT_VIDEO_END = 12003;
    static final int EVENT_VIDEO_ERROR = 12004;

    /**
     * Sent with every hit as the playsdk_version value.
     */
    static final String CURRENT_PLAY_SDK_VERSION = "1.0.0.20";

    static final String PLAY_CODE_ERROR_IN_UPS = "-997";

    static final String PLAY_CODE_ERROR_IN_LOADING = "-996";

    static final String PLAY_CODE_ERROR_IN_AD = "-995";

    static final String ARG_PLAY_CODES = "play_codes";

    static final String ARG_DETAIL_ERROR = "detail_error";

    static final String ARG_VIDEO_TIME = "video_time";

    static final String ARG_TYPE = "type";

    static final String ARG_PLAY_SDK_VERSION = "playsdk_version";
}
