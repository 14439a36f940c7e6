/*
 * Builds a dimmed confirmation dialog with an optional title and two buttons. The setMessage and
 * setDialog...Btn setters only store text and listeners in fields, and onCreate, which runs when
 * the dialog is first shown, copies them onto the views, so they must be called before show. Each
 * button runs its listener, if one is set, and then dismisses the dialog. The color and
 * single-button setters work on the views directly and so only take effect after the dialog has
 * been created.
 */
package com.garrimex.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garrimex.android.R;

public class RippleDialog extends Dialog {

    /**
     * Used to resolve the string and color resource ids passed to the setters.
     */
    private Context mContext;

    /**
     * Public so callers can assign listeners directly; they are read at click time, so a change
     * made even after show still applies.
     */
    public View.OnClickListener mDialogCancelBtnListener;
    public View.OnClickListener mDialogSureBtnListener;
    private String mDialogTitleContent;
    private String mDialogCancleContent;
    private String mDialogSureContent;
    private TextView mDialogTitleTv;
    private View mDialogBtnCancelRootV;
    private View mDialogBtnSureRootV;
    private TextView mDialogBtnCancelMsgTv;
    private TextView mDialogBtnSureMsgTv;
    private int cancelColor;
    private int sureColor;


    public RippleDialog(Context context) {
        super(context, R.style.TudouDialog);
        this.mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t7_rip2_dialog_view);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.dimAmount = 0.7f;
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


        mDialogTitleTv = (TextView) findViewById(R.id.dialog_title_msg);
        mDialogBtnCancelRootV = findViewById(R.id.dialog_btn_cancel_root);
        mDialogBtnSureRootV = findViewById(R.id.dialog_btn_sure_root);
        mDialogBtnCancelMsgTv = (TextView) findViewById(R.id.dialog_btn_cancel_msg);
        mDialogBtnSureMsgTv = (TextView) findViewById(R.id.dialog_btn_sure_msg);
        // A null or empty title hides the title view entirely instead of leaving a blank line.
        if (mDialogTitleTv != null) {
            if (mDialogTitleContent == null || mDialogTitleContent.length() == 0) {
                mDialogTitleTv.setVisibility(View.GONE);
            } else {
                mDialogTitleTv.setVisibility(View.VISIBLE);
                mDialogTitleTv.setText(mDialogTitleContent);
            }
        }
        // Null or empty button texts leave whatever text the layout defines.
        if (mDialogCancleContent != null && mDialogCancleContent.length() != 0) {
            mDialogBtnCancelMsgTv.setText(mDialogCancleContent);
        }
        if (mDialogSureContent != null && mDialogSureContent.length() != 0) {
            mDialogBtnSureMsgTv.setText(mDialogSureContent);
        }
        setNormalListener();


    }


    /**
     * 通用监听事件
     */
    private void setNormalListener() {
        // Listeners are read when a button is clicked, not when it is attached; the caller's
        // listener runs first and the dialog is dismissed afterwards in both branches.
        mDialogBtnSureRootV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogSureBtnListener == null) {
                    dismiss();
                } else {
                    mDialogSureBtnListener.onClick(v);
                    dismiss();
                }
            }
        });
        mDialogBtnCancelRootV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogCancelBtnListener == null) {
                    dismiss();
                } else {
                    mDialogCancelBtnListener.onClick(v);
                    dismiss();
                }

            }
        });
    }

    /**
     * Before onCreate the views are still null and this call does nothing; after it, the cancel
     * button is hidden and the sure button shows mSubmit.
     */
    public void setSingleButton(String mSubmit) {
        if (mDialogBtnCancelRootV != null && mDialogBtnSureMsgTv != null) {
            mDialogBtnCancelRootV.setVisibility(View.GONE);
            mDialogBtnSureMsgTv.setText(mSubmit);
        }
    }

    /**
     * Requires the dialog to have been created, since mDialogBtnCancelMsgTv is assigned only in
     * onCreate; colorId is a color resource id, not a color value.
     */
    public void setDialogCancleTvColor(int colorId) {
        mDialogBtnCancelMsgTv.setTextColor(mContext.getResources().getColor(colorId));
    }

    public void setDialogSureColor(int colorId) {
        mDialogBtnSureMsgTv.setTextColor(mContext.getResources().getColor(colorId));


    }


    /**
     * 设置Dialog取消按钮事件
     *
     * @param stringId 内容,及事件 id
     */
    public void setDialogCancleBtn(int stringId, View.OnClickListener listener) {
        // Resolved from resources at once, but shown only when onCreate applies it.
        this.mDialogCancelBtnListener = listener;
        this.mDialogCancleContent = (String) mContext.getResources().getText(stringId);

    }

    /**
     * 设置Dialog取消按钮事件
     *
     * @param str      内容
     * @param listener 事件
     */
    public void setDialogCancleBtn(String str, View.OnClickListener listener) {
        this.mDialogCancelBtnListener = listener;
        this.mDialogCancleContent = str;

    }

    /**
     * 设置Dialog 提交按钮事件
     *
     * @param stringId 内容,及事件 id
     */
    public void setDialogSureBtn(int stringId, View.OnClickListener listener) {
        this.mDialogSureBtnListener = listener;
        this.mDialogSureContent = (String) mContext.getResources().getText(stringId);
    }

    /**
     * 设置Dialog 提交按钮事件
     *
     * @param str      内容
     * @param listener 事件
     */
    public void setDialogSureBtn(String str, View.OnClickListener listener) {
        this.mDialogSureBtnListener = listener;
        this.mDialogSureContent = str;
    }


    /**
     * 设置 Dialog 标题
     *
     * @param stringId 内容 ,id 类型
     */
    public void setMessage(int stringId) {
        // Stored as the title text and applied in onCreate; an empty string hides the title.
        this.mDialogTitleContent = (String) mContext.getResources().getText(stringId);
    }

    /**
     * 设置 Dialog 标题
     *
     * @param str 内容
     */
    public void setMessage(String str) {
        this.mDialogTitleContent = str;

    }

}
