/*
 * Shows a dimmed login prompt offering three third-party logins, phone login and one further login
 * entry, each handed to the ILaunch service obtained from GarrimexService. The dialog stays open
 * while a login runs and closes itself when a broadcast with the action
 * com.garrimex.passport.event.login reaches its receiver. One flag, shared by the constructor,
 * onStart, onStop and unregisterLoginReceiver, tracks whether the receiver is registered, so that
 * each register is matched by at most one unregister.
 */
package com.garrimex.base.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.base.service.ILaunch;
import com.garrimex.base.service.GarrimexService;

/**
 * 登录弹层
 */

public class LoginDialog extends Dialog implements View.OnClickListener{
    /**
     * Modal login prompt that closes itself when the login broadcast arrives; the receiver is
     * registered at construction and on start, and released when the dialog stops or in diaLogDismiss.
     */
    private Context mContext;
    /**
     * True while receiver is registered on mContext. It is checked before every register and
     * unregister so that neither happens twice, since unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private boolean mReceiverRegistered;
    private ImageView mColse;
    private LinearLayout mWechatLogin;
    private LinearLayout mQQLogin;
    private LinearLayout mWeBoLogin;

    private TextView mPhoneLogin;
    private TextView mMoreLogin;


    /**
     * The receiver field initializer runs before this constructor body, so receiver is already
     * non-null when it is registered here.
     */
    public LoginDialog(@NonNull Context context) {
        super(context, R.style.TudouDialog);
        this.mContext = context;
        final IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.garrimex.passport.event.login");
        // Registered on the caller's context at construction; released when the dialog stops
        // or in diaLogDismiss.
        context.registerReceiver(receiver, mFilter);
        mReceiverRegistered = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rip2_login_dialog);
        setDimAmout();
        initView();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers again after an onStop, for example when the same dialog instance is shown
        // again after being dismissed.
        if (!mReceiverRegistered) {
            mContext.registerReceiver(receiver, new IntentFilter("com.garrimex.passport.event.login"));
            mReceiverRegistered = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterLoginReceiver();
    }

    /**
     * Shared by onStop and diaLogDismiss; clearing the flag first means whichever of them runs
     * second does nothing.
     */
    private void unregisterLoginReceiver() {
        if (mReceiverRegistered) {
            mReceiverRegistered = false;
            mContext.unregisterReceiver(receiver);
        }
    }

    private void initListener() {
        mColse.setOnClickListener(this);
        mWechatLogin.setOnClickListener(this);
        mQQLogin.setOnClickListener(this);
        mWeBoLogin.setOnClickListener(this);
        mPhoneLogin.setOnClickListener(this);
        mMoreLogin.setOnClickListener(this);
    }

    private void initView() {
        mColse = (ImageView) findViewById(R.id.dialog_login_close);

        mWechatLogin = (LinearLayout) findViewById(R.id.dialog_login_wechat_layout);
        mQQLogin = (LinearLayout) findViewById(R.id.dialog_login_qq_layout);
        mWeBoLogin = (LinearLayout) findViewById(R.id.dialog_login_weibo_layout);

        mPhoneLogin = (TextView) findViewById(R.id.dialog_login_phone);
        mMoreLogin = (TextView) findViewById(R.id.dialog_login_more);
    }

    private void setDimAmout() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // 0.7 darkens everything behind the dialog by 70 percent; the dim applies only because
        // FLAG_DIM_BEHIND is added next.
        lp.dimAmount = 0.7f;
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onClick(View view) {
        // A tap on the close view closes the dialog; the other five views start a login.
        if (R.id.dialog_login_close != view.getId()){
            // A login choice does not dismiss the dialog; it closes only when the login broadcast
            // arrives or the close view is tapped.
            if (R.id.dialog_login_wechat_layout == view.getId()) {
                GarrimexService.getService(ILaunch.class).goThirdPartLogin(mContext, ILaunch.LoginThirdType.Weixin);
            } else if (R.id.dialog_login_qq_layout == view.getId()) {
                GarrimexService.getService(ILaunch.class).goThirdPartLogin(mContext, ILaunch.LoginThirdType.QQ);
            } else if (R.id.dialog_login_weibo_layout == view.getId()) {
                GarrimexService.getService(ILaunch.class).goThirdPartLogin(mContext, ILaunch.LoginThirdType.Weibo);
            } else if (R.id.dialog_login_phone == view.getId()) {
                // Phone login starts from the tapped view's context, while the more entry uses the
                // context given to the constructor.
                GarrimexService.getService(ILaunch.class).goLogin(view.getContext(), false);
            } else if (R.id.dialog_login_more == view.getId()) {
                GarrimexService.getService(ILaunch.class).goLogin(mContext, false);
            }
        } else {
            diaLogDismiss();
        }
    }

    public void diaLogDismiss() {
        if (this != null) {
            dismiss();
        }

        // The receiver is unregistered only while still registered, so repeated calls are safe.
        unregisterLoginReceiver();
    }


    /**
     * Any broadcast with the matching action closes the dialog; the intent's contents are not
     * read.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
              diaLogDismiss();
        }
    };


}
