/*
 * Handles a tap on a standard-channel notification. For the click action it reads the message
 * fields from intent extras and finishes itself at once. It then reports the click with a picture
 * type derived from the attached NotificationItem and removes that message from the cached
 * floating-message file. Any exception along this path is caught and printed.
 */
package com.garrimex.android.push.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;

import com.garrimex.android.push.modules.NotificationItem;
import com.garrimex.android.push.utils.FileUtils;
import com.garrimex.android.push.utils.LogUtils;
import com.garrimex.android.push.utils.PushActionUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Description:标准通道点击页面
 *
 */
public class NormalNotifyClickActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, because window features must be requested before the
        // window content is set up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            // For any other action nothing runs, and the page is not finished.
            if ("com.garrimex.android.push.action.click".equals(intent.getAction())) {
                LogUtils.e("标准push点击");
                //获取消息信息
                String messageId = intent.getStringExtra("messageId");
                String messageTaskId = intent.getStringExtra("messageTaskId");
                int openWith = intent.getIntExtra("type", 0);
                String videoId = intent.getStringExtra("videoId");
                String url = intent.getStringExtra("url");
                NotificationItem notificationItem = (NotificationItem) intent.getSerializableExtra("notificationItem");
                LogUtils.e("messageId:" + messageId + " messageTaskId:" + messageTaskId);
                //关闭页面
                finish();
                //点击UT
                int pushPicType = 1;
                if (notificationItem.icon != null) {
                    pushPicType = 2;
                } else if (notificationItem.poster != null) {
                    pushPicType = 4;
                }
                PushActionUtils.pushClickAction(this, messageId, messageTaskId, openWith,
                        videoId, url, notificationItem, 1, pushPicType);

                //取消浮层通知
                cancelFloatNotification(notificationItem.messageId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消浮层通知
     *
     * @param messageId
     */
    private void cancelFloatNotification(String messageId) {
        //获取文件数据
        String orderList = FileUtils.readPushMessageFromFile(FileUtils.FILE_JSON_PUSH_FLOAT_MESSAGE);
        if (!TextUtils.isEmpty(orderList)) {
            //数据信息
            ArrayList<NotificationItem> arrayList = PushActionUtils.parseMessageList(orderList);
            // Removes every cached entry whose messageId matches, then either rewrites the file
            // with the remaining entries or deletes it when none are left. For example, three
            // cached items with one match are saved back as two.
            if (arrayList.size() > 0) {
                for (Iterator<NotificationItem> it = arrayList.iterator(); it.hasNext(); ) {
                    NotificationItem item = it.next();
                    if (messageId.equals(item.messageId)) {
                        it.remove();
                    }
                }

                if (arrayList.size() > 0) {
                    FileUtils.savePushMessageInFile(PushActionUtils.messageListToJSONString(arrayList), FileUtils.FILE_JSON_PUSH_FLOAT_MESSAGE);
                } else {
                    FileUtils.deletePushFile(FileUtils.FILE_JSON_PUSH_FLOAT_MESSAGE);
                }
            }
        }
    }
}
