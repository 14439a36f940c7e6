/*
 * Shows a modal prompt that asks the user to turn on push notifications. The open button saves the
 * push setting as enabled and the close button only dismisses, and each button reports a UT click
 * event first. pushShow displays the dialog and reports an exposure event. Every dismissal,
 * whether by button or by the back key, runs the dismiss listener, which saves the close time and
 * clears the showing flag through PushUtil.
 */
package com.garrimex.android.push.ui.hint;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.garrimex.android.R;
import com.garrimex.android.push.utils.PushSettingUtils;
import com.garrimex.base.ut.UTInfo;
import com.garrimex.base.ut.UTPageInfo;
import com.garrimex.base.ut.UTReport;
import com.garrimex.base.ut.UTWidget;

import java.util.HashMap;
import java.util.Map;

/**
 * Class PushDialog
 * <p>
 * push开关弹出对话框
 */

public class PushDialog extends Dialog {
    /**
     * Used only to read the title string that goes into the tracking arguments.
     */
    private Context mContext;

    public PushDialog(@NonNull Context context) {
        super(context, R.style.TudouDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_push_dialog);
        setDimBehind();
        // onCreate runs during the first show(), so the listeners and the dismiss hook are in
        // place before the user can touch the dialog.
        intView();
    }

    private void intView() {
        ImageView pushCancelBtn = (ImageView) findViewById(R.id.t7_push_close);
        Button pushConfirmBtn = (Button) findViewById(R.id.t7_push_open);
        pushCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickClose();
            }
        });
        pushConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clikOpen();
            }
        });
        setDismissListener();
    }

    /**
     * 打开通知
     */
    public void clikOpen() {
        utClick(UTWidget.PushCfm);
        // Saving true makes both show branches in PushUtil.pushDialogShow false on later cold
        // launches, because each branch needs the status to be off.
        PushSettingUtils.setPushEnableStatus(true);
        pushDismiss();
    }

    /**
     * 取消打开通知
     */
    public void clickClose() {
        utClick(UTWidget.PushCcl);
        pushDismiss();
    }

    /**
     * 监听对话框消失事件
     */
    private void setDismissListener() {
        // This listener also fires after the open button, so the close time is saved there as
        // well.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //设置上次关闭对话框时间,下次显示在七天后
                PushUtil.setCloseTime(System.currentTimeMillis());
                // Clears the flag that PushUtil sets right after showing the dialog, so the flag
                // is true only while the dialog is up.
                PushUtil.setPushShow(false);
            }
        });
    }

    /**
     * push ut点击
     *
     * @param utWidget
     */
    private void utClick(UTWidget utWidget) {
        UTInfo utInfo = getUtInfo(utWidget);
        UTReport.click(utInfo);
    }

    /**
     * Builds the same float_title and screen_type arguments as expose(), but without the tab
     * arguments or the page info.
     */
    private UTInfo getUtInfo(UTWidget utWidget) {
        UTInfo utInfo = new UTInfo(utWidget);
        Map<String, String> args = new HashMap<>();
        args.put("float_title", mContext.getResources().getString(R.string.dialog_push_title));
        args.put("screen_type", "normal");
        utInfo.addArgs(args);

        return utInfo;
    }

    /**
     * dialog消失
     */
    public void pushDismiss() {
        // Dismisses only if the dialog is still showing, so a repeated call does nothing.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * dialog弹出
     */
    public void pushShow() {
        // Touching outside no longer closes the dialog, but the back key still cancels it, and
        // that also triggers the dismiss listener.
        setCanceledOnTouchOutside(false);
        show();
        // The exposure event follows show(), so it is reported for every call to pushShow.
        expose();
    }

    private void expose() {
        UTInfo utInfo = new UTInfo(UTWidget.PushAcct);
        UTPageInfo pageInfo = new UTPageInfo();
        // Page and tab values are fixed, so every exposure is attributed to the same home page and
        // tab, whichever screen showed the dialog.
        pageInfo.pageName = "page_td_home_default";
        pageInfo.spmAB = "a2h2f.8294701";
        utInfo.pageInfo = pageInfo;
        Map<String, String> args = new HashMap<>();
        args.put("float_title", mContext.getResources().getString(R.string.dialog_push_title));
        args.put("screen_type", "normal");
        args.put("tab_name", "推荐");
        args.put("tab_id", "10016");

        utInfo.addArgs(args);
        UTReport.exposure(utInfo);
    }

    /**
     * dialog背景变暗
     */
    private void setDimBehind() {
        final WindowManager.LayoutParams winParams = getWindow().getAttributes();
        // A dim amount runs from 0 (no dimming) to 1 (fully opaque), so 0.7 darkens the content
        // behind the dialog strongly.
        winParams.dimAmount = 0.7f;
        getWindow().setAttributes(winParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
