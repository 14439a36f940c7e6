/*
 * Builds analytics parameter maps for the portrait play page and sends them through UTReport as
 * clicks, exposures and a page-show event. A shared instance is installed by init with the current
 * PortraitPlayer and PlayRequest. Each event method starts from genBaseMap, which reads video and
 * track fields from the player's prepared video info or, failing that, its tdVideoInfo, then adds
 * event-specific keys before reporting. With no player set, as after destroy or on an instance
 * from getInstance before init, the base map is empty and only the event keys are sent.
 */
package com.garrimex.colossus.log;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garrimex.base.model.Entity;
import com.garrimex.base.play.TDVideoInfo;
import com.garrimex.base.play.TrackInfo;
import com.garrimex.base.play.portrait.PlayRequest;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.login.YCUserInfo;
import com.garrimex.base.ut.UTInfo;
import com.garrimex.base.ut.UTPageInfo;
import com.garrimex.base.ut.UTReport;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.colossus.data.User;
import com.garrimex.colossus.play.PortraitPlayer;
import com.garrimex.comment.log.CommentUTLogHelper;

import java.util.HashMap;
import java.util.Map;

public class ColossusUTLog {
    /**
     * Shared instance, replaced on every init call; getInstance never stores into it.
     */
    private static ColossusUTLog colossusUtLog = null;
    public PortraitPlayer portraitPlayer;
    private PlayRequest playRequest;
    /**
     * Gives the comment module's logger the current player's track info, reading portraitPlayer on
     * each call, so a player must be set when it runs.
     */
    public CommentUTLogHelper.LogCompleter completer = new CommentUTLogHelper.LogCompleter() {
        @NonNull
        @Override
        public TrackInfo completeTrackInfo() {
            return portraitPlayer.tdVideoInfo.trackInfo;
        }
    };

    /**
     * Creates a new instance each time, so callers still holding the previous instance keep
     * reporting with the old player and request.
     */
    public static void init(PortraitPlayer portraitPlayer, PlayRequest pr) {

        colossusUtLog = new ColossusUTLog();
        colossusUtLog.playRequest = pr;
        colossusUtLog.portraitPlayer = portraitPlayer;
    }

    /**
     * 释放引用，避免内存泄漏
     */
    public void destroy() {
        // Afterwards genBaseMap returns an empty map, so events are still reported but without
        // video fields.
        portraitPlayer = null;
    }

    public static ColossusUTLog getInstance() {

        // Before init this returns a new unstored instance on every call; its null player makes
        // every base map empty.
        return colossusUtLog == null ? new ColossusUTLog() : colossusUtLog;
    }

    /**
     * 构建基础打点参数
     */
    private Map<String, String> genBaseMap() {
        Map<String, String> baseMap;
        // Both the player and its tdVideoInfo must be present; preparedVideoInfo is preferred only
        // once that check passes.
        if (portraitPlayer != null && portraitPlayer.tdVideoInfo != null) {
            //优先取视频真实地址的info
            TDVideoInfo vi = portraitPlayer.preparedVideoInfo;
            if (null == vi) {
                vi = portraitPlayer.tdVideoInfo;
            }
            baseMap = genBaseMap(vi);
        } else {
            baseMap = new HashMap<>();
        }

        return baseMap;
    }

    private Map<String, String> genBaseMap(TDVideoInfo vi) {

        Map<String, String> baseMap;

        // A video info without trackInfo yields an empty map rather than a partial one, so
        // video_id is dropped as well.
        if (vi != null && vi.trackInfo != null) {

            TrackInfo ti = vi.trackInfo;
            baseMap = new HashMap<>();
            baseMap.put("video_id", vi.id);
            baseMap.put("video_title", ti.videoTitle);
            baseMap.put("theme_id", ti.subjectId);
            baseMap.put("theme_title", ti.subjectTitle);
            // Null or empty privacy and status fall back to anybody and release through the
            // helpers below.
            baseMap.put("privacy", getVideoPrivacy(ti));
            baseMap.put("video_status", getVideoStatus(ti));
            putPageStatus(baseMap, ti.channelId);
        } else {

            baseMap = new HashMap<>();
        }

        return baseMap;
    }


    /**
     * 控件点击
     */
    public void click(UTWidget widget) {

        UTReport.click(new UTInfo(widget, genBaseMap()));
    }

    /**
     * 弹框发布点击
     */
    public void clickPublishConfrim() {

        Map<String, String> ext = genBaseMap();
        ext.put("action_type", "page");

        UTReport.click(new UTInfo(UTWidget.DialogPublish, ext));
    }

    /**
     * Adds the channel's id, title and follow state (1 followed, 0 not) to the base keys; with a
     * null user only the base keys are sent.
     */
    public void clickSub(UTWidget widget, User user) {

        Map<String, String> ext = genBaseMap();

        if (user != null) {

            ext.put("channel_id", user.userId);
            ext.put("channel_title", user.userName);
            ext.put("sub_status", user.isFollowed ? "1" : "0");
        }

        UTReport.click(new UTInfo(widget, ext));
    }

    /**
     * The three exit events share one widget and differ only by action_type: button here, right
     * for swipeBack, 3 for swipeToUserchanlle.
     */
    public void clickBack() {

        Map<String, String> ext = genBaseMap();
        ext.put("action_type", "button");

        UTReport.click(new UTInfo(UTWidget.Exit, ext));
    }

    public void swipeBack() {

        Map<String, String> ext = genBaseMap();
        ext.put("action_type", "right");

        UTReport.click(new UTInfo(UTWidget.Exit, ext));
    }

    public void swipeToUserchanlle() {

        Map<String, String> ext = genBaseMap();
        ext.put("action_type", "3");

        UTReport.click(new UTInfo(UTWidget.Exit, ext));
    }

    public void clickFavAdd(boolean isDoubleClick) {

        Map<String, String> ext = genBaseMap();
        // Double-tap likes are told apart from button likes only by action_type.
        ext.put("action_type", isDoubleClick ? "double" : "button");
        UTReport.click(new UTInfo(UTWidget.FavAdd, ext));
    }

    public void clickFavCancel() {

        Map<String, String> ext = genBaseMap();
        UTReport.click(new UTInfo(UTWidget.FavCancel, ext));
    }


    public void slideOccurred(boolean slideUp) {

        Map<String, String> ext = genBaseMap();
        ext.put("action_type", slideUp ? "up" : "down");
        UTReport.click(new UTInfo(UTWidget.PlaySlide, ext));
    }

    /**
     * 页面打点
     */
    public void pageShow(Activity activity, PlayRequest pr) {
        UTPageInfo pageInfo = new UTPageInfo();
        pageInfo.pageName = "page_yc_detailplay";
        pageInfo.spmAB = "a2h7r.11111165";

        Map<String, String> extra = new HashMap<>();

        TDVideoInfo tdVideoInfo = pr.tdVideoInfo;
        Entity entity = pr.entity;
        extra.put("r_tab_name", tdVideoInfo.trackInfo.rTabName);
        extra.put("spm-url", tdVideoInfo.trackInfo.spmUrl);
        // refer_spm is added only when the source marker is exactly push or h5; other values
        // appear only as spm-url.
        if ("push".equals(tdVideoInfo.trackInfo.spmUrl) || "h5".equals(tdVideoInfo.trackInfo.spmUrl)) {
            extra.put("refer_spm", tdVideoInfo.trackInfo.spmUrl);
        }
        extra.put("video_id", tdVideoInfo.id);
        // Title comes from the video info here, whereas genBaseMap uses the track's videoTitle.
        extra.put("video_title", tdVideoInfo.title);
        extra.put("video_status", getVideoStatus(tdVideoInfo.trackInfo));
        String privacy = entity.videoDetail.privacy;
        // Privacy is read from the entity's detail rather than the track info, with the same
        // anybody default.
        extra.put("privacy", TextUtils.isEmpty(privacy) ? "anybody" : privacy);

        String channelId = tdVideoInfo.trackInfo.channelId;
        putPageStatus(extra, channelId);

        pageInfo.args = extra;
        // The page info is stored through UTPageInfo.set before the page show is reported.
        UTPageInfo.set(pageInfo);
        UTReport.pageShow(activity, pageInfo);
    }

    /**
     * Reads the cached user on each call. A null channel id or no cached user counts as audience;
     * a channelId equal to the cached encoderUserId gives user, any other value audience.
     */
    private void putPageStatus(Map<String, String> extra, String channelId) {
        YCUserInfo ycUserInfo = GarrimexService.getService(IDataSource.class).getCachedYCUserInfo();
        String page_status;
        if (channelId != null && ycUserInfo != null) {
            boolean userpage = channelId.equals(ycUserInfo.encoderUserId);
            page_status = userpage ? "user" : "audience";
        } else {
            page_status = "audience";
        }
        extra.put("page_status", page_status);
    }

    /**
     * Null or empty status reads as release; any other value passes through unchanged.
     */
    private String getVideoStatus(TrackInfo ti) {

        String vs = ti.videoStatus;
        vs = TextUtils.isEmpty(vs) ? "release" : vs;
        return vs;
    }

    public String getVideoPrivacy(TrackInfo ti) {

        String vp = ti.privacy;
        vp = TextUtils.isEmpty(vp) ? "anybody" : vp;
        return vp;
    }

    public void exposure(UTWidget widget) {

        UTReport.exposure(new UTInfo(widget, genBaseMap()));
    }
}
