/*
 * Lets another app obtain a passport authorization code for the signed-in user. The caller must
 * start this activity for a result and supply auth_app_id and auth_sign. onCreate then runs
 * loginCheckTask until the SDK is initialized. A signed-in user either gets a code requested at
 * once with quick_login, or sees their name, avatar and the calling app's name and confirms. A
 * signed-out user is sent to the login screen first, or, with quick_login, the activity closes. A
 * code is returned as the auth_code extra with -1, an error as errno and errMsg with 1001, and
 * every other exit keeps the 1000 set at the start.
 */
package com.youku.usercenter.passport.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrimex.android.R;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.logging.DeviceInfo;
import com.youku.usercenter.passport.logging.PassportLog;
import com.youku.usercenter.passport.logging.ToastUtil;
import com.youku.usercenter.passport.net.ImageDownloader;
import com.youku.usercenter.passport.result.AuthCodeResult;
import com.youku.usercenter.passport.result.UserInfo;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.task.BackgroundTask;
import com.youku.usercenter.passport.view.LoadingButton;

import java.util.List;
import java.util.Map;

public class YKAuthActivity extends BaseActivity implements OnClickListener, ImageDownloader.ImageLoadCallback {

    private String appId;
    private String sign;
    /**
     * Filled from getCallingPackage, which is non-null only when the caller used
     * startActivityForResult. The package is used for the app name, the uuid and the auth code
     * request.
     */
    private String callingPackage;

    private ImageView closeButton;
    private ImageView portraitView;
    private TextView displayNameView;
    private TextView confirmDescView;
    private LoadingButton confirmButton;

    private ImageDownloader portraitLoader;

    /**
     * Counts loginCheckTask attempts made while the SDK is not yet initialized. It is reset to 0
     * whenever checking stops.
     */
    private int retryCount;
    /**
     * From the quick_login extra. When signed in it skips the confirmation screen; when signed out
     * the activity closes instead of offering login.
     */
    private boolean quickLogin;

    private View waitingView;
    private View contentLayout;

    /**
     * true reveals the confirmation content and records the page name only on the change from
     * hidden to visible, so repeated calls log once. false hides the content and shows the waiting
     * view, which loadUserInfo hides again when its task completes.
     */
    private void showAuthLayout(boolean show) {
        if (show) {
            if (contentLayout.getVisibility() != View.VISIBLE) {
                Statistics.updatePageName(this, "page_loginbyyoukugrant", "a2h21.9032339", null);
                contentLayout.setVisibility(View.VISIBLE);
            }
        } else {
            contentLayout.setVisibility(View.GONE);
            waitingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // Set before any check so every early finish, including a declined login or a timeout,
        // reports 1000 unless an auth callback later overrides it.
        setResult(1000);
        if (intent == null) {
            finish();
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            appId = bundle.getString("auth_app_id");
            sign = bundle.getString("auth_sign");
            quickLogin = bundle.getBoolean("quick_login", false);
            callingPackage = getCallingPackage();
        }
        // All three values are required. A missing extras bundle leaves them null, and the
        // activity closes with 1000.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(callingPackage)) {
            finish();
            return;
        }

        setContentView(R.layout.passport_yk_auth_login);
        initViews();
        // runOnUiThread runs the first check immediately because onCreate is already on the main
        // thread. Later checks are posted on the decor view.
        runOnUiThread(loginCheckTask);
    }

    private void initViews() {
        waitingView = findViewById(R.id.yk_auth_waiting);
        contentLayout = findViewById(R.id.yk_auth_layout);
        closeButton = (ImageView) findViewById(R.id.passport_close);
        portraitView = (ImageView) findViewById(R.id.passport_auth_portrait);
        displayNameView = (TextView) findViewById(R.id.passport_auth_display_name);
        confirmDescView = (TextView) findViewById(R.id.passport_auth_confirm_desc);
        confirmButton = (LoadingButton) findViewById(R.id.passport_auth_confirm);
        confirmButton.setDefaultText(this.getString(R.string.passport_auth_confirm));
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void loadUserInfo() {
        showAuthLayout(true);

        new BackgroundTask<String, Void, String>(null) {
            @Override
            protected String doInBackground(String... params) {
                // Runs on a background thread. Each UI change inside is posted with runOnUiThread,
                // and only the waiting view is touched in onPostExecute.
                String site = ToastUtil.getAppName(YKAuthActivity.this.getApplicationContext(), callingPackage);
                if (site != null) {
                    String confirmDesc = getString(R.string.passport_auth_confirm_desc, site);
                    int color = getResources().getColor(R.color.passport_app_name_color);
                    SpannableString spannable = new SpannableString(confirmDesc);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                    // Colours a range that ends one character before the end of the text and
                    // starts site.length() + 2 characters earlier; the variable named end holds
                    // the range start. Example: a 20-character description and a 4-character app
                    // name give start 19 and end 13, so indices 13 to 18 are coloured.
                    int start = confirmDesc.length() - 1;
                    int end = start - site.length() - 2;
                    spannable.setSpan(colorSpan, end , start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (confirmDescView != null) {
                                confirmDescView.setText(spannable);
                            }
                        }
                    });
                }

                final UserInfo userInfo = PassportManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (displayNameView != null) {
                                displayNameView.setText(userInfo.mNickName);
                            }
                        }
                    });
                    // The downloader is created once and reused, and onDestroy cancels it. Results
                    // come back to this activity through onImageLoaded or onError.
                    if (portraitLoader == null) {
                        portraitLoader = new ImageDownloader(getApplicationContext());
                    }
                    portraitLoader.load(userInfo.mAvatarUrl, YKAuthActivity.this);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (waitingView != null) {
                    waitingView.setVisibility(View.GONE);
                }
            }
        }.executeParallel();
    }

    private void requestAuthCode() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Both the uuid lookup and getAuthCode run on the shared AsyncTask pool. The
                // outcome comes back through authCallback.
                String uuid = ToastUtil.getAppUuid(YKAuthActivity.this.getApplicationContext(), callingPackage);
                PassportManager.getInstance().getAuthManager().getAuthCode(authCallback, appId, callingPackage, uuid, sign);
            }
        });
    }

    /**
     * Each path posts stopLoading to the main thread, then sets the result and finishes directly
     * from the callback's thread.
     */
    private ICallback<AuthCodeResult> authCallback = new ICallback<AuthCodeResult>() {
        @Override
        public void onSuccess(AuthCodeResult result) {
            handleSuccess(result);
        }

        @Override
        public void onFailure(AuthCodeResult result) {
            handleFailure(result);
        }

        private void handleSuccess(AuthCodeResult result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    confirmButton.stopLoading();
                }
            });
            Intent data = new Intent();
            data.putExtra("auth_code", result.mAuthCode);
            setResult(-1, data);
            finish();
        }

        private void handleFailure(AuthCodeResult result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    confirmButton.stopLoading();
                }
            });
            Intent data = new Intent();
            data.putExtra("errno", result.getResultCode());
            data.putExtra("errMsg", result.getResultMsg());
            setResult(1001, data);
            finish();
        }
    };

    private static final String TAG = YKAuthActivity.class.getSimpleName();

    @Override
    public void onError(int reason) {
        // A failed portrait download is only logged. The portrait view is left unchanged.
        PassportLog.debug(TAG, "Request portrait fail");
    }

    @Override
    public void onImageLoaded(Map<String, List<String>> headers, byte[] bytes) {
        // Decoding into a rounded drawable happens on the calling thread. Only setImageDrawable is
        // posted to the main thread.
        final RoundedBitmapDrawable drawable = DeviceInfo.createRoundedDrawable(getResources(), bytes);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (portraitView != null) {
                    portraitView.setImageDrawable(drawable);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (closeButton == v) {
            finish();
            Statistics.sendClick("page_loginbyyoukugrant", "YKLoginByGrantCloseClick", "a2h21.9032339.1.1");
        } else if (confirmButton == v) {
            // Taps are ignored while the button is loading, so this button leaves at most one
            // getAuthCode request pending.
            if (!confirmButton.isLoading()) {
                confirmButton.startLoading();
                requestAuthCode();
                Statistics.sendClick("page_loginbyyoukugrant", "YKLoginByGrantConfirmButtonClick", "a2h21.9032339.2.1");
            }
        }
    }

    // Polls every 500 ms, up to 40 times, until the passport SDK is initialized.
    private Runnable loginCheckTask = new Runnable() {
        @Override
        public void run() {
            if (PassportManager.getInstance().isInitialized()) {
                if (PassportManager.getInstance().isLogin()) {
                    if (quickLogin) {
                        requestAuthCode();
                    } else {
                        loadUserInfo();
                    }
                } else {
                    if (quickLogin) {
                        finish();
                        retryCount = 0;
                    } else {
                        showAuthLayout(false);
                        // Requests login with code 1002. onActivityResult does not check the
                        // request code, only whether the result is -1.
                        PassportManager.getInstance().startLoginActivityForResult(YKAuthActivity.this, 1002);
                    }
                }
                // Clearing the counter here gives any later run a fresh budget of 40 attempts.
                retryCount = 0;
            } else {
                if (retryCount < 40) {
                    View view = getWindow().getDecorView();
                    if (view != null) {
                        view.postDelayed(loginCheckTask, 500);
                    }
                    retryCount ++;
                } else {
                    // 40 attempts at 500 ms each is about 20 seconds before giving up with the
                    // preset result 1000.
                    finish();
                    retryCount = 0;
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login leads to the confirmation screen. Any other result closes the
        // activity with 1000.
        if (-1 == resultCode) {
            loadUserInfo();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause while signed in closes the activity, including after the confirmation screen
        // is shown. While signed out, the pause caused by starting the login screen leaves it
        // open.
        if (PassportManager.getInstance().isLogin()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a portrait download still in progress so it is not delivered after the activity is
        // gone.
        if (portraitLoader != null) {
            portraitLoader.cancel();
        }
    }

}
