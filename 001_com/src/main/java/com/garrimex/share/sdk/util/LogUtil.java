/*
 * Builds analytics events for the share dialog and hands them to UTReport. sharePlatformClick logs
 * the tap on a platform as a click and saves the ShareItemInfo in a static field.
 * logShareClickResult later reads that saved item to log the outcome as a custom event on the
 * current page. So the result call only logs after a platform click, and it always describes the
 * most recent one. Both events carry a share source string taken from the item's clickPosition,
 * and an spm value derived from the item's logSpmUrl.
 */
package com.garrimex.share.sdk.util;

import android.app.Activity;
import android.text.TextUtils;

import com.garrimex.base.RippleApi;
import com.garrimex.base.service.share.ShareInfo;
import com.garrimex.base.ut.UTInfo;
import com.garrimex.base.ut.UTPageInfo;
import com.garrimex.base.ut.UTReport;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.share.sdk.bean.ShareItemInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 日志统计
 */

public class LogUtil {
    /**
     * Set only by sharePlatformClick and never cleared, so each call to logShareClickResult reuses
     * the latest item, even across activities.
     */
    private static ShareItemInfo lastShareItemInfo;

    /**
     * These are the map keys and fixed values sent with the events; changing a string changes the
     * field name the analytics backend receives.
     */
    private static String SHARE_SOURCE = "share_source";
    private static String EVENTTYPE_KEY = "eventType";
    private static String EVENTTYPE_VALUE_TO = "share_to";
    private static String EVENTTYPE_VALUE_SUC = "share_suc";
    private static String SHARE_TYPE = "share_type";
    private static String SHARE_ID = "share_id";
    private static String SHARE_TITLE = "share_title";
    private static String SHARE_STATUS = "share_status";
    private static String CHANNEL_ID = "channel_id";
    private static String CHANNEL_TITLE = "channel_title";
    private static String R_SHARE_SOURCE = "r_share_source";

    /**
     * SHARE_RESULT is appended to the first two spm segments of the result event, so "a1.b2.c3"
     * becomes "a1.b2.share.suc".
     */
    private static String SPM = "spm";
    private static String SHARE_RESULT = ".share.suc";

    /**
     * These keys are used by setPublicClick, and the video and theme keys are also used by the
     * share events.
     */
    private static String ACTION_TYPE = "action_type";
    private static String PRIVACY = "privacy";
    private static String VIDEO_ID = "video_id";
    private static String VIDEO_TITLE = "video_title";

    private static String THEME_ID = "theme_id";
    private static String THEME_TITLE = "theme_title";
    private static String SUB_STATUS = "sub_status";


    public static void activityPause(Activity activity) {
        // If the base API has no UT log instance, the pause is not reported at all.
        if (RippleApi.getInstance().getUtLog() == null) {
            return;
        }
        RippleApi.getInstance().getUtLog().activityPause(activity);
    }

    /**
     * 页面曝光
     *
     * @param activity
     */
    public static void onPageShow(Activity activity) {
        // Reports the page exposure with the Unknown widget and no extra args.
        UTReport.pageShow(activity, new UTInfo(UTWidget.Unknown));
    }

    /**
     * 构建带参数的统计信息
     *
     * @param utWidget
     */
    private static UTInfo buildUTInfo(UTWidget utWidget, Map<String, String> args) {
        // The args are attached to a new UTInfo for the given widget, so each event gets its own
        // instance.
        UTInfo utInfo = new UTInfo(utWidget);
        utInfo.addArgs(args);
        return utInfo;
    }

    public static void delClick(UTWidget widget, String spmUrl) {
        Map<String, String> args = new HashMap<>();
        // The spm is built from the page's first two spm segments plus the widget's group and
        // name, for example "a1.b2" + ".grp.del" gives "a1.b2.grp.del"; if spmUrl has no dot, the
        // value starts with a bare ".".
        args.put(SPM, getAb(spmUrl) + "." + widget.getGroup() + "." + widget.getName());
        UTReport.click(buildUTInfo(widget, args));
    }

    /**
     * 选择分享框的【发布】按钮
     *
     * @param shareItemInfo
     */
    public static void setPublicClick(ShareItemInfo shareItemInfo) {

        Map<String, String> args = new HashMap<>();
        // Action type and privacy are fixed values; only the video id and title come from the
        // item.
        args.put(ACTION_TYPE, "share");
        args.put(VIDEO_ID, shareItemInfo.shareId);
        args.put(VIDEO_TITLE, shareItemInfo.share_title);
        args.put(PRIVACY, "private");

        UTReport.click(buildUTInfo(UTWidget.DialogPublish, args));
    }

    /**
     * 抽取出url 的 ab字段
     *
     * @param spmUrl
     * @return
     */
    public static String getAb(String spmUrl) {
        String ab = "";
        // Null or empty input yields "", and so does input with no dot.
        if (TextUtils.isEmpty(spmUrl)) {
            return ab;
        }
        // Returns the first two dot-separated parts, so "a1.b2.c3.d4" gives "a1.b2"; the split
        // must yield at least two parts, or splits[1] throws.
        if (spmUrl.contains(".")) {
            String[] splits = spmUrl.split("\\.");
            ab = splits[0] + "." + splits[1];
        }
        return ab;
    }

    /**
     * 分享框点击统计，点击对应分享平台产生的日志，记录的字段包括：
     * 1.分享来源：微博、微信、QQ、QQ空间
     * 2.分享内容类型：视频/频道/专题
     * 3.分享内容id：如视频id/频道id/专题id
     * 4.分享内容标题
     * 5.分享专题ID（选填）
     * 6.分享专题标题（选填）
     */
    public static void sharePlatformClick(UTWidget widget, ShareItemInfo shareItemInfo) {
        Map<String, String> args = new HashMap<>();

        // Saved before any field is read, so that the later result event can describe this same
        // share.
        lastShareItemInfo = shareItemInfo;

        // The source comes from clickPosition through getShareSource; positions outside 0 to 5
        // produce "".
        args.put(SHARE_SOURCE, getShareSource(shareItemInfo.clickPosition));
        args.put(EVENTTYPE_KEY, EVENTTYPE_VALUE_TO);

        if (!TextUtils.isEmpty(shareItemInfo.shareType_log)) {
            args.put(SHARE_TYPE, shareItemInfo.shareType_log);
        }

        if (!TextUtils.isEmpty(shareItemInfo.shareId)) {
            args.put(SHARE_ID, shareItemInfo.shareId);
        }

        if (!TextUtils.isEmpty(shareItemInfo.share_title)) {
            args.put(SHARE_TITLE, shareItemInfo.share_title);
        }
        // Unlike the optional fields above, spm is put even when logSpmUrl is null or empty, and
        // here it is the full value, not trimmed by getAb.
        args.put(SPM, shareItemInfo.logSpmUrl);

        if (!TextUtils.isEmpty(shareItemInfo.theme_id)) {
            args.put(THEME_ID, shareItemInfo.theme_id);
        }

        if (!TextUtils.isEmpty(shareItemInfo.theme_title)) {
            args.put(THEME_TITLE, shareItemInfo.theme_title);
        }

        // For a video, the channel fields come from the uploader's userId and nickname; for a
        // channel share they come from channel_id and channel_title. Theme shares get no channel
        // fields.
        if (shareItemInfo.shareType == ShareInfo.ShareType.VIDEO) {
            args.put(CHANNEL_ID, shareItemInfo.userId);
            args.put(CHANNEL_TITLE, shareItemInfo.nickname);
            if (!TextUtils.isEmpty(shareItemInfo.shareId)) {
                args.put(VIDEO_ID, shareItemInfo.shareId);
            }
            if (!TextUtils.isEmpty(shareItemInfo.share_title)) {
                args.put(VIDEO_TITLE, shareItemInfo.share_title);
            }
        } else if (shareItemInfo.shareType == ShareInfo.ShareType.CHANNEL) {
            args.put(CHANNEL_ID, shareItemInfo.channel_id);
            args.put(CHANNEL_TITLE, shareItemInfo.channel_title);
        }

        // For a video, the follow state comes from the static ShareConfig.ISFOLLOWED, which the
        // share flow must set beforehand; other types use the item's own sub_status.
        if (shareItemInfo.shareType == ShareInfo.ShareType.VIDEO) {
            args.put(SUB_STATUS, String.valueOf(ShareConfig.ISFOLLOWED));
        } else {
            args.put(SUB_STATUS, String.valueOf(shareItemInfo.sub_status));
        }

        // Sent as a click event on the widget passed in, which identifies the tapped platform
        // button.
        UTReport.click(buildUTInfo(widget, args));
    }

    /**
     * 分享结果统计
     * 1.分享结果：成功/失败
     * 2.分享平台:微博、微信、QQ、QQ空间
     * 3.分享内容类型：视频/频道/专题
     * 4.分享内容id：如视频id/频道id/专题id
     * 5.分享内容标题
     * 6.分享专题ID（选填）
     * 7.分享专题标题（选填）
     */
    public static void logShareClickResult(boolean status) {
        // Without a prior sharePlatformClick nothing is logged.
        if (lastShareItemInfo == null) {
            return;
        }

        Map<String, String> args = new HashMap<>();
        // The result is encoded as "1" for success and "0" for failure.
        args.put(SHARE_STATUS, status ? "1" : "0");

        // The source uses the key r_share_source here, not share_source as in the click event.
        args.put(R_SHARE_SOURCE, getShareSource(lastShareItemInfo.clickPosition));
        args.put(EVENTTYPE_KEY, EVENTTYPE_VALUE_SUC);

        if (!TextUtils.isEmpty(lastShareItemInfo.shareType_log)) {
            args.put(SHARE_TYPE, lastShareItemInfo.shareType_log);
            // The video channel fields are chosen here by the log type string, whereas the click
            // event chooses them by shareType; the channel block below can still overwrite them
            // for a CHANNEL item.
            if (lastShareItemInfo.shareType_log.equals(ShareConfig.SHARE_LOG_TYPE_VIDEO)) {
                args.put(CHANNEL_ID, lastShareItemInfo.userId);
                args.put(CHANNEL_TITLE, lastShareItemInfo.nickname);
                if (!TextUtils.isEmpty(lastShareItemInfo.shareId)) {
                    args.put(VIDEO_ID, lastShareItemInfo.shareId);
                }
                if (!TextUtils.isEmpty(lastShareItemInfo.share_title)) {
                    args.put(VIDEO_TITLE, lastShareItemInfo.share_title);
                }
            }
        }

        // The title reported here is the item's title, which ShareAppUtil.buildShareTitle may
        // already have rewritten, not the share_title sent with the click.
        if (!TextUtils.isEmpty(lastShareItemInfo.title)) {
            args.put(SHARE_TITLE, lastShareItemInfo.title);
        }

        if (!TextUtils.isEmpty(lastShareItemInfo.shareId)) {
            args.put(SHARE_ID, lastShareItemInfo.shareId);
        }

        if (!TextUtils.isEmpty(lastShareItemInfo.theme_id)) {
            args.put(THEME_ID, lastShareItemInfo.theme_id);
        }

        if (!TextUtils.isEmpty(lastShareItemInfo.theme_title)) {
            args.put(THEME_TITLE, lastShareItemInfo.theme_title);
        }

        // A CHANNEL item's own channel fields replace any values set above.
        if (lastShareItemInfo.shareType == ShareInfo.ShareType.CHANNEL) {
            args.put(CHANNEL_ID, lastShareItemInfo.channel_id);
            args.put(CHANNEL_TITLE, lastShareItemInfo.channel_title);
        }

        if (!TextUtils.isEmpty(lastShareItemInfo.logSpmUrl)) {
            // Only the first two segments of logSpmUrl are kept; for example "a1.b2.c3" becomes
            // "a1.b2.share.suc".
            args.put(SPM, getAb(lastShareItemInfo.logSpmUrl) + SHARE_RESULT);
        }

        if (lastShareItemInfo.shareType == ShareInfo.ShareType.VIDEO) {
            args.put(SUB_STATUS, String.valueOf(ShareConfig.ISFOLLOWED));
        } else {
            args.put(SUB_STATUS, String.valueOf(lastShareItemInfo.sub_status));
        }

        // Sent as a custom event named share_suc under the current UT page name, not as a click.
        UTReport.custom(UTPageInfo.get().pageName, EVENTTYPE_VALUE_SUC, args);
    }

    private static String getShareSource(int position) {
        String shareSource = "";
        // Maps the dialog's platform positions 0 to 5 to source strings;
        // ShareAppUtil.getSharePlatformPos produces positions 0 to 4 in the same order, and 5 is
        // the copy-link entry.
        if (position == 0) {
            shareSource = "weixin";
        } else if (position == 1) {
            shareSource = "weixin_moments";
        } else if (position == 2) {
            shareSource = "qq";
        } else if (position == 3) {
            shareSource = "qqzone";
        } else if (position == 4) {
            shareSource = "weibo";
        } else if (position == 5) {
            shareSource = "copy_url";
        }

        return shareSource;
    }
}
