/*
 * Shows a modal dialog with upload progress as a percentage and a bar, a message line, and a
 * bottom row of two buttons. The constructor inflates the layout, dims the background, looks up
 * the views and wires the buttons. It also turns off cancelling by back press or by touching
 * outside. Button clicks are forwarded to the public cancelListener and sureListener fields, which
 * are read at click time, so they can be set or replaced after construction.
 */
package com.garrimex.android.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.base.RippleApi;

/**
 * 菜视频上传进度条
 */

public class ProgressDialog extends Dialog {

    private TextView progressText;
    private TextView publishCancel;
    private TextView publishBack;
    private TextView dialogMsg;
    private ProgressBar progressBar;
    private RelativeLayout bottomLayout;
    private LinearLayout dialogBtnCancel;
    private LinearLayout dialogBtnSure;

    /**
     * Each listener is called from its button row's click handler; while it is null, a click does
     * nothing.
     */
    public View.OnClickListener cancelListener;
    public View.OnClickListener sureListener;

    public ProgressDialog(@NonNull Context context) {
        super(context, R.style.TudouDialog);
        setContentView(R.layout.rec_publish_progress_dialog);

        // The dim amount of 0.7 only takes effect together with FLAG_DIM_BEHIND, which is added
        // two lines below.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        initViews();
        addListener();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void addListener() {

        //设置取消监听器
        dialogBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });

        //设置肯定监听器
        dialogBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureListener != null) {
                    sureListener.onClick(v);
                }
            }
        });


    }

    private void initViews() {
        progressText = findViewById(R.id.progressText);
        publishCancel = findViewById(R.id.publishCancel);
        publishBack = findViewById(R.id.publishBack);
        dialogMsg = findViewById(R.id.dialogMsg);
        dialogBtnCancel = findViewById(R.id.dialogBtnCancel);
        dialogBtnSure = findViewById(R.id.dialogBtnSure);
        progressBar = findViewById(R.id.progressBar);
        bottomLayout = findViewById(R.id.layout_normal_dialog_bottom);

        // The percentage text is drawn with the top font from the font family that RippleApi
        // provides.
        progressText.setTypeface(RippleApi.getInstance().getFontFamily().getTopFont());
    }

    /**
     * 设置中断button是否可以用
     */
    public void setCancelEnable(boolean canCancel) {
        // The label's selected state is the inverse of the flag, while clickability is set on the
        // enclosing row that carries the click listener.
        publishCancel.setSelected(!canCancel);
        dialogBtnCancel.setClickable(canCancel);
    }

    /**
     * 设置后台button是否可以用
     */
    public void setPublishBackEnable(boolean canBack) {
        publishBack.setSelected(!canBack);
        // Same pattern for the back button, whose enclosing row is the one wired to sureListener.
        dialogBtnSure.setClickable(canBack);
    }

    /**
     * 设置底部button的存在
     */
    public void setBottomLayoutVisibility(int visibility) {
        // Takes a View visibility constant; for example, View.GONE hides the whole button row.
        bottomLayout.setVisibility(visibility);
    }

    /**
     * 设置提示信息
     */
    public void setMsg(String msg) {
        dialogMsg.setText(msg);
    }

    /**
     * 通过id设置提示信息
     */
    public void setMsgFromId(int id) {
        // Looks up a string resource by id; an id with no matching resource makes getText throw
        // Resources.NotFoundException.
        dialogMsg.setText(getContext().getResources().getText(id));
    }

    /**
     * 设置进度
     */
    public void setProgress(int progress) {
        // The value is not clamped: 150 shows "150%" as text, while ProgressBar limits the bar
        // itself to its max.
        progressText.setText(progress + "%");
        progressBar.setProgress(progress);
    }

    /**
     * 获取当前进度
     */
    public int getProgress() {
        // Reads the value back from the bar, so the result is the clamped value, which may differ
        // from what setProgress received.
        return progressBar.getProgress();
    }
}
