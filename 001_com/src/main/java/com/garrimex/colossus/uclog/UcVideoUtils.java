/*
 * Builds and sends one video-play log record through UCLogTool for each distinct call. The fields
 * come from a TDVideoInfo, and the optional error values are stored in a JSON content blob. Static
 * state shared by all callers suppresses repeats: lastVid and lastPlayed. cid is a public static
 * that callers set beforehand, and it is sent as it is, even when null.
 */
package com.garrimex.colossus.uclog;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garrimex.base.play.TDVideoInfo;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.uc.UCLogTool;
import com.garrimex.base.uc.UcLogModel;

public class UcVideoUtils {
    public static String cid;
    private static String lastVid;
    private static int lastPlayed;

    /**
     * Sentinel meaning no error was given. While errorType equals it, the content's error fields
     * are never filled in.
     */
    private static final int NON_ERROR_TYPE = Integer.MIN_VALUE;
    private static final String ITEM_TYPE_VIDEO = "30";
    private static final String AC_TYPE_VIDEO = "15";
    private static final int SCENE_PLAYER_VIDEO = 0;

    public static void sendLog(TDVideoInfo videoInfo) {
        sendLog(videoInfo, NON_ERROR_TYPE, 0);
    }

    public static void sendLog(TDVideoInfo videoInfo, int errorType, int error) {
        // A call with the same id and position as the previous one sends nothing. For example, two
        // calls for id "a" at position 5000 send one log. videoInfo.id must not be null, because
        // it is the receiver of equals.
        boolean sameVid = videoInfo.id.equals(lastVid) && lastPlayed == videoInfo.positionForLog;
        // The last values are updated before the early return, so a skipped call still counts as
        // the previous one.
        lastVid = videoInfo.id;
        lastPlayed = videoInfo.positionForLog;
        if (sameVid) return;
        // The millisecond timestamp serves as both the play_id in the content and the tm field of
        // the record.
        String play_id = String.valueOf(System.currentTimeMillis());
        UcVideoContent content = new UcVideoContent();
        content.video_id = videoInfo.id;
        content.auto = videoInfo.trackInfo.autoPlayFlag;
        content.played = String.valueOf(videoInfo.positionForLog);
        content.play_id = play_id;
        content.scene = SCENE_PLAYER_VIDEO;
        if (errorType != NON_ERROR_TYPE) {
            content.error = error;
            content.error_type = errorType;
        }
        String recoid = videoInfo.trackInfo.recId;
        // When the track has no recommendation id, the code builds one from the device utdid and
        // the current millis, for example utdid + "_" + 1700000000000.
        if (TextUtils.isEmpty(recoid)) {
            recoid = GarrimexService.getService(IDataSource.class).getUtdid() + "_" + System.currentTimeMillis();
        }
        UCLogTool.send(UcLogModel.newBuilder()
                .ac(AC_TYPE_VIDEO)
                .cid(cid)
                .aid(videoInfo.trackInfo.itemId)
                .itemType(ITEM_TYPE_VIDEO)
                .tm(play_id)
                .recoid(recoid)
                .duration(String.valueOf(videoInfo.positionForLog))
                .content(JSON.toJSONString(content))
                .build());
    }

}
