/*
 * Shows a pushed notification as a full-width overlay window for three seconds, and keeps a
 * file-backed queue of such notifications. initFloatShowTask starts a Timer that, every 30
 * minutes, reads the queue file, takes the first item and posts it as message 1001 to handler. The
 * handler shows the item only when the screen is on and PushSystemUtils.checkUnLock returns false.
 * hidePopupWindow removes the overlay and drops the item from the file, both on timeout and on
 * click. A click also runs PushActionUtils.pushClickAction and cancels the matching system
 * notification. mContext, timer and timerTask are static and shared by these methods.
 */
package com.garrimex.android.push.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pp.xfw.RomUtil;
import com.pp.xfw.windowmanager.WindowManagerCompat;
import com.garrimex.android.R;
import com.garrimex.android.push.analytics.PushUTAnalytics;
import com.garrimex.android.push.modules.NotificationItem;
import com.garrimex.android.push.ui.notification.NotificationUI;
import com.garrimex.android.push.ui.widget.XCRoundRectImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述: 悬浮窗处理
 */

public class FloatWindowUtils {
  /**
   * 30 * 60 * 1000 = 1,800,000 ms, the Timer period between queue checks.
   */
  public static final long FLOAT_SHOW_TIME = 30 * 60 * 1000;
  /**
   * Milliseconds an overlay stays on screen before hidePopupWindow removes it.
   */
  public static final long FLOAT_DISMISS_TIME = 3000;

  private static TimerTask timerTask;
  private static Timer timer;
  /**
   * Application context stored by initFloatShowTask before the timer is created. The handler uses
   * it for the screen checks and to build the view.
   */
  public static Context mContext;


  /**
   * A Handler built with the no-argument constructor binds to the looper of the thread that
   * initializes this class. The timer thread posts here so that window work leaves the Timer
   * thread.
   */
  public static Handler handler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 1001:
          NotificationItem item = (NotificationItem) msg.obj;
          // If any check fails, nothing is shown and the item stays in the file, so it is offered
          // again on the next timer tick.
          if (item != null && PushSystemUtils.isScreenOn(mContext) && !PushSystemUtils.checkUnLock(mContext)) {
            LogUtils.e("showPopupWindow");
            LogUtils.e("show title:" + item.title);
            showPopupWindow(mContext, item);
          }


          break;
      }

    }
  };

  /**
   * Inflates with a null parent because WindowManager supplies the layout params later. Glide
   * shows R.drawable.icon until the icon URL loads. The same click behavior is attached either
   * directly or through setOppoOnClickListener.
   */
  private static View setUpView(Context context, final NotificationItem notificationItem) {
    View mView = LayoutInflater.from(context).inflate(R.layout.push_float_window, null);
    final RelativeLayout mRelativeLayout = (RelativeLayout) mView.findViewById(R.id.lock_screen_push_float_layout);
    XCRoundRectImageView picture = (XCRoundRectImageView) mView.findViewById(R.id.push_float_image);
    TextView title = (TextView) mView.findViewById(R.id.push_float_title);
    TextView content = (TextView) mView.findViewById(R.id.push_float_content);
    title.setText(notificationItem.title);
    content.setText(notificationItem.text);

    Glide.with(context)
        .load(notificationItem.icon)
        .asBitmap()
        .placeholder(R.drawable.icon)
        .dontAnimate()
        .into(picture);

    // When RomUtil.isOppo() is true, the click runs inside setOppoOnClickListener, which wraps it
    // in a short-lived extra window.
    if (RomUtil.isOppo()) {
      setOppoOnClickListener(context, mRelativeLayout, new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          LogUtils.e("floatView onClick");
          // Hiding first removes the overlay and queues removal of this messageId from the file
          // before the activity is started.
          hidePopupWindow(v, notificationItem.messageId);

          //点击
          PushActionUtils.pushClickAction(context, notificationItem.messageId, notificationItem.messageTaskId, notificationItem.openWith,
              (notificationItem.extra == null ? null : notificationItem.extra.videoId), notificationItem.url, notificationItem, 2,
              notificationItem.icon == null ? 1 : 2);


          // Cancels the system notification whose id is messageId.hashCode(), so the same message
          // is not left in the shade after the overlay is clicked.
          NotificationUI.cancelNotification(context, notificationItem.messageId.hashCode());
        }
      });
    } else {
      mRelativeLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          LogUtils.e("floatView onClick");
          hidePopupWindow(v, notificationItem.messageId);

          //点击
          PushActionUtils.pushClickAction(context, notificationItem.messageId, notificationItem.messageTaskId, notificationItem.openWith,
              (notificationItem.extra == null ? null : notificationItem.extra.videoId), notificationItem.url, notificationItem, 2,
              notificationItem.icon == null ? 1 : 2);


          NotificationUI.cancelNotification(context, notificationItem.messageId.hashCode());
        }
      });
    }


    return mView;
  }

  /**
   * Wraps clickListener. It adds an empty View as its own wrap-content window, runs the real
   * listener while that window exists, then removes it within the same click. floatView, not the
   * temporary view, is passed on, so the listener acts on the overlay.
   */
  private static void setOppoOnClickListener(final Context context, final View floatView, final View.OnClickListener clickListener) {
    floatView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        View view = new View(context);
        WindowManager.LayoutParams mWindowParams = new WindowManager.LayoutParams();
        mWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
        mWindowParams.format = 1;
        mWindowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        WindowManagerCompat.addView(view, mWindowParams);

        clickListener.onClick(floatView);

        WindowManagerCompat.removeView(view);

      }
    });
  }


  public static void showPopupWindow(Context context, final NotificationItem notificationItem) {

    // Returns early when the FLOATWINDOW feature is off; the local switch in PushSettingUtils
    // reports it as on.
    boolean floatWindow = PushSettingUtils.getPushOnlineConfig(PushSettingUtils.Function.FLOATWINDOW);

    LogUtils.e("floatWindow:" + floatWindow);
    if (!floatWindow) {
      return;
    }

    final View mView = setUpView(context, notificationItem);

    // Full width and content height. FLAG_NOT_FOCUSABLE leaves key input with the window below,
    // and FLAG_LAYOUT_NO_LIMITS lets the overlay extend past the screen edges. TYPE_SYSTEM_ALERT
    // requires the system-alert-window permission.
    WindowManager.LayoutParams mWindowParams = new WindowManager.LayoutParams();
    mWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
    mWindowParams.format = 1;
    mWindowParams.width = ViewGroup.LayoutParams.FILL_PARENT;
    mWindowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    mWindowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    mWindowParams.windowAnimations = R.style.push_float_anim_style;

    WindowManagerCompat.addView(mView,mWindowParams);
    LogUtils.e("showPopupWindow");

    // Records a show event with notificationType 2, and icon type 2 when an icon URL exists, else
    // 1. The click path sends the same pair.
    PushUTAnalytics.pushShowEvent(notificationItem.messageId, notificationItem.msgId, notificationItem.openWith, notificationItem.url,
        notificationItem.extra == null ? null : notificationItem.extra.videoId, notificationItem.title, notificationItem.text,
        2, notificationItem.icon != null ? 2 : 1);

    // Dismisses after FLOAT_DISMISS_TIME through the same method a click uses, so a timed-out item
    // also leaves the queue file.
    mView.postDelayed(new Runnable() {
      @Override
      public void run() {
        hidePopupWindow(mView, notificationItem.messageId);
      }
    }, FLOAT_DISMISS_TIME);

  }

  /**
   * Removes the overlay synchronously, then rewrites the queue file on a new thread so the file
   * I/O stays off the caller's thread.
   */
  public static void hidePopupWindow(View view, final String messageId) {
    WindowManagerCompat.removeView(view);

    new Thread(new Runnable() {
      @Override
      public void run() {
        String floatMessage = FileUtils.readPushMessageFromFile(FileUtils.FILE_JSON_PUSH_FLOAT_MESSAGE);
        ArrayList<NotificationItem> notificationArrayList = PushActionUtils.parseMessageList(floatMessage);

        // With more than one item, every entry whose messageId equals this one is removed and the
        // rest are written back; for example, [A, B] hiding A leaves [B]. With one or zero items
        // the file is deleted without comparing ids. If every entry matched,
        // messageListToJSONString returns null for the empty list.
        if (notificationArrayList.size() > 1) {
          for (Iterator<NotificationItem> it = notificationArrayList.iterator(); it.hasNext(); ) {
            NotificationItem n = it.next();
            if (messageId.equals(n.messageId)) {
              LogUtils.e("remove title:" + n.title);
              it.remove();
            }
          }

          floatMessage = PushActionUtils.messageListToJSONString(notificationArrayList);
          FileUtils.savePushMessageInFile(floatMessage, FileUtils.FILE_JSON_PUSH_FLOAT_MESSAGE);

        } else {
          FileUtils.deletePushFile(FileUtils.FILE_JSON_PUSH_FLOAT_MESSAGE);
        }

      }
    }).start();

  }

  /**
   * Always stores the application context first. It then starts the timer only if
   * getPushShowFloatInitStatus is true and no timer exists, so repeated calls do not stack
   * schedules. The first run comes after scheduleTime ms, then one every FLOAT_SHOW_TIME.
   */
  public static void initFloatShowTask(Context context, int scheduleTime) {

    mContext = context.getApplicationContext();
    boolean floatInitStatus = PushSettingUtils.getPushShowFloatInitStatus();
    if (!floatInitStatus) {
      return;
    }

    LogUtils.e("FloatShowTask init");

    if (timer == null) {
      timer = new Timer();
      timerTask = new TimerTask() {
        @Override
        public void run() {

          LogUtils.e("showFloatWindowList TimerTask start");

          String floatMessage = FileUtils.readPushMessageFromFile(FileUtils.FILE_JSON_PUSH_FLOAT_MESSAGE);
          ArrayList<NotificationItem> notificationArrayList = PushActionUtils.parseMessageList(floatMessage);

          LogUtils.e("notificationArrayList size:" + notificationArrayList.size());

          // Only the first queued item is sent; it leaves the queue only when hidePopupWindow runs
          // for its messageId.
          if (notificationArrayList != null && notificationArrayList.size() > 0) {
            NotificationItem item = notificationArrayList.get(0);

            Message msg = new Message();
            msg.what = 1001;
            msg.obj = item;
            handler.sendMessage(msg);

          }
        }
      };

      timer.schedule(timerTask, scheduleTime, FLOAT_SHOW_TIME);
    }
  }

  /**
   * Clears both references because a cancelled java.util.Timer cannot accept new tasks, so the
   * next initFloatShowTask must build a fresh one.
   */
  public static void cancelFloatShowTask() {
    if (timer != null) {
      LogUtils.e("FloatShowTask cancel");
      timer.cancel();
      timer = null;
    }

    if (timerTask != null) {
      timerTask.cancel();
      timerTask = null;
    }
  }


}
