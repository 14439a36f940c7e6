/*
 * Builds and sends one launch event per clientStart call. Static fields carry the launch reason
 * and source. clientStart sets them from the action and URI, copies them into the event map along
 * with identity, login and red-badge fields, and sends the map through both the UT tracker and
 * UTReport.custom. It then resets both fields to their defaults and clears firstStart, so only the
 * first call since class load reports launch_type "new".
 */
package com.garrimex.base.ut;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.garrimex.base.manager.sp.SpManager;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 用户端启动日志
 */
public class LaunchLogHelper {

    private final static String DEF_REASON = "user";
    private final static String DEF_SOURCE = "default";

    private static boolean firstStart = true;

    private static String reason = DEF_REASON;
    private static String launch_source = DEF_SOURCE;

    /**
     * An empty source leaves the current reason and source unchanged.
     */
    private static void setH5Info(String source) {
        if (!TextUtils.isEmpty(source)) {
            reason = "h5";
            launch_source = source;
        }
    }

    private static void setPushInfo(String mid) {
        if (!TextUtils.isEmpty(mid)) {
            reason = "push";
            launch_source = mid;
        }
    }

    private static void setUser() {
        reason = "user";
    }

    public static void clientStart(String activityName, String action, Uri uri) {
        LaunchRunTime.getInstance().missionComplete();
        // The h5 action stores the whole URI string as the source, and push stores its mid query
        // parameter. Any other action, or a null action or URI, keeps the defaults; for example,
        // push with a URI lacking mid still reports reason "user".
        if (action != null && uri != null) {
            if ("h5".equals(action)) {
                setH5Info(uri.toString());
            } else if ("push".equals(action)) {
                setPushInfo(uri.getQueryParameter("mid"));
            }
        }

        String from = "";
        if (uri == null) {
            from = "";
        } else {
            from = uri.getQueryParameter("activity");
        }

        // getQueryParameter returns null when the parameter is absent, so null and empty both
        // become "".
        from = TextUtils.isEmpty(from) ? "" : from;

        Map<String, String> map = new HashMap<>();

        // Expects the IDataSource service to be registered and, when logged in, cached user info
        // to be present, since both are dereferenced without checks.
        boolean loginStatus = GarrimexService.getService(IDataSource.class).isLogined();
        String ytid = loginStatus ? GarrimexService.getService(IDataSource.class).getCachedYCUserInfo().ytid : "";

        map.put("guid", GarrimexService.getService(IDataSource.class).getGUID());
        map.put("pid", GarrimexService.getService(IDataSource.class).getPid());
        map.put("channel", GarrimexService.getService(IDataSource.class).getChannelId());
        map.put("ytid", ytid);
        map.put("login_status", loginStatus ? "1" : "0");
        map.put("eventType", "appactive");

        // 主要字段
        map.put("page", activityName);
        // new : first launch | restart : later launch
        map.put("launch_type", firstStart ? "new" : "restart");
        // Reason : default user | h5 | push
        map.put("reason", reason);
        // Launch_source : h5 uri | push mid | default
        map.put("launch_source", launch_source);

        // 红点相关
        map.put("is_red", SpManager.getInstance().get("RedBadgeEnable", false) ? "1" : "0");
        // The stored timestamp is in milliseconds, and integer division gives seconds; for
        // example, 1500000000123 becomes "1500000000", and an absent value reports 0.
        map.put("red_birth", "" + SpManager.getInstance().get("LastBadgeAppearTS", 0l) / 1000l);
        map.put("red_birth_format", getTSFormat(SpManager.getInstance().get("LastBadgeAppearTS", 0l)));
        map.put("red_end", "" + System.currentTimeMillis() / 1000l);
        map.put("red_end_format", getTSFormat(System.currentTimeMillis()));

        map.put("activity_title", from);

        UTOriginalCustomHitBuilder ubBuilder =
                        new UTOriginalCustomHitBuilder(activityName,
                                       12022,
                                          "arg1",
                                          "arg2",
                                          "arg3",
                                          map);
        UTAnalytics.getInstance().getDefaultTracker().send(ubBuilder.build());
        UTReport.custom(activityName, "client_start", map);

        Log.e("LaunchLogHelper", "log reported -> reason :" + reason + " isRestart -> " + firstStart);

        // Resetting after the send means the next call starts from "user" and "default" unless its
        // own action sets them.
        firstStart = false;
        reason = DEF_REASON;
        launch_source = DEF_SOURCE;
    }

    /**
     * Zero returns a marker string instead of formatting the epoch; other values are formatted as
     * yyyyMMddHHmmss in the device time zone.
     */
    public static String getTSFormat(long time) {
        if (time == 0) {
            return "no time get";
        } else {
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(time));
        }
    }

}
