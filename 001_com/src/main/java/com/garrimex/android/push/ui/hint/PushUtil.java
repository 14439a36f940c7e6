/*
 * Decides on a cold launch whether to show PushDialog, using three flags kept in SpManager. The
 * skip flag lets the first prompt appear only once, and the close time saved when the dialog is
 * dismissed brings the prompt back after more than seven whole days. Both paths also need the push
 * setting to be off.
 */
package com.garrimex.android.push.ui.hint;

import android.content.Context;

import com.garrimex.android.push.utils.PushSettingUtils;
import com.garrimex.base.manager.sp.SpManager;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;

/**
 * Class PushUtil
 * <p>
 *  Push对话框弹框控制
 */

public class PushUtil {

    /**
     * These strings are the stored preference names, and renaming one drops the value already
     * saved under it.
     */
    private static final String KEY_CT = "PushColseTime";
    private static final String KEY_PS = "PushIsShowing";
    private static final String KEY_SKIP = "PushIsSkip";

    /**
     * push弹出对话框
     *
     * @param mContext
     */
    public static void pushDialogShow(Context mContext) {

        IDataSource dataSource = GarrimexService.getService(IDataSource.class);
        // Warm starts return at once, so the prompt can appear only on a cold launch.
        if (!dataSource.isColdLaunch()) {
            return;
        }

        boolean pushEnableStatus = PushSettingUtils.getPushEnableStatus();
        if (!isSkip() && !pushEnableStatus) {
                PushDialog mPushDialog = new PushDialog(mContext);
                mPushDialog.pushShow();
                setPushShow(true);
                setIsSkip(true);
        }

        // A value of -1 means no close time was saved. Dividing by 86400000 ms gives whole days,
        // so a dialog closed 7.9 days ago counts as 7 and is not shown again, while one closed 8
        // days ago is.
        if (getCloseTime() != -1L && !pushEnableStatus) {
            //关闭通知对话框7天后弹出
            if ((System.currentTimeMillis() - getCloseTime()) / 86400000 > 7) {
                PushDialog mPushDialog = new PushDialog(mContext);
                mPushDialog.pushShow();
                setPushShow(true);
            }
        }
    }

    /**********************************************************
     *                   SharedPreferences操作
     **********************************************************/
    //存储上次push对框关闭时间
    public static void setCloseTime(Long time) {

        // Unboxing a null Long here would throw a NullPointerException.
        SpManager.getInstance().set(KEY_CT, time.longValue());
    }

    //获取上次push对话框关闭时间
    private static long getCloseTime() {

        return SpManager.getInstance().getLong(KEY_CT);
    }

    //存push是否弹出状态
    public static void setPushShow(boolean isShowing) {

        SpManager.getInstance().set(KEY_PS, isShowing);
    }

    //获取push是否弹出状态
    public static boolean getPushShow() {

        return SpManager.getInstance().getBool(KEY_PS);
    }

    //存储本次是否弹出push对话框
    public static void setIsSkip(boolean isSkip) {

        SpManager.getInstance().set(KEY_SKIP, isSkip);
    }

    //获取本次是否弹出push对话框
    public static boolean isSkip() {

        return SpManager.getInstance().getBool(KEY_SKIP);
    }
}
