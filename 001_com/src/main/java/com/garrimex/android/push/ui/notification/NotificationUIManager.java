/*
 * Posts push notifications built from a NotificationItem in a normal style or a big-picture style.
 * Each one is posted at once with bundled images, then remote images are loaded and it is posted
 * again under the same id, messageId.hashCode(), so the new post replaces the old one. A tap sends
 * the item to NormalNotifyClickActivity and a swipe-away broadcasts it to PushDeleteReceiver. The
 * static bitmaps hold the most recently loaded images from any message.
 */
package com.garrimex.android.push.ui.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.garrimex.android.R;
import com.garrimex.android.push.activity.NormalNotifyClickActivity;
import com.garrimex.android.push.inter.RequestImageInterface;
import com.garrimex.android.push.modules.NotificationItem;
import com.garrimex.android.push.receiver.PushDeleteReceiver;
import com.garrimex.android.push.utils.ImageUtils;
import com.garrimex.android.push.utils.PushActionUtils;

/**
 * Class NotificationUIManager
 * <p>
 * 处理通知
 */

public class NotificationUIManager {

    /**
     * Shared across all notifications; a later message's image overwrites these. Poster updates
     * use the icon and picture of their own message.
     */
    public static Bitmap iconBitmap;
    /**
     * Holds the last poster loaded by any message and is overwritten by each poster callback.
     */
    public static Bitmap bigPicBitmap;
    /**
     * 发起普通push图片请求，完整数据再次构建NormalNotification
     */
    public static void showNormalNotification(Context context, NotificationItem notificationItem) {

        //设定打开通知后通知点击action
        PendingIntent clickIntent = buildClickIntent(context, notificationItem);
        PendingIntent cancelIntent = buildCancelIntent(context, notificationItem);
        // The bundled icon is a placeholder until the remote icon loads.
        Bitmap iconLarge = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
        // The notification id and both PendingIntent request codes come from messageId.hashCode().
        // Two messages whose ids share a hash code replace each other's notification, and a null
        // messageId throws here.
        NotificationUI.buildNormalNotification(context, notificationItem.title, notificationItem.text,
                R.drawable.icon_small, iconLarge, notificationItem.ticker, clickIntent,
                cancelIntent, notificationItem.messageId.hashCode());
        //加载push图片并刷新通知
        NotificationUIManager.updateNormalPushImage(context, notificationItem);

    }

    /**
     * 发起全图push图片请求，完整数据再次构建BigPictureNotification
     */
    public static void showPosterNotification(Context context, NotificationItem notificationItem) {
        PendingIntent clickIntent = buildClickIntent(context, notificationItem);
        PendingIntent cancelIntent = buildCancelIntent(context, notificationItem);
        Bitmap iconLarge = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
        // The bundled poster placeholder is shown until the remote poster loads.
        Bitmap bigPicture = BitmapFactory.decodeResource(context.getResources(), R.drawable.push_lock_large_icon);
        NotificationUI.buildPosterNotification(context, notificationItem.title, notificationItem.text, R.drawable.icon_small, iconLarge,
                notificationItem.ticker, bigPicture, clickIntent, cancelIntent, notificationItem.messageId.hashCode());

        // Only starts the loads, which reach updatePosterNotification later through callbacks.
        NotificationUIManager.updatePosterPushImage(context, notificationItem);
    }

    //push图片回调构建普通消息
    public static void updateNormalNotification(Context con, NotificationItem notificationItem, Bitmap pushImg) {

        // The intents are rebuilt with the same request code and FLAG_UPDATE_CURRENT, so the
        // reposted notification keeps a matching PendingIntent with refreshed extras.
        PendingIntent clickIntent = buildClickIntent(con, notificationItem);
        PendingIntent deleIntent = buildCancelIntent(con, notificationItem);
        NotificationUI.buildNormalNotification(con, notificationItem.title, notificationItem.text, R.drawable.icon_small, pushImg,
                notificationItem.ticker, clickIntent,
                deleIntent, notificationItem.messageId.hashCode());
    }

    //使用缓存的图标重新构建普通消息
    public static void updateNormalNotification(Context con, NotificationItem notificationItem) {

        // Uses the shared iconBitmap, which may belong to a different message or be null if no
        // icon has loaded yet.
        PendingIntent clickIntent = buildClickIntent(con, notificationItem);
        PendingIntent deleIntent = buildCancelIntent(con, notificationItem);
        NotificationUI.buildNormalNotification(con, notificationItem.title, notificationItem.text, R.drawable.icon_small, iconBitmap,
                notificationItem.ticker, clickIntent,
                deleIntent, notificationItem.messageId.hashCode());
    }

    //push图片回调构建全图消息
    public static void updatePosterNotification(Context con, NotificationItem notificationItem, Bitmap pushImg_smallIcon,
                                                Bitmap pushImg_bigIcon) {

        PendingIntent clickIntent = buildClickIntent(con, notificationItem);
        PendingIntent deleIntent = buildCancelIntent(con, notificationItem);
        NotificationUI.buildPosterNotification(con, notificationItem.title, notificationItem.text, R.drawable.icon_small,
                pushImg_smallIcon, notificationItem.ticker, pushImg_bigIcon,
                clickIntent, deleIntent, notificationItem.messageId.hashCode());
    }


    //打开通知点击事件pendingIntent
    private static PendingIntent buildClickIntent(Context context, NotificationItem notificationItem) {
        // Stays null if building fails, and the notification is then posted without a tap action.
        PendingIntent result = null;
        try {
            Intent openAppIntent = new Intent(context, NormalNotifyClickActivity.class);
            openAppIntent.setAction("com.garrimex.android.push.action.click");
            openAppIntent.putExtra("type", notificationItem.openWith);
            openAppIntent.putExtra("messageId", notificationItem.messageId);
            openAppIntent.putExtra("messageTaskId", notificationItem.messageTaskId);
            // Puts a null videoId when the item has no extra.
            openAppIntent.putExtra("videoId", notificationItem.extra != null ? notificationItem.extra.videoId : null);
            // Falls back to -1 when PushActionUtils finds no detail for the item.
            openAppIntent.putExtra("messageType", PushActionUtils.getDetail(notificationItem) != null ? PushActionUtils.getDetail(notificationItem).messageType : -1);
            openAppIntent.putExtra("url", notificationItem.url);
            // Putting the whole item in the intent requires NotificationItem to be Parcelable or
            // Serializable.
            openAppIntent.putExtra("notificationItem", notificationItem);

            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from outside an
            // activity context.
            openAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            // This uses the same request code as the delete intent, but one is an activity intent
            // and the other a broadcast with a different component, so they stay separate
            // PendingIntents.
            result = PendingIntent.getActivity(context, notificationItem.messageId.hashCode(), openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //删除通知事件pendingIntent
    private static PendingIntent buildCancelIntent(Context context, NotificationItem notificationItem) {
        PendingIntent result = null;
        try {
            Intent openAppIntent = new Intent(context, PushDeleteReceiver.class);
            openAppIntent.setAction("com.garrimex.android.push.action.cancel");

            openAppIntent.putExtra("messageId", notificationItem.messageId);
            openAppIntent.putExtra("messageTaskId", notificationItem.messageTaskId);
            openAppIntent.putExtra("notificationItem", notificationItem);
            // Sent as a broadcast, so dismissing the notification reaches PushDeleteReceiver and
            // no screen opens.
            result = PendingIntent.getBroadcast(context, notificationItem.messageId.hashCode(), openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 请求push图标，加载后更新普通通知
     * @param context context
     * @param notificationItem push加载的数据
     */
    public static void updateNormalPushImage(final Context context, final NotificationItem notificationItem) {
        // If the icon URL is empty or null, nothing is requested and the bundled placeholder icon
        // stays.
        if (!TextUtils.isEmpty(notificationItem.icon)) {
            ImageUtils.requestPushImage(notificationItem.icon, new RequestImageInterface() {
                @Override
                public void doPostImageResult(Bitmap iconBp) {
                    // Saves the icon in the shared field, which the cached-icon overload of
                    // updateNormalNotification reads.
                    iconBitmap = iconBp;
                    updateNormalNotification(context, notificationItem, iconBitmap);
                }
            });
        }
    }

    /**
     * 请求push图标和大图，每加载完一张更新全图通知
     * @param context
     * @param notificationItem
     */
    public static void updatePosterPushImage(final Context context, final NotificationItem notificationItem) {

        // Icon and poster are requested separately; each callback reposts with this message's
        // icon and poster, so the notification refreshes once per loaded image in whatever order
        // they finish.
        final Bitmap[] iconHolder = {BitmapFactory.decodeResource(context.getResources(), R.drawable.icon)};
        // These one-element arrays let both anonymous callbacks share and replace the current
        // images even though captured locals must be final. Each callback reposts with whatever
        // the other has loaded so far, or with the placeholder.
        final Bitmap[] posterHolder = {BitmapFactory.decodeResource(context.getResources(), R.drawable.push_lock_large_icon)};
        if (!TextUtils.isEmpty(notificationItem.icon)) {
            ImageUtils.requestPushImage(notificationItem.icon, new RequestImageInterface() {
                @Override
                public void doPostImageResult(Bitmap iconBp) {
                    iconBitmap = iconBp;
                    // The icon is also copied to the shared static field, which other messages can
                    // overwrite. Reposts of this message read the holder instead.
                    iconHolder[0] = iconBp;
                    updatePosterNotification(context, notificationItem, iconHolder[0], posterHolder[0]);
                }
            });
        }

        // An empty poster URL leaves the bundled placeholder, which icon callbacks keep reposting.
        if (!TextUtils.isEmpty(notificationItem.poster)) {
            ImageUtils.requestPushImage(notificationItem.poster, new RequestImageInterface() {
                @Override
                public void doPostImageResult(Bitmap bigPicBp) {
                    bigPicBitmap = bigPicBp;
                    posterHolder[0] = bigPicBp;
                    // Here bigPicBitmap is the same object as posterHolder[0], both having just
                    // been set from this callback's bitmap.
                    updatePosterNotification(context, notificationItem, iconHolder[0], bigPicBitmap);
                }
            });
        }
    }

}
