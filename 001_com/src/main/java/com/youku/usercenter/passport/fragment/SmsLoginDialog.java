/*
 * Shows a dialog that signs the user in with a one-time code sent by SMS or voice call to the
 * mobile number carried in the "login_args" argument. onAttach reads the arguments and dismisses
 * the dialog when they are missing. onCreateDialog builds the layout, and bindViews wires the
 * listeners, fills in the prompt text, requests the first code and starts the portrait download.
 * Typing six or more characters enables the login button, and submitLogin then sends the login
 * request from a pool thread and reacts to each outcome its callback reports; a slider check can
 * re-send the same request. The voiceMode and sentSmsCount fields carry state from successful
 * sends into the login request and into the voice-tip check.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.verificationsdk.ui.IActivityCallback;
import com.alibaba.verificationsdk.ui.VerifyActivity;
import com.alibaba.verificationsdk.ui.VerifyType;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.garrimex.android.R;
import com.youku.passport.libs.LoginArgument;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.RelationManager;
import com.youku.usercenter.passport.callback.CaptchaCallback;
import com.youku.usercenter.passport.callback.LoginCallback;
import com.youku.usercenter.passport.data.LoginData;
import com.youku.usercenter.passport.data.SMSData;
import com.youku.usercenter.passport.logging.DeviceInfo;
import com.youku.usercenter.passport.logging.PassportLog;
import com.youku.usercenter.passport.logging.ToastUtil;
import com.youku.usercenter.passport.net.ImageDownloader;
import com.youku.usercenter.passport.net.ImageDownloader.ImageLoadCallback;
import com.youku.usercenter.passport.popup.PopupDialog;
import com.youku.usercenter.passport.result.LoginResult;
import com.youku.usercenter.passport.result.SMSResult;
import com.youku.usercenter.passport.statistics.PassportTracker;
import com.youku.usercenter.passport.view.CountingText;
import com.youku.usercenter.passport.view.LoadingButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * 被邀请人短信登录弹窗
 */
public class SmsLoginDialog extends PopupDialogFragment implements TextWatcher,
        View.OnClickListener, ImageLoadCallback {

    /**
     * Parsed from the "login_args" parcelable; when it is null, bindViews wires nothing.
     */
    private LoginArgument loginArgument;
    private String from;
    /**
     * Taken from extInfo "dataTokenBizType" only when that value is a String; "family_invite"
     * switches the prompt to name the inviter.
     */
    private String bizType;
    private ImageView portraitView;
    private EditText captchaInput;
    private CountingText smsButton;
    private LoadingButton loginButton;
    private TextView voiceTipView;
    /**
     * Written only when a send succeeds, so it always describes the code that was actually
     * delivered; the sendSms parameter of the same name shadows it.
     */
    private boolean voiceMode;
    /**
     * Reset to 0 by each submitLogin and raised by each slider verification, which caps slider
     * retries per login attempt.
     */
    private int retryCount;
    private ImageDownloader portraitFetcher;
    /**
     * Counts successful text-message sends only; voice sends never raise it.
     */
    private int sentSmsCount;

    /**
     * Reads the arguments as soon as the fragment attaches, before onCreateDialog builds any
     * views.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        if (args != null) {
            loginArgument = args.getParcelable("login_args");
            from = args.getString("from");
            // A bundle without "login_args" is treated like having no bundle at all.
            if (loginArgument == null) {
                dismiss();
            } else if (loginArgument.extInfo != null) {
                Object obj = loginArgument.extInfo.get("dataTokenBizType");
                if (obj instanceof String) {
                    bizType = (String) obj;
                }
            }
        } else {
            dismiss();
        }
    }

    /**
     * Routes taps by view id; the login and close branches also report a tracking event tagged
     * with the caller's "from" value.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.passport_login == id) {
            submitLogin();
            HashMap<String, String> properties = new HashMap<String, String>();
            properties.put("from", from);
            PassportTracker.trackEvent("page_RelationInvitveLoginYtid&MobileCode", "page_RelationInvitveLoginYtid&MobileCodeLoginConfirm", "a2h21.11121518.1.1", properties);
        } else if (R.id.passport_get_sms == id) {
            sendSms(false);
        } else if (R.id.passport_voice_tips == id) {
            showVoiceConfirm();
        } else if (R.id.passport_close == id) {
            dismiss();

            HashMap<String, String> properties = new HashMap<String, String>();
            properties.put("from", from);
            PassportTracker.trackEvent("page_RelationInvitveLoginYtid&MobileCode", "page_RelationInvitveLoginYtid&MobileCodeClickClose", "a2h21.11121518.1.2", properties);
        }
    }

    /**
     * Stops a touch outside the dialog from closing it, so the user must leave through the close
     * button.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(R.layout.passport_sms_login_dialog);
        dialog.setCanceledOnTouchOutside(false);
        Resources res = getResources();
        int iconSize = res.getDimensionPixelSize(R.dimen.passport_family_icon_size);
        TextView memberView = (TextView) dialog.findViewById(R.id.passport_member);
        Drawable memberIcon = res.getDrawable(R.drawable.passport_icon_priority);
        // setCompoundDrawables draws a drawable at the bounds it already has, so each icon is
        // sized here to a passport_family_icon_size square.
        memberIcon.setBounds(0, 0, iconSize, iconSize);
        memberView.setCompoundDrawables(memberIcon, null, null, null);
        TextView priorityView = (TextView) dialog.findViewById(R.id.passport_priority);
        Drawable priorityIcon = res.getDrawable(R.drawable.passport_icon_priority);
        priorityIcon.setBounds(0, 0, iconSize, iconSize);
        priorityView.setCompoundDrawables(priorityIcon, null, null, null);
        TextView favoriteView = (TextView) dialog.findViewById(R.id.passport_favorite);
        Drawable favoriteIcon = res.getDrawable(R.drawable.passport_icon_favorite);
        favoriteIcon.setBounds(0, 0, iconSize, iconSize);
        favoriteView.setCompoundDrawables(favoriteIcon, null, null, null);
        // Views are looked up on the window's decor view, which holds the content set just above.
        View rootView = dialog.getWindow().getDecorView();
        bindViews(rootView);
        return dialog;
    }

    /**
     * Does nothing when loginArgument is null, so every view field stays null in that case.
     */
    private void bindViews(View rootView) {
        if (loginArgument != null) {
            rootView.findViewById(R.id.passport_close).setOnClickListener(this);
            portraitView = (ImageView) rootView.findViewById(R.id.passport_portrait);
            TextView descView = (TextView) rootView.findViewById(R.id.passport_desc);
            TextView smsTips = (TextView) rootView.findViewById(R.id.passport_sms_tips);
            // For family invites the prompt shows the inviter wrapped in passport_quote, or an
            // empty name when getInviterName finds none; the SMS tip shows the masked mobile.
            if ("family_invite".equals(bizType)) {
                String inviter = getInviterName();
                if (!TextUtils.isEmpty(inviter)) {
                    inviter = getString(R.string.passport_quote, inviter);
                }
                descView.setText(getString(R.string.passport_login_invitation_tips, inviter));
                smsTips.setText(getString(R.string.passport_sms_tips, loginArgument.maskMobile));
            } else {
                // Without a masked mobile, the prompt falls back from masked email to masked
                // nickname and then to an empty string; a non-empty name is wrapped with
                // passport_quote.
                if (TextUtils.isEmpty(loginArgument.maskMobile)) {
                    String account = loginArgument.maskEmail;
                    if (TextUtils.isEmpty(account)) {
                        account = loginArgument.maskNickname;
                    }
                    if (TextUtils.isEmpty(account)) {
                        account = "";
                    } else {
                        account = getString(R.string.passport_quote, account);
                    }
                    descView.setText(getString(R.string.passport_sms_login_tips, account));
                    smsTips.setText(getString(R.string.passport_sms_tips, loginArgument.maskMobile));
                } else {
                    // With a masked mobile, the number goes into the prompt and the separate SMS
                    // tip line is hidden.
                    String account = loginArgument.maskMobile;
                    if (TextUtils.isEmpty(account)) {
                        account = "";
                    } else {
                        account = getString(R.string.passport_quote, account);
                    }
                    descView.setText(getString(R.string.passport_sms_login_tips, account));
                    smsTips.setVisibility(View.GONE);
                }
            }
            captchaInput = (EditText) rootView.findViewById(R.id.passport_captcha_input);
            captchaInput.addTextChangedListener(this);
            loginButton = (LoadingButton) rootView.findViewById(R.id.passport_login);
            loginButton.setDefaultText(loginButton.getText().toString());
            loginButton.setOnClickListener(this);
            smsButton = (CountingText) rootView.findViewById(R.id.passport_get_sms);
            smsButton.setDefaultText(getString(R.string.passport_get_sms));
            smsButton.setOnClickListener(this);
            // voiceTipView must be assigned before sendSms below, because sendSms ends by calling
            // showVoiceTipIfNeeded, which uses it.
            voiceTipView = (TextView) rootView.findViewById(R.id.passport_voice_tips);
            voiceTipView.setOnClickListener(this);
            voiceTipView.setText(buildVoiceTip());
            // The first code is requested as soon as the dialog is built, without a tap.
            sendSms(false);
            portraitFetcher = new ImageDownloader(getActivity().getApplicationContext());
            // The result comes back through onImageLoaded or onError on this fragment.
            portraitFetcher.load(loginArgument.portrait, this);
        }
    }

    /**
     * Detaching the callback and cancelling the download stops a late image from arriving;
     * clearing the view fields lets the null checks in onImageLoaded and hideLoading skip work
     * once the views are gone. The fields are cleared only when a download was started.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (portraitFetcher != null) {
            portraitFetcher.setCallback(null);
            portraitFetcher.cancel();
            portraitFetcher = null;
            smsButton = null;
            loginButton = null;
            captchaInput = null;
            portraitView = null;
            voiceTipView = null;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onStart() {
        super.onStart();
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("from", from);
        PassportTracker.trackPage(getActivity(), "page_RelationInvitveLoginYtid&MobileCode", "a2h21.11121518", properties);
    }

    /**
     * Enables login once the code has at least six characters: "12345" leaves it disabled, while
     * "123456" or longer enables it.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null && s.length() >= 6) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    /**
     * Joins the lost-code text and the voice-call text and colours only the second part.
     */
    public SpannableString buildVoiceTip() {
        String lostTips = getString(R.string.passport_sms_lost);
        String commonTips = getString(R.string.passport_voice_sms_common);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.passport_desc_highlight_color));
        SpannableString sb = new SpannableString(lostTips + commonTips);
        int len = lostTips.length();
        // Example: a lostTips of 10 chars and a commonTips of 6 give a span over 10..16;
        // INCLUSIVE_INCLUSIVE lets text inserted at either edge take the colour as well.
        sb.setSpan(colorSpan, len, commonTips.length() + len, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return sb;
    }

    /**
     * Decodes the rounded drawable on the calling thread and only assigns it on the UI thread;
     * portraitView may already be null if the view was destroyed in between.
     */
    @Override
    public void onImageLoaded(Map<String, List<String>> headers, byte[] bytes) {
        final Activity activity = getActivity();
        if (activity != null) {
            final RoundedBitmapDrawable drawable = DeviceInfo.createRoundedDrawable(getResources(), bytes);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (portraitView != null) {
                        portraitView.setImageDrawable(drawable);
                    }
                }
            });
        }
    }

    /**
     * A failed download does nothing, so the portrait keeps whatever the layout shows by default.
     */
    @Override
    public void onError(int code) {

    }

    /**
     * 发送短信
     * 
     * @param voiceMode
     *            true则是语音模式
     */
    private void sendSms(boolean voiceMode) {
        // Returns early only while a countdown is running. Otherwise the button is disabled at
        // once so repeat taps cannot send again until success starts the countdown or failure
        // resets it.
        if (!smsButton.isEnabled() && smsButton.isCounting()) {
            return;
        }
        smsButton.setEnabled(false);
        final SMSData smsData = new SMSData();
        smsData.mBizType = "login";
        smsData.mMobile = loginArgument.loginMobile;
        smsData.mRegion = loginArgument.loginRegion;
        // The code type picks text or voice delivery, and the same value later sets mSendCodeType
        // in submitLogin.
        smsData.mCodeType = voiceMode ? "voiceCode" : "mobileCode";
        PassportManager.getInstance().sendSMS(new CaptchaCallback<SMSResult>() {
            @Override
            public void onSuccess(SMSResult result) {
                smsButton.startCounting();
                // submitLogin reads it to set mSendCodeType: the type of the code that was sent.
                SmsLoginDialog.this.voiceMode = smsData.isVoice();
                Activity activity = getActivity();
                if (activity != null) {
                    ToastUtil.show(activity,
                            getString(R.string.passport_msg_sendsms_succeed2),
                            1);
                }
                // Only text sends count toward the threshold that reveals the voice option.
                if (!smsData.isVoice()) {
                    sentSmsCount++;
                }
            }

            @Override
            public void onFailure(SMSResult result) {
                smsButton.reset();
                RelationManager.getInstance().showError(getActivity(), result.getResultCode(), result.getResultMsg());
            }

            @Override
            public void onSliderRequired(SMSResult result) {
                // Re-enables the button, then hands this same callback and request to
                // DeviceInfo.startSliderVerify.
                smsButton.reset();
                DeviceInfo.startSliderVerify(getActivity(), this, smsData);
            }

            @Override
            public void onCaptchaRequired(SMSResult result) {
            }
        }, smsData);
        // Runs right after the request is issued, not after it succeeds, so it checks the count
        // left by earlier successful sends.
        showVoiceTipIfNeeded();
    }

    /**
     * Starts the spinner on the calling thread, then builds and sends the request on AsyncTask's
     * pool thread. Every login outcome begins with hideLoading, which moves the spinner change
     * back to the UI thread.
     */
    private void submitLogin() {
        loginButton.startLoading();
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Skips the request entirely if the fragment was detached before the pool thread
                // ran.
                Activity activity = getActivity();
                if (activity != null) {
                    Context context = activity.getApplicationContext();
                    final LoginData loginData = new LoginData();
                    loginData.mLoginType = "mobile_sms_code";
                    loginData.mPassport = loginArgument.loginMobile;
                    loginData.mMobileCode = captchaInput.getText().toString();
                    loginData.mRegion = loginArgument.loginRegion;
                    // Uses the type of the last successful send, not the type of the last request.
                    loginData.mSendCodeType = voiceMode ? "voiceCode" : "mobileCode";
                    loginData.mFrom = from;
                    loginData.mUMID = DeviceInfo.getUmid(context);
                    loginData.mWua = DeviceInfo.getWua(context);
                    // Each new submission gets a fresh slider-retry budget.
                    retryCount = 0;
                    PassportManager.getInstance().login(new LoginCallback<LoginResult>() {

                        @Override
                        public void onVerifyRequired(LoginResult result) {
                            hideLoading();
                            AdapterForTLog.loge("YKLogin.SMSLoginDialog", "Login onVerifyRequired");
                            RelationManager.getInstance().showSmsVerify(getActivity(), result, loginArgument.loginMobile);
                        }

                        @Override
                        public void onSliderRequired(LoginResult result) {
                            hideLoading();
                            AdapterForTLog.loge("YKLogin.SMSLoginDialog", "Login onSliderRequired");
                            // retryCount starts at 0 and verifyAndLogin raises it before each
                            // check: the first three slider requests (at 0, 1 and 2) launch
                            // verification, and the fourth, at 3, is dropped.
                            if (retryCount <= 2) {
                                verifyAndLogin(this, loginData);
                            }

                        }

                        @Override
                        public void onSuccess(LoginResult result) {
                            hideLoading();
                            AdapterForTLog.loge("YKLogin.SMSLoginDialog", "Login Success!");
                            RelationManager.getInstance().onLoginSuccess(getActivity(), result);
                            // Closes the dialog once RelationManager has processed the successful
                            // login.
                            dismiss();

                        }

                        @Override
                        public void onBindRequired(LoginResult result) {
                            hideLoading();
                            AdapterForTLog.logi("YKLogin.SMSLoginDialog", "Login onBindRequired");
                            DeviceInfo.startBindMobile(getActivity(), result, "mobile_sms_code");

                        }

                        @Override
                        public void onRiskIntercept(LoginResult result) {
                            hideLoading();
                            AdapterForTLog.loge("YKLogin.SMSLoginDialog", "Login onRiskIntercept! Url=" + result.mRiskUserInterceptorUrl);
                            // A risk URL opens WebViewFragment with the mobile number and login
                            // type as extra strings; without one, the result is shown as an
                            // ordinary error.
                            if (!TextUtils.isEmpty(result.mRiskUserInterceptorUrl)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", result.mRiskUserInterceptorUrl);
                                bundle.putString("title", null);
                                ArrayList<String> extraStrings = new ArrayList<String>();
                                extraStrings.add(loginArgument.loginMobile);
                                extraStrings.add("mobile_sms_code");
                                bundle.putStringArrayList("extraStrings", extraStrings);
                                DeviceInfo.showFragment(getActivity(), WebViewFragment.class, bundle);
                            } else {
                                RelationManager.getInstance().showError(getActivity(), result.getResultCode(), result.getResultMsg());
                            }
                        }

                        @Override
                        public void onFailure(LoginResult result) {
                            hideLoading();
                            AdapterForTLog.loge("YKLogin.SMSLoginDialog", "Login Fail! Code = " + result.getResultCode() + " Message = " + result.getResultMsg());
                            RelationManager.getInstance().showError(getActivity(), result.getResultCode(), result.getResultMsg());
                        }

                        @Override
                        public void onCaptchaRequired(LoginResult result) {
                            // Only stops the spinner; no captcha screen is shown from here.
                            hideLoading();
                            AdapterForTLog.loge("YKLogin.SMSLoginDialog", "Login onCaptchaRequired");

                        }
                    }, loginData);
                    AdapterForTLog.loge("YKLogin.SMSLoginDialog", "Go Login! Type = " + loginData.mLoginType);
                }
            }
        });

    }

    /**
     * Opens the NOCAPTCHA check. On result 1 the returned sessionID is stored in the same
     * LoginData, and login is re-sent with the same callback, so a further slider request comes
     * back through onSliderRequired. On result 0 the check screen is closed and its error code
     * logged; any other result is ignored.
     */
    private void verifyAndLogin(final LoginCallback<LoginResult> callback, final LoginData loginData) {
        try {
            // Raised before the check is even shown, so a check that fails to start still uses up
            // a retry.
            retryCount++;
            VerifyActivity.startSimpleVerifyUI(getActivity(), VerifyType.NOCAPTCHA, "", null,
                    new IActivityCallback() {

                        @Override
                        public void onResult(final int resultCode, final Map<String, String> resultMap) {
                            switch (resultCode) {
                                case 0:

                                    PassportLog.debug("Verify errorCode = " + resultMap.get("errorCode"));
                                    VerifyActivity.finishVerifyUI();
                                    AdapterForTLog.loge("YKLogin.SMSLoginDialog", "nocaptcha Fail! Code = " + resultMap.get("errorCode"));
                                    break;
                                case 1:
                                    loginData.mSlideCaptchaSessionId = resultMap.get("sessionID");
                                    PassportManager.getInstance().login(callback, loginData);
                                    AdapterForTLog.loge("YKLogin.SMSLoginDialog", "nocaptcha Success!");
                                    break;
                                default:
                            }

                        }

                        @Override
                        public void onNotifyBackPressed() {
                        }

                    });
        } catch (Exception e) {
            PassportLog.printTrace(e);
        }
    }

    /**
     * Drops the task when the fragment is detached or its activity is finishing, so late network
     * callbacks do not touch a closed screen.
     */
    private void runIfAttached(Runnable task) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(task);
        }
    }

    private void showVoiceConfirm() {
        // Offers the voice option only when no send is pending and no countdown is running;
        // confirming requests a voice code and closes the popup.
        if (smsButton.isEnabled() && !smsButton.isCounting()) {
            final PopupDialog dialog = new PopupDialog(getActivity());
            dialog.setMessage(getResources().getString(R.string.passport_voice_sms_common_msg));
            dialog.setOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendSms(true);
                    dialog.dismiss();
                }
            });
            dialog.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Can only reveal the tip; nothing here hides it again.
     */
    private void showVoiceTipIfNeeded() {
        if (DeviceInfo.shouldShowVoiceSms(sentSmsCount)) {
            voiceTipView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        runIfAttached(new Runnable() {

            @Override
            public void run() {
                // loginButton may have been cleared by onDestroyView before the posted task runs.
                if (loginButton != null) {
                    loginButton.stopLoading();
                }
            }
        });
    }

    /**
     * Picks the inviter's masked mobile, then masked email, then masked nickname, and returns ""
     * when extInfo is missing or all three are empty.
     */
    private String getInviterName() {
        String result = "";
        HashMap<String, Object> extInfo = loginArgument.extInfo;
        if (extInfo != null) {
            result = (String) extInfo.get("inviterMaskMobile");
            if (TextUtils.isEmpty(result)) {
                result = (String) extInfo.get("inviterMaskEmail");
                if (TextUtils.isEmpty(result)) {
                    result = (String) extInfo.get("inviterMaskNickname");
                    if (TextUtils.isEmpty(result)) {
                        result = "";
                    }
                }
            }
        }
        return result;
    }
}
