/*
 * Shows a full-screen list of push messages over the lock screen, with the current wallpaper as
 * background and the date and time set once at creation. onCreate sets the window flags before
 * inflating the layout. It then builds the views, wires the close button, and loads the message
 * list from the intent extra "push_lock_list", logging one show event per message. Finally it
 * registers a receiver that closes the page when the screen turns off. The adapter shares the
 * notificationItems list, so data is changed in place and the adapter is then notified. Back is
 * ignored, so only the close button or screen-off close the page.
 */
package com.garrimex.android.push.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.android.push.analytics.PushUTAnalytics;
import com.garrimex.android.push.modules.NotificationItem;
import com.garrimex.android.push.ui.adapter.LockScreenPushAdapter;
import com.garrimex.android.push.ui.widget.WallpaperDrawable;
import com.garrimex.android.push.utils.FileUtils;
import com.garrimex.android.push.utils.LogUtils;
import com.garrimex.android.push.utils.PushSettingUtils;
import com.garrimex.android.push.utils.PushSystemUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Description:锁屏弹窗页面
 *
 */
public class LockScreenPushActivity extends Activity {
    private ImageView pushBackground;
    private TextView pushDate;
    private TextView pushTime;
    private ImageView pushClose;
    private RecyclerView pushRecycleView;

    private LinearLayoutManager mLinearLayoutManager;
    private LockScreenPushAdapter pushAdapter;
    /**
     * Owned by this activity and handed to the adapter. initData refills it in place and it is
     * never reassigned, so the adapter keeps seeing the same list.
     */
    private ArrayList<NotificationItem> notificationItems = new ArrayList<>();

    //广播监测锁屏状态
    private BroadcastReceiver mScreenActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter also carries a custom message action; that action, like any other, falls
            // through and does nothing.
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                LogUtils.e("screen off");
                //锁屏则关闭锁屏页面
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //锁屏时显示并解除键盘锁
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_push_lock_screen);
        // initView has to run first: initListener uses pushClose, and initData fills the adapter
        // that initView creates.
        initView();
        initListener();
        initData();
        registerReceiver();
    }

    private void initView() {
        pushBackground = (ImageView) findViewById(R.id.lock_screen_background);
        pushDate = (TextView) findViewById(R.id.lock_screen_date);
        pushTime = (TextView) findViewById(R.id.lock_screen_time);
        pushClose = (ImageView) findViewById(R.id.lock_screen_close);
        pushRecycleView = (RecyclerView) findViewById(R.id.lock_screen_message);

        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        pushRecycleView.setLayoutManager(mLinearLayoutManager);
        pushAdapter = new LockScreenPushAdapter(this, notificationItems);
        pushRecycleView.setAdapter(pushAdapter);

        //初始化锁屏背景
        initBackground();
    }

    /**
     * 初始化锁屏背景
     */
    private void initBackground() {
        //获取当前壁纸
        Drawable wallDrawable = WallpaperManager.getInstance(this).getDrawable();
        // getDrawable can return null, in which case no background is set here.
        if (wallDrawable != null) {
            WallpaperDrawable wallpaperDrawable = new WallpaperDrawable();
            wallpaperDrawable.setBitmap(wallDrawable);
            pushBackground.setBackgroundDrawable(wallpaperDrawable);
        }
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("com.garrimex.lockscreen.message");
        registerReceiver(mScreenActionReceiver, filter);
    }

    private void initData() {
        //初始化当前时间
        initCurrentTime();
        //获取推送列表
        ArrayList<NotificationItem> arrayList =
                (ArrayList<NotificationItem>) getIntent().getSerializableExtra("push_lock_list");
        // Precondition: the launching intent must carry the list, because it is used here without
        // a null check.
        LogUtils.e("push size:" + arrayList.size());
        //更新消息列表
        notificationItems.clear();
        notificationItems.addAll(arrayList);
        pushAdapter.notifyDataSetChanged();

        //曝光UT
        for (NotificationItem notificationItem : arrayList) {
            String videoId = notificationItem.extra == null ? null : notificationItem.extra.videoId;
            //展示UT
            PushUTAnalytics.pushShowEvent(notificationItem.messageId, notificationItem.msgId, notificationItem.openWith, notificationItem.url,
                    videoId, notificationItem.title, notificationItem.text, 3, notificationItem.poster != null ? 4 : 2);
        }



    }

    private void initCurrentTime() {
        // Both formats use the default locale; at 9:05 on March 7 the page shows 03/07 and 09:05.
        SimpleDateFormat sdfDate = new SimpleDateFormat("MM/dd");
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
        Date nowDate = new Date();
        String date = sdfDate.format(nowDate);
        String time = sdfTime.format(nowDate);


        pushDate.setText(date);
        pushTime.setText(time);
    }

    private void initListener() {
        pushClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lock-click flag is cleared and the show-lock-click flag set only when a
                // password lock is reported and checkUnLock also returns true. Every other case
                // sets the lock-click flag to true.
                if (PushSystemUtils.checkPasswordToUnLock(LockScreenPushActivity.this)) {
                    if (PushSystemUtils.checkUnLock(LockScreenPushActivity.this)) {
                        PushSettingUtils.setPushLockClickStatus(false);
                        PushSettingUtils.setPushShowLockClickStatus(true);
                    } else {
                        PushSettingUtils.setPushLockClickStatus(true);
                    }
                } else {
                    PushSettingUtils.setPushLockClickStatus(true);
                }

                // After finish is requested, the cached lock-screen message file is deleted as
                // well.
                LockScreenPushActivity.this.finish();
                //删除锁屏消息缓存文件
                FileUtils.deletePushFile(FileUtils.FILE_JSON_PUSH_LOCK_MESSAGE);
            }
        });
    }

    /**
     * Left empty so the back key cannot dismiss the page.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销广播
        unregisterReceiver(mScreenActionReceiver);
    }
}
