/*
 * Collects a mobile number plus an SMS or voice code and binds that number to an account through
 * one of three server calls, chosen by bindType from the fragment arguments read in onAttach.
 * initView registers this one object as the listener for every widget, so clicks, text edits,
 * focus changes, region picks and counter completion all arrive here and share regionInfo,
 * useVoiceCode and smsSentCount. The bind request carries the typed code together with the code
 * type of the last successful send, and the region in regionInfo goes into both the send and the
 * bind calls. A successful bind closes the fragment or finishes the activity. Leaving goes through
 * a give-up dialog, and page views and clicks are reported to PassportTracker along the way.
 */
package com.youku.usercenter.passport.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrimex.android.R;
import com.youku.usercenter.passport.AccountSession;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.callback.CaptchaCallback;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.data.BindLoginData;
import com.youku.usercenter.passport.data.PassportData;
import com.youku.usercenter.passport.data.SMSData;
import com.youku.usercenter.passport.data.SNSLoginBindData;
import com.youku.usercenter.passport.logging.DeviceInfo;
import com.youku.usercenter.passport.logging.PassportButtonStyle;
import com.youku.usercenter.passport.logging.PassportLog;
import com.youku.usercenter.passport.logging.ToastUtil;
import com.youku.usercenter.passport.popup.PopupDialog;
import com.youku.usercenter.passport.result.BindMobileResult;
import com.youku.usercenter.passport.result.LoginResult;
import com.youku.usercenter.passport.result.Result;
import com.youku.usercenter.passport.result.SMSResult;
import com.youku.usercenter.passport.statistics.PassportTracker;
import com.youku.usercenter.passport.view.ClearableEditText;
import com.youku.usercenter.passport.view.CountingText;
import com.youku.usercenter.passport.view.LoadingButton;

/**
 * Implements every listener interface itself, so each callback compares the incoming view against
 * the stored widget fields to tell sources apart.
 */
public class BindNewMobileFragment extends BaseFragment implements Animator.AnimatorListener,
        TextWatcher, View.OnClickListener, View.OnFocusChangeListener, RegionSelectFragment
        .OnRegionSelectedListener, ClearableEditText.ClearListener, CountingText.FinishListener {

    /**
     * Argument values from onAttach; each of these three is read by exactly one bind path (SNS,
     * login-completion and add-mobile respectively).
     */
    private String snsKey;
    private String userInfoToken;
    private String ytid;
    private String loginType;
    /**
     * Any value other than 1 or 2 takes the bindType 0 branches in initView and onClick, which
     * means the SNS bind.
     */
    private int bindType = 0;//0-第三方登录绑定 1-建议绑定 2-需补全用户信息登录
    /**
     * Counts text-code requests whether they succeed or fail, and never counts voice requests;
     * DeviceInfo.shouldShowVoiceSms uses it to decide when the voice option appears.
     */
    private int smsSentCount = 0;
    /**
     * Set only on a successful send, so a later failed voice request does not change the code type
     * sent with the bind.
     */
    private boolean useVoiceCode = false;

    private View regionLayout;
    private TextView regionDescText;
    private TextView regionCodeText;
    private ClearableEditText phoneInput;
    private EditText smsCodeInput;
    private CountingText getSmsButton;
    private LoadingButton bindButton;
    private ImageView closeButton;
    private Button nextTimeButton;
    private TextView voiceSmsText;

    /**
     * Starts as region "CN" in initView and is replaced whole in onRegionSelected; its region is
     * copied into every SMS and bind request.
     */
    private RegionSelectFragment.RegionInfo regionInfo;

    /**
     * Keeps the RGB of the current text colour and changes only the alpha, 255 when enabled and
     * 154 (about 60% opacity) when disabled. Because the colour is read back each time, repeated
     * calls do not stack the fading.
     */
    private void setBindButtonEnabled(boolean enabled) {
        if (enabled) {
            bindButton.setEnabled(true);
            int color = bindButton.getCurrentTextColor();
            bindButton.setTextColor(Color.argb(255, Color.red(color), Color.green(color), Color
                    .blue(color)));
        } else {
            bindButton.setEnabled(false);
            int color = bindButton.getCurrentTextColor();
            bindButton.setTextColor(Color.argb(154, Color.red(color), Color.green(color), Color
                    .blue(color)));
        }
    }

    private void sendSms(boolean voiceCode) {
        // Acts as a re-entry guard: the button is disabled at once below, so taps made while a
        // request is in flight or a countdown runs are ignored.
        if(getSmsButton.isEnabled()) {
            getSmsButton.setEnabled(false);
            final SMSData smsData = new SMSData();
            smsData.mBizType = "add_mobile";
            smsData.mMobile = phoneInput.getText().toString();
            smsData.mRegion = regionInfo.region;
            smsData.mCodeType = voiceCode ? "voiceCode" : "mobileCode";
            PassportManager.getInstance().sendSMS(new CaptchaCallback<SMSResult>() {
                @Override
                public void onCaptchaRequired(SMSResult result) {
                    PassportLog.error("Unexpected Captcha Required in add device SMS");
                }

                @Override
                public void onSliderRequired(SMSResult result) {
                    // The button is reset before the slider opens so it can be used again. The
                    // same callback and smsData are handed on, so a passed slider check reports
                    // back through these same handlers.
                    getSmsButton.reset();
                    Activity activity = getActivity();
                    if (activity != null) {
                        DeviceInfo.startSliderVerify(activity, this, smsData);
                    }
                }

                @Override
                public void onSuccess(SMSResult result) {
                    // On success the counter starts, and the send button stays unusable until
                    // onFinish refreshes the voice link.
                    getSmsButton.startCounting();
                    // Records which kind of code was actually delivered, so that all three bind
                    // calls report the matching mSendCodeType.
                    useVoiceCode = smsData.isVoice();
                    ToastUtil.show(getActivity(), getString(R.string.passport_msg_sendsms_succeed), Toast.LENGTH_LONG);
                    if (!smsData.isVoice()) {
                        smsSentCount++;
                    }
                }

                @Override
                public void onFailure(SMSResult result) {
                    // Failure resets the counter at once so the user can retry. Text-code failures
                    // still count toward smsSentCount below.
                    getSmsButton.reset();
                    showError(result.getResultCode(), result.getResultMsg());
                    if (!smsData.isVoice()) {
                        smsSentCount++;
                    }
                }
            }, smsData);
            // Runs right after the request is issued, while the button is disabled, so the voice
            // link is drawn in its pending style and is not clickable.
            refreshVoiceSms();
        }
    }

    /**
     * Changes state only when the enabled flag and the inputs disagree. For example, a typed phone
     * number with an empty code field keeps a disabled button as it is.
     */
    private void refreshBindButton() {
        if(bindButton.isEnabled() && !hasInputs()) {
            setBindButtonEnabled(false);
        }else if(!bindButton.isEnabled() && hasInputs()) {
            setBindButtonEnabled(true);
        }
    }

    /**
     * Checks only that both fields are non-empty. The number's format is checked by
     * DeviceInfo.checkMobile, and only when a code is requested.
     */
    private boolean hasInputs() {
        String mobile = phoneInput.getText().toString();
        String code = smsCodeInput.getText().toString();
        return !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(code);
    }

    /**
     * Used when bindType is neither 1 nor 2. It sends the snsKey together with
     * mBindNewMobile=true, and on success it records the login type and finishes the whole
     * activity with RESULT_OK.
     */
    private void bindSnsAccount() {
        bindButton.startLoading();
        SNSLoginBindData bindData = new SNSLoginBindData();
        bindData.mTuserInfoKey = snsKey;
        bindData.mMobile = phoneInput.getText().toString();
        bindData.mBindNewMobile = true;
        bindData.mRegion = regionInfo.region;
        bindData.mMobileCode = smsCodeInput.getText().toString();
        bindData.mSendCodeType = useVoiceCode? "voiceCode" : "mobileCode";
        PassportManager.getInstance().SNSLoginBind(new ICallback<BindMobileResult>() {
            @Override
            public void onSuccess(BindMobileResult bindMobileResult) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                if (PassportManager.getInstance().getConfig().mSuccessToast) {
                    ToastUtil.show(activity, bindMobileResult.getResultMsg(), Toast.LENGTH_LONG);
                }
                AccountSession.getInstance(activity).setLoginType(loginType);
                // Nothing is done if the fragment was detached before the callback arrived.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void onFailure(BindMobileResult bindMobileResult) {
                // No stopLoading call here, unlike bindNewAccount; the loading state is cleared in
                // onRequestFailed.
                showError(bindMobileResult.getResultCode(), bindMobileResult.getResultMsg());
            }
        }, bindData);
    }


    /**
     * Path for bindType 2. On success it sets RESULT_OK on the activity and records the login
     * type, but it only closes this fragment rather than finishing the activity.
     */
    private void bindLoginAccount() {
        bindButton.startLoading();
        BindLoginData bindData = new BindLoginData();
        bindData.mUserInfoToken = userInfoToken;
        bindData.mMobile = phoneInput.getText().toString();
        bindData.mRegion = regionInfo.region;
        bindData.mMobileCode = smsCodeInput.getText().toString();
        bindData.mSendCodeType = useVoiceCode? "voiceCode" : "mobileCode";
        PassportManager.getInstance().bindLogin(new ICallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                 // getActivity() returns null once the fragment has been detached, so a late
                 // success is ignored.
                 Activity activity = getActivity();
                 if (activity == null) {
                     return;
                 }
                 if (PassportManager.getInstance().getConfig().mSuccessToast) {
                        ToastUtil.show(activity, result.getResultMsg(), Toast.LENGTH_LONG);
                 }
                AccountSession.getInstance(activity).setLoginType(loginType);
                 activity.setResult(Activity.RESULT_OK);
                closeFragment();
                //------- 上报 -------------
                  PassportTracker.trackEvent("page_logincompelbind","YKLogincompelbindsuccess","a2h21.10063115.1.2");
            }

                   @Override
            public void onFailure(LoginResult signInfo) {
                showError(signInfo.getResultCode(), signInfo.getResultMsg());
            }
        }, bindData);
    }

    /**
     * Path for bindType 1. It adds the mobile to the account identified by ytid through
     * modifyMobile. On success it closes the fragment without setting an activity result or a
     * login type.
     */
    private void bindNewAccount() {
        bindButton.startLoading();
        PassportData registryData1 = new PassportData();
        registryData1.mYtid = ytid;
        registryData1.mData = phoneInput.getText().toString();
        registryData1.mDataType = "mobile";
        registryData1.mModifyType = "add";
        registryData1.mRegion = regionInfo.region;
        registryData1.mVerifyCode = smsCodeInput.getText().toString();
        registryData1.mSendCodeType = useVoiceCode? "voiceCode" : "mobileCode";
        PassportManager.getInstance().modifyMobile(new ICallback<Result>() {
            @Override
            public void onSuccess(Result result) {

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                if (PassportManager.getInstance().getConfig().mSuccessToast) {
                    ToastUtil.show(activity, activity.getString(R.string.passport_bind_success),
                            Toast.LENGTH_LONG);
                }
                closeFragment();
                //------- 上报 -------------
                PassportTracker.trackEvent("page_loginsuggestbind","YKLoginsuggestbindsuccess","a2h21.10063185.1.2");
            }

            @Override
            public void onFailure(Result result) {
                // Clears the loading state explicitly before showing the error, so the bind button
                // becomes usable again.
                bindButton.stopLoading();
                showError(result.getResultCode(), result.getResultMsg());
            }
        }, registryData1);
    }

    /**
     * Once DeviceInfo.shouldShowVoiceSms(smsSentCount) is true, the link is shown. Its text is
     * styled by whether the send button is disabled, and it is clickable only while the send
     * button is enabled, so a voice code cannot be requested during a running countdown.
     */
    private void refreshVoiceSms() {
        if(DeviceInfo.shouldShowVoiceSms(smsSentCount)) {
            voiceSmsText.setVisibility(View.VISIBLE);
            SpannableString spannableString = DeviceInfo.getVoiceSmsText(getActivity(), true, !getSmsButton
                    .isEnabled());
            voiceSmsText.setText(spannableString);
            voiceSmsText.setClickable(getSmsButton.isEnabled());
        }else {
            voiceSmsText.setVisibility(View.GONE);
        }
    }

    private void showVoiceConfirm() {
        // Uses the same guard as sendSms, so the dialog does not open while a code is pending.
        if(getSmsButton.isEnabled()) {
            final PopupDialog dialog = new PopupDialog(getActivity());
            dialog.setMessage(getResources().getString(R.string
                    .passport_voice_sms_common_msg));
            // Confirming sends a voice code. Cancelling only dismisses the dialog, so smsSentCount
            // and useVoiceCode stay unchanged.
            dialog.setOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendSms(true);
                    dialog.dismiss();
                    PassportTracker.trackEvent("page_thirdpartloginbind","YKBindNewVoiceCodeSureClick","a2h21.8281908.11.1");
                }
            });
            dialog.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    PassportTracker.trackEvent("page_thirdpartloginbind","YKBindNewVoiceCodeCancelClick","a2h21.8281908.12.1");
                }
            });
            dialog.show();
        }
    }

    /**
     * The picked region comes back through onRegionSelected. Both inputs lose focus before the
     * picker fragment is shown.
     */
    private void openRegionPicker() {
        phoneInput.clearFocus();
        smsCodeInput.clearFocus();
        DeviceInfo.showFragment(getActivity(), RegionSelectFragment.class, null);
    }

    /**
     * Called from onResume, so a page view is reported every time the screen returns to the
     * foreground. Other bindType values report nothing.
     */
    private void trackPageView() {
        if(bindType == 0) {
            PassportTracker.trackPage(getActivity(), "page_thirdpartloginbind",
                    "a2h21.8281908", null);
        }else if(1 == bindType) {
            PassportTracker.trackPage(getActivity(), "page_loginsuggestbind",
                    "a2h21.10063185", null);
        }else if(2 == bindType) {
            PassportTracker.trackPage(getActivity(), "page_logincompelbind",
                    "a2h21.10063115", null);
        }
    }

    /**
     * bindType 2 reports nothing here; initView hides the close button for that type anyway.
     */
    private void trackCancelClick() {
        if(bindType == 0) {
            PassportTracker.trackEvent("page_thirdpartloginbind","YKBindNewCancelClick","a2h21.8281908" +
                            ".7.1");

        }else if(1 == bindType){
            PassportTracker.trackEvent("page_loginsuggestbind",
                    "YKLoginsuggestbindCancelClick", "a2h21.10063185.1.3");

        }
    }

    private void trackNextTimeClick() {
        if (1 == bindType){
            PassportTracker.trackEvent("page_loginsuggestbind",
                    "YKLoginsuggestbindnexttimeClick", "a2h21.10063185.1.4");

        }
    }

    /**
     * Called by the base class once rootView exists, and it must run before any handler that
     * touches the widget fields. The back arrow is hidden, so onBack and the visible buttons are
     * the only ways out.
     */
    @Override
    protected void initView() {
        rootView.findViewById(R.id.passport_titlebar_left_image).setVisibility(View.GONE);
        rootView.findViewById(R.id.passport_titlebar_left).setVisibility(View.GONE);

        TextView titleText = (TextView) rootView.findViewById(R.id.passport_titlebar_title);
        titleText.setText(R.string.passport_bind_mobile);
        closeButton = (ImageView) rootView.findViewById(R.id.passport_titlebar_right);
        nextTimeButton = (Button) rootView.findViewById(R.id.passport_bind_next_time_btn);
        regionLayout = rootView.findViewById(R.id.passport_region);
        regionLayout.setOnClickListener(this);
        regionDescText = (TextView) rootView.findViewById(R.id.passport_region_desc);
        regionCodeText = (TextView) rootView.findViewById(R.id.passport_region_code);
        phoneInput = (ClearableEditText) rootView.findViewById(R.id.passport_username);
        phoneInput.setListener(this);
        phoneInput.addTextChangedListener(this);
        smsCodeInput = (EditText) rootView.findViewById(R.id.passport_sms_code);
        smsCodeInput.setOnClickListener(this);
        smsCodeInput.setOnFocusChangeListener(this);
        smsCodeInput.setHint(R.string.passport_hint_sms_register);
        smsCodeInput.addTextChangedListener(this);
        getSmsButton = (CountingText) rootView.findViewById(R.id.passport_get_sms);
        getSmsButton.setDefaultText(getResources().getString(R.string.passport_get_sms_register));
        getSmsButton.setOnClickListener(this);
        getSmsButton.setFinishListener(this);
        bindButton = (LoadingButton) rootView.findViewById(R.id.passport_button);
        bindButton.setDefaultText(getString(R.string.passport_login_and_bind));
        bindButton.setOnClickListener(this);
        voiceSmsText = (TextView) rootView.findViewById(R.id.passport_voice_sms);
        SpannableString spannableString = DeviceInfo.getVoiceSmsText(getActivity(), false, false);
        voiceSmsText.setText(spannableString);
        voiceSmsText.setOnClickListener(this);
        // Default region used until the user picks one; the phone check and both requests depend
        // on it being non-null.
        regionInfo = new RegionSelectFragment.RegionInfo();
        regionInfo.region = "CN";
        TextView bindDescText = (TextView) rootView.findViewById(R.id.passport_bind_desc);
        // bindType 1 shows both the close and "next time" buttons and relabels the bind button.
        // bindType 2 hides both, leaving onBack as the only exit. Every other value shows only the
        // close button.
        if(1 == bindType) {
            closeButton.setVisibility(View.VISIBLE);
            nextTimeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(this);
            nextTimeButton.setOnClickListener(this);
            bindButton.setDefaultText(getString(R.string.passport_bind_mobile));
            bindDescText.setText(R.string.passport_bind_mobile_tips);
        }else if(2 == bindType) {
            closeButton.setVisibility(View.GONE);
            nextTimeButton.setVisibility(View.GONE);
            bindDescText.setText(R.string.passport_bind_mobile_tips);
        }else {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(this);
        }
        PassportTheme theme = PassportManager.getInstance().getConfig().mTheme;
        PassportButtonStyle.setPrimaryBackground(bindButton, theme.getPrimaryBtnBgColor());
        bindButton.setTextColor(theme.getPrimaryBtnTextColor());
        nextTimeButton.setTextColor(theme.getMainColor());
        closeButton.setImageResource(theme.getIconClose());
        // Must come after the theme text colour is applied: setTextColor above resets the alpha to
        // the theme's value, and this call then fades it to the disabled look.
        setBindButtonEnabled(false);
    }

    /**
     * Stops the bind button's loading state before the base class handles the failure, so the user
     * can submit again.
     */
    @Override
    protected void onRequestFailed(int code, String msg) {
        bindButton.stopLoading();
        super.onRequestFailed(code, msg);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    /**
     * Runs when the counter finishes. The voice link's text and clickability are refreshed to
     * follow the send button's current state.
     */
    @Override
    public void onFinish() {
        refreshVoiceSms();
    }

    @Override
    public void onBack() {
        showGiveUpDialog();
    }

    /**
     * The OK button means "don't give up" and only dismisses. The cancel button gives up and
     * closes the fragment. bindType 1 uses bind-specific wording; all other types use the
     * login-cancel message.
     */
    public void showGiveUpDialog() {
        Activity activity = getActivity();
        final PopupDialog dialog = new PopupDialog(activity);
        if(1 == bindType) {
            dialog.setOkText(activity.getString(R.string.passport_bind_no_giveup));
            dialog.setCancelText(activity.getString(R.string.passport_bind_giveup));
            dialog.setMessage(activity.getString(R.string.passport_bind_giveup_message));
        }else {
            dialog.setOkText(activity.getString(R.string.passport_bind_no_giveup));
            dialog.setCancelText(activity.getString(R.string.passport_bind_and_login_giveup));
            dialog.setMessage(activity.getString(R.string.passport_login_cancel_message));
        }
        dialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                //------- 上报 -------------
                PassportTracker.trackEvent("page_thirdpartloginbind","YKBindNewNoGiveUpClick","a2h21.8281908.9.1");
            }
        });
        dialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                closeFragment();
                //------- 上报 -------------
                PassportTracker.trackEvent("page_thirdpartloginbind","YKBindNewGiveUpClick","a2h21.8281908.8.1");
            }
        });
        dialog.show();
    }

    /**
     * Only a non-zero nextAnim is inflated. This fragment is attached as the animator's listener
     * so that onAnimationEnd runs. If loading fails, the error is logged and null is returned,
     * which leaves the default transition behaviour.
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        if(nextAnim != 0) {
            try {
                Animator animator = AnimatorInflater.loadAnimator(getActivity(), nextAnim);
                if(animator != null) {
                    animator.addListener(this);
                    return animator;
                }
            } catch (Exception e) {
                PassportLog.printTrace(e);
            }
        }
        return null;
    }

    /**
     * Shared by both inputs, so both limits are applied whichever field changed. setText re-enters
     * this method, but the second pass is within the limits, so the recursion stops there. For
     * example, a pasted 13-digit number is cut to its first 11 digits with the cursor at the end.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        refreshBindButton();
        String username = phoneInput.getText().toString();
        // The 11-character limit applies whatever region is selected.
        if (username.length() > 11) {
            String name = username.substring(0, 11);
            phoneInput.setText(name);
            phoneInput.setSelection(name.length());
        }
        String pwd = smsCodeInput.getText().toString();
        // The code is cut to 6 characters; for example, "1234567" becomes "123456".
        if (pwd != null && pwd.length() > 6) {
            String password = pwd.substring(0, 6);
            smsCodeInput.setText(password);
            smsCodeInput.setSelection(password.length());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflateView(inflater, container, R.layout.passport_bind_new_mobile);
    }

    @Override
    public void onDestroyView() {
        // Releases the counter before the view hierarchy goes away.
        getSmsButton.release();
        super.onDestroyView();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * After any transition animation of this fragment ends, the fragment tagged with
     * SnsBindMobileFragment's simple name is removed if it is present. A null FragmentManager
     * means the fragment is no longer attached.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        FragmentManager fragmentManager = getFragmentManager();
        if(fragmentManager != null) {
            Fragment thirdFragment = fragmentManager.findFragmentByTag
                    (SnsBindMobileFragment.class.getSimpleName());
            if (thirdFragment != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(thirdFragment);
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Reads the arguments before the view exists, so initView already sees bindType. If there is
     * no bundle, or if "key", "userInfoToken" and "ytid" are all empty, the fragment closes
     * itself. When a key is present but "bindType" is absent, Bundle.getInt returns 0, which
     * selects the SNS path.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            snsKey = bundle.getString("key");
            userInfoToken = bundle.getString("userInfoToken");
            ytid = bundle.getString("ytid");
            if (TextUtils.isEmpty(snsKey) && TextUtils.isEmpty(userInfoToken) && TextUtils.isEmpty(ytid)) {
                PassportLog.error("arguments not enough from server");
                closeFragment();
            } else {
                loginType = bundle.getString("login_type");
                bindType = bundle.getInt("bindType");
            }
        } else {
            PassportLog.error("lack of essential data for binding mobile");
            closeFragment();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            showGiveUpDialog();
            trackCancelClick();
        } else if (view == bindButton) {
            // Clicks made while a bind is loading are ignored, but the tracking event below is
            // still reported for every click.
            if(!bindButton.isLoading()) {
                if(2 == bindType) {
                    bindLoginAccount();
                }else if(1 == bindType) {
                    bindNewAccount();
                }else {
                    bindSnsAccount();
                }
            }
            PassportTracker.trackEvent("page_thirdpartloginbind","YKBindNewLoginBindButtonClick","a2h21" +
                    ".8281908.6.1");

        } else if (view == getSmsButton){
            // A code is requested only if the number passes the region-aware check; otherwise
            // nothing is sent.
            if (DeviceInfo.checkMobile(getActivity(), phoneInput.getText().toString(), regionInfo)) {
                sendSms(false);
            }
            PassportTracker.trackEvent("page_thirdpartloginbind","YKBindNewSendCodeClick","a2h21" +
                    ".8281908.4.1");

        } else if (view == regionLayout) {
            openRegionPicker();
            PassportTracker.trackEvent("page_thirdpartloginbind","YKBindNewPhoneRegionChoose","a2h21" +
                    ".8281908.1.1");

        } else if (view == smsCodeInput) {
            //------- 上报 -------------
            PassportTracker.trackEvent("page_thirdpartloginbind","YKBindNewCodeInputFrameClick","a2h21" +
                    ".8281908.5.1");

        } else if (view == voiceSmsText) {
            // Unlike the other branches, the event is reported only when the number passes the
            // check.
            if(DeviceInfo.checkMobile(getActivity(), phoneInput.getText().toString(), regionInfo)) {
                showVoiceConfirm();
                PassportTracker.trackEvent("page_thirdpartloginbind","YKBindNewVoiceCodeClick","a2h21" +
                        ".8281908.10.1");
            }
        } else if (view == nextTimeButton) {
            showGiveUpDialog();
            trackNextTimeClick();
        }
    }

    @Override
    public void onFocusChange(View view, boolean gotFocus) {
        // Focus and click on the code field report the same event, so one tap can be reported
        // twice.
        if (view == smsCodeInput) {
            if(gotFocus) {
                //------- 上报 -------------
                PassportTracker.trackEvent("page_thirdpartloginbind","YKBindNewCodeInputFrameClick","a2h21" +
                        ".8281908.5.1");
            }
        }
    }

    /**
     * The null checks cover a selection that arrives before initView has run. Both inputs are
     * cleared so that a number and code typed under the old region are not submitted with the new
     * one. The cleared text also passes through afterTextChanged, which disables the bind button.
     */
    @Override
    public void onRegionSelected(RegionSelectFragment.RegionInfo regionInfo) {
        if (regionDescText != null) {
            regionDescText.setText(regionInfo.name);
        }
        if (regionCodeText != null) {
            regionCodeText.setText(regionInfo.code);
        }
        this.regionInfo = regionInfo;
        if (smsCodeInput != null) {
            smsCodeInput.setText("");
        }
        if (phoneInput != null) {
            phoneInput.setText("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        trackPageView();
    }

    /**
     * Only the phone field is reported; the isClear flag selects which of two events is sent.
     */
    @Override
    public void onClear(View view, boolean isClear) {
        if(view.equals(phoneInput)) {
            if(isClear) {
                PassportTracker.trackEvent("page_thirdpartloginbind","YKBindNewPhoneInputClearClick","a2h21.8281908.3.1");
            }else {
                PassportTracker.trackEvent("page_thirdpartloginbind","YKBindNewPhoneInputFrameClick","a2h21.8281908.2.1");
            }
        }
    }

}
