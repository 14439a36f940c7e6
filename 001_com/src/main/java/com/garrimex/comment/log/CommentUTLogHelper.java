/*
 * Builds click tracking events for the comment UI and passes them to UTReport. Every event starts
 * from a base map of video fields taken from a LogCompleter. That map also says whether the cached
 * user owns the video's channel. With no completer set, or once the weakly held completer is
 * collected, the base map is empty. Reply and more clicks are dropped between onPaused and
 * onResume; click reports whatever the pause state.
 */
package com.garrimex.comment.log;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garrimex.base.play.TrackInfo;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.login.YCUserInfo;
import com.garrimex.base.ut.UTInfo;
import com.garrimex.base.ut.UTReport;
import com.garrimex.base.ut.UTWidget;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Title:评论模块的埋点上报类
 */
public class CommentUTLogHelper {
    /**
     * Sent as action_type on reply clicks to name where the reply was started.
     */
    public static final String REPLY_SOURCE_COMMENT_ITEM = "direct";
    public static final String REPLY_SOURCE_ICON = "icon";
    public static final String REPLY_SOURCE_COMMENT_BAR = "bar";
    /**
     * Sent as action_type on more clicks after conversion to text, e.g. MORE_SOURCE_BOT becomes
     * "2".
     */
    public static final int  MORE_SOURCE_TOP=1;
    public static final int  MORE_SOURCE_BOT=2;

    /**
     * Starts as an empty weak reference instead of null. Holding the completer weakly lets its
     * owner be collected, after which events carry no video fields.
     */
    public WeakReference<LogCompleter> logCompleterRef = new WeakReference<>(null);
    private boolean paused = false;

    public void setLogCompleter(LogCompleter logCompleter) {
        this.logCompleterRef = new WeakReference<>(logCompleter);
    }

    /**
     * 统一点击的ut事件上报
     *
     * @param widget 控件来源,枚举类型.
     */
    public void click(UTWidget widget) {
        // Not gated by paused, unlike clickReply and clickMore.
        UTInfo utInfo = new UTInfo(widget, genBaseMap());
        UTReport.click(utInfo);
    }

    public void onResume() {
        this.paused = false;
    }

    /**
     * 暂停期间屏蔽回复、更多的打点事件
     */
    public void onPaused() {
        this.paused = true;
    }

    /**
     * 评论item点击  回复上报
     */
    public void clickReply(String source) {
        if (this.paused) {
            return;
        }
        Map<String, String> map = genBaseMap();
        map.put("action_type", source);
        UTInfo utInfo = new UTInfo(UTWidget.CommentReply, map);
        UTReport.click(utInfo);
    }

    /**
     * 评论二级页"更多"点击上报
     *
     * @param source MORE_SOURCE_TOP 或 MORE_SOURCE_BOT
     */
    public void clickMore(int source) {
        if (this.paused) {
            return;
        }
        Map<String, String> map = genBaseMap();
        map.put("action_type", source + "");
        UTInfo utInfo = new UTInfo(UTWidget.CommentMore, map);
        UTReport.click(utInfo);
    }

    private Map<String, String> genBaseMap() {
        Map<String, String> map;
        if (logCompleterRef == null) {
            map = new HashMap<>();
        } else {
            LogCompleter logCompleter = logCompleterRef.get();
            if (logCompleter == null) {
                map = new HashMap<>();
            } else {
                // completeTrackInfo is declared NonNull, so its fields are read without a check.
                // An empty privacy or status is given a default by the helpers below.
                TrackInfo trackInfo = logCompleter.completeTrackInfo();
                map = new HashMap<>();
                map.put("video_id", trackInfo.videoId);
                map.put("video_title", trackInfo.videoTitle);
                map.put("theme_id", trackInfo.subjectId);
                map.put("theme_title", trackInfo.subjectTitle);
                map.put("privacy", getVideoPrivacy(trackInfo));
                map.put("video_status", getVideoStatus(trackInfo));
                // channelId is compared with the cached user to tell the video owner from a
                // viewer.
                putPageStatus(map, trackInfo.channelId);
            }
        }
        return map;
    }

    /**
     * 视频状态,为空时默认release
     */
    private String getVideoStatus(TrackInfo trackInfo) {
        String videoStatus = trackInfo.videoStatus;
        // For example, null or "" becomes "release".
        return TextUtils.isEmpty(videoStatus) ? "release" : videoStatus;
    }

    /**
     * 视频可见性,为空时默认anybody
     */
    public String getVideoPrivacy(TrackInfo trackInfo) {
        String privacy = trackInfo.privacy;
        // For example, null or "" becomes "anybody".
        return TextUtils.isEmpty(privacy) ? "anybody" : privacy;
    }

    private void putPageStatus(Map<String, String> map, String videoUserChannelId) {
        boolean isUserPageStatus = false;
        // The service is looked up on every event and its cached user is read, so a login change
        // shows up in the next event.
        IDataSource service = GarrimexService.getService(IDataSource.class);
        YCUserInfo ycUserInfo = service.getCachedYCUserInfo();
        if (videoUserChannelId != null && ycUserInfo != null) {
            // page_status is "user" only when both the channel id and the cached user exist and
            // the ids match. Otherwise, including when no user is cached, it is "audience".
            isUserPageStatus = videoUserChannelId.equals(ycUserInfo.encoderUserId);
        }
        map.put("page_status", isUserPageStatus ? "user" : "audience");
    }

    /**
     * 把交互信息转为跟视频相关的信息
     * <p/>
     * 相关参数:
     * video_id 视频ID
     * video_title 视频标题
     * video_status 制作状态
     * theme_id 专辑ID
     * theme_title 专辑标题
     * privacy 视频可见性
     */
    public interface LogCompleter {
        /**
         * 把交互信息转为跟视频相关的信息
         */
        @NonNull
        TrackInfo completeTrackInfo();
    }
}
