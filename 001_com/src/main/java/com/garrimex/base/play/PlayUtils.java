/*
 * Turns a feed Model into a TDVideoInfo for playback. It fills a TrackInfo with video, subject,
 * channel, page and feed-position fields for tracking. Release status comes from the video's
 * encode status. Subject and channel fields are filled only when those details exist.
 */
package com.garrimex.base.play;

import android.text.TextUtils;

import com.garrimex.base.model.Model;
import com.garrimex.base.ut.UTPageInfo;

public class PlayUtils {

    /**
     * Rejects a null item, but still needs non-null video detail, exposure info and local video
     * detail. The spmUrl is stored as given, and m3u8 is set only when a local copy exists, so
     * otherwise it stays null.
     */
    public static TDVideoInfo buildTdVideoInfo(Model item, String spmUrl) {
        if (item == null) {
            throw new IllegalArgumentException("model cant be null!");
        }

        TrackInfo trackInfo = new TrackInfo();
        trackInfo.privacy = item.getVideoDetail().privacy;

        trackInfo.videoStatus = getVideoStatus(item);

        trackInfo.videoId = item.getVideoDetail().videoIdEncoded;
        trackInfo.videoTitle = item.getVideoDetail().videoTitle;
        // Appending an empty string turns the source into text, so a source of 3 becomes "3".
        trackInfo.videoCType = item.getVideoDetail().source + "";
        trackInfo.itemId = item.getVideoDetail().itemId;
        trackInfo.recId = item.getVideoDetail().recoid;
        fillSubjectInfo(item, trackInfo);
        fillChannelInfo(item, trackInfo);

        trackInfo.page = UTPageInfo.get().pageName;
        trackInfo.spmUrl = spmUrl;
        trackInfo.rFeedPos = item.getExposureInfo().feedsVideoPos + "";
        trackInfo.rCardType = item.getCardType();

        TDVideoInfo tdVideoInfo = new TDVideoInfo();
        tdVideoInfo.id = item.getVideoDetail().videoIdEncoded;
        tdVideoInfo.title = item.getVideoDetail().videoTitle;
        tdVideoInfo.trackInfo = trackInfo;
        tdVideoInfo.totalTime = (int) item.getVideoDetail().duration;
        if (item.getLocalVideoDetail().hasLocal) {
            tdVideoInfo.m3u8 = item.getLocalVideoDetail().videoPath;
        }
        return tdVideoInfo;
    }

    private static String getVideoStatus(Model item) {
        return isVideoRelease(item) ? "release" : "processing";
    }

    /**
     * A null or empty encode status counts as released, and so does "succeeded". Any other value,
     * such as "transcoding", means processing.
     */
    public static boolean isVideoRelease(Model item) {
        String stratus = item.getVideoDetail().encodeStatus;
        return TextUtils.isEmpty(stratus) || "succeeded".equals(stratus);
    }

    private static void fillChannelInfo(Model item, TrackInfo trackInfo) {
        if (item.getUserDetail() == null) {
            return;
        }
        trackInfo.channelId = item.getUserDetail().userIdEncoded;
        trackInfo.channelTitle = item.getUserDetail().username;
    }

    private static void fillSubjectInfo(Model item, TrackInfo trackInfo) {
        if (item.getSubjectDetail() == null)
            return;
        trackInfo.subjectId = item.getSubjectDetail().subjectId;
        trackInfo.subjectTitle = item.getSubjectDetail().title;
        trackInfo.privacy = item.getVideoDetail().privacy;
    }

}
