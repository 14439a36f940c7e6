/*
 * Shows a loading indicator with an optional message that cannot be cancelled by touch or back
 * key. The content view is set in the constructor, so the message setters work before the dialog
 * is shown. show starts the loading animation, and the dialog closes only when the caller
 * dismisses it.
 */
package com.garrimex.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.base.ui.smartrefreshlayout.tudourefreshview.YCLoadingView;

public class YCLoadingDialog extends Dialog {
    private YCLoadingView loadingView;
    private TextView dialogMsg;
    private String msgStr;


    public YCLoadingDialog(@NonNull Context context) {
        super(context, R.style.TudouDialog);
        setContentView(R.layout.t7_rip2_yc_loading_dialog);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // A dim amount of 0 combined with FLAG_DIM_BEHIND leaves the screen behind the dialog
        // undarkened.
        layoutParams.dimAmount = 0f;
        this.getWindow().setAttributes(layoutParams);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // msgStr is still null here, so the message view starts out empty.
        initViews();
        setCanceledOnTouchOutside(false); //使其点击其他区域不消失
        setCancelable(false); //使其点击返回键不消失
    }

    public YCLoadingDialog(@NonNull Context context, String msg) {
        super(context, R.style.TudouDialog);
        setContentView(R.layout.t7_rip2_yc_loading_dialog);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.dimAmount = 0f;
        this.getWindow().setAttributes(layoutParams);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(false); //使其点击其他区域不消失
        setCancelable(false); //使其点击返回键不消失
        // Stored before initViews so the message is shown from the start.
        this.msgStr = msg;
        initViews();
    }

    private void initViews() {
        loadingView = (YCLoadingView) findViewById(R.id.loadingView);
        loadingView.setVisibility(View.VISIBLE);
        dialogMsg = (TextView) findViewById(R.id.dialogMsg);
        dialogMsg.setText(msgStr);
    }

    @Override
    public void show() {
        super.show();
        // The animation starts after the window is shown, on every call to show.
        loadingView.startLoading();
    }

    public void setMsg(String msgStr){
        this.msgStr = msgStr;
        dialogMsg.setText(this.msgStr);
    }

    public void setMsgFromId(int msgId){
        this.msgStr = (String) getContext().getResources().getText(msgId);
        dialogMsg.setText(this.msgStr);
    }

}
