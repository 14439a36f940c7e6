package com.garrimex.android.push.ui.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

/**
 * Class NotificationUI
 * <p>
 * 负责（版本兼容）
 * 展示顶级优先级通知
 * 1.普通push通知
 * 2.全图push通知
 */

public class NotificationUI {

    /**
     * 基本样式配置
     * @param context context
     * @param title push标题
     * @param content push内容
     * @param smallIcon push图标
     * @param largeIcon push大图标
     * @param ticker push提示
     * @param contentIntent 参数
     * @param deleteIntent
     * @return
     */
    private static NotificationCompat.Builder buildBaseNotification(Context context, String title, String content,
                                                                           int smallIcon, Bitmap largeIcon,
                                                                           String ticker, PendingIntent contentIntent,
                                                                           PendingIntent deleteIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(smallIcon);
        builder.setLargeIcon(largeIcon);
        builder.setTicker(ticker);
        builder.setAutoCancel(true);
        builder.setContentIntent(contentIntent);
        builder.setDeleteIntent(deleteIntent);
        //最高级优先级通知
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setDefaults(Notification.DEFAULT_ALL);

        return builder;
    }

    /**
     * 普通样式通知
     * @param con context
     * @param title push标题
     * @param content push内容
     * @param smallIcon push图标
     * @param largeIcon push大图标
     * @param ticker push提示
     * @param contentIntent 参数
     * @param deleteIntent
     * @param id 唯一标识
     */
    public static void buildNormalNotification(Context con, String title, String content, int smallIcon,
                                               Bitmap largeIcon, String ticker, PendingIntent contentIntent,
                                               PendingIntent deleteIntent, int id) {
        // Rebuilding with the same id replaces the existing notification, which is how image
        // updates refresh it in place.
        NotificationManager notificationManager = (NotificationManager) con.getSystemService(con.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = buildBaseNotification(con, title, content,
                                    smallIcon, largeIcon, ticker, contentIntent, deleteIntent);
        Notification normalNotification = builder.build();
        //通知带默认提示音
        normalNotification.defaults |= Notification.DEFAULT_SOUND;
        notificationManager.notify(id, normalNotification);
    }

    /**
     * 全图样式消息
     * @param con context
     * @param title push标题
     * @param content push内容
     * @param smallIcon push图标
     * @param largeIcon push大图标
     * @param ticker push提示
     * @param bigPicture push大图
     * @param contentIntent 参数
     * @param deleteIntent
     * @param id 唯一标识
     */
    public static void buildPosterNotification(Context con, String title, String content, int smallIcon,
                                               Bitmap largeIcon, String ticker, Bitmap bigPicture,
                                               PendingIntent contentIntent, PendingIntent deleteIntent, int id) {
        NotificationManager notificationManager = (NotificationManager) con.getSystemService(con.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = buildBaseNotification(con, title, content,
                smallIcon, largeIcon, ticker, contentIntent, deleteIntent);
        // The expanded view shows the big picture with the title and content as its summary;
        // collapsed it looks like the normal style.
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        bigPictureStyle.setSummaryText(content);
        // A null bigPicture is passed through as is.
        bigPictureStyle.bigPicture(bigPicture);
        builder.setStyle(bigPictureStyle);
        Notification normalNotification = builder.build();
        //通知带默认提示音
        normalNotification.defaults |= Notification.DEFAULT_SOUND;
        notificationManager.notify(id, normalNotification);
    }

    /**
     * 取消优先级通知
     * @param con
     * @param id
     */
    public static void cancelNotification(Context con, int id) {
        // Cancels by the same id used to notify, which is the message id hash.
        NotificationManager notificationManager = (NotificationManager) con.getSystemService(con.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }


}
