/*
 * Runs a two-step phone registration screen: a phone-number step and an SMS-code-and-password
 * step, both built as views and stacked in one FrameLayout, with stepState (0 or 1) recording
 * which one is showing. Next on the phone step asks PassportManager whether the number is already
 * registered; an unknown number gets an SMS and the SMS step slides in, while a known one is
 * routed to an error or to SMS login. Submitting the second step checks the password rules and
 * calls register on a background executor. Captcha and slider challenges come back through
 * CaptchaCallback adapters that cast each result to a typed handler. Failure results from each
 * request funnel into showResultError, which stops both loading buttons on the UI thread and picks
 * a toast, dialog or captcha action by code.
 */
package com.youku.usercenter.passport.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.verificationsdk.ui.IActivityCallback;
import com.alibaba.verificationsdk.ui.VerifyActivity;
import com.alibaba.verificationsdk.ui.VerifyType;
import com.garrimex.android.R;
import com.youku.passport.result.AbsResult;
import com.youku.usercenter.passport.AccountSession;
import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.callback.CaptchaCallback;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.data.PassportData;
import com.youku.usercenter.passport.data.RegisterData;
import com.youku.usercenter.passport.data.SMSData;
import com.youku.usercenter.passport.fragment.RegionSelectFragment;
import com.youku.usercenter.passport.fragment.SmsLoginFragment;
import com.youku.usercenter.passport.logging.DeviceInfo;
import com.youku.usercenter.passport.logging.PassportButtonStyle;
import com.youku.usercenter.passport.logging.PassportLog;
import com.youku.usercenter.passport.logging.ToastUtil;
import com.youku.usercenter.passport.listener.GlobalLayoutListener;
import com.youku.usercenter.passport.listener.IAuthorizeListener;
import com.youku.usercenter.passport.stat.StatInfo;
import com.youku.usercenter.passport.net.ImageDownloader;
import com.youku.usercenter.passport.popup.PopupDialog;
import com.youku.usercenter.passport.result.CaptchaResult;
import com.youku.usercenter.passport.result.PassportExistResult;
import com.youku.usercenter.passport.result.RegisterResult;
import com.youku.usercenter.passport.result.SMSResult;
import com.youku.usercenter.passport.statistics.PassportTracker;
import com.youku.usercenter.passport.view.ClearableEditText;
import com.youku.usercenter.passport.view.CountingText;
import com.youku.usercenter.passport.view.LoadingButton;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the region picker's listener and the keyboard-visibility listener, forwarding
 * keyboard events to both step views.
 */
public class RegisterActivity extends BaseActivity implements RegionSelectFragment.OnRegionSelectedListener, GlobalLayoutListener.IInputMethodShown {

    /**
     * Holds the phone step at all times; the SMS step is added above it when stepState becomes 1
     * and removed only after its slide-out animation ends.
     */
    private FrameLayout rootLayout;
    /**
     * Both step views are created once in initContentView and reused, so text typed into the SMS
     * step survives going back and forth until a successful send clears it.
     */
    private PhoneStepView phoneStep;
    private SmsStepView smsStep;

    /**
     * initContentView sets only region to "CN"; onRegionSelected replaces the whole object. Its
     * code is prefixed to the phone to build lastPhone, and its region is sent with every request.
     */
    private RegionSelectFragment.RegionInfo regionInfo;
    /**
     * Read from the "from" intent extra and null when absent; "launcher" hides the close button,
     * makes back call onExitApp, and the value is forwarded to login and to register.
     */
    private String fromSource;
    /**
     * Region code plus phone captured when the SMS step was last shown; onNextStep compares
     * against it to decide whether a new existence check and SMS are needed.
     */
    private String lastPhone;
    /**
     * 0 while the phone step is on top, 1 while the SMS step is; it selects the tracked page and
     * decides whether back only closes the SMS step.
     */
    private int stepState = 0;
    /**
     * Set from the last successful send and read later on the register thread to tell the server
     * whether a voice or text code was typed.
     */
    private boolean useVoiceCode = false;
    /**
     * Stays null on screens with density 1.5 or less, so onResume and onPause skip registering it
     * and the logo never collapses there.
     */
    private GlobalLayoutListener layoutListener;
    /**
     * Created in initContentView on the main thread, so runnables posted to it update views on
     * that thread.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When the manager is not ready the screen closes before initContentView, leaving the step
        // views and handler null; onDestroy checks each for null for that reason.
        if(!PassportManager.getInstance().isInitialized()) {
            ToastUtil.showNotInitialized(this);
            finish();
        } else {
            if (getIntent() != null) {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    // Stays null when the intent has no extras, which behaves like any source
                    // other than "launcher".
                    fromSource = extras.getString("from");
                }
            }
            initContentView();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the notice image download, releases the SMS countdown and drops pending posts
        // (such as the delayed SMS step removal) so none of them touch views after the activity is
        // gone.
        if (phoneStep != null) {
            phoneStep.cancelLoad();
        }
        if (smsStep != null) {
            smsStep.stopCountdown();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }



    private void initContentView() {
        handler = new Handler();
        rootLayout = new FrameLayout(this);
        rootLayout.setId(R.id.passport_root);
        setContentView(rootLayout);

        // Each step runs its initViews inside its constructor, so all child views and listeners
        // are ready here; only the phone step is attached now.
        phoneStep = new PhoneStepView(this);
        smsStep = new SmsStepView(this);
        rootLayout.addView(phoneStep);

        regionInfo = new RegionSelectFragment.RegionInfo();
        regionInfo.region = "CN";

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Keyboard-driven logo collapse is only wired up on denser screens; with density 1.5 or
        // less no layout listener exists.
        if (metrics.density > 1.5) {
            layoutListener = new GlobalLayoutListener(this, this);
        }

    }

    @Override
    public void onRegionSelected(RegionSelectFragment.RegionInfo regionInfo) {
        // setRegion also empties the phone field, so switching region discards the number typed so
        // far.
        phoneStep.setRegion(regionInfo.name, regionInfo.code);
        this.regionInfo = regionInfo;
    }

    @Override
    public void onBackPressed() {
        // While the SMS step is showing, back only slides it out; otherwise normal back runs and,
        // for a launcher start with no fragments left, the config listener is told the app is
        // exiting.
        if (!hideSmsStep()) {
            super.onBackPressed();
            // hasFragments() is checked after super.onBackPressed() has run.
            if (!hasFragments() && TextUtils.equals(fromSource, "launcher")) {
                IAuthorizeListener listener = PassportManager.getInstance().getConfig().mListener;
                if (listener != null) {
                    listener.onExitApp();
                }
            }
        }
    }

    @Override
    public void onStackEmpty() {
        super.onStackEmpty();
        if (stepState == 0) {
            PassportTracker.trackPage(this, "page_regpassport", "a2h21.8280573", null);
        } else {
            PassportTracker.trackPage(this, "page_regpassport2", "a2h21.8281891", null);
        }
    }

    /**
     * First step: region, phone number, optional captcha, the agreement links and an optional top
     * notice; Next validates and hands control to onNextStep.
     */
    private class PhoneStepView extends BaseStepView implements View.OnClickListener {

        private TextView regionDesc;
        private TextView regionCode;
        private ClearableEditText phoneInput;
        private TextView protocolText;
        private ImageView closeButton;
        private TextView loginLink;
        private View regionLayout;

        private View topNotice;
        private ImageDownloader imageDownloader;  //用来加载图片url
        /**
         * Link opened when the notice bar is tapped; the bar is only clickable when this is
         * non-empty.
         */
        private String noticeUrl;

        public PhoneStepView(Context context) {
            super(context);
        }

        @Override
        protected View createContentView(Context context) {
            return LayoutInflater.from(context).inflate(R.layout.passport_register_step1, null);
        }

        @Override
        public boolean isInputValid() {
            if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                return false;
            }
            return true;
        }

        @Override
        protected void initViews(Context context) {
            super.initViews(context);
            Resources res = getResources();

            loginLink = (TextView) contentView.findViewById(R.id.passport_titlebar_left);
            loginLink.setText(R.string.passport_login);
            loginLink.setOnClickListener(this);

            closeButton = (ImageView) findViewById(R.id.passport_titlebar_right);
            closeButton.setOnClickListener(this);
            // A launcher start has no screen to close back to, so the close button is hidden and
            // only back (with onExitApp) leaves.
            if (TextUtils.equals(fromSource, "launcher")) {
                closeButton.setVisibility(View.GONE);
            }

            regionLayout = contentView.findViewById(R.id.passport_region);
            regionLayout.setOnClickListener(this);

            regionDesc = (TextView) contentView.findViewById(R.id.passport_region_desc);
            regionCode = (TextView) contentView.findViewById(R.id.passport_region_code);

            phoneInput = (ClearableEditText) contentView.findViewById(R.id.passport_username);
            // Routes clear-button and frame taps on the phone field to onClear for tracking.
            phoneInput.setListener(this);

            submitButton.setDefaultText(res.getString(R.string.passport_next));

            protocolText = (TextView) contentView.findViewById(R.id.passport_protocol_text);

            PassportConfig config = PassportManager.getInstance().getConfig();
            //注册协议和隐私政策
            int color = res.getColor(R.color.passport_desc_text_color_normal);
            String agreement = res.getString(R.string.passport_agreement);
            String privacy = res.getString(R.string.passport_privacy);
            // Formats the protocol sentence with both titles, then puts a clickable span over the
            // first occurrence of each; indexOf assumes each title appears in the formatted text.
            String text = res.getString(R.string.passport_protocol_text, agreement, privacy);
            LinkSpan agreeSpan = new LinkSpan(config.mAgreementUrl, agreement, color);
            LinkSpan copyRightSpan = new LinkSpan(config.mPrivacyUrl, privacy, color);
            SpannableString spannable = new SpannableString(text);
            int agreementStart = text.indexOf(agreement);
            spannable.setSpan(agreeSpan, agreementStart, agreementStart + agreement.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            int privacyStart = text.indexOf(privacy);
            spannable.setSpan(copyRightSpan, privacyStart, privacyStart + privacy.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            protocolText.setText(spannable);
            // Transparent highlight hides the tap flash, and LinkMovementMethod is what makes the
            // ClickableSpans receive clicks.
            protocolText.setHighlightColor(Color.TRANSPARENT);
            protocolText.setMovementMethod(LinkMovementMethod.getInstance());

            showTopNotice();

            // Added after the views are configured so every edit goes through afterTextChanged and
            // updateButtonState.
            phoneInput.addTextChangedListener(this);

            PassportTheme theme = PassportManager.getInstance().getConfig().mTheme;
            closeButton.setImageResource(theme.getIconClose());
        }

        /**
          * 停止加载图片
          */
        public void cancelLoad() {
            if(imageDownloader != null) {
                imageDownloader.cancel();
            }
        }

        /**
         * Shows the session's top notice bar, or hides it when there is none; an ad-type referrer
         * gets the ad icon and operation color, anything else the system icon and warning color.
         */
        private void showTopNotice() {
            StatInfo info = AccountSession.getInstance(getContext()).getTopNotice();
            topNotice = findViewById(R.id.passport_topnotice);
            if (info == null) {
                topNotice.setVisibility(View.GONE);
            } else {
                topNotice.setVisibility(View.VISIBLE);
                TextView topNoticeText = (TextView)findViewById(R.id.passport_topnotice_text);
                final ImageView noticeIcon = (ImageView)findViewById(R.id.passport_topnotice_type);
                // The notice text is taken from the url field of the StatInfo and the link target
                // from its title field, as stored.
                topNoticeText.setText(info.url);

                if (TextUtils.equals(info.referrer, StatInfo.TYPE_AD)) {
                    noticeIcon.setImageResource(R.drawable.passport_topnotice_ad);
                    topNotice.setBackgroundColor(getResources().getColor(R.color.passport_topnotice_operation));
                } else {
                    noticeIcon.setImageResource(R.drawable.passport_topnotice_sys);
                    topNotice.setBackgroundColor(getResources().getColor(R.color.passport_topnotice_warning));
                }
                noticeUrl = info.title;
                if (TextUtils.isEmpty(noticeUrl)) {
                    findViewById(R.id.passport_go).setVisibility(View.GONE);
                    topNotice.setOnClickListener(null);
                } else {
                    findViewById(R.id.passport_go).setVisibility(View.VISIBLE);
                    topNotice.setOnClickListener(this);
                }
                // When a source is present the default icon stays until the downloaded image
                // decodes, then it is swapped in; a failed download only logs.
                if(!TextUtils.isEmpty(info.source)) {
                    imageDownloader = new ImageDownloader(getContext());
                    imageDownloader.load(info.source,new ImageDownloader.ImageLoadCallback() {

                        @Override
                        public void onError(int statusCode) {
                            PassportLog.error("get topNotice Pic fail!!!");
                        }

                        @Override
                        public void onImageLoaded(Map<String, List<String>> header,
                                        byte[] content) {
                            try{
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888,
                                // halving the memory of the notice icon.
                                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                                opts.inDither = true;
                                final Bitmap pic = BitmapFactory.decodeByteArray(content, 0, content.length, opts);
                                if (pic != null) {
                                    // Posted through the main-thread handler so setImageBitmap
                                    // runs on the UI thread whatever thread delivered the bytes.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            noticeIcon.setImageBitmap(pic);
                                        }
                                    });
                                }
                            } catch(OutOfMemoryError e) {
                                PassportLog.error("topNotice Pic out of memory!!!");
                                PassportLog.printTrace(e);
                            }
                            catch (Exception e) {
                                PassportLog.printTrace(e);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onInputMethodShown() {
            // The flag makes repeated layout notifications animate only once per keyboard show or
            // hide.
            if (!keyboardVisible) {
                keyboardVisible = true;
                collapseAnimation();
            }
        }

        @Override
        public void onInputMethodHide() {
            if (keyboardVisible) {
                keyboardVisible = false;
                expandAnimation();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            super.afterTextChanged(editable);
            String text = phoneInput.getText().toString();
            if (text.length() > 11) {
                text = text.substring(0, 11);
                phoneInput.setText(text);
                phoneInput.setSelection(text.length());
            }
        }

        @Override
        public void onClick(View view) {
            // The base class handles captcha image and refresh taps before the step-specific
            // branches below.
            super.onClick(view);
            if (view == closeButton) {
                finish();
                PassportTracker.trackEvent("page_regpassport", "YKRegisterCloseClick", "a2h21.8280573.11.1");
            } else if (view == loginLink) {
                goToLogin(null);
                PassportTracker.trackEvent("page_regpassport", "YKRegisterSignInButtonClick", "a2h21.8280573.10.1");
            } else if (view == regionLayout) {
                openRegionPicker();
                PassportTracker.trackEvent("page_regpassport", "YKRegisterPhoneRegionChoose", "a2h21.8280573.1.1");
            } else if (view == submitButton) {
                // Taps while the request is loading are ignored, but the tracking event below is
                // still sent for each tap.
                if (!submitButton.isLoading()) {
                    if (validatePhone()) {
                        RegisterActivity.this.onNextStep();
                    }
                }
                PassportTracker.trackEvent("page_regpassport", "YKRegisterNextStepClick", "a2h21.8280573.4.1");
            } else if(view == topNotice) {
                // Only reachable when noticeUrl was non-empty, since the listener is set just in
                // that case.
                DeviceInfo.openWebPage(RegisterActivity.this, noticeUrl, null);
            }
        }

        /**
         * Order of checks: empty phone fails with a toast; if the captcha row is visible, an empty
         * captcha fails and a non-empty one returns true; otherwise DeviceInfo.checkMobile judges
         * the number against the current region.
         */
        private boolean validatePhone() {
            if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                ToastUtil.show(RegisterActivity.this, getResources().getString(R.string.passport_msg_phone_null));
                return false;
            }
            if (captchaLayout.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(captchaInput.getText().toString())) {
                    ToastUtil.show(RegisterActivity.this, getResources().getString(R.string.passport_msg_captcha_null));
                    return false;
                }
                return true;
            }
            if (DeviceInfo.checkMobile(getContext(), phoneInput.getText().toString(), regionInfo)) {
                return true;
            }
            return false;
        }

        private void openRegionPicker() {
            // Focus is cleared before the picker opens so the keyboard does not stay bound to the
            // hidden fields.
            if (!RegisterActivity.this.isFinishing()) {
                phoneInput.clearFocus();
                captchaInput.clearFocus();
                DeviceInfo.showFragment(RegisterActivity.this, RegionSelectFragment.class, null);
            }
        }

        public String getPhone() {
            return phoneInput.getText().toString();
        }

        /**
         * Both label views are null-checked; the phone field is cleared so a number typed for the
         * old region is not reused.
         */
        public void setRegion(String region, String code) {
            if (regionDesc != null) {
                regionDesc.setText(region);
            }
            if (regionCode != null) {
                regionCode.setText(code);
            }
            phoneInput.setText("");
        }

        @Override
        public void onClear(View editText, boolean show) {
            if (editText.equals(phoneInput)) {
                if (show) {
                    PassportTracker.trackEvent("page_regpassport", "YKRegisterPhoneInputClearClick", "a2h21.8280573.3.1");
                } else {
                    PassportTracker.trackEvent("page_regpassport", "YKRegisterPhoneInputFrameClick", "a2h21.8280573.2.1");
                }
            }
        }

        @Override
        public void clearFocus() {
            phoneInput.clearFocus();
            captchaInput.clearFocus();
        }
    }

    /**
     * Second step: SMS code with its countdown button, optional voice code, password with a
     * visibility toggle and optional captcha; submit calls doRegister.
     */
    private class SmsStepView extends BaseStepView implements View.OnClickListener, CountingText.FinishListener {

        private CountingText getSmsButton;
        private TextView voiceSmsView;
        private EditText smsCodeInput;
        private ImageView backImage;
        private ImageView passwordToggle;
        private ClearableEditText passwordInput;

        /**
         * Counts text-SMS requests that returned success or failure (voice sends are not counted)
         * and feeds shouldShowVoiceSms.
         */
        private int smsSentCount = 0;
        private boolean passwordVisible;

        public SmsStepView(Context context) {
            super(context);
        }

        @Override
        protected View createContentView(Context context) {
            return LayoutInflater.from(context).inflate(R.layout.passport_register_step2, null);
        }

        @Override
        public boolean isInputValid() {
            if (TextUtils.isEmpty(smsCodeInput.getText().toString())) {
                return false;
            }
            if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                return false;
            }
            return true;
        }

        @Override
        protected void initViews(Context context) {
            super.initViews(context);

            // This step shows a back arrow in place of the login text and hides the right-hand
            // close button.
            backImage = (ImageView) contentView.findViewById(R.id.passport_titlebar_left_image);
            backImage.setVisibility(View.VISIBLE);
            backImage.setOnClickListener(this);

            contentView.findViewById(R.id.passport_titlebar_left).setVisibility(View.GONE);
            contentView.findViewById(R.id.passport_titlebar_right).setVisibility(View.GONE);

            smsCodeInput = (EditText) contentView.findViewById(R.id.passport_sms_code);
            // The click listener on the code field exists only to record a tracking event.
            smsCodeInput.setOnClickListener(this);
            smsCodeInput.setHint(R.string.passport_hint_sms_register);

            getSmsButton = (CountingText) contentView.findViewById(R.id.passport_get_sms);
            getSmsButton.setDefaultText(getResources().getString(R.string.passport_get_sms_register));
            getSmsButton.setOnClickListener(this);
            // When the countdown finishes onFinish runs, which refreshes the voice-code prompt.
            getSmsButton.setFinishListener(this);

            passwordInput = (ClearableEditText) contentView.findViewById(R.id.passport_password);
            passwordInput.setListener(this);
            // The password starts masked; passwordVisible below tracks the toggle.
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordToggle = (ImageView) contentView.findViewById(R.id.passport_password_visible);
            passwordToggle.setOnClickListener(this);
            passwordVisible = false;

            submitButton.setDefaultText(getResources().getString(R.string.passport_register_complete));
            voiceSmsView = (TextView) findViewById(R.id.passport_voice_sms);
            voiceSmsView.setOnClickListener(this);

            // The logo is always hidden on this step, overriding the density choice made in the
            // base initViews.
            appLogo.setVisibility(View.GONE);

            smsCodeInput.addTextChangedListener(this);
            passwordInput.addTextChangedListener(this);
            PassportTheme theme = PassportManager.getInstance().getConfig().mTheme;
            backImage.setImageResource(theme.getIconBack());

        }

        /**
         * Shows the voice-code prompt only when DeviceInfo.shouldShowVoiceSms allows it for the
         * current count; the text variant depends on whether the SMS button is disabled, and the
         * prompt is clickable only while it is enabled.
         */
        public void updateVoiceButton() {
            if (DeviceInfo.shouldShowVoiceSms(smsSentCount)) {
                voiceSmsView.setVisibility(VISIBLE);
                SpannableString voiceText = DeviceInfo.getVoiceSmsText(getContext(), true, !getSmsButton.isEnabled());
                voiceSmsView.setText(voiceText);
                voiceSmsView.setClickable(getSmsButton.isEnabled());
            } else {
                voiceSmsView.setVisibility(GONE);
            }
        }

        @Override
        public void onClear(View editText, boolean show) {
            if (editText.equals(passwordInput)) {
                if (show) {
                    PassportTracker.trackEvent("page_regpassport2", "YKRegisterPasswordInputClearClick", "a2h21.8281891.4.1");
                } else {
                    PassportTracker.trackEvent("page_regpassport2", "YKRegisterPasswordInputFrameClick", "a2h21.8281891.3.1");
                }
            }
        }

        public void setSmsButtonEnabled(boolean enabled) {
            getSmsButton.setEnabled(enabled);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            super.afterTextChanged(editable);
            String text = smsCodeInput.getText().toString();
            if (text != null && text.length() > 6) {
                text = text.substring(0, 6);
                smsCodeInput.setText(text);
                smsCodeInput.setSelection(text.length());
            }
            text = passwordInput.getText().toString();
            if (text != null && text.length() > 16) {
                text = text.substring(0, 16);
                passwordInput.setText(text);
                passwordInput.setSelection(text.length());
            }
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            if (view == backImage) {
                hideSmsStep();
                PassportTracker.trackEvent("page_regpassport2", "YKRegisterReturnClick", "a2h21.8281891.5.1");
            } else if (view == getSmsButton) {
                // A visible but empty captcha blocks resending; otherwise a text SMS is requested.
                if (captchaLayout.getVisibility() == View.VISIBLE
                        && TextUtils.isEmpty(captchaInput.getText().toString())) {
                    ToastUtil.show(RegisterActivity.this, getResources().getString(R.string.passport_msg_captcha_null));
                } else {
                    RegisterActivity.this.sendSms(false);
                    PassportTracker.trackEvent("page_regpassport2", "YKRegisterSendCodeClick", "a2h21.8281891.1.1");
                }
            } else if (view == submitButton) {
                if (!submitButton.isLoading()) {
                    if (validateInputs()) {
                        // Loading starts before the background register call; showResultError,
                        // showCaptcha or a failed slider check stop it again.
                        submitButton.startLoading();
                        String captchaKey = null;
                        String captchaCode = null;
                        // Captcha key and code are sent only when this step's captcha row is
                        // visible, otherwise both stay null.
                        if (smsStep.isCaptchaVisible()) {
                            captchaKey = smsStep.getCaptchaKey();
                            captchaCode = smsStep.getCaptchaCode();
                        }
                        RegisterActivity.this.doRegister(phoneStep.getPhone(),
                                smsStep.getSmsCode(),
                                smsStep.getPassword(),
                                captchaCode, captchaKey);
                    }
                }
            } else if (view == smsCodeInput) {
                PassportTracker.trackEvent("page_regpassport2", "YKRegisterCodeInputFrameClick", "a2h21.8281891.2.1");
            } else if (view == passwordToggle) {
                if (passwordVisible) {
                    passwordVisible = false;
                    passwordToggle.setImageResource(R.drawable.passport_password_invisible);
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    PassportTracker.trackEvent("page_regpassport2", "YKRegisterHideSecretClick", "a2h21.8281891.10.1");
                } else {
                    passwordVisible = true;
                    passwordToggle.setImageResource(R.drawable.passport_password_visible);
                    // The variation bits overlap: TYPE_TEXT_VARIATION_PASSWORD is 0x80 and
                    // VISIBLE_PASSWORD is 0x90, so the OR gives 0x90 and the text shows in clear.
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    PassportTracker.trackEvent("page_regpassport2", "YKRegisterShowSecretClick", "a2h21.8281891.9.1");
                }
                // Moves the cursor back to the end after the input type change.
                String pwd = passwordInput.getText().toString();
                if (!TextUtils.isEmpty(pwd)) {
                    passwordInput.setSelection(pwd.length());
                }
            } else if (view == voiceSmsView) {
                // The dialog only opens while the SMS button is enabled, meaning no countdown is
                // running.
                RegisterActivity.this.showVoiceCodeDialog();
                PassportTracker.trackEvent("page_regpassport2", "YKRegisterVoiceCodeClick", "a2h21.8281891.6.1");
            }
        }

        @Override
        public void onFinish() {
            updateVoiceButton();
        }

        /**
         * Empty code or empty password each show their own toast; only when both are present does
         * the password rule check decide.
         */
        private boolean validateInputs() {
            if (TextUtils.isEmpty(smsCodeInput.getText().toString())) {
                ToastUtil.show(RegisterActivity.this, getResources().getString(R.string.passport_msg_sms_null));
            } else if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                ToastUtil.show(RegisterActivity.this, getResources().getString(R.string.passport_msg_password_null));
            } else {
                return validatePassword();
            }
            return false;
        }

        /**
         * Accepts 6 to 16 characters, each a digit, an ASCII letter or one of the listed symbols,
         * with at least two of those three kinds. For example "abc123" passes with letter and
         * number, "abcdefg" fails as letters only, and any space rejects at once.
         */
        private boolean validatePassword() {
            String password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(password) || password.length() > 16 || password.length() < 6) {
                ToastUtil.show(RegisterActivity.this, getResources().getString(R.string.passport_msg_password_length_invalid));
                return false;
            }
            HashSet<String> typeList = new HashSet<String>();
            for (int i = 0; i < password.length(); i++) {
                char c = password.charAt(i);
                // Character.isDigit also accepts non-ASCII digits, which count as numbers here.
                if (Character.isDigit(c)) {
                    typeList.add("number");
                } else if (isLetter(c)) {
                    typeList.add("letter");
                } else if ("~!@#$%^&*(){}[]:\\\";',.?|".contains(String.valueOf(c))) {
                    typeList.add("symbol");
                } else {
                    ToastUtil.show(RegisterActivity.this, getResources().getString(R.string.passport_msg_password_symbol_invalid));
                    return false;
                }
            }
            // The set cannot be empty here because every character either adds a kind or returns
            // early, so exactly one kind is present and its message is shown.
            if (typeList.size() < 2) {
                if (typeList.contains("number")) {
                    ToastUtil.show(RegisterActivity.this, getResources().getString(R.string.passport_msg_password_digit_only));
                } else if (typeList.contains("letter")) {
                    ToastUtil.show(RegisterActivity.this, getResources().getString(R.string.passport_msg_password_letter_only));
                } else if (typeList.contains("symbol")) {
                    ToastUtil.show(RegisterActivity.this, getResources().getString(R.string.passport_msg_password_symbol_only));
                }
                return false;
            }

            return true;
        }

        private boolean isLetter(int c) {
            // Only ASCII A–Z (65–90) and a–z (97–122) count as letters; accented letters fall to
            // the symbol check and are rejected.
            if ((65 <= c && c <= 90) || (97 <= c && c <= 122)) {
                return true;
            }
            return false;
        }

        public String getSmsCode() {
            return smsCodeInput.getText().toString();
        }

        public void clearSmsCode() {
            smsCodeInput.setText("");
        }

        public String getPassword() {
            return passwordInput.getText().toString();
        }

        public void clearPassword() {
            passwordInput.setText("");
        }

        /**
         * Called from both the success and failure handlers of a text send, so failed attempts
         * also move toward the voice-code prompt.
         */
        public void incrementSendCount() {
            smsSentCount++;
        }

        public boolean isSmsEnabled() {
            return getSmsButton.isEnabled();
        }

        public void startCountdown() {
            getSmsButton.startCounting();
        }

        /**
         * Resets the countdown button; used before a resend, on slider challenges and on send
         * failure.
         */
        public void pauseCountdown() {
            getSmsButton.reset();
        }

        /**
         * Releases the countdown; called only from onDestroy.
         */
        public void stopCountdown() {
            getSmsButton.release();
        }
    }

    /**
     * Confirm sends a voice code through the same sendSms path; cancel only dismisses and tracks.
     */
    private void showVoiceCodeDialog() {
        if (smsStep.isSmsEnabled()) {
            final PopupDialog dialog = new PopupDialog(this);
            dialog.setMessage(getResources().getString(R.string.passport_voice_sms_common_msg));
            dialog.setOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RegisterActivity.this.sendSms(true);
                    dialog.dismiss();
                    PassportTracker.trackEvent("page_regpassport2",
                            "YKRegisterVoiceCodeSureClick",
                            "a2h21.8281891.7.1");
                }
            });
            dialog.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    PassportTracker.trackEvent("page_regpassport2",
                            "YKRegisterVoiceCodeCancelClick",
                            "a2h21.8281891.8.1");
                }
            });
            dialog.show();
        }
    }

    /**
     * Records lastPhone, attaches the SMS step and slides it in; the phone step's loading spinner
     * is stopped only when the animation ends, so it spins through the transition.
     */
    private boolean showSmsStep() {
        if (stepState == 0) {
            stepState = 1;
            lastPhone = regionInfo.code + phoneStep.getPhone();
            rootLayout.addView(smsStep);
            smsStep.requestFocus();
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.passport_slide_in_right);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    phoneStep.hideLoading();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            smsStep.startAnimation(animation);
            // Called after stepState changes so the SMS step's page is the one reported.
            trackPage();
            return true;
        }
        return false;
    }

    /**
     * Returns false when already on the phone step, which lets onBackPressed fall through to
     * normal back.
     */
    private boolean hideSmsStep() {
        if (stepState == 1) {
            stepState = 0;
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.passport_slide_out_right);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removal is posted rather than done inside onAnimationEnd so the view is not
                    // removed while its own animation callback is still being dispatched; the
                    // captcha is reset so the next show starts without it.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            rootLayout.removeView(smsStep);
                            smsStep.hideCaptcha();
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            smsStep.startAnimation(animation);
            trackPage();
            return true;
        }
        return false;
    }

    /**
     * A full check runs when no countdown is active or the region-plus-phone differs from
     * lastPhone; otherwise, such as going back and pressing Next again with the same number during
     * the countdown, the SMS step just reappears without a new SMS.
     */
    private void onNextStep() {
        if (smsStep.isSmsEnabled() || !TextUtils.equals(lastPhone, regionInfo.code + phoneStep.getPhone())) {
            CaptchaCallback callback = new CaptchaCallback() {
                public void handleCaptchaRequired(PassportExistResult result) {

                }

                public void handleSliderRequired(PassportExistResult result) {

                }

                public void handleSuccess(PassportExistResult result) {
                    if (!result.mPassportExist) {
                        //通过短信注册
                        smsStep.pauseCountdown();
                        sendSms(false);
                    } else {
                        //用户已经存在,不能注册,引导登录
                        if (TextUtils.equals(result.mPassportStatus, "D")) {
                            //已锁定, error = 590
                            showResultError(590, "该示例视频账号存在风险，暂被锁定，请稍后再尝试登录。如有疑问，请联系客服4001234567。");
                        } else if (TextUtils.equals(result.mPassportStatus, "C")) {
                            //已被注销, error = 644
                            showResultError(644, "该示例视频账号已被注销。如有疑问，请联系客服4001234567。");
                        } else {
                            //正常户, 通过短信登录
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    phoneStep.clearFocus();
                                    phoneStep.hideLoading();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("mobile", phoneStep.getPhone());
                                    bundle.putString("region", regionInfo.region);
                                    DeviceInfo.showFragment(RegisterActivity.this, SmsLoginFragment.class, bundle);
                                }
                            });
                        }
                    }
                }

                public void handleFailure(PassportExistResult result) {
                    showResultError(result.getResultCode(), result.getResultMsg());
                }

                // The callback is raw, so these overrides cast each result to PassportExistResult
                // and route it to the typed handlers above.
                @Override
                public void onCaptchaRequired(CaptchaResult result) {
                    handleCaptchaRequired((PassportExistResult) result);
                }

                @Override
                public void onSliderRequired(CaptchaResult result) {
                    handleSliderRequired((PassportExistResult) result);
                }

                @Override
                public void onSuccess(AbsResult result) {
                    handleSuccess((PassportExistResult) result);
                }

                @Override
                public void onFailure(AbsResult result) {
                    handleFailure((PassportExistResult) result);
                }
            };
            // The spinner is stopped by showResultError, by the SMS step's slide-in end, or in the
            // SMS-login branch.
            phoneStep.showLoading();
            checkPassportExist(callback);
        } else {
            showSmsStep();
        }
    }

    /**
     * Builds a "register" existence query for the typed phone as a "mobile" value in the current
     * region.
     */
    private void checkPassportExist(CaptchaCallback<PassportExistResult> callback) {
        String mobile = phoneStep.getPhone();
        PassportData data = new PassportData();
        data.mData = mobile;
        data.mBizType = "register";
        data.mRegion = regionInfo.region;
        data.mDataType = "mobile";
        PassportManager.getInstance().isPassportExist(callback, data);
    }

    private void sendSms(final boolean voiceCode) {
        // Only sends when the button is enabled; disabling it at once blocks a second send before
        // the countdown starts.
        if (smsStep.isSmsEnabled()) {
            smsStep.setSmsButtonEnabled(false);
            final String mobile = phoneStep.getPhone();
            final SMSData data = new SMSData();
            data.mBizType = "register";
            data.mMobile = mobile;
            data.mRegion = regionInfo.region;
            // The same SMSData object is captured by the callback, so isVoice() later reflects
            // this request's code type.
            data.mCodeType = voiceCode ? "voiceCode" : "mobileCode";
            CaptchaCallback callback = new CaptchaCallback() {

                public void handleCaptchaRequired(SMSResult result) {

                }

                public void handleSliderRequired(final SMSResult result) {
                    // A slider challenge resets the countdown and passes this callback with the
                    // same request data to DeviceInfo.startSliderVerify.
                    smsStep.pauseCountdown();
                    DeviceInfo.startSliderVerify(RegisterActivity.this, this, data);
                }

                public void handleSuccess(SMSResult result) {
                    smsStep.startCountdown();
                    // doRegister tells the server which kind of code the user typed in.
                    useVoiceCode = data.isVoice();
                    // Only the first send from the phone step opens the SMS step; it first clears
                    // stale code, password and captcha. A resend from the SMS step skips this.
                    if (stepState == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                smsStep.clearSmsCode();
                                smsStep.clearPassword();
                                smsStep.clearCaptchaInput();
                                showSmsStep();
                            }
                        });
                    }
                    ToastUtil.show(RegisterActivity.this, getString(R.string.passport_msg_sendsms_succeed), Toast.LENGTH_LONG);
                    // Voice sends are excluded from the count that drives the voice-code prompt.
                    if (!data.isVoice()) {
                        smsStep.incrementSendCount();
                    }
                }

                public void handleFailure(SMSResult result) {
                    // The countdown is reset on failure, and a failed text send still counts
                    // toward the voice-code prompt.
                    smsStep.pauseCountdown();
                    showResultError(result.getResultCode(), result.getResultMsg());
                    if (!data.isVoice()) {
                        smsStep.incrementSendCount();
                    }
                }

                @Override
                public void onCaptchaRequired(CaptchaResult result) {
                    handleCaptchaRequired((SMSResult) result);
                }

                @Override
                public void onSliderRequired(CaptchaResult result) {
                    handleSliderRequired((SMSResult) result);
                }

                @Override
                public void onSuccess(AbsResult result) {
                    handleSuccess((SMSResult) result);
                }

                @Override
                public void onFailure(AbsResult result) {
                    handleFailure((SMSResult) result);
                }
            };
            PassportManager.getInstance().sendSMS(callback, data);
            // Runs right after the request is issued, while the button is disabled, so the prompt
            // shows its waiting, non-clickable form.
            smsStep.updateVoiceButton();
        }
    }

    /**
     * Builds the register request and sends it from the AsyncTask thread pool; useVoiceCode,
     * regionInfo and fromSource are read when the task runs, not when it is queued.
     */
    private void doRegister(final String mobile,
                            final String sms,
                            final String password,
                            final String captchaCode,
                            final String captchaKey) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final RegisterData data = new RegisterData();
                data.mPassport = mobile;
                data.mMobileCode = sms;
                data.mSendCodeType = useVoiceCode ? "voiceCode"
                        : "mobileCode";
                data.mPassword = password;
                data.mRegion = regionInfo.region;
                data.mCaptchaCode = captchaCode;
                data.mCaptchaKey = captchaKey;
                data.mFrom = fromSource;
                // Device identifiers are gathered on the worker thread along with the rest of the
                // request.
                data.mUMID = DeviceInfo.getUmid(RegisterActivity.this);
                data.mWua = DeviceInfo.getWua(RegisterActivity.this);
                CaptchaCallback callback = new CaptchaCallback() {
                    public void handleCaptchaRequired(RegisterResult result) {
                        // showCaptcha posts its view work to the step, which also stops the submit
                        // spinner so the captcha can be entered and submitted again.
                        smsStep.showCaptcha(result.mCaptchaKey, result.mCaptchaData, result.mCaptchaExpireTime);
                    }

                    public void handleSliderRequired(RegisterResult result) {
                        // Reuses this callback and the same request object, so a later challenge
                        // or result from the retry lands in these same handlers.
                        verifyAndRegister(this, data);
                    }

                    public void handleSuccess(RegisterResult result) {
                        // On success the login type is saved, RESULT_OK is set for the caller, and
                        // the screen closes.
                        ToastUtil.show(RegisterActivity.this, result.getResultMsg(), Toast.LENGTH_LONG);
                        AccountSession.getInstance(RegisterActivity.this).setLoginType(RegisterData.REGISTER_MOBILE);
                        setResult(RESULT_OK);
                        finish();
                    }

                    public void handleFailure(RegisterResult result) {
                        showResultError(result.getResultCode(), result.getResultMsg());
                    }

                    // Raw callback adapters cast each result to RegisterResult for the typed
                    // handlers.
                    @Override
                    public void onCaptchaRequired(CaptchaResult result) {
                        handleCaptchaRequired((RegisterResult) result);
                    }

                    @Override
                    public void onSliderRequired(CaptchaResult result) {
                        handleSliderRequired((RegisterResult) result);
                    }

                    @Override
                    public void onSuccess(AbsResult result) {
                        handleSuccess((RegisterResult) result);
                    }

                    @Override
                    public void onFailure(AbsResult result) {
                        handleFailure((RegisterResult) result);
                    }
                };
                PassportManager.getInstance().register(callback, data);
            }
        });

    }

    /**
     * Opens the no-captcha verify UI; on result code 1 the returned session id is stored in the
     * request and register is sent again with the same callback.
     */
    private void verifyAndRegister(final CaptchaCallback<RegisterResult> callback, final RegisterData data) {
        try {
            VerifyActivity.startSimpleVerifyUI(this, VerifyType.NOCAPTCHA, "", null, new IActivityCallback() {
                @Override
                public void onResult(int resultCode, Map<String, String> map) {

                    switch (resultCode) {
                        case 1:
                            data.mSlideCaptchaSessionId = map.get("sessionID");
                            PassportManager.getInstance().register(callback, data);
                            break;
                        // For any other result the verify UI is closed and nothing is retried. The
                        // submit button stops loading so the user can submit again.
                        default:
                            PassportLog.debug("Verify errorCode = " + map.get("errorCode"));
                            VerifyActivity.finishVerifyUI();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    smsStep.hideLoading();
                                }
                            });
                            break;
                    }
                }

                @Override
                public void onNotifyBackPressed() {
                    smsStep.hideLoading();
                }
            });
        } catch (Exception e) {
            PassportLog.printTrace(e);
        }
    }

    /**
     * Single-button dialog with the server message; skipped once the activity is finishing so no
     * dialog opens on a closing window.
     */
    private void showDialog(String message) {
        if (!isFinishing()) {
            final PopupDialog dialog = new PopupDialog(this);
            dialog.setSingleButton(true);
            dialog.setOkText(getResources().getString(R.string.passport_dialog_known));
            dialog.setMessage(message);
            dialog.setOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Runs on the UI thread, stops both loading buttons first, then acts by code: 509 clears the
     * captcha and toasts; 510 to 512 show the captcha refresh button; 590 clears the captcha and
     * calls DeviceInfo.onAuthFailed; unknown codes toast.
     */
    private void showResultError(final int error, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                phoneStep.hideLoading();
                smsStep.hideLoading();
                switch (error) {
                    case 509:
                        smsStep.clearCaptchaInput();
                        ToastUtil.show(RegisterActivity.this, message);
                        break;
                    case 510:
                    case 511:
                    case 512:
                        smsStep.showRefreshButton();
                        break;
                    // 307, 502 and 644 clear the captcha and then fall through to the same dialog
                    // as 313 and 540; for example the 644 raised in onNextStep clears the captcha
                    // and shows its message in a dialog.
                    case 307:
                    case 502:
                    case 644:
                        smsStep.clearCaptchaInput();
                    case 313:
                    case 540:
                        showDialog(message);
                        break;
                    case 590:
                        smsStep.clearCaptchaInput();
                        DeviceInfo.onAuthFailed(RegisterActivity.this, false);
                        break;
                    default:
                        ToastUtil.show(RegisterActivity.this, message);
                        break;
                }
            }
        });
    }

    /**
     * Clickable span for the agreement and privacy links that opens the url as a web page titled
     * with the link text.
     */
    private class LinkSpan extends ClickableSpan {

        private String url;
        private String title;
        private int color;

        public LinkSpan(String url, String title, int color) {
            super();
            this.url = url;
            this.title = title;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            DeviceInfo.openWebPage(RegisterActivity.this, url, title);
            PassportConfig config = PassportManager.getInstance().getConfig();
            if (TextUtils.equals(url, config.mAgreementUrl)) {
                PassportTracker.trackEvent("page_regpassport", "YKRegisterUserAgreementClick", "a2h21.8280573.8.1");
            } else if (TextUtils.equals(url, config.mCopyrightUrl) || TextUtils.equals(url, config.mPrivacyUrl)) {
                PassportTracker.trackEvent("page_regpassport", "YKRegisterCopyrightAgreementClick", "a2h21.8280573.9.1");
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Starts the configured login activity and closes this one; the passport and region extras are
     * only added for a non-empty username.
     */
    private void goToLogin(String username) {
        Intent intent = new Intent();
        intent.setClass(this, PassportManager.getInstance().getConfig().mLoginActivity);

        if (!TextUtils.isEmpty(username)) {
            intent.putExtra("passport", username);
            intent.putExtra("region", regionInfo.region);
        }
        // FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result target on to the login
        // screen, so the caller receives the login result.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtra("from", fromSource);
        startActivity(intent);
        finish();
        // getIdentifier returns 0 when the host package has no animation of that name, in which
        // case the library's own animation is used.
        int stackPush = getResources().getIdentifier("passport_slide_in_right", "anim", getPackageName());
        int stackPop = getResources().getIdentifier("passport_stay_out", "anim", getPackageName());
        overridePendingTransition(stackPush == 0 ? R.anim.passport_slide_in_right : stackPush, stackPop == 0 ? R.anim.passport_stay_out : stackPop);
    }

    /**
     * Shared base for both steps: title, logo, captcha row with expiry refresh, and a submit
     * LoadingButton whose enabled state follows isInputValid.
     */
    private abstract class BaseStepView extends FrameLayout implements TextWatcher,
             View.OnClickListener, GlobalLayoutListener.IInputMethodShown,
             ClearableEditText.ClearListener {

        protected ImageView captchaRefresh;
        protected ImageView appLogo;
        protected LoadingButton submitButton;
        protected ImageView captchaImage;
        protected EditText captchaInput;
        protected View captchaLayout;
        protected View contentView;
        protected View registerLayout;

        /**
         * Tracks keyboard state so collapse and expand animations run once per transition.
         */
        protected boolean keyboardVisible = false;

        /**
         * Key and image bytes from the latest captcha; getCaptchaKey returns the key to send with
         * the typed code.
         */
        private String captchaKey;
        private byte[] captchaData;
        /**
         * Runnable scheduled to show the refresh button when the captcha expires; cancelled on
         * each new captcha and in hideCaptcha.
         */
        private Runnable refreshTask;

        /**
         * createContentView and initViews run here, before the subclass's field initializers, so a
         * subclass field with an initializer is reset after initViews; smsSentCount = 0 is one
         * such field.
         */
        public BaseStepView(Context context) {
            super(context);
            contentView = createContentView(context);
            addView(contentView);
            initViews(context);
        }

        protected abstract View createContentView(Context context);

        //初始化
        protected void initViews(Context context) {
            TextView titleText = (TextView) contentView.findViewById(R.id.passport_titlebar_title);
            titleText.setText(R.string.passport_register);
            appLogo = (ImageView) contentView.findViewById(R.id.passport_app_logo);
            registerLayout = contentView.findViewById(R.id.passport_register_layout);
            captchaLayout = contentView.findViewById(R.id.passport_captcha);
            captchaInput = (EditText) contentView.findViewById(R.id.passport_captcha_code);
            captchaImage = (ImageView) contentView.findViewById(R.id.passport_captcha_image);
            captchaImage.setOnClickListener(this);
            captchaRefresh = (ImageView) findViewById(R.id.passport_captcha_refresh);
            captchaRefresh.setOnClickListener(this);
            submitButton = (LoadingButton) contentView.findViewById(R.id.passport_button);
            submitButton.setOnClickListener(this);
            PassportTheme theme = PassportManager.getInstance().getConfig().mTheme;
            // Theme colors and the refresh background are applied in a try block; a refresh
            // background that is not a GradientDrawable throws here and is only logged. Alpha 225
            // of 255 is about 88% opaque.
            try {
                PassportButtonStyle.setPrimaryBackground(submitButton, theme.getPrimaryBtnBgColor());
                submitButton.setTextColor(theme.getPrimaryBtnTextColor());

                GradientDrawable drawable = (GradientDrawable) captchaRefresh.getBackground();
                drawable.setColor(getResources().getColor(R.color.passport_edittext_bg_color));
                drawable.setAlpha(225);
            } catch (Exception e) {
                PassportLog.printTrace(e);
            }

            // Screens below density 2.0 hide the logo; otherwise the theme logo is used, falling
            // back to the bundled logo if the resource cannot be loaded.
            if (getResources().getDisplayMetrics().density < 2.0f) {
                appLogo.setVisibility(View.GONE);
            } else {
                try {
                    Drawable logo = getResources().getDrawable(theme.getLogo());
                    appLogo.setImageDrawable(logo);
                } catch (Exception e) {
                    PassportLog.printTrace(e);
                    appLogo.setImageResource(R.drawable.passport_applogo_youku);
                }
            }

            refreshTask = new Runnable() {
                @Override
                public void run() {
                    showRefreshButton();
                }
            };
            // Submit starts disabled until the subclass's isInputValid reports true.
            setButtonEnabled(false);
            captchaInput.addTextChangedListener(this);
        }

        //显示图片验证码
        public void showCaptcha(final String captchaKey, final byte[] captchaData, final long time) {
            this.captchaKey = captchaKey;
            this.captchaData = captchaData;
            post(new Runnable() {
                @Override
                public void run() {
                    submitButton.stopLoading();
                    captchaLayout.setVisibility(VISIBLE);
                    captchaRefresh.setVisibility(GONE);
                    try {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(BaseStepView.this.captchaData, 0, BaseStepView.this.captchaData.length);
                        captchaImage.setImageBitmap(bitmap);
                        removeCallbacks(refreshTask);
                        postDelayed(refreshTask, time);
                    } catch (Exception e) {
                        PassportLog.printTrace(e);
                    }

                }
            });
        }

        /**
         * Base default keeps submit disabled; each step overrides it with its own field checks.
         */
        public boolean isInputValid() {
            return false;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        /**
         * Subclasses call this first, then apply their own caps; the captcha is capped at 4
         * characters.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            updateButtonState();
            String text = captchaInput.getText().toString();
            if (text != null && text.length() > 4) {
                text = text.substring(0, 4);
                captchaInput.setText(text);
                captchaInput.setSelection(text.length());
            }

        }

        /**
         * Changes state only when the enabled flag and isInputValid disagree, so each edit does
         * not reapply the text color.
         */
        public void updateButtonState() {
            if (submitButton.isEnabled() && !isInputValid()) {
                setButtonEnabled(false);
            } else if (!submitButton.isEnabled() && isInputValid()) {
                setButtonEnabled(true);
            }
        }

        public void showRefreshButton() {
            captchaRefresh.setVisibility(View.VISIBLE);
        }

        //显示loading
        public void showLoading() {
            submitButton.startLoading();
        }

        //隐藏loading
        public void hideLoading() {
            submitButton.stopLoading();
        }

        //隐藏图片验证码
        public void hideCaptcha() {
            captchaLayout.setVisibility(GONE);
            captchaRefresh.setVisibility(GONE);
            removeCallbacks(refreshTask);
        }

        //设置按钮是否可用
        private void setButtonEnabled(boolean enabled) {
            if (enabled) {
                submitButton.setEnabled(true);
                int color = submitButton.getCurrentTextColor();
                color = Color.argb(0xff, Color.red(color), Color.green(color), Color.blue(color));
                submitButton.setTextColor(color);
            } else {
                submitButton.setEnabled(false);
                int color = submitButton.getCurrentTextColor();
                color = Color.argb(0x9a, Color.red(color), Color.green(color), Color.blue(color));
                submitButton.setTextColor(color);
            }
        }

        public boolean isCaptchaVisible() {
            return captchaLayout.getVisibility() == VISIBLE;
        }

        //获得图片验证码的输入
        public String getCaptchaCode() {
            return captchaInput.getText().toString();
        }

        //清空结果
        public void clearCaptchaInput() {
            captchaInput.setText("");
        }

        public String getCaptchaKey() {
            return captchaKey;
        }

        //展开动画
        protected void expandAnimation() {
            // Pivot at the logo's top center, so it grows back downward from the top edge over 200
            // ms while the form slides back to its place.
            int width = appLogo.getWidth();
            appLogo.setPivotX(width >> 1);
            appLogo.setPivotY(0);

            appLogo.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
            registerLayout.animate().translationY(0.0f).setDuration(200).start();
        }

        //合起动画
        protected void collapseAnimation() {
            // The logo height is read before shrinking, so the form moves up by exactly the space
            // the logo used.
            int width = appLogo.getWidth();
            int height = appLogo.getHeight();
            appLogo.setPivotX(width >> 1);
            appLogo.setPivotY(0);

            appLogo.animate().scaleX(0.0f).scaleY(0.0f).setDuration(200).start();
            registerLayout.animate().translationY(-height).setDuration(200).start();
        }

        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            ToastUtil.hideInputMethod(RegisterActivity.this);
            return true;
        }

        @Override
        public void onClick(View view) {
            if (view == captchaImage || view == captchaRefresh) {
                PassportManager.getInstance().refreshCaptcha(new ICallback() {
                    public void handleSuccess(CaptchaResult result) {
                        showCaptcha(result.mCaptchaKey, result.mCaptchaData, result.mCaptchaExpireTime);
                    }

                    public void handleFailure(CaptchaResult result) {
                        showResultError(result.getResultCode(), result.getResultMsg());
                    }

                    @Override
                    public void onSuccess(AbsResult result) {
                        handleSuccess((CaptchaResult) result);
                    }

                    @Override
                    public void onFailure(AbsResult result) {
                        handleFailure((CaptchaResult) result);
                    }
                }, "reg");
            }
        }

        /**
         * Empty in the base; PhoneStepView overrides both keyboard handlers, so only the phone
         * step collapses and expands its logo.
         */
        @Override
        public void onInputMethodShown() {

        }

        @Override
        public void onInputMethodHide() {

        }

        /**
         * Empty default; each step overrides it to track taps on its own field.
         */
        @Override
        public void onClear(View editText, boolean show) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The layout listener is removed while paused and added back in onResume, so keyboard
        // detection runs only while the screen is in front.
        ViewTreeObserver observer = getWindow().getDecorView().getViewTreeObserver();
        if(observer != null && layoutListener != null) {
            observer.removeGlobalOnLayoutListener(layoutListener);
        }
    }

    @Override
    public void onInputMethodShown() {
        phoneStep.onInputMethodShown();
        smsStep.onInputMethodShown();
    }

    @Override
    public void onInputMethodHide() {
        phoneStep.onInputMethodHide();
        smsStep.onInputMethodHide();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the keyboard listener when one exists, then reports the page for the current
        // step.
        ViewTreeObserver observer = getWindow().getDecorView().getViewTreeObserver();
        if(observer != null && layoutListener != null) {
            observer.addOnGlobalLayoutListener(layoutListener);
        }
        if (stepState == 0) {
            PassportTracker.trackPage(this, "page_regpassport", "a2h21.8280573", null);
        } else {
            PassportTracker.trackPage(this, "page_regpassport2", "a2h21.8281891", null);
        }
    }

    /**
     * Ends the previous page view and starts a new one before tracking, so each step change is
     * recorded as its own page.
     */
    private void trackPage() {
        PassportTracker.pageDisappear(this);
        PassportTracker.pageAppear(this);
        if (stepState == 0) {
            PassportTracker.trackPage(this, "page_regpassport", "a2h21.8280573", null);
        } else {
            PassportTracker.trackPage(this, "page_regpassport2", "a2h21.8281891", null);
        }
    }
}
