/*
 * Logs a user in with a one-time code sent to the phone number passed in the fragment arguments.
 * Setup in initView requests a text code at once, and the code field's watcher enables the login
 * button and trims input to six characters. Each login runs on a shared thread pool through
 * PassportManager; its callback finishes the activity on success or posts VERIFY_TYPE,
 * VERIFY_CANCEL or RISK_INTERCEPT to the fragment's own Handler, which stops the button spinner
 * and may open a follow-up page. The code button's enabled state guards against overlapping sends,
 * and smsSentCount and useVoiceCode record past sends for the voice-code link and the next login
 * request.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.verificationsdk.ui.IActivityCallback;
import com.alibaba.verificationsdk.ui.VerifyActivity;
import com.alibaba.verificationsdk.ui.VerifyType;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.garrimex.android.R;
import com.youku.passport.result.AbsResult;
import com.youku.usercenter.passport.AccountSession;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.activity.MiscActivity;
import com.youku.usercenter.passport.callback.CaptchaCallback;
import com.youku.usercenter.passport.callback.LoginCallback;
import com.youku.usercenter.passport.data.LoginData;
import com.youku.usercenter.passport.data.SMSData;
import com.youku.usercenter.passport.logging.DeviceInfo;
import com.youku.usercenter.passport.logging.PassportButtonStyle;
import com.youku.usercenter.passport.logging.PassportLog;
import com.youku.usercenter.passport.logging.ToastUtil;
import com.youku.usercenter.passport.popup.PopupDialog;
import com.youku.usercenter.passport.result.CaptchaResult;
import com.youku.usercenter.passport.result.LoginResult;
import com.youku.usercenter.passport.result.Result;
import com.youku.usercenter.passport.result.SMSResult;
import com.youku.usercenter.passport.statistics.PassportTracker;
import com.youku.usercenter.passport.view.CountingText;
import com.youku.usercenter.passport.view.LoadingButton;

import java.util.ArrayList;
import java.util.Map;

/**
 * Implements Handler.Callback so the Handler built in initView delivers its messages to
 * handleMessage, and CountingText.FinishListener so the end of the resend countdown refreshes the
 * voice-code link.
 */
public class SmsLoginFragment extends BaseFragment implements Handler.Callback,
        TextWatcher, View.OnClickListener, View.OnFocusChangeListener,
        CountingText.FinishListener {
    private static final String TAG = "YKLogin.SMSLoginFragment";
    /**
     * Message codes posted from the login callback and the verify UI. handleMessage stops the
     * login spinner for each of the three.
     */
    private static final int VERIFY_TYPE = 1;
    private static final int VERIFY_CANCEL = 2;
    private static final int RISK_INTERCEPT = 3;
    private ImageView backImage;
    private EditText smsCodeInput;
    /**
     * Its enabled state is the send guard: sendSmsCode disables it before each request, and both
     * sendSmsCode and showVoiceCodeDialog act only while it is enabled.
     */
    private CountingText getSmsButton;
    private LoadingButton loginButton;
    private TextView voiceSmsView;
    /**
     * Set from the fragment arguments in onAttach; region may be null even when mobile is present.
     */
    private String mobile;
    private String region;
    /**
     * Created in initView and null before it, which is why onDestroy checks it.
     */
    private Handler handler;
    /**
     * Written on the worker thread at each login attempt, then read on success and passed to the
     * verify-device and web pages.
     */
    private String loginType;
    /**
     * Counts text-code sends that reached the success or failure callback; voice sends are not
     * counted. DeviceInfo.shouldShowVoiceSms uses it to decide whether the voice link is shown.
     */
    private int smsSentCount = 0;
    /**
     * Set only by a successful send, so a failed voice request leaves the previous channel in
     * place for login.
     */
    private boolean useVoiceCode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.passport_sms_login);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        // A missing or empty mobile closes the fragment straight away, because the description
        // text and every request depend on it.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("mobile"))) {
            mobile = bundle.getString("mobile");
            region = bundle.getString("region");
        } else {
            PassportLog.error("SMSLoginFragment arguments not enough from server");
            closeFragment();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PassportTracker.trackPage(getActivity(), "page_regpassport2isexist",
                "a2h21.8743855", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending verify and intercept messages so handleMessage cannot touch this
        // fragment's views after it is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // Releases the countdown so it stops driving the button once the fragment is gone.
        if (getSmsButton != null) {
            getSmsButton.release();
        }
    }

    @Override
    protected void initView() {

        backImage = (ImageView) rootView.findViewById(R.id.passport_titlebar_left_image);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(this);

        rootView.findViewById(R.id.passport_titlebar_left).setVisibility(View.GONE);
        rootView.findViewById(R.id.passport_titlebar_right).setVisibility(View.GONE);

        smsCodeInput = (EditText) rootView.findViewById(R.id.passport_sms_code);
        smsCodeInput.addTextChangedListener(this);
        smsCodeInput.setHint(R.string.passport_hint_sms_login);
        TextView desc = (TextView) rootView.findViewById(R.id.passport_smslogin_desc);
        String des_before = getResources().getString(
                R.string.passport_smslogin_des_before);
        String des_after = getResources()
                .getString(R.string.passport_smslogin_des_after);
        // The description places the target number between two localized fragments, for example
        // before + "13800000000" + after.
        desc.setText(des_before + mobile + des_after);

        getSmsButton = (CountingText) rootView.findViewById(R.id.passport_get_sms);
        getSmsButton.setDefaultText(getResources().getString(
                R.string.passport_get_sms_login));
        getSmsButton.setOnClickListener(this);
        getSmsButton.setFinishListener(this);

        getSmsButton.setDefaultText(getResources().getString(
                R.string.passport_get_sms_login));

        loginButton = (LoadingButton) rootView.findViewById(R.id.passport_button);
        loginButton.setDefaultText(getString(R.string.passport_login));
        loginButton.setOnClickListener(this);

        voiceSmsView = (TextView) rootView.findViewById(R.id.passport_voice_sms);
        voiceSmsView.setOnClickListener(this);

        PassportTheme theme = PassportManager.getInstance().getConfig().mTheme;
        PassportButtonStyle.setPrimaryBackground(loginButton, theme.getPrimaryBtnBgColor());
        loginButton.setTextColor(theme.getPrimaryBtnTextColor());
        backImage.setImageResource(theme.getIconBack());

        // Handler(Callback) binds to the looper of the thread running initView, so messages sent
        // from the login worker or the verify UI are handled on that thread.
        handler = new Handler(this);

        // Login stays disabled until a code is typed. A text code is requested as soon as the view
        // is set up, with no tap needed.
        setLoginButtonEnabled(false);
        sendSmsCode(false);
    }

    @Override
    public void onClick(View view) {
        if (view == backImage) {
            closeFragment();
            PassportTracker.trackEvent("page_regpassport2isexist",
                    "YKRegisterQuickSignInBackClick", "a2h21.8743855.2.1");
        } else if (view == loginButton) {
            // The loading check stops repeated taps from starting parallel login requests; the
            // tracking event still fires on every tap.
            if (!loginButton.isLoading()) {
                loginButton.startLoading();
                // The first attempt has no captcha session; verifyAndLogin fills one in after a
                // slider challenge.
                loginWithSmsCode(mobile, smsCodeInput.getText().toString(), null);
            }
            PassportTracker.trackEvent("page_regpassport2isexist",
                    "YKRegisterQuickSignInButtonClick",
                    "a2h21.8743855.4.1");
        } else if (view == getSmsButton) {
            sendSmsCode(false);
            PassportTracker.trackEvent("page_regpassport2isexist",
                    "YKRegisterQuickSignInSendCodeClick", "a2h21.8743855.1.1");
        } else if (view == voiceSmsView) {
            showVoiceCodeDialog();
            PassportTracker.trackEvent("page_regpassport2isexist",
                    "YKRegisterQuickSignInVoiceCodeClick",
                    "a2h21.8743855.5.1");
        } else if (view == smsCodeInput) {
            PassportTracker.trackEvent("page_regpassport2isexist",
                    "YKRegisterQuickSignInCodeInputFrameClick", "a2h21.8743855.3.1");
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && view == smsCodeInput) {
            PassportTracker.trackEvent("page_regpassport2isexist",
                    "YKRegisterQuickSignInCodeInputFrameClick", "a2h21.8743855.3.1");
        }
    }

    @Override
    protected void onRequestFailed(int errorCode, String errorMessage) {
        // Stops the spinner before the base class reports the error, so the button can be tapped
        // again.
        loginButton.stopLoading();
        super.onRequestFailed(errorCode, errorMessage);
    }

    /**
     * Both states keep the current RGB and change only the alpha: 0xFF when enabled, 0x9A (154 of
     * 255) when disabled. For example, 0xFF3366CC becomes 0x9A3366CC when disabled and returns to
     * 0xFF3366CC when enabled.
     */
    private void setLoginButtonEnabled(boolean enable) {
        if (enable) {
            loginButton.setEnabled(true);
            int color = loginButton.getCurrentTextColor();
            loginButton.setTextColor(Color.argb(0xFF, Color.red(color),
                    Color.green(color), Color.blue(color)));
        } else {
            loginButton.setEnabled(false);
            int color = loginButton.getCurrentTextColor();
            loginButton.setTextColor(Color.argb(0x9A, Color.red(color),
                    Color.green(color), Color.blue(color)));
        }
    }

    private boolean hasSmsInput() {
        // Any character counts, so a lone space enables login.
        return !TextUtils.isEmpty(smsCodeInput.getText().toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button state is updated first, from the untrimmed text. Calling setText re-enters
        // this method; with six characters nothing more is trimmed, so the recursion ends after
        // one step. For example, pasting "1234567" leaves "123456" with the cursor at the end.
        updateLoginButtonState();

        // The SMS code is at most 6 characters long
        String sms = smsCodeInput.getText().toString();
        if (sms != null && sms.length() > 6) {
            sms = sms.substring(0, 6);
            smsCodeInput.setText(sms);
            smsCodeInput.setSelection(sms.length());
        }
    }

    private void loginWithSmsCode(final String mobile, final String sms,
            final String captchaSessionId) {
        // The login request and device lookups run off the calling thread; the fields read here
        // are captured when the runnable runs, not when it is queued.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                loginType = "mobile_sms_code";
                final LoginData data = new LoginData();
                data.mLoginType = "mobile_sms_code";
                data.mPassport = mobile;
                data.mMobileCode = sms;
                // useVoiceCode is the kind of the last code sent, so the server checks the
                // code against the channel that sent it.
                data.mSendCodeType = useVoiceCode ? "voiceCode" : "mobileCode";
                data.mRegion = region;
                data.mSlideCaptchaSessionId = captchaSessionId;
                // UMID and WUA are fetched on the worker thread with the activity as context.
                data.mUMID = DeviceInfo.getUmid(getActivity());
                data.mWua = DeviceInfo.getWua(getActivity());
                // Each generic callback method casts its result to LoginResult and forwards it to
                // the matching handle method.
                final LoginCallback callback = new LoginCallback() {
                    public void handleSliderRequired(LoginResult slide) {
                        AdapterForTLog.loge(TAG, "Login onSliderRequired");
                        // The same LoginData object is reused, so the retry sends the same code
                        // and channel plus the slider session id.
                        verifyAndLogin(this, data);
                    }

                    public void handleVerifyRequired(LoginResult verify) {
                        AdapterForTLog.loge(TAG, "Login onVerifyRequired");
                        // The result carries the fields that openNextPage copies into the
                        // verify-device page arguments.
                        handler.obtainMessage(VERIFY_TYPE, verify).sendToTarget();
                    }

                    public void handleRiskIntercept(LoginResult riskIntercept) {
                        AdapterForTLog.loge(TAG, "Login onRiskIntercept! Url = " + riskIntercept.mRiskUserInterceptorUrl);
                        // Without an interceptor URL, the risk intercept is shown as an ordinary
                        // error.
                        if (!TextUtils.isEmpty(riskIntercept.mRiskUserInterceptorUrl)) {
                            handler.obtainMessage(RISK_INTERCEPT, riskIntercept.mRiskUserInterceptorUrl).sendToTarget();
                        } else {
                            showError(riskIntercept.getResultCode(), riskIntercept.getResultMsg());
                        }
                    }

                    // A bind demand is only logged, so the login button stays in its loading
                    // state for it; a captcha demand is reported like a failure.
                    public void handleBindRequired(LoginResult bind) {
                        AdapterForTLog.logi(TAG, "Login onBindRequired");
                    }

                    public void handleCaptchaRequired(LoginResult captcha) {
                        AdapterForTLog.loge(TAG, "Login onCaptchaRequired");
                        showError(captcha.getResultCode(), captcha.getResultMsg());

                    }

                    // If the fragment has already lost its activity, success does nothing visible.
                    public void handleSuccess(LoginResult result) {
                        final Activity activity = getActivity();
                        if (activity != null) {
                            AdapterForTLog.loge(TAG, "Login Success!");
                            if (PassportManager.getInstance().getConfig().mSuccessToast) {
                                ToastUtil.show(activity, result.getResultMsg(), Toast.LENGTH_LONG);
                            }
                            // The login type is stored once login succeeds, so the login screen
                            // offers it next time.
                            AccountSession.getInstance(activity).setLoginType(loginType);
                            activity.setResult(Activity.RESULT_OK);
                            // Risk codes 320/321 may come with an interceptor page to open after login
                            if (result.mRiskErrorCode == 320 || result.mRiskErrorCode == 321) {
                                if (TextUtils.isEmpty(result.mRiskUserInterceptorUrl)) {
                                    activity.finish();
                                } else {
                                    Intent it = new Intent();
                                    it.setClass(activity, MiscActivity.class);
                                    it.putExtra("type", "webview");
                                    it.putExtra("url", result.mRiskUserInterceptorUrl);
                                    startActivity(it);
                                    activity.finish();
                                    // Animations are looked up by name in the host package first,
                                    // and the library's own resources are used when getIdentifier
                                    // returns 0 (not found).
                                    int slideId = getResources().getIdentifier("passport_slide_in_right", "anim", activity.getPackageName());
                                    int stayId = getResources().getIdentifier("passport_stay_out", "anim", activity.getPackageName());
                                    activity.overridePendingTransition(slideId == 0 ? R.anim.passport_slide_in_right : slideId,
                                            stayId == 0 ? R.anim.passport_stay_out : stayId);
                                }
                            } else {
                                activity.finish();
                            }
                        }
                    }

                    public void handleFailure(LoginResult result) {
                        AdapterForTLog.loge(TAG, "Login Fail! Code = " + result.getResultCode()
                                + " Message = " + result.getResultMsg());
                        showError(result.getResultCode(), result.getResultMsg());
                    }

                    @Override
                    public void onBindRequired(Result result) {
                        handleBindRequired((LoginResult) result);
                    }

                    @Override
                    public void onCaptchaRequired(CaptchaResult result) {
                        handleCaptchaRequired((LoginResult) result);
                    }

                    @Override
                    public void onFailure(AbsResult result) {
                        handleFailure((LoginResult) result);
                    }

                    @Override
                    public void onRiskIntercept(Result result) {
                        handleRiskIntercept((LoginResult) result);
                    }

                    @Override
                    public void onSliderRequired(CaptchaResult result) {
                        handleSliderRequired((LoginResult) result);
                    }

                    @Override
                    public void onSuccess(AbsResult result) {
                        handleSuccess((LoginResult) result);
                    }

                    @Override
                    public void onVerifyRequired(Result result) {
                        handleVerifyRequired((LoginResult) result);
                    }
                };

                // The log line is written after login is called, so it only records that the
                // request was issued.
                PassportManager.getInstance().login(callback, data);
                AdapterForTLog.loge(TAG, "Go Login! Type = " + data.mLoginType);
            }
        });
    }

    /**
     * Opens the no-captcha slider. Request code 0 (cancel or error) posts VERIFY_CANCEL and closes
     * the verify UI. Code 1 stores the returned session id in the same LoginData and logs in again
     * with the same callback, so a further slider demand loops back here. A failure to launch is
     * only logged.
     */
    private void verifyAndLogin(final LoginCallback<LoginResult> callback, final LoginData loginData) {
        try {
            VerifyActivity.startSimpleVerifyUI(getActivity(), VerifyType.NOCAPTCHA, "", null, new IActivityCallback() {
                @Override
                public void onResult(int requestCode, Map<String, String> result) {
                    if (requestCode == 0) {
                        PassportLog.debug("Verify errorCode = " + result.get("errorCode"));
                        handler.obtainMessage(VERIFY_CANCEL).sendToTarget();
                        VerifyActivity.finishVerifyUI();
                    } else if (requestCode == 1) {
                        loginData.mSlideCaptchaSessionId = result.get("sessionID");
                        PassportManager.getInstance().login(callback, loginData);
                    }
                }

                @Override
                public void onNotifyBackPressed() {
                    // Backing out of the verify UI re-enables the login button.
                    loginButton.stopLoading();
                }
            });
        } catch (Exception e) {
            PassportLog.printTrace(e);
        }
    }

    /**
     * Passes the typed number as "passport", together with the server-side mobile, region, masked
     * number and ytid from the result, to VerifyDeviceFragment.
     */
    private void openNextPage(LoginResult slide) {
        smsCodeInput.clearFocus();
        Bundle bundle = new Bundle();
        bundle.putString("passport", mobile);
        bundle.putString("mobile", slide.mMobile);
        bundle.putString("region", slide.mRegion);
        bundle.putString("maskMobile", slide.mMaskMobile);
        bundle.putString("ytid", slide.mYtid);
        bundle.putString("login_type", loginType);
        DeviceInfo.showFragment(getActivity(), VerifyDeviceFragment.class, bundle);
    }

    /**
     * Nothing opens for an empty URL. extraStrings always carries the mobile number first and the
     * login type second.
     */
    private void openWebPage(String url, String title) {
        if (!TextUtils.isEmpty(url)) {
            smsCodeInput.clearFocus();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", title);
            ArrayList<String> strs = new ArrayList<String>();
            strs.add(mobile);
            strs.add(loginType);
            bundle.putStringArrayList("extraStrings", strs);
            DeviceInfo.showFragment(getActivity(), WebViewFragment.class, bundle);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every known message stops the spinner first. Unknown codes are ignored, and returning
        // true marks each message as handled.
        switch (msg.what) {
            case VERIFY_TYPE:
                loginButton.stopLoading();
                openNextPage((LoginResult) msg.obj);
                break;
            case VERIFY_CANCEL:
                loginButton.stopLoading();
                break;
            case RISK_INTERCEPT:
                loginButton.stopLoading();
                openWebPage((String) msg.obj, null);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * When the countdown ends, the code button becomes usable again, so the voice link is redrawn
     * and becomes clickable.
     */
    @Override
    public void onFinish() {
        updateVoiceSmsVisibility();
    }

    private void sendSmsCode(final boolean isVoiceCode) {
        // Taps while a send is in flight or counting down are ignored silently, which also covers
        // the automatic send in initView.
        if (getSmsButton.isEnabled()) {
            getSmsButton.setEnabled(false);
            final SMSData smsData = new SMSData();
            smsData.mBizType = "login";
            smsData.mMobile = mobile;
            smsData.mRegion = region;
            // The code type here must match mSendCodeType in loginWithSmsCode; useVoiceCode
            // carries it across on success.
            smsData.mCodeType = isVoiceCode ? "voiceCode" : "mobileCode";

            CaptchaCallback callback = new CaptchaCallback() {
                public void handleCaptcha(SMSResult result) {
                }

                // The button is reset before the slider, and the slider receives this callback and
                // smsData, so the retried send reports back into this handler.
                public void handleSlider(SMSResult slide) {
                    getSmsButton.reset();
                    final Activity activity = getActivity();
                    if (activity != null) {
                        DeviceInfo.startSliderVerify(activity, this, smsData);
                    }
                }

                public void handleSuccess(SMSResult result) {
                    // On success the countdown starts, the channel is recorded for login, and only
                    // text sends are counted.
                    getSmsButton.startCounting();
                    useVoiceCode = smsData.isVoice();
                    ToastUtil.show(getActivity(), getString(R.string.passport_msg_sendsms_succeed2), Toast.LENGTH_LONG);
                    if (!smsData.isVoice()) {
                        smsSentCount++;
                    }
                }

                public void handleFailure(SMSResult result) {
                    int errorCode = result.getResultCode();
                    // Error 307 resumes the existing countdown instead of re-enabling the button;
                    // every other error resets it. A failed text send still counts toward
                    // smsSentCount.
                    if (307 == errorCode) {
                        getSmsButton.resumeCounting();
                    } else {
                        getSmsButton.reset();
                    }
                    showError(errorCode, result.getResultMsg());
                    if (!smsData.isVoice()) {
                        smsSentCount++;
                    }
                }

                @Override
                public void onCaptchaRequired(CaptchaResult result) {
                    handleCaptcha((SMSResult) result);
                }

                @Override
                public void onFailure(AbsResult result) {
                    handleFailure((SMSResult) result);
                }

                @Override
                public void onSliderRequired(CaptchaResult result) {
                    handleSlider((SMSResult) result);
                }

                @Override
                public void onSuccess(AbsResult result) {
                    handleSuccess((SMSResult) result);
                }
            };

            // The link refresh runs right after the request while the button is disabled, so the
            // voice text is drawn in its disabled form and not clickable; callbacks that arrive
            // later do not refresh it.
            PassportManager.getInstance().sendSMS(callback, smsData);
            updateVoiceSmsVisibility();
        }
    }

    private void updateLoginButtonState() {
        // The button is only switched when its state disagrees with the input, so typing more
        // characters leaves it alone.
        if (loginButton.isEnabled() && !hasSmsInput()) {
            setLoginButtonEnabled(false);
        } else if (!loginButton.isEnabled() && hasSmsInput()) {
            setLoginButtonEnabled(true);
        }
    }

    private void showVoiceCodeDialog() {
        // The voice-code confirmation is offered only while the code button is enabled; OK sends a
        // voice code, and sendSmsCode checks the guard again.
        if (getSmsButton.isEnabled()) {
            final PopupDialog popup = new PopupDialog(getActivity());
            popup.setMessage(getResources().getString(R.string.passport_voice_sms_common_msg));
            popup.setOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendSmsCode(true);
                    popup.dismiss();
                    PassportTracker.trackEvent("page_regpassport2isexist",
                            "YKRegisterQuickSignInVoiceCodeSureClick",
                            "a2h21.8743855.6.1");
                }
            });
            popup.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    PassportTracker.trackEvent("page_regpassport2isexist",
                            "YKRegisterQuickSignInVoiceCodeCancelClick",
                            "a2h21.8743855.7.1");
                }
            });
            popup.show();
        }
    }

    private void updateVoiceSmsVisibility() {
        // Visibility depends on how many text codes were sent. The third argument tells DeviceInfo
        // whether sending is blocked, and clickability mirrors the code button, so the link cannot
        // start a send during a countdown.
        if (DeviceInfo.shouldShowVoiceSms(smsSentCount)) {
            voiceSmsView.setVisibility(View.VISIBLE);
            SpannableString spannedText = DeviceInfo.getVoiceSmsText(getActivity(), true, !getSmsButton.isEnabled());
            voiceSmsView.setText(spannedText);
            voiceSmsView.setClickable(getSmsButton.isEnabled());
        } else {
            voiceSmsView.setVisibility(View.GONE);
        }
    }
}
