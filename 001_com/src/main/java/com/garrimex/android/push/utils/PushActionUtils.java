package com.garrimex.android.push.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.agoo.TaobaoRegister;
import com.garrimex.android.push.analytics.PushUTAnalytics;
import com.garrimex.android.push.modules.NotificationDetailItem;
import com.garrimex.android.push.modules.NotificationItem;
import com.garrimex.android.ui.activity.HomePageActivity;

import java.util.ArrayList;

public class PushActionUtils {

    /**
     * agooMsgId is passed to TaobaoRegister and also sent as the messageId query parameter. item
     * must be non-null, while item.extra may be null.
     */
    public static void pushClickAction(final Context context, String agooMsgId, String agooMsgSource, final int openWith, String videoId, String url,
                                       NotificationItem item, int notificationType, int pushIconType) {
        TaobaoRegister.clickMessage(context, agooMsgId, agooMsgSource);

        // 通过 garrimex://push 链接打开首页处理推送跳转
        Intent intent = new Intent(context, HomePageActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because context may not be an Activity, for example
        // the application context stored by FloatWindowUtils.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("garrimex").authority("push")
                .appendQueryParameter("type", String.valueOf(openWith))
                .appendQueryParameter("videoId", videoId)
                .appendQueryParameter("url", url)
                .appendQueryParameter("messageId", agooMsgId)
                .appendQueryParameter("source", "push")
                .appendQueryParameter("notificationType", String.valueOf(notificationType))
                .appendQueryParameter("nativeUrl", item.extra != null ? item.extra.nativeURL : "")
                .appendQueryParameter("messageType", getDetail(item) == null ? null : String.valueOf(getDetail(item).messageType));
        intent.setData(builder.build());
        context.startActivity(intent);

        PushUTAnalytics.pushClickEvent(agooMsgId, item.msgId, item.openWith, item.url, (item.extra == null ? null : item.extra.videoId), item.title, item.text, notificationType, pushIconType);
    }

    public static void pushCancelAction(Context context, String agooMsgId, String agooMsgSource, NotificationItem item, int notificationType, int pushIconType) {
        TaobaoRegister.dismissMessage(context, agooMsgId, agooMsgSource);

        // The fixed label "allcancel" marks this event as a dismissal.
        PushUTAnalytics.pushCancelEvent(agooMsgId, item.msgId, "allcancel", item.openWith, item.url, (item.extra == null ? null : item.extra.videoId), item.title, item.text, notificationType, pushIconType);
    }

    public static Uri getPushUri(int openWith, String id) {
        return null;
    }

    /**
     * Returns null for empty text or malformed JSON; parse errors are printed, not thrown.
     */
    public static NotificationItem parseMessage(String message) {
        NotificationItem item = null;
        try {
            if (!TextUtils.isEmpty(message)) {
                item = JSON.parseObject(message, NotificationItem.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }


    public static NotificationDetailItem getDetail(NotificationItem notificationItem) {
        // Returns extra.jump, or null when the item or its extra is null.
        return notificationItem == null || notificationItem.extra == null ? null : notificationItem.extra.jump;
    }

    /**
     * Starts from an empty list, so empty input or a parse error still yields a list.
     * FloatWindowUtils relies on this when it calls size() directly.
     */
    public static ArrayList<NotificationItem> parseMessageList(String message) {
        ArrayList<NotificationItem> items = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(message)) {
                items = (ArrayList<NotificationItem>) JSON.parseArray(message, NotificationItem.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    public static String messageToJSONString(NotificationItem item) {
        return item == null ? null : JSONObject.toJSONString(item);
    }

    public static String messageListToJSONString(ArrayList<NotificationItem> messageItems) {
        // A null or empty list yields null rather than "[]".
        return messageItems == null || messageItems.size() <= 0 ? null : JSONArray.toJSONString(messageItems);
    }

}
