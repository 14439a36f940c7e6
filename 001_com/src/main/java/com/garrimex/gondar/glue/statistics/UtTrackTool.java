/*
 * Sends start and end tracking events as custom UT analytics hits, using the page and video id
 * stored by assignToVideo. Each hit carries a map of play code, duration in seconds with two
 * decimals, begin or end type, error code and SDK version. The stored extra map is merged in last.
 * assignToVideo must be called first, or page and video id are null.
 */
package com.garrimex.gondar.glue.statistics;

import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.garrimex.gondar.glue.util.GondarLogger;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class UtTrackTool implements ITrackTool {

    private String page;
    private String videoId;
    private Map<String, String> basicVideoInfo;

    @Override
    public void assignToVideo(String page, String videoId, Map<String, String> reserveInfoMap) {
        this.page = page;
        this.videoId = videoId;
        this.basicVideoInfo = reserveInfoMap;
    }

    @Override
    public void trackPlayStart(TrackExtraInfo trackExtraInfo) {
        GondarLogger.d("send 12002 log, " +
                "ExtraInfo is %s, " +
                "page is %s, " +
                "video id is %s;", trackExtraInfo, page, videoId);

        Map<String, String> playExtraInfo = new HashMap<>();
        playExtraInfo.put(TrackConstants.ARG_PLAY_CODES, trackExtraInfo.playCode);
        playExtraInfo.put(TrackConstants.ARG_VIDEO_TIME, printDuration(trackExtraInfo.duration));
        playExtraInfo.put(TrackConstants.ARG_TYPE, "begin");
        playExtraInfo.put(TrackConstants.ARG_DETAIL_ERROR, String.valueOf(trackExtraInfo.errorCode));
        playExtraInfo.put(TrackConstants.ARG_PLAY_SDK_VERSION, TrackConstants.CURRENT_PLAY_SDK_VERSION);

        // Merged after the standard keys, so an extra key with the same name replaces the standard
        // value.
        if (basicVideoInfo != null) {
            playExtraInfo.putAll(basicVideoInfo);
        }

        // The start hit passes an empty string where the end hit passes playing time.
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(page,
                TrackConstants.EVENT_VIDEO_START,
                videoId,
                trackExtraInfo.sessionId,
                "",
                playExtraInfo);

        // Build and send the hit.
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @Override
    public void trackPlayEnd(TrackExtraInfo trackExtraInfo) {
        GondarLogger.d("send 12003 log, " +
                "ExtraInfo is %s, " +
                "page is %s, " +
                "video id is %s;", trackExtraInfo, page, videoId);

        Map<String, String> playExtraInfo = new HashMap<>();
        playExtraInfo.put(TrackConstants.ARG_PLAY_CODES, trackExtraInfo.playCode);
        playExtraInfo.put(TrackConstants.ARG_VIDEO_TIME, printDuration(trackExtraInfo.duration));
        playExtraInfo.put(TrackConstants.ARG_TYPE, "end");
        playExtraInfo.put(TrackConstants.ARG_DETAIL_ERROR, String.valueOf(trackExtraInfo.errorCode));
        playExtraInfo.put(TrackConstants.ARG_PLAY_SDK_VERSION, TrackConstants.CURRENT_PLAY_SDK_VERSION);

        // Same merge order as the start hit, so extra keys can override the standard ones here
        // too.
        if (basicVideoInfo != null) {
            playExtraInfo.putAll(basicVideoInfo);
        }

        // Playing time in whole seconds with a fixed .00 suffix: 15400 ms becomes "15.00".
        String arg3 = String.valueOf(trackExtraInfo.playingTime / 1000) + ".00";
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(page,
                TrackConstants.EVENT_VIDEO_END,
                videoId,
                trackExtraInfo.sessionId,
                arg3,
                playExtraInfo);

        // Build and send the hit.
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @Override
    public void trackPlayError(TrackExtraInfo trackExtraInfo) {

    }


    /**
     * Converts milliseconds to seconds with two decimals: 15400 becomes "15.40".
     */
    private String printDuration(long durationMills) {
        return new DecimalFormat("0.00").format(durationMills / 1000.0);
    }

}
