/*
 * Reports push-notification lifecycle and keep-alive events to the UT analytics tracker, with one
 * static method per event. Each method builds a fresh map of string properties, wraps it in a
 * UTOriginalCustomHitBuilder and sends it through the default tracker. No state is kept between
 * calls. The user-facing events share a common header of device and account fields read from the
 * IDataSource service. The message events add per-message fields and choose push_id by push_type.
 * The keep-alive events instead report whether a separate channel process is running, using the
 * two private helpers at the end.
 */
package com.garrimex.android.push.analytics;

import android.content.Context;

import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.garrimex.android.Garrimex;
import com.garrimex.android.push.utils.PushSettingUtils;
import com.garrimex.android.push.utils.PushSystemUtils;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.login.YCUserInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static reporting methods. Every send goes to event id 12021 except pushSettingSwitch,
 * which uses 19999.
 */
public class PushUTAnalytics {

    /**
     * Sends action_type pushupload with the shared header. The header fields are read from
     * IDataSource on each call, so a login between two events changes login_status and the user
     * ids.
     */
    public static void pushUploadSuccessEvent() {
        // The cached user info may be null when no user is signed in. ytid and user_id then fall
        // back to an empty string rather than being left out.
        YCUserInfo userInfo = GarrimexService.getService(IDataSource.class).getCachedYCUserInfo();
        Map<String, String> args = new HashMap<>();
        args.put("guid", GarrimexService.getService(IDataSource.class).getGUID());
        args.put("pid", GarrimexService.getService(IDataSource.class).getPid());
        args.put("channel", GarrimexService.getService(IDataSource.class).getChannelId());
        args.put("ytid", userInfo == null ? "" : userInfo.encoderUserId);
        args.put("login_status", GarrimexService.getService(IDataSource.class).isLogined() ? "1" : "0");
        // ytid and user_id both carry encoderUserId, so the two properties are always equal in
        // this event.
        args.put("user_id", userInfo == null ? "" : userInfo.encoderUserId);
        args.put("eventType", "push");
        args.put("action_type", "pushupload");
        // Page push and event id 12021 are shared by every event here except pushSettingSwitch.
        // The remaining constructor arguments are null, so the properties, mainly action_type, are
        // what tell these events apart.
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("push", 12021, null, null, null, args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Sends the same payload as pushUploadSuccessEvent except that action_type is pushfail. Keep
     * the two in step if the header changes.
     */
    public static void pushUploadFailEvent() {
        YCUserInfo userInfo = GarrimexService.getService(IDataSource.class).getCachedYCUserInfo();
        Map<String, String> args = new HashMap<>();
        args.put("guid", GarrimexService.getService(IDataSource.class).getGUID());
        args.put("pid", GarrimexService.getService(IDataSource.class).getPid());
        args.put("channel", GarrimexService.getService(IDataSource.class).getChannelId());
        args.put("ytid", userInfo == null ? "" : userInfo.encoderUserId);
        args.put("login_status", GarrimexService.getService(IDataSource.class).isLogined() ? "1" : "0");
        args.put("user_id", userInfo == null ? "" : userInfo.encoderUserId);
        args.put("eventType", "push");
        args.put("action_type", "pushfail");
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("push", 12021, null, null, null, args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Unlike the upload events, this one sets no eventType. It reports two independent switches:
     * the system notification permission (sys_status) and the in-app push setting (app_status). It
     * uses the global Garrimex.context because no Context is passed in.
     */
    public static void pushSettingStatusEvent() {
        YCUserInfo userInfo = GarrimexService.getService(IDataSource.class).getCachedYCUserInfo();
        Map<String, String> args = new HashMap<>();
        args.put("guid", GarrimexService.getService(IDataSource.class).getGUID());
        args.put("pid", GarrimexService.getService(IDataSource.class).getPid());
        args.put("channel", GarrimexService.getService(IDataSource.class).getChannelId());
        args.put("ytid", userInfo == null ? "" : userInfo.encoderUserId);
        args.put("login_status", GarrimexService.getService(IDataSource.class).isLogined() ? "1" : "0");
        args.put("user_id", userInfo == null ? "" : userInfo.encoderUserId);
        args.put("action_type", "pushstatus");
        args.put("sys_status", PushSystemUtils.isNotificationEnabled(Garrimex.context) ? "1" : "0");
        // Each switch is reduced to 1 or 0. For example, a disabled system permission with app
        // push enabled yields sys_status 0 and app_status 1.
        args.put("app_status", PushSettingUtils.getPushEnableStatus() ? "1" : "0");
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("push", 12021, null, null, null, args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Reports that a message reached the device. It is the only message event wrapped in
     * try/catch. Any exception while building or sending, such as URLEncoder.encode throwing
     * NullPointerException for a null id, is caught and the event is not sent.
     */
    public static void pushArriveEvent(String mid, String ucTaskId, int push_type, String pushIdType1, String pushIdType5, String push_title, String sub_title, int notification_type, int card_type) {
        // This lookup sits outside the try block, so a failure here still reaches the caller.
        YCUserInfo userInfo = GarrimexService.getService(IDataSource.class).getCachedYCUserInfo();
        try {
            Map<String, String> args = new HashMap<>();
            args.put("guid", GarrimexService.getService(IDataSource.class).getGUID());
            args.put("pid", GarrimexService.getService(IDataSource.class).getPid());
            args.put("channel", GarrimexService.getService(IDataSource.class).getChannelId());
            args.put("ytid", userInfo == null ? "" : userInfo.encoderUserId);
            args.put("login_status", GarrimexService.getService(IDataSource.class).isLogined() ? "1" : "0");
            args.put("user_id", userInfo == null ? "" : userInfo.encoderUserId);
            args.put("action_type", "pusharrive");
            args.put("mid", mid);
            args.put("push_type", String.valueOf(push_type));
            // push_type selects which id is reported. With push_type 5, push_id is the URL-encoded
            // pushIdType5; with 1 it is pushIdType1. For any other value, say 3, no push_id key is
            // added at all, while push_type still records 3.
            if (push_type == 5) {
                // URLEncoder.encode without a charset argument uses the platform default charset
                // and turns spaces into plus signs.
                args.put("push_id", URLEncoder.encode(pushIdType5));
            } else if (push_type == 1) {
                args.put("push_id", URLEncoder.encode(pushIdType1));
            }

            // Titles and the task id are stored unchanged. HashMap accepts null values, so a null
            // title is kept as a null entry rather than dropped.
            args.put("push_title", push_title);
            args.put("sub_title", sub_title);
            args.put("uc_taskid", ucTaskId);
            args.put("notification_type", String.valueOf(notification_type));
            args.put("card_type", String.valueOf(card_type));
            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("push", 12021, null, null, null, args);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch(Exception e) {
            // The stack trace is only printed, and the caller gets no sign that the event was
            // dropped.
            e.printStackTrace();
        }
    }

    /**
     * Reports that a message was shown. The payload matches pushArriveEvent apart from action_type
     * pushshow. There is no try/catch here, so callers must supply a non-null id when push_type is
     * 1 or 5.
     */
    public static void pushShowEvent(String mid, String ucTaskId, int push_type, String pushIdType1, String pushIdType5, String push_title, String sub_title, int notification_type, int card_type) {
        YCUserInfo userInfo = GarrimexService.getService(IDataSource.class).getCachedYCUserInfo();
        Map<String, String> args = new HashMap<>();
        args.put("guid", GarrimexService.getService(IDataSource.class).getGUID());
        args.put("pid", GarrimexService.getService(IDataSource.class).getPid());
        args.put("channel", GarrimexService.getService(IDataSource.class).getChannelId());
        args.put("ytid", userInfo == null ? "" : userInfo.encoderUserId);
        args.put("login_status", GarrimexService.getService(IDataSource.class).isLogined() ? "1" : "0");
        args.put("user_id", userInfo == null ? "" : userInfo.encoderUserId);
        args.put("action_type", "pushshow");
        args.put("mid", mid);
        args.put("push_type", String.valueOf(push_type));
        if (push_type == 5) {
            args.put("push_id", URLEncoder.encode(pushIdType5));
        } else if (push_type == 1) {
            args.put("push_id", URLEncoder.encode(pushIdType1));
        }

        args.put("push_title", push_title);
        args.put("sub_title", sub_title);
        args.put("uc_taskid", ucTaskId);
        args.put("notification_type", String.valueOf(notification_type));
        args.put("card_type", String.valueOf(card_type));
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("push", 12021, null, null, null, args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());

    }

    /**
     * Reports a dismissed message with action_type pushcancel. It is the only message event that
     * also records detail_action, which is passed through as given.
     */
    public static void pushCancelEvent(String mid, String ucTaskId, String detailAction, int push_type, String pushIdType1, String pushIdType5, String push_title, String sub_title, int notification_type, int card_type) {
        YCUserInfo userInfo = GarrimexService.getService(IDataSource.class).getCachedYCUserInfo();
        Map<String, String> args = new HashMap<>();
        args.put("guid", GarrimexService.getService(IDataSource.class).getGUID());
        args.put("pid", GarrimexService.getService(IDataSource.class).getPid());
        args.put("channel", GarrimexService.getService(IDataSource.class).getChannelId());
        args.put("ytid", userInfo == null ? "" : userInfo.encoderUserId);
        args.put("login_status", GarrimexService.getService(IDataSource.class).isLogined() ? "1" : "0");
        args.put("user_id", userInfo == null ? "" : userInfo.encoderUserId);
        args.put("action_type", "pushcancel");
        args.put("mid", mid);
        args.put("detail_action", detailAction);
        args.put("push_type", String.valueOf(push_type));
        if (push_type == 5) {
            args.put("push_id", URLEncoder.encode(pushIdType5));
        } else if (push_type == 1) {
            args.put("push_id", URLEncoder.encode(pushIdType1));
        }
        args.put("push_title", push_title);
        args.put("sub_title", sub_title);
        args.put("uc_taskid", ucTaskId);
        args.put("notification_type", String.valueOf(notification_type));
        args.put("card_type", String.valueOf(card_type));
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("push", 12021, null, null, null, args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());

    }

    /**
     * Reports a tap on a message with action_type pushclick. The fields and the push_id choice
     * match pushShowEvent, including the need for a non-null id when push_type is 1 or 5.
     */
    public static void pushClickEvent(String mid, String ucTaskId, int push_type, String pushIdType1, String pushIdType5, String push_title, String sub_title, int notification_type, int card_type) {
        YCUserInfo userInfo = GarrimexService.getService(IDataSource.class).getCachedYCUserInfo();
        Map<String, String> args = new HashMap<>();
        args.put("guid", GarrimexService.getService(IDataSource.class).getGUID());
        args.put("pid", GarrimexService.getService(IDataSource.class).getPid());
        args.put("channel", GarrimexService.getService(IDataSource.class).getChannelId());
        args.put("ytid", userInfo == null ? "" : userInfo.encoderUserId);
        args.put("login_status", GarrimexService.getService(IDataSource.class).isLogined() ? "1" : "0");
        args.put("user_id", userInfo == null ? "" : userInfo.encoderUserId);
        args.put("action_type", "pushclick");
        args.put("mid", mid);
        args.put("push_type", String.valueOf(push_type));
        if (push_type == 5) {
            args.put("push_id", URLEncoder.encode(pushIdType5));
        } else if (push_type == 1) {
            args.put("push_id", URLEncoder.encode(pushIdType1));
        }
        args.put("push_title", push_title);
        args.put("sub_title", sub_title);
        args.put("uc_taskid", ucTaskId);
        args.put("notification_type", String.valueOf(notification_type));
        args.put("card_type", String.valueOf(card_type));
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("push", 12021, null, null, null, args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());

    }

    /**
     * Reports the push switch on the settings page under a separate page name and event id 19999,
     * with a fixed spm value. The header here is smaller and omits pid, channel and user_id. The
     * caller supplies the Context used for the system permission check.
     */
    public static void pushSettingSwitch(Context context) {
        YCUserInfo userInfo = GarrimexService.getService(IDataSource.class).getCachedYCUserInfo();
        Map<String, String> args = new HashMap<>();
        args.put("spm", "a2h5j.9044258.setting.push");
        args.put("login_status", GarrimexService.getService(IDataSource.class).isLogined() ? "1" : "0");
        args.put("guid", GarrimexService.getService(IDataSource.class).getGUID());
        args.put("ytid", userInfo == null ? "" : userInfo.encoderUserId);
        args.put("push_sys_status", PushSystemUtils.isNotificationEnabled(context) ? "1" : "0");//通知开关
        // This value is fixed at 1 and does not read PushSettingUtils, unlike app_status in
        // pushSettingStatusEvent.
        args.put("push_app_status", "1");//应用内通知开关
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("page_td_system", 19999, "page_td_system_setting_push", null, null, args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Sends only push_oppo_status, 1 on success and 0 otherwise, with none of the shared device or
     * account header fields.
     */
    public static void pushOppoJackPermission(boolean isSuccess) {
        Map<String, String> args = new HashMap<>();
        args.put("push_oppo_status", isSuccess ? "1" : "0");
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("push", 12021, null, null, null, args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Each keep-alive event names its mechanism in keep_alive_type and reports process_status. The
     * mapping is the reverse of the helper's boolean: a running channel process gives 0 and a
     * stopped one gives 1.
     */
    public static void pushKeepAliveAccount(Context context) {
        Map<String, String> args = new HashMap<>();
        args.put("keep_alive_type", "Account");
        args.put("process_status", isChannelProcessAlive(context) ? "0" : "1");
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("push", 12021, null, null, null, args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Same as pushKeepAliveAccount but with type JobScheduler. The process check runs at send
     * time, so the result reflects the moment of the call.
     */
    public static void pushKeepAliveJobService(Context context) {
        Map<String, String> args = new HashMap<>();
        args.put("keep_alive_type", "JobScheduler");
        args.put("process_status", isChannelProcessAlive(context) ? "0" : "1");
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("push", 12021, null, null, null, args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Takes no Context and checks no process, so process_status is always 1. That is the value the
     * other keep-alive events send when the channel process is not running.
     */
    public static void pushKeepAliveDaemon() {
        Map<String, String> args = new HashMap<>();
        args.put("keep_alive_type", "Daemon");
        args.put("process_status", "1");
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("push", 12021, null, null, null, args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * The AlarmManager variant, using the same process_status mapping as the Account and
     * JobScheduler events.
     */
    public static void pushKeepAliveAlarmManager(Context context) {
        Map<String, String> args = new HashMap<>();
        args.put("keep_alive_type", "AlarmManager");
        args.put("process_status", isChannelProcessAlive(context) ? "0" : "1");
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("push", 12021, null, null, null, args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Checks the fixed process name com.garrimex.android:channel. On Android, a name with a colon
     * suffix denotes a private process of the app package. The local named accountAlive holds the
     * result for this channel process.
     */
    private static boolean isChannelProcessAlive(Context context) {
        boolean accountAlive = getProcessStatusInternal(context, "com.garrimex.android:channel");
        return accountAlive;
    }

    /**
     * Forwards to PushSystemUtils.isProcessRunning and returns its result unchanged.
     */
    private static boolean getProcessStatusInternal(Context context, String processName) {
        boolean isRunning = PushSystemUtils.isProcessRunning(context, processName);
        return isRunning;
    }

}
