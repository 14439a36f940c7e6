/*
 * Copies a video's track info into the extra statistics parameters that the Gondar player attaches
 * to its analytics for the detail play page. It adds the ccode from PortraitPlayer and the login
 * state from the IDataSource service, and marks playback as local when the video info has a
 * non-empty m3u8 value, net otherwise. videoInfo and its trackInfo are read without checks and
 * must be non-null.
 */
package com.garrimex.colossus.log;

import android.text.TextUtils;

import com.garrimex.base.play.TDVideoInfo;
import com.garrimex.base.play.TrackInfo;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.colossus.play.PortraitPlayer;
import com.garrimex.gondar.glue.Gondar;

import java.util.HashMap;
import java.util.Map;

public class TrackHelper {

    public static void trackByYoukuPlayerInner(Gondar gondar, TDVideoInfo videoInfo) {
        TrackInfo ti = videoInfo.trackInfo;
        Map<String, String> trackExtraParams = new HashMap<>();
        trackExtraParams.put("ccode", PortraitPlayer.getCCODE());
        final IDataSource ds = GarrimexService.getService(com.garrimex.base.service.IDataSource.class);
        // Boolean flags are sent as strings: 1 for true, 0 for false, the same for is_replay
        // below.
        trackExtraParams.put("login_status", ds.isLogined() ? "1" : "0");
        trackExtraParams.put("video_id", ti.videoId);
        trackExtraParams.put("video_title", ti.videoTitle);
        trackExtraParams.put("r_tab_name", ti.rTabName);
        trackExtraParams.put("r_tab_pos", ti.rTabPos);
        trackExtraParams.put("r_feed_pos", ti.rFeedPos);
        trackExtraParams.put("r_card_type", ti.rCardType);
        trackExtraParams.put("r_test_type", ti.rTestType);
        trackExtraParams.put("video_ctype", ti.videoCType);
        trackExtraParams.put("is_replay", ti.isReplay ? "1" : "0");
        trackExtraParams.put("theme_id", ti.subjectId);
        trackExtraParams.put("theme_title", ti.subjectTitle);
        trackExtraParams.put("channel_id", ti.channelId);
        trackExtraParams.put("channel_title", ti.channelTitle);
        trackExtraParams.put("spm-url", ti.spmUrl);
        String playType = "net";
        if (!TextUtils.isEmpty(videoInfo.m3u8)) {
            playType = "local";
        }
        trackExtraParams.put("play_types", playType);
        // Keyed by page name and the track's videoId, which is a separate field from videoInfo.id.
        gondar.setUTExtraStatParams("page_yc_detailplay", ti.videoId, trackExtraParams);
    }
}
