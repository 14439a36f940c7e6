/*
 * Shows a confirmation screen for a QR-code login and sends the approval through
 * PassportManager.authQrLogin. onCreate checks that the SDK is initialized and that the launching
 * intent carries at least one of auth_code, auth_url or short_url, then lays out the views and
 * enters the normal state. The state field, changed only by applyState, decides what the confirm,
 * cancel, close and back actions do. In the normal state, confirm starts the request. A failed
 * request moves the screen to the expired state, where every exit reports result code 1000. A
 * successful request reports -1 (Activity.RESULT_OK) and closes.
 */
package com.youku.usercenter.passport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrimex.android.R;
import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.logging.PassportButtonStyle;
import com.youku.usercenter.passport.logging.ToastUtil;
import com.youku.usercenter.passport.result.QRAuthResult;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.view.LoadingButton;

public class AuthActivity extends BaseActivity implements OnClickListener {

    private ImageView closeButton;
    private ImageView qrcodeImage;
    private TextView descText;
    private LoadingButton confirmButton;
    private TextView cancelButton;

    private String authUrl;
    private String authCode;
    private String shortUrl;

    /**
     * The screen has two states. STATE_EXPIRE is entered only after a failed authorization request
     * and stays until the activity closes, because applyState(STATE_NORMAL) is called only from
     * onCreate.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_EXPIRE = 1;
    private int state = STATE_NORMAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Closes before setContentView when the SDK is not initialized, so initViews and the view
        // fields it sets are never reached.
        if (!PassportManager.getInstance().isInitialized()) {
            ToastUtil.showNotInitialized(this);
            finish();
            return;
        }

        Intent intent = getIntent();
        if (intent == null) {
            setResult(1000);
            finish();
            return;
        }

        Bundle bundle = intent.getExtras();
        // One non-empty value among the three extras is enough to continue. A missing bundle, or
        // all three values empty, ends the screen with result 1000. All three values are passed to
        // authQrLogin as they are, nulls included.
        if (bundle == null || (TextUtils.isEmpty(bundle.getString("auth_code"))
                && TextUtils.isEmpty(bundle.getString("auth_url"))
                && TextUtils.isEmpty(bundle.getString("short_url")))) {
            setResult(1000);
            finish();
            return;
        }

        authCode = bundle.getString("auth_code");
        authUrl = bundle.getString("auth_url");
        shortUrl = bundle.getString("short_url");

        setContentView(R.layout.passport_auth_qrlogin);
        initViews();
        applyState(STATE_NORMAL);
    }

    /**
     * Updates state together with the image, button text, description text and colour. Any value
     * other than the two constants is ignored. Cancel is hidden in the expired state, which leaves
     * close, back and the relabelled confirm button as the exits.
     */
    private void applyState(int s) {
        if (s == STATE_NORMAL) {
            state = s;
            qrcodeImage.setImageResource(R.drawable.passport_qrcode_login);
            confirmButton.setText(R.string.passport_qrcode_auth_button_normal);
            descText.setText(R.string.passport_qrcode_auth_desc);
            descText.setTextColor(getResources().getColor(R.color.passport_qrcode_auth_desc));
            cancelButton.setVisibility(View.VISIBLE);
        } else if (s == STATE_EXPIRE) {
            state = s;
            qrcodeImage.setImageResource(R.drawable.passport_qrcode_expire);
            confirmButton.setText(R.string.passport_qrcode_auth_button_expire);
            descText.setText(R.string.passport_qrcode_auth_expire);
            descText.setTextColor(getResources().getColor(R.color.passport_qrcode_auth_expire));
            cancelButton.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.passport_close);
        qrcodeImage = (ImageView) findViewById(R.id.passport_qrcode_auth_image);
        descText = (TextView) findViewById(R.id.passport_qrcode_confirm_des);
        confirmButton = (LoadingButton) findViewById(R.id.passport_auth_confirm);
        // The normal-state label is registered as the LoadingButton default text, separately from
        // the setText calls that applyState makes for each state.
        confirmButton.setDefaultText(getString(R.string.passport_qrcode_auth_button_normal));
        cancelButton = (TextView) findViewById(R.id.passport_qrcode_cancel);

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Button colours and the close icon come from the theme in the global PassportConfig, so
        // they follow the configured theme rather than fixed layout values.
        PassportConfig config = PassportManager.getInstance().getConfig();
        PassportTheme theme = config.mTheme;
        PassportButtonStyle.setPrimaryBackground(confirmButton, theme.getPrimaryBtnBgColor());
        confirmButton.setTextColor(theme.getPrimaryBtnTextColor());

        closeButton.setImageResource(theme.getIconClose());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Statistics.updatePageName(this, "page_loginbyqrcodeconfirm", "a2h21.8281911", null);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton || v == closeButton) {
            // In the normal state no result code is set before finishing. Only the expired state
            // reports 1000 here.
            if (state == STATE_EXPIRE) {
                setResult(1000);
            }
            finish();
            if (v == cancelButton) {
                Statistics.sendClick("page_loginbyqrcodeconfirm", "YKLoginByQrcodeCancelClick", "a2h21.8281911.2.1");
            } else {
                Statistics.sendClick("page_loginbyqrcodeconfirm", "YKLoginByQrcodeCloseClick", "a2h21.8281911.3.1");
            }
        } else if (v== confirmButton) {
            // In the normal state a tap starts one request, and further taps are ignored while the
            // button is loading. In the expired state the button acts as an exit with result 1000.
            if (state == STATE_NORMAL) {
                if (!confirmButton.isLoading()) {
                    requestAuth();
                }
            } else {
                setResult(1000);
                finish();
            }
            // The confirm click is logged in both states, even when a tap is ignored because a
            // request is already loading.
            Statistics.sendClick("page_loginbyqrcodeconfirm", "YKLoginByQrcodeConfirmButtonClick", "a2h21.8281911.1.1");
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors onClick: only the expired state sets 1000 before BaseActivity handles the back
        // key. BaseActivity first offers the press to a registered fragment callback.
        if (state == STATE_EXPIRE) {
            setResult(1000);
        }
        super.onBackPressed();
    }

    private void requestAuth() {
        // Loading starts before the call and is stopped only on failure. On success the activity
        // finishes instead of stopping the spinner.
        confirmButton.startLoading();
        PassportManager.getInstance().authQrLogin(new ICallback<QRAuthResult>() {

            @Override
            public void onSuccess(QRAuthResult result) {
                handleSuccess(result);
            }

            @Override
            public void onFailure(QRAuthResult result) {
                handleFailure(result);
            }

            private void handleSuccess(QRAuthResult result) {
                ToastUtil.show(AuthActivity.this, result.getResultMsg(), 1);
                setResult(-1);
                finish();
            }

            // The view updates are wrapped in runOnUiThread so they run on the main thread
            // whichever thread delivers the failure. The toast is shown before the switch to the
            // expired state.
            private void handleFailure(QRAuthResult result) {
                ToastUtil.show(AuthActivity.this, result.getResultMsg(), 2);
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       confirmButton.stopLoading();
                       applyState(STATE_EXPIRE);
                   }
               });
            }

        }, shortUrl, authCode, authUrl);
    }

}
