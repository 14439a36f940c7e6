/*
 * Runs a quick-login consent dialog on the agent's current activity. loadAuthInfo reads the shared
 * auth file on a pool thread and parses displayName and portraitUrl. showDialogAndLoad then builds
 * and shows the dialog on the UI thread, starts the portrait download and records a page view, and
 * the image bytes come back through onImageLoaded. A login tap starts the button's loading state
 * and calls the agent's onLogin, and taps while it is loading are ignored; a close tap dismisses
 * the dialog and calls onClose. Each UI step is skipped when the agent has no activity.
 */
package com.youku.usercenter.passport.auth;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.support.annotation.UiThread;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrimex.android.R;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.logging.DeviceInfo;
import com.youku.usercenter.passport.logging.PassportButtonStyle;
import com.youku.usercenter.passport.logging.ToastUtil;
import com.youku.usercenter.passport.net.ImageDownloader;
import com.youku.usercenter.passport.statistics.PassportTracker;
import com.youku.usercenter.passport.view.LoadingButton;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 快捷登录授权框：展示授权信息，发起登录请求，取消登录，上报用户操作轨迹
 */
public class QuickLoginAuthHelper implements View.OnClickListener, ImageDownloader.ImageLoadCallback {

    /**
     * Never null, because the constructor throws otherwise.
     */
    private AuthAgent authAgent;

    private Dialog dialog;

    private ImageView portraitView;
    private ImageView closeView;
    private TextView displayNameView;
    private LoadingButton loginButton;
    private View decorView;

    /**
     * Set on the pool thread in loadAuthInfo and shown in the dialog's tips text.
     */
    private String appId;

    /**
     * Written on the pool thread before showDialogAndLoad posts its task, then read on the UI
     * thread.
     */
    private String displayName;
    private String portraitUrl;

    public QuickLoginAuthHelper(AuthAgent agent) {
        this.authAgent = agent;
        if (this.authAgent == null) {
            throw new IllegalArgumentException("IAuthAgent is null");
        }
    }

    /**
     * Tasks are dropped without notice when the agent returns no activity.
     */
    private void runOnUiThread(Runnable task) {
        Activity activity = authAgent.getActivity2();
        if (activity != null) {
            activity.runOnUiThread(task);
        }
    }

    /**
     * optString yields "" for missing keys; on a parse failure the fields keep their earlier
     * values, which are null at first.
     */
    private void parseAuthInfo(String authInfo) {
        try {
            JSONObject json = new JSONObject(authInfo);
            displayName = json.optString("displayName");
            portraitUrl = json.optString("portraitUrl");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Builds a new dialog and new view references on each call, and must run on the UI thread.
     */
    @UiThread
    private void createDialog() {
        Activity activity = authAgent.getActivity2();
        if (activity == null) {
            return;
        }

        // Outside touches do not cancel the dialog, so it closes only through the close icon or
        // dismissDialog.
        dialog = new Dialog(activity, R.style.passport_popup_dialog);
        dialog.setContentView(R.layout.passport_auth_quick_login);
        dialog.setCanceledOnTouchOutside(false);

        decorView = dialog.getWindow().getDecorView();

        closeView = (ImageView) decorView.findViewById(R.id.passport_close);
        portraitView = (ImageView) decorView.findViewById(R.id.passport_auth_portrait);
        displayNameView = (TextView) decorView.findViewById(R.id.passport_auth_display_name);
        loginButton = (LoadingButton) decorView.findViewById(R.id.passport_auth_login_btn);

        loginButton.setOnClickListener(this);
        closeView.setOnClickListener(this);

        TextView tips = (TextView) decorView.findViewById(R.id.passport_auth_quick_login_tips);
        // The tips string is formatted with appId, which loadAuthInfo fills in first.
        tips.setText(activity.getString(R.string.passport_auth_quick_login_tips, appId));

        // The button background, button text color and close icon all come from the configured
        // theme.
        PassportTheme theme = PassportManager.getInstance().getConfig().mTheme;
        PassportButtonStyle.setPrimaryBackground(loginButton, theme.getPrimaryBtnBgColor());
        loginButton.setTextColor(theme.getPrimaryBtnTextColor());

        closeView.setImageResource(theme.getIconClose());
    }

    private void trackPageView() {
        Activity activity = authAgent.getActivity2();
        if (activity != null) {
            PassportTracker.trackPage(activity, "page_youkugrantquicklogin", "a2h21.10410817",
                    null);
        }
    }

    /**
     * 从本地文件中读取用户信息
     */
    public void loadAuthInfo() {
        // Reading and decrypting the file is file I/O, so it runs on AsyncTask's shared pool; the
        // dialog only appears when decryption yields non-empty text.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Activity activity = authAgent.getActivity2();
                // Stops without notice when there is no activity or ToastUtil's install check
                // fails.
                if (activity == null || !ToastUtil.isYoukuInstalled(activity)) {
                    return;
                }
                String authInfo = AuthSyncHelper.getInstance(activity).readAuthInfo();
                if (!TextUtils.isEmpty(authInfo)) {
                    appId = ToastUtil.getAppId(activity, activity.getPackageName());
                    parseAuthInfo(authInfo);

                    showDialogAndLoad();
                }
            }
        });
    }

    /**
     * A failed download does nothing, so the portrait view keeps what the layout gives it.
     */
    @Override
    public void onError(int error) {

    }

    @Override
    public void onImageLoaded(Map<String, List<String>> headers, final byte[] bytes) {
        Activity activity = authAgent.getActivity2();
        if (activity == null) {
            return;
        }
        // The bytes are decoded on the callback thread, and only setting the drawable is posted to
        // the UI thread.
        final RoundedBitmapDrawable drawable = DeviceInfo.createRoundedDrawable(activity.getResources(), bytes);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Null if no dialog was ever created.
                if (portraitView != null) {
                    portraitView.setImageDrawable(drawable);
                }
            }
        });
    }

    public void showDialogAndLoad() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createDialog();
                // Since createDialog just replaced the dialog, the check mostly skips a null
                // dialog, which happens when there was no activity.
                if (dialog != null && !dialog.isShowing()) {
                    displayNameView.setText(displayName);
                    // The download result returns to this object through onImageLoaded or onError.
                    new ImageDownloader(authAgent.getActivity2()).load(portraitUrl, QuickLoginAuthHelper.this);

                    dialog.show();

                    trackPageView();
                }
            }
        });
    }

    public void dismissDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (loginButton == v) {
            // Taps during loading do not call onLogin again, but every tap is still tracked.
            if (!loginButton.isLoading()) {
                loginButton.startLoading();

                authAgent.onLogin();
            }

            PassportTracker.trackEvent("page_youkugrantquicklogin", "YkGrantQuickLoginLoginClick",
                    "a2h21.10410817.1.1");
        } else if (closeView == v) {
            // Clicks arrive on the UI thread, where runOnUiThread runs at once, so the dialog is
            // dismissed before onClose is called.
            dismissDialog();
            authAgent.onClose();

            PassportTracker.trackEvent("page_youkugrantquicklogin", "YkGrantQuickLoginClose",
                    "a2h21.10410817.1.2");
        }
    }

}
