/*
 * Runs the sign-in screen for password login, SMS-code login, third-party (SNS) login and quick
 * login, and picks the starting mode from the launch extras or the last saved login type. Clicks,
 * text changes and focus changes lead into doLogin or sendSms, which call PassportManager. Its
 * callbacks may arrive off the UI thread, so they post numbered messages to a Handler, and
 * handleMessage applies them on the UI thread: it stops spinners and shows captchas, errors,
 * verification or binding pages. The fields loginMode, captchaRequired, loginType and the two
 * per-mode account caches carry state between these steps. initViews must run after
 * setContentView, and it creates the handler before anything that posts to it.
 */
package com.youku.usercenter.passport.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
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
import android.os.Message;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.verificationsdk.ui.IActivityCallback;
import com.alibaba.verificationsdk.ui.VerifyActivity;
import com.alibaba.verificationsdk.ui.VerifyType;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.garrimex.android.R;
import com.youku.usercenter.passport.AccountSession;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.callback.CaptchaCallback;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.callback.LoginCallback;
import com.youku.usercenter.passport.callback.SNSLoginCallback;
import com.youku.usercenter.passport.data.LoginData;
import com.youku.usercenter.passport.data.RegisterData;
import com.youku.usercenter.passport.data.SMSData;
import com.youku.usercenter.passport.data.SNSLoginData;
import com.youku.usercenter.passport.fingerprint.FingerprintLogin;
import com.youku.usercenter.passport.fragment.BindNewMobileFragment;
import com.youku.usercenter.passport.fragment.RegionSelectFragment;
import com.youku.usercenter.passport.fragment.VerifyDeviceFragment;
import com.youku.usercenter.passport.fragment.WebViewFragment;
import com.youku.usercenter.passport.handler.HandlerFactory;
import com.youku.usercenter.passport.handler.SNSAuthProvider;
import com.youku.usercenter.passport.listener.GlobalLayoutListener;
import com.youku.usercenter.passport.listener.IAuthorizeListener;
import com.youku.usercenter.passport.net.ImageDownloader;
import com.youku.usercenter.passport.stat.StatInfo;
import com.youku.usercenter.passport.popup.PopupDialog;
import com.youku.usercenter.passport.auth.AuthAgent;
import com.youku.usercenter.passport.auth.QuickLoginAuthHelper;
import com.youku.usercenter.passport.result.CaptchaResult;
import com.youku.usercenter.passport.result.LoginResult;
import com.youku.usercenter.passport.result.SMSResult;
import com.youku.usercenter.passport.result.SNSLoginResult;
import com.youku.usercenter.passport.result.UserInfo;
import com.youku.usercenter.passport.statistics.LoginStatistics;
import com.youku.usercenter.passport.statistics.PassportTracker;
import com.youku.usercenter.passport.logging.DeviceInfo;
import com.youku.usercenter.passport.logging.FileUtils2;
import com.youku.usercenter.passport.logging.PassportButtonStyle;
import com.youku.usercenter.passport.logging.PassportLog;
import com.youku.usercenter.passport.logging.ResponseDataUtil;
import com.youku.usercenter.passport.logging.ToastUtil;
import com.youku.usercenter.passport.view.ClearableEditText;
import com.youku.usercenter.passport.view.CountingText;
import com.youku.usercenter.passport.view.LoadingButton;
import com.youku.usercenter.passport.view.SNSLoginGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for clicks, text, focus, region picks, keyboard visibility,
 * field clears, countdown ends and quick-login events, so each callback branches on the view or on
 * loginMode.
 */
public class LoginActivity extends BaseActivity implements Handler.Callback, TextWatcher, View.OnClickListener,
		View.OnFocusChangeListener, AuthAgent, RegionSelectFragment.OnRegionSelectedListener,
		GlobalLayoutListener.IInputMethodShown, ClearableEditText.ClearListener, CountingText.FinishListener {

	private static final String TAG = "YKLogin.LoginActivity";

	/**
	 * Content block that collapseLogo shifts up by the logo height and expandLogo moves back.
	 */
	private View loginLayout;

	private ClearableEditText accountInput;
	private EditText smsCodeInput, captchaInput;
	private ImageView appLogo, captchaImage, captchaRefresh;

	/**
	 * snsWaitingView is an overlay shown during one SNS login type; its touch listener consumes
	 * every touch, so the form beneath cannot be used while it is visible.
	 */
	private View smsArea, captchaArea, regionArea, passwordArea, snsWaitingView, topNoticeView;
	private TextView regionDesc, regionCode;

	private ClearableEditText passwordInput;
	private TextView forgetPasswordButton;
	private CountingText sendSmsButton;
	private LoadingButton loginButton;

	private TextView loginTypeButton;
	private SNSLoginGroup snsGroup;
	private ImageView closeButton, snsToggleButton;
	private TextView titleText, registerButton, orView, voiceSmsView;

	// 0: password login, 1: SMS code login
	private int loginMode = 0;

	/**
	 * Tooltip anchored on an SNS icon, built by showRemind; dismissRemind closes it on any click,
	 * when the keyboard shows, after 5000 ms and on destroy.
	 */
	private PopupWindow remindPopup;
	/**
	 * Selected mobile region; initViews sets it to region "CN" before any choice, so sendSms,
	 * doLogin and checkMobile always have one to read.
	 */
	private RegionSelectFragment.RegionInfo region;
	/**
	 * Set true when a login result or a captcha refresh delivers a captcha and never set back to
	 * false here; after that, password logins must carry the captcha code and key.
	 */
	private boolean captchaRequired = false;
	/**
	 * noticeUrl is read from the top notice's title field and opened when the notice is tapped.
	 */
	private String captchaKey, fromPage, extraPassport, extraRegion, noticeUrl;
	/**
	 * Raw captcha image bytes, decoded in showCaptchaFor.
	 */
	private byte[] captchaData;
	private QuickLoginAuthHelper quickLoginHelper;

	private SNSLoginCallback<SNSLoginResult> snsCallback;
	private Handler handler;
	private ImageDownloader topNoticeLoader;
	private ImageView topNoticeIcon;
	private Runnable captchaHideTask;
	private SNSAuthProvider snsHandler;
	/**
	 * Time of the last accepted SNS click, used by startSnsLogin for its 3000 ms repeat guard.
	 */
	private long lastSnsClickTime;
	/**
	 * Type of the current or last login attempt, set in doLogin and startSnsLogin. It is saved on
	 * success, decides whether the fingerprint guide shows, and is passed on to the web and verify
	 * pages.
	 */
	private String loginType;
	private GlobalLayoutListener layoutListener;
	/**
	 * True while the logo is scaled away, so repeated collapse or expand calls do nothing.
	 */
	private boolean logoShrunk;
	/**
	 * Guards the keyboard callbacks so each show or hide transition is handled once.
	 */
	private volatile boolean inputMethodShown = false;
	/**
	 * Counts text-SMS send attempts, whether they succeed or fail; voice sends are not counted.
	 * onSendSmsClick and updateVoiceSmsView read it.
	 */
	private int smsSentCount = 0;
	/**
	 * Whether the last successful code send was by voice; doLogin sends this to the server as the
	 * code type.
	 */
	private boolean voiceCodeMode = false;
	private PopupDialog fingerprintDialog;
	private String fingerprintAccount;
	/**
	 * Set when a phone-binding page is opened after login, so that onStackEmpty can finish the
	 * login once that page is gone.
	 */
	private boolean needBindMobile;
	/**
	 * Account text remembered separately for SMS mode and password mode; afterTextChanged writes
	 * it and switchLoginMode restores it.
	 */
	private String smsCache, passwordCache;

	/**
	 * Hides the SNS waiting overlay. It is posted 15000 ms after that overlay appears, again on
	 * SNS failure and again on every resume.
	 */
	private Runnable waitingHideTask = new Runnable() {

		@Override
		public void run() {
			if (snsWaitingView != null) {
				snsWaitingView.setVisibility(View.GONE);
			}
		}

	};

	/**
	 * Rebuilds the form for mode 0 (password) or mode 1 (SMS); any other value leaves the views
	 * unchanged and only refreshes the buttons.
	 */
	private void switchLoginMode(int mode) {
		if (mode == 0) {
			loginMode = 0;
			titleText.setText(getResources().getString(R.string.passport_login_password));
			accountInput.setHint(getResources().getString(R.string.passport_login_password_hint));
			accountInput.setInputType(InputType.TYPE_CLASS_TEXT);

			// loginMode is assigned before setText, so the text watcher fired by setText stores
			// the restored text back into the cache of the new mode.
			accountInput.setText(passwordCache);
			accountInput.setSelection(passwordCache == null ? 0 : passwordCache.length());

			regionArea.setVisibility(View.GONE);
			passwordArea.setVisibility(View.VISIBLE);
			forgetPasswordButton.setVisibility(View.VISIBLE);
			smsArea.setVisibility(View.GONE);

			loginTypeButton.setText(getResources().getString(R.string.passport_login_sms));

			// The captcha row appears only in password mode, and only once a captcha has been
			// required.
			if (captchaRequired) {
				captchaArea.setVisibility(View.VISIBLE);
			} else {
				captchaArea.setVisibility(View.GONE);
			}
			getWindow().getDecorView().requestLayout();
		} else if (mode == 1) {
			loginMode = 1;
			titleText.setText(getResources().getString(R.string.passport_login_sms));
			accountInput.setHint(getResources().getString(R.string.passport_login_sms_hint));
			accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);

			accountInput.setText(smsCache);
			accountInput.setSelection(smsCache == null ? 0 : smsCache.length());

			regionArea.setVisibility(View.VISIBLE);
			passwordArea.setVisibility(View.GONE);
			forgetPasswordButton.setVisibility(View.GONE);
			smsArea.setVisibility(View.VISIBLE);

			loginTypeButton.setText(getResources().getString(R.string.passport_login_password));

			captchaArea.setVisibility(View.GONE);
			getWindow().getDecorView().requestLayout();
		}
		// Both refreshes read loginMode, so they run after it has changed.
		refreshLoginButton();
		updateVoiceSmsView();
	}

	private void showErrorByCode(int code, final String msg) {
		// The codes are matched as the server sent them: 307, 502 and 644 clear the typed captcha
		// and then show the same one-button dialog as 313 and 744.
		switch (code) {
			case 307:
			case 502:
			case 644:
				captchaInput.setText("");
				// falls through to show the message in a dialog
			case 313:
			case 744:
				// Dialogs are skipped while finishing, because they need a live window.
				if (!isFinishing()) {
					final PopupDialog dialog = new PopupDialog(this);
					dialog.setSingleButton(true);
					dialog.setOkText(getResources().getString(R.string.passport_dialog_known));
					dialog.setMessage(msg);
					dialog.setOkClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
				break;
			case 509:
				captchaInput.setText("");
				ToastUtil.show(this, msg);
				break;
			case 567:
				// This code clears both the password and the captcha before showing the toast.
				passwordInput.setText("");
				captchaInput.setText("");
				ToastUtil.show(this, msg);
				break;
			case 590:
				captchaInput.setText("");
				// No message is shown in this case; only the captcha is cleared and
				// DeviceInfo.onAuthFailed is called.
				DeviceInfo.onAuthFailed(this, false);
				break;
			case 510:
			case 511:
			case 512:
				// These codes only reveal the refresh icon so a new captcha can be requested, and
				// the message is dropped.
				captchaRefresh.setVisibility(View.VISIBLE);
				break;
			case 799:
				if (!isFinishing()) {
					final PopupDialog dialog = new PopupDialog(this);
					// Two-button dialog whose OK button opens the configured forget-password page.
					dialog.setOkText(getResources().getString(R.string.passport_reset_password));
					dialog.setCancelText(getResources().getString(R.string.passport_cancel));
					dialog.setMessage(msg);
					dialog.setOkClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							openWebPage(PassportManager.getInstance().getConfig().mForgetPasswordUrl,
									getResources().getString(R.string.passport_reset_password));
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
				break;
			default:
				ToastUtil.show(this, msg);
		}
	}

	/**
	 * showTime is the server's captcha expiry, used as a delay in milliseconds; when it has
	 * passed, captchaHideTask shows the refresh icon over the image. The previous pending task is
	 * removed first, so only the newest captcha's timer runs. If decoding throws, for example on
	 * null captchaData, the error is logged and no timer is set.
	 */
	private void showCaptchaFor(long showTime) {
		captchaArea.setVisibility(View.VISIBLE);
		captchaRefresh.setVisibility(View.GONE);
		try {
			Bitmap bitmap = BitmapFactory.decodeByteArray(captchaData, 0, captchaData.length);
			captchaImage.setImageBitmap(bitmap);
			handler.removeCallbacks(captchaHideTask);
			handler.postDelayed(captchaHideTask, showTime);
			PassportTracker.trackExposure("page_loginpassport", "YKSignInCaptchaAppear", "a2h21.8280571.6.1");
		} catch (Exception e) {
			PassportLog.printTrace(e);
		}
	}

	/**
	 * Opens the slider verification UI. On success the same LoginData is sent again with the
	 * slider session id, using the same callback, so the retry reports through the same paths as
	 * the first attempt.
	 */
	private void startNocaptchaVerify(final LoginCallback<LoginResult> LoginCallback, final LoginData data) {
		try {
			VerifyActivity.startSimpleVerifyUI(this, VerifyType.NOCAPTCHA, "", null, new IActivityCallback() {

				@Override
				public void onNotifyBackPressed() {
					// Backing out of the verification stops the spinner, because no login result
					// will follow.
					loginButton.stopLoading();
				}

				@Override
				public void onResult(int arg0, Map<String, String> result) {
					// Result codes other than 0 and 1 are ignored.
					switch (arg0) {
						case 0:
							PassportLog.debug("Verify errorCode = " + result.get("errorCode"));
							// Message 5 stops the login spinner on the UI thread; the verification
							// UI is then closed.
							handler.obtainMessage(5).sendToTarget();
							VerifyActivity.finishVerifyUI();
							AdapterForTLog.loge(TAG, "nocaptcha Fail! Code = " + result.get("errorCode"));
							break;

						case 1:
							// retry the login with the session of the passed slider check
							data.mSlideCaptchaSessionId = result.get("sessionID");
							PassportManager.getInstance().login(LoginCallback, data);
							AdapterForTLog.loge(TAG, "nocaptcha Success!");
							break;
					}
				}
			});
			PassportTracker.trackExposure("page_loginpassport", "YKSignInNocaptchaAppear", "a2h21.8280571.8.1");
		} catch (Exception e) {
			PassportLog.printTrace(e);
		}
	}

	/**
	 * Sets needBindMobile so that onStackEmpty later calls finishAfterLogin.
	 */
	private void goToBindMobile(LoginResult result) {
		if (!isFinishing()) {
			// Clearing focus on accountInput fires onFocusChange, which validates the number in
			// SMS mode.
			accountInput.clearFocus();
			smsCodeInput.clearFocus();
			captchaInput.clearFocus();

			needBindMobile = true;
			DeviceInfo.startBindMobile(this, result, loginType);
		}
	}

	/**
	 * View.post defers the first step until the decor view is attached to a window, and a 200 ms
	 * delay follows it. showRemind needs its anchor icon placed on screen before showAsDropDown
	 * can use it.
	 */
	private void showRemindDelayed(final String type) {
		getWindow().getDecorView().post(new Runnable() {

			@Override
			public void run() {
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						showRemind(type);
					}
				}, 200);
			}
		});
	}

	/**
	 * Does nothing while finishing or when url is empty, so callers may pass unchecked values.
	 */
	private void openWebPage(String url, String title) {
		if (!isFinishing() && !TextUtils.isEmpty(url)) {
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			bundle.putString("title", title);
			// extraStrings holds the account text and then loginType, in that order; loginType may
			// still be null if no login has been attempted.
			ArrayList<String> extraStrings = new ArrayList<String>();
			extraStrings.add(accountInput.getText().toString());
			extraStrings.add(loginType);
			bundle.putStringArrayList("extraStrings", extraStrings);
			DeviceInfo.showFragment(this, WebViewFragment.class, bundle);
		}
	}

	/**
	 * Builds the request and calls login on a background pool thread. loginMode and
	 * captchaRequired are read when the task runs, not when the button was pressed.
	 */
	private void doLogin(final String passport, final String password, final String mobileCode, final String captchaCode) {
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

			@Override
			public void run() {
				final LoginData data = new LoginData();
				if (loginMode == 0) {
					data.mLoginType = "passport_pwd";
					data.mPassport = passport;
					data.mPassword = password;
					// Captcha code and key are attached only after a captcha has been required.
					if (captchaRequired) {
						data.mCheckCaptcha = true;
						data.mCaptchaCode = captchaCode;
						data.mCaptchaKey = captchaKey;
					}
					loginType = "passport_pwd";
				} else if (loginMode == 1) {
					data.mLoginType = "mobile_sms_code";
					data.mPassport = passport;
					data.mMobileCode = mobileCode;
					data.mRegion = region.region;

					loginType = "mobile_sms_code";
					// The code type matches how the last code was successfully sent, voice or
					// text.
					data.mSendCodeType = voiceCodeMode ? "voiceCode" : "mobileCode";
				}

				data.mFrom = fromPage;
				data.mUMID = DeviceInfo.getUmid(LoginActivity.this);
				data.mWua = DeviceInfo.getWua(LoginActivity.this);

				// Most outcomes go to the handler for UI work; onSuccess and onSliderRequired act
				// directly on the thread that delivers them.
				PassportManager.getInstance().login(new LoginCallback<LoginResult>() {

					@Override
					public void onVerifyRequired(LoginResult result) {
						AdapterForTLog.loge(TAG, "Login onVerifyRequired");
						handler.obtainMessage(2, result).sendToTarget();
					}

					@Override
					public void onSuccess(LoginResult result) {
						AdapterForTLog.loge(TAG, "Login Success!");
						onLoginSuccess(result);
					}

					@Override
					public void onSliderRequired(LoginResult result) {
						AdapterForTLog.loge(TAG, "Login onSliderRequired");
						// Passing this callback and the same data means the retry after the slider
						// reports back here.
						startNocaptchaVerify(this, data);
					}

					@Override
					public void onRiskIntercept(LoginResult result) {
						AdapterForTLog.loge(TAG, "Login onRiskIntercept! Url = " + result.mRiskUserInterceptorUrl);
						if (!TextUtils.isEmpty(result.mRiskUserInterceptorUrl)) {
							// Message 7 stops the spinner and opens the intercept URL; without a
							// URL the result is handled like a failure with arg2 2.
							handler.obtainMessage(7, result.mRiskUserInterceptorUrl).sendToTarget();
						} else {
							handler.obtainMessage(0, result.getResultCode(), 2, result.getResultMsg()).sendToTarget();
						}
					}

					@Override
					public void onFailure(LoginResult result) {
						AdapterForTLog.loge(TAG,
								"Login Fail! Code = " + result.getResultCode() + " Message = " + result.getResultMsg());
						// arg2 2 marks a login-request failure, so handleMessage stops the login
						// spinner before showing the error.
						handler.obtainMessage(0, result.getResultCode(), 2, result.getResultMsg()).sendToTarget();
					}

					@Override
					public void onCaptchaRequired(LoginResult result) {
						AdapterForTLog.loge(TAG, "Login onCaptchaRequired");
						// A captcha is only stored and shown for password login. In SMS mode the
						// result is reported like a failure, which stops the spinner.
						if (loginMode == 0) {
							captchaRequired = true;
							captchaKey = result.mCaptchaKey;
							captchaData = result.mCaptchaData;
							handler.obtainMessage(3, Long.valueOf(result.mCaptchaExpireTime)).sendToTarget();
						} else {
							handler.obtainMessage(0, result.getResultCode(), 2, result.getResultMsg()).sendToTarget();
						}
					}

					@Override
					public void onBindRequired(LoginResult result) {
						AdapterForTLog.logi(TAG, "Login onBindRequired");
						// Message 1 stops the spinner and opens phone binding; message 2
						// (onVerifyRequired) opens device verification.
						handler.obtainMessage(1, result).sendToTarget();
					}
				}, data);
				AdapterForTLog.loge(TAG, "Go Login! Type = " + data.mLoginType);
			}
		});
	}

	/**
	 * The button is disabled before the request, which blocks a second send until failure or the
	 * countdown resets it. voiceCodeMode is set when a code is sent and is later read by doLogin
	 * to tell the server the code type.
	 */
	private void sendSms(boolean voiceCode) {
		// An enabled button is the only gate, so taps while a request or countdown is running do
		// nothing.
		if (sendSmsButton.isEnabled()) {
			sendSmsButton.setEnabled(false);
			final SMSData smsData = new SMSData();
			smsData.mBizType = "login";
			// Every caller validates this number with DeviceInfo.checkMobile before reaching here.
			smsData.mMobile = accountInput.getText().toString();
			smsData.mRegion = region.region;
			smsData.mCodeType = voiceCode ? "voiceCode" : "mobileCode";

			PassportManager.getInstance().sendSMS(new CaptchaCallback<SMSResult>() {
				@Override
				public void onCaptchaRequired(SMSResult result) {

				}

				@Override
				public void onFailure(SMSResult result) {
					// arg2 1 makes handleMessage reset the send button so the user can retry.
					handler.obtainMessage(0, result.getResultCode(), 1, result.getResultMsg()).sendToTarget();
					// Failed text sends count too, so the voice offer in onSendSmsClick follows
					// one earlier attempt of either outcome.
					if (!smsData.isVoice()) {
						smsSentCount++;
					}
				}

				@Override
				public void onSliderRequired(SMSResult result) {
					// The button is re-enabled, then slider verification runs with this callback
					// and smsData, so the verified resend reports here.
					sendSmsButton.reset();
					DeviceInfo.startSliderVerify(LoginActivity.this, this, smsData);
				}

				@Override
				public void onSuccess(SMSResult result) {
					// The countdown keeps the button disabled until CountingText calls onFinish.
					sendSmsButton.startCounting();
					voiceCodeMode = smsData.isVoice();
					ToastUtil.show(LoginActivity.this, getString(R.string.passport_msg_sendsms_succeed2), Toast.LENGTH_LONG);
					if (!smsData.isVoice()) {
						smsSentCount++;
					}
				}
			}, smsData);

			// Runs right after the request is queued, while the button is disabled, so the voice
			// link is drawn as not clickable.
			updateVoiceSmsView();
		}
	}

	/**
	 * Opens device verification with the typed passport and the server's phone details; loginType
	 * is passed along as login_type.
	 */
	private void goToMobileVerify(LoginResult result) {
		if (!isFinishing()) {
			accountInput.clearFocus();
			smsCodeInput.clearFocus();
			captchaInput.clearFocus();

			Bundle b = new Bundle();
			b.putString("passport", accountInput.getText().toString());
			b.putString("mobile", result.mMobile);
			b.putString("region", result.mRegion);
			b.putString("maskMobile", result.mMaskMobile);
			b.putString("ytid", result.mYtid);
			b.putString("login_type", loginType);
			b.putString("modifyMobileText", result.mModifyMobileText);
			b.putString("modifyMobileUrl", result.mModifyMobileUrl);
			DeviceInfo.showFragment(this, VerifyDeviceFragment.class, b);
		}
	}

	@UiThread
	private void showRemind(String type) {
		View anchor = snsGroup.findViewByName(type);
		if (anchor != null) {
			remindPopup = new PopupWindow(this, null);
			remindPopup.setClippingEnabled(false);
			remindPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			remindPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			remindPopup.setBackgroundDrawable(null);

			TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.passport_remind_view, null);
			PassportTheme theme = PassportManager.getInstance().getConfig().mTheme;
			view.setBackgroundResource(theme.getBgRemind());

			Resources res = getResources();
			// The special text is set only for this SNS type while its remind flag is on, and the
			// flag is cleared so it appears once; other types keep the layout's text.
			if (SNSLoginData.TLSITE_YOUKU.equals(type) && AccountSession.getInstance(this).needYoukuRemind()) {
				view.setText(R.string.passport_remind_youku_login);
				AccountSession.getInstance(this).setNeedYoukuRemind(false);
			}

			float offset = res.getDimension(R.dimen.passport_remind_view_offset);
			int iconSize = res.getDimensionPixelSize(R.dimen.passport_sns_login_iconsize);

			int bg_is_h = view.getBackground().getIntrinsicHeight();
			int gap = res.getDimensionPixelSize(R.dimen.passport_remind_login_gap);
			remindPopup.setContentView(view);
			if (!isFinishing()) {
				try {
					// x centres the arrow on the icon and y lifts the popup above it. With
					// iconSize 40, offset 6.0, gap 8 and background height 30, x = 20 - 6.0 = 14
					// and y = -(8 + 40 + 30) = -78.
					remindPopup.showAsDropDown(anchor, (int) (iconSize / 2 - offset), -(gap + (iconSize + bg_is_h)));
					// The tooltip closes itself after 5000 ms unless a click or the keyboard
					// closes it first.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							dismissRemind();
						}
					}, 5000);
				} catch (Throwable e) {
					PassportLog.printTrace(e);
				}
			}
		}
	}

	/**
	 * Keeps the text's RGB and changes only its alpha: 255 when enabled, 154 (about 60% opacity)
	 * when disabled.
	 */
	private void setLoginButtonEnabled(boolean enable) {
		if (enable) {
			loginButton.setEnabled(true);
			int argb = loginButton.getCurrentTextColor();
			int alpha = 255;
			int r = Color.red(argb);
			int g = Color.green(argb);
			int b = Color.blue(argb);
			loginButton.setTextColor(Color.argb(alpha, r, g, b));
		} else {
			loginButton.setEnabled(false);
			int argb = loginButton.getCurrentTextColor();
			int alpha = 154;
			int r = Color.red(argb);
			int g = Color.green(argb);
			int b = Color.blue(argb);
			loginButton.setTextColor(Color.argb(alpha, r, g, b));
		}
	}

	/**
	 * A null result is ignored. setResult(RESULT_OK) runs before the branches, so every success
	 * path reports OK to the caller.
	 */
	private void onLoginSuccess(LoginResult result) {
		if (result != null) {
			if (PassportManager.getInstance().getConfig().mSuccessToast) {
				ToastUtil.show(this, result.getResultMsg(), Toast.LENGTH_LONG);
			}

			AccountSession.getInstance(this).setLoginType(loginType);
			setResult(Activity.RESULT_OK);

			// For risk codes 320 and 321 the intercept page opens when a URL is given, and the
			// screen closes either way.
			if (result.mRiskErrorCode == 320
					|| result.mRiskErrorCode == 321) {
				if (!TextUtils.isEmpty(result.mRiskUserInterceptorUrl)) {
					Intent intent = new Intent();
					intent.setClass(LoginActivity.this, MiscActivity.class);
					intent.putExtra("type", "webview");
					intent.putExtra("url", result.mRiskUserInterceptorUrl);
					startActivity(intent);
					finish();
					// An anim resource with this name in the running package is used when found;
					// getIdentifier returns 0 otherwise, and the bundled animation is used.
					int slideId = getResources().getIdentifier("passport_slide_in_right", "anim", getPackageName());
					int stayId = getResources().getIdentifier("passport_stay_out", "anim", getPackageName());
					overridePendingTransition(slideId == 0 ? R.anim.passport_slide_in_right : slideId, stayId == 0 ? R.anim.passport_stay_out : stayId);
				} else {
					finish();
				}
			} else if (result.mNeedBindMobile && !isFinishing()) {
				needBindMobile = true;
				DeviceInfo.startBindMobile(LoginActivity.this, result, loginType);
			} else {
				finishAfterLogin();
			}
		}
	}

	/**
	 * Applies the first region whose region field equals code. onRegionSelected also clears the
	 * account and SMS inputs.
	 */
	private void selectRegionByCode(String code) {
		if (!TextUtils.isEmpty(code)) {
			List<RegionSelectFragment.RegionInfo> allRegions = FileUtils2.loadRegions(getApplicationContext());
			for (int i = 0; i < allRegions.size(); i++) {
				RegionSelectFragment.RegionInfo info = allRegions.get(i);
				if (info.region.equals(code)) {
					onRegionSelected(info);
					break;
				}
			}
		}
	}

	/**
	 * Returns the matching region's code field (its dialling code, such as "+86"), or null when
	 * code is empty or not found.
	 */
	private String getRegionNameByCode(String code) {
		if (!TextUtils.isEmpty(code)) {
			List<RegionSelectFragment.RegionInfo> allRegions = FileUtils2.loadRegions(getApplicationContext());
			for (int i = 0; i < allRegions.size(); i++) {
				RegionSelectFragment.RegionInfo info = allRegions.get(i);
				if (info.region.equals(code)) {
					return info.code;
				}
			}
		}
		return null;
	}

	private void startSnsLogin(String type) {
		// Repeat clicks on the same type within 3000 ms are ignored: with type X accepted at
		// t=1000, X at t=3500 is skipped (2500 < 3000), X at t=4100 runs, and a different type
		// runs at once.
		long now = System.currentTimeMillis();
		if (now - lastSnsClickTime < 3000L && TextUtils.equals(type, loginType)) {
			// skip
		} else {
			lastSnsClickTime = now;
			if (SNSLoginData.TLSITE_YOUKU.equals(type)) {
				snsWaitingView.setVisibility(View.VISIBLE);
				// The waiting overlay hides itself after 15000 ms even if no result arrives.
				if (handler != null) {
					handler.postDelayed(waitingHideTask, 15000);
				}
			}

			trackSnsClick(type);

			// A new auth handler replaces the old one on each start; onActivityResult forwards the
			// next activity result to it.
			snsHandler = HandlerFactory.createHandler(type);
			if (snsHandler != null) {
				// loginType changes only when a handler exists, so a failed creation leaves the
				// previous type in place.
				loginType = type;
				snsHandler.loginWithParams(this, fromPage, snsCallback);
				AdapterForTLog.loge(TAG, "SNSLogin start auth! Type = " + type);
			} else {
				AdapterForTLog.loge(TAG, "SNSLoginHandler create fail! Type = " + type);
			}
			// The request is reported whether or not handler creation succeeded.
			LoginStatistics.report(type, "request");
		}
	}

	/**
	 * Records a click event for the six known SNS types; other types, including quick login, are
	 * not tracked.
	 */
	private void trackSnsClick(String type) {
		if (SNSLoginData.TLSITE_YOUKU.equals(type)) {
			PassportTracker.trackEvent("page_loginpassport", "YKLoginByGrantClick", "a2h21.8280571.31.1");
		} else if (SNSLoginData.TLSITE_ALIPAY.equals(type)) {
			PassportTracker.trackEvent("page_loginpassport", "YKThirdPartLoginAlipay", "a2h21.8280571.23.1");
		} else if (SNSLoginData.TLSITE_TAOBAO.equals(type)) {
			PassportTracker.trackEvent("page_loginpassport", "YKThirdPartLoginTaobao", "a2h21.8280571.22.1");
		} else if (SNSLoginData.TLSITE_WEIBO.equals(type)) {
			PassportTracker.trackEvent("page_loginpassport", "YKThirdPartLoginWeibo", "a2h21.8280571.24.1");
		} else if (SNSLoginData.TLSITE_QQ.equals(type)) {
			PassportTracker.trackEvent("page_loginpassport", "YKThirdPartLoginQq", "a2h21.8280571.25.1");
		} else if (SNSLoginData.TLSITE_WECHAT.equals(type)) {
			PassportTracker.trackEvent("page_loginpassport", "YKThirdPartLoginWechat", "a2h21.8280571.26.1");
		}
	}

	/**
	 * Binds the views, applies the theme, creates the SNS callback and the handler, picks the
	 * starting mode and only then attaches text watchers.
	 */
	private void initViews() {
		// bar
		closeButton = (ImageView) findViewById(R.id.passport_titlebar_right);
		closeButton.setOnClickListener(this);
		// When opened from the launcher the close button is hidden, and onBackPressed reports app
		// exit instead.
		if (TextUtils.equals(fromPage, "launcher")) {
			closeButton.setVisibility(View.GONE);
		}
		titleText = (TextView) findViewById(R.id.passport_titlebar_title);
		registerButton = (TextView) findViewById(R.id.passport_titlebar_left);
		registerButton.setText(R.string.passport_register);
		registerButton.setOnClickListener(this);

		// logo
		appLogo = (ImageView) findViewById(R.id.passport_app_logo);

		// login content
		loginLayout = findViewById(R.id.passport_login_layout);

		// region
		regionArea = findViewById(R.id.passport_region);
		regionArea.setOnClickListener(this);
		regionDesc = (TextView) findViewById(R.id.passport_region_desc);
		regionCode = (TextView) findViewById(R.id.passport_region_code);

		// user name
		accountInput = (ClearableEditText) findViewById(R.id.passport_username);
		accountInput.setListener(this);

		// password
		passwordArea = findViewById(R.id.passport_password_area);
		passwordInput = (ClearableEditText) findViewById(R.id.passport_password);
		passwordInput.setListener(this);
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		forgetPasswordButton = (TextView) findViewById(R.id.passport_forget_password);
		forgetPasswordButton.setOnClickListener(this);

		// sms code
		smsArea = findViewById(R.id.passport_sms);
		smsCodeInput = (EditText) findViewById(R.id.passport_sms_code);
		smsCodeInput.setOnClickListener(this);
		smsCodeInput.setHint(R.string.passport_hint_sms_login);
		sendSmsButton = (CountingText) findViewById(R.id.passport_get_sms);
		sendSmsButton.setDefaultText(getResources().getString(R.string.passport_get_sms_login));
		sendSmsButton.setOnClickListener(this);
		sendSmsButton.setFinishListener(this);

		// login button
		loginButton = (LoadingButton) findViewById(R.id.passport_login);
		loginButton.setDefaultText(getResources().getString(R.string.passport_login));
		loginButton.setOnClickListener(this);

		// alt login mode button
		loginTypeButton = (TextView) findViewById(R.id.passport_login_type);
		loginTypeButton.setOnClickListener(this);

		// captcha
		captchaInput = (EditText) findViewById(R.id.passport_captcha_code);
		captchaInput.setOnClickListener(this);
		captchaImage = (ImageView) findViewById(R.id.passport_captcha_image);
		captchaImage.setOnClickListener(this);
		captchaRefresh = (ImageView) findViewById(R.id.passport_captcha_refresh);
		captchaRefresh.setOnClickListener(this);

		// voiceSmsView
		voiceSmsView = (TextView) findViewById(R.id.passport_voice_sms);
		voiceSmsView.setOnClickListener(this);
		orView = (TextView) findViewById(R.id.passport_or);

		// captcha area
		captchaArea = findViewById(R.id.passport_captcha);

		// sns buttons
		snsGroup = (SNSLoginGroup) findViewById(R.id.passport_login_group);
		snsGroup.setItemClickListener(this);
		snsGroup.setPassportConfig(PassportManager.getInstance().getConfig());
		snsToggleButton = (ImageView) findViewById(R.id.passport_login_group_toggle);
		// The toggle is shown and wired only when the SNS icons overflow their row.
		if (snsGroup.isOverflowing()) {
			snsToggleButton.setVisibility(View.VISIBLE);
			snsToggleButton.setOnClickListener(this);
		}

		// Touches on the form background hide the keyboard and are consumed.
		findViewById(R.id.passport_login_content).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ToastUtil.hideInputMethod(LoginActivity.this);
				return true;
			}
		});

		snsWaitingView = findViewById(R.id.sns_login_waiting);
		snsWaitingView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// init
		PassportTheme theme = PassportManager.getInstance().getConfig().mTheme;
		// Any exception here, such as captchaRefresh's background not being a GradientDrawable,
		// skips the remaining theming steps.
		try {
			View bottomBg = findViewById(R.id.passport_bottom_bg);
			if (bottomBg != null && !theme.withBottomBg()) {
				bottomBg.setVisibility(View.GONE);
			}

			PassportButtonStyle.setPrimaryBackground(loginButton, theme.getPrimaryBtnBgColor());
			loginButton.setTextColor(theme.getPrimaryBtnTextColor());
			GradientDrawable refreshBg = (GradientDrawable) captchaRefresh.getBackground();
			refreshBg.setColor(getResources().getColor(R.color.passport_edittext_bg_color));
			// Alpha 225 of 255 leaves the refresh overlay slightly see-through.
			refreshBg.setAlpha(225);
			PassportButtonStyle.setSecondaryBackground(loginTypeButton, theme.getSecondaryBtnBgColor());
			loginTypeButton.setTextColor(theme.getSecondaryBtnTextColor());
			closeButton.setImageResource(theme.getIconClose());

		} catch (Exception e) {
			PassportLog.printTrace(e);
		}

		// If the themed logo cannot be loaded, the bundled default logo is used.
		try {
			Drawable drawable = getResources().getDrawable(theme.getLogo());
			appLogo.setImageDrawable(drawable);
		} catch (Exception e) {
			PassportLog.printTrace(e);
			appLogo.setImageResource(R.drawable.passport_applogo_youku);
		}

		region = new RegionSelectFragment.RegionInfo();
		region.region = "CN";

		// arg2 3 marks SNS failures; handleMessage stops no spinner for them and only shows the
		// error.
		snsCallback = new SNSLoginCallback<SNSLoginResult>() {

			@Override
			public void onVerifyRequired(SNSLoginResult result) {
				AdapterForTLog.loge(TAG, "SNSLogin onVerifyRequired");
				handler.obtainMessage(2, result).sendToTarget();
			}

			@Override
			public void onSuccess(SNSLoginResult result) {
				AdapterForTLog.loge(TAG, "SNSLogin Success!");
				onLoginSuccess(result);
			}

			@Override
			public void onRiskIntercept(SNSLoginResult result) {
				AdapterForTLog.loge(TAG, "SNSLogin onRiskIntercept! url = " + result.mRiskUserInterceptorUrl);
				if (!TextUtils.isEmpty(result.mRiskUserInterceptorUrl)) {
					handler.obtainMessage(7, result.mRiskUserInterceptorUrl).sendToTarget();
				} else {
					handler.obtainMessage(0, result.getResultCode(), 3, result.getResultMsg()).sendToTarget();
				}
			}

			@Override
			public void onFailure(SNSLoginResult result) {
				AdapterForTLog.loge(TAG,
						"SNSLogin Fail! Code = " + result.getResultCode() + " Message = " + result.getResultMsg());
				if (handler != null) {
					handler.obtainMessage(0, result.getResultCode(), 3, result.getResultMsg()).sendToTarget();
					handler.removeCallbacks(waitingHideTask);
					// The waiting overlay is hidden at once, and removeCallbacks first keeps only
					// one hide task queued.
					handler.post(waitingHideTask);
				}
				if (SNSLoginData.TLSITE_QUICK.equals(loginType) && quickLoginHelper != null) {
					quickLoginHelper.dismissDialog();
				}
			}

			@Override
			public void onBindRequired(SNSLoginResult result) {
				AdapterForTLog.loge(TAG, "SNSLogin onBindRequired");
				handler.obtainMessage(1, result).sendToTarget();
			}
		};

		// Created after snsCallback but before initTopNotice and showRemindDelayed, which both
		// post to it. The callback reads the field only when it is called.
		handler = new Handler(this);
		initTopNotice();

		captchaHideTask = new Runnable() {

			@Override
			public void run() {
				captchaRefresh.setVisibility(View.VISIBLE);

			}
		};

		// On screens below density 2 the logo is hidden and no layout listener is made, so
		// keyboard changes never animate the logo.
		if (getResources().getDisplayMetrics().density < 2) {
			appLogo.setVisibility(View.GONE);
		} else {
			layoutListener = new GlobalLayoutListener(this, this);
		}

		// Registered here and cleared in onDestroy.
		PassportManager.getInstance().setSNSLoginCallback(snsCallback);
		UserInfo userInfo = PassportManager.getInstance().getUserInfo();
		// Without a passport extra, the starting mode follows the last saved login type: mobile
		// registration and password go to password mode, SMS goes to SMS mode, and SNS or unknown
		// types show a tooltip and use SMS mode.
		if (TextUtils.isEmpty(extraPassport)) {
			String loginType = AccountSession.getInstance(this).getLastLoginType();
			if (loginType.equals(RegisterData.REGISTER_MOBILE)) {
				String regionCode = getRegionNameByCode(userInfo.mRegion);
				if (!TextUtils.isEmpty(regionCode) && !regionCode.equals("+86")) {
					// Non-default regions get an international prefix: code "+852" with user name
					// "12345678" gives "0085212345678"; an empty code or "+86" keeps the plain
					// name.
					passwordCache = "00" + regionCode.replace("+", "") + userInfo.mUserName;
				} else {
					passwordCache = userInfo.mUserName;
				}
				switchLoginMode(0);
			} else if (loginType.equals("passport_pwd")) {
				accountInput.setText(userInfo.mUserName);
				passwordCache = userInfo.mUserName;
				switchLoginMode(0);
			} else if (loginType.equals("mobile_sms_code")) {
				smsCache = userInfo.mUserName;
				// smsCache is set before selectRegionByCode clears the field; no watcher is
				// attached yet, so the cache survives and switchLoginMode puts it back.
				selectRegionByCode(userInfo.mRegion);
				switchLoginMode(1);
			} else if (loginType.equals(SNSLoginData.TLSITE_YOUKU) || loginType.equals(SNSLoginData.TLSITE_ALIPAY)
					|| loginType.equals(SNSLoginData.TLSITE_QQ) || loginType.equals(SNSLoginData.TLSITE_TAOBAO)
					|| loginType.equals(SNSLoginData.TLSITE_WECHAT) || loginType.equals(SNSLoginData.TLSITE_WEIBO)) {
				showRemindDelayed(loginType);
				switchLoginMode(1);
			} else {
				// Unknown last types show the tooltip on the TLSITE_YOUKU icon.
				showRemindDelayed(SNSLoginData.TLSITE_YOUKU);
				switchLoginMode(1);
			}
		} else {
			// A passport extra always starts SMS mode with that number and region.
			smsCache = extraPassport;
			selectRegionByCode(extraRegion);
			switchLoginMode(1);
		}

		// Watchers are attached after the initial fill, so the setText calls above do not run
		// afterTextChanged.
		accountInput.addTextChangedListener(this);
		accountInput.setOnFocusChangeListener(this);
		smsCodeInput.setOnFocusChangeListener(this);
		passwordInput.addTextChangedListener(this);
		smsCodeInput.addTextChangedListener(this);
		captchaInput.addTextChangedListener(this);
		captchaInput.setOnFocusChangeListener(this);

		// The button starts disabled; refreshLoginButton enables it once the required fields are
		// filled.
		setLoginButtonEnabled(false);
		quickLoginHelper = new QuickLoginAuthHelper(this);
		quickLoginHelper.loadAuthInfo();
	}

	/**
	 * Shows the stored top notice, or hides the bar when there is none. The notice's url field is
	 * the text, its referrer picks the style, its title is the link and its source is an icon
	 * address.
	 */
	private void initTopNotice() {

		StatInfo si = AccountSession.getInstance(this).getTopNotice();

		topNoticeView = findViewById(R.id.passport_topnotice);
		if (si == null) {
			topNoticeView.setVisibility(View.GONE);
		} else {
			topNoticeView.setVisibility(View.VISIBLE);
			TextView topNoticeText = (TextView) findViewById(R.id.passport_topnotice_text);
			topNoticeIcon = (ImageView) findViewById(R.id.passport_topnotice_type);
			topNoticeText.setText(si.url);
			if (StatInfo.TYPE_AD.equals(si.referrer)) {
				topNoticeIcon.setImageResource(R.drawable.passport_topnotice_ad);
				topNoticeView.setBackgroundColor(getResources().getColor(R.color.passport_topnotice_operation));
			} else {
				topNoticeIcon.setImageResource(R.drawable.passport_topnotice_sys);
				topNoticeView.setBackgroundColor(getResources().getColor(R.color.passport_topnotice_warning));
			}

			noticeUrl = si.title;
			// Without a link the go arrow is hidden and the bar is not clickable.
			if (TextUtils.isEmpty(noticeUrl)) {
				findViewById(R.id.passport_go).setVisibility(View.GONE);
				topNoticeView.setOnClickListener(null);
			} else {
				findViewById(R.id.passport_go).setVisibility(View.VISIBLE);
				topNoticeView.setOnClickListener(this);
			}

			if (!TextUtils.isEmpty(si.source)) {
				topNoticeLoader = new ImageDownloader(this);
				topNoticeLoader.load(si.source, new ImageDownloader.ImageLoadCallback() {
					@Override
					public void onImageLoaded(Map<String, List<String>> headers, byte[] data) {
						try {
							BitmapFactory.Options options = new BitmapFactory.Options();
							// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving
							// the memory needed for the icon.
							options.inPreferredConfig = Bitmap.Config.RGB_565;
							options.inDither = true;
							Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
							if (bitmap != null) {
								// Decoding runs in the download callback; message 6 sets the
								// bitmap on the UI thread.
								handler.obtainMessage(6, bitmap).sendToTarget();
							}
						} catch (OutOfMemoryError e) {
							PassportLog.error("topNotice Pic out of memory!!!");
							PassportLog.printTrace(e);
						} catch (Exception e) {
							PassportLog.printTrace(e);
						}
					}

					@Override
					public void onError(int errorCode) {
						PassportLog.error("get topNotice Pic fail!!!");
					}
				});
			}
		}

	}

	private void dismissRemind() {
		if (remindPopup != null && remindPopup.isShowing()) {
			remindPopup.dismiss();
		}
	}

	private void updateVoiceSmsView() {
		// The voice link replaces the "or" label only in SMS mode and only when
		// DeviceInfo.shouldShowVoiceSms allows it for the current send count.
		if (DeviceInfo.shouldShowVoiceSms(smsSentCount)) {
			if (loginMode == 1) {
				voiceSmsView.setVisibility(View.VISIBLE);
				orView.setVisibility(View.GONE);
				SpannableString ss = DeviceInfo.getVoiceSmsText(this, true, !sendSmsButton.isEnabled());
				voiceSmsView.setText(ss);
				// The link is clickable only while a new code may be sent, so it cannot start a
				// second send during the countdown.
				voiceSmsView.setClickable(sendSmsButton.isEnabled());
			} else {
				voiceSmsView.setVisibility(View.GONE);
				orView.setVisibility(View.VISIBLE);
			}
		} else {
			voiceSmsView.setVisibility(View.GONE);
			orView.setVisibility(View.VISIBLE);
		}

	}

	private void showForgetDialog() {
		if (!isFinishing()) {
			// 1: dialog with a choice list
			final PopupDialog dialog = new PopupDialog(this, 1);
			dialog.setTitle(getResources().getString(R.string.passport_dialog_forget_password));
			dialog.setSingleButton(true);
			dialog.setOkText(getResources().getString(R.string.passport_cancel));

			ArrayList<String> data = new ArrayList<String>();
			data.add(getResources().getString(R.string.passport_login_sms));
			data.add(getResources().getString(R.string.passport_reset_password));
			dialog.setItems(data);
			dialog.setOkClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					PassportTracker.trackEvent("page_loginpassport", "YKSignInPassportForgetClickCancel", "a2h21.8280571.27.4");
				}
			});
			dialog.setItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					switch (position) {
						case 0:
							switchLoginMode(1);
							PassportTracker.trackEvent("page_loginpassport", "YKSignInPassportForgetClickQuickSignIn", "a2h21.8280571.27.2");
							break;
						case 1:
							String forgetUrl = PassportManager.getInstance().getConfig().mForgetPasswordUrl;
							String name = accountInput.getText().toString();
							if (!TextUtils.isEmpty(name)) {
								// The typed account is passed to the reset page as an encoded
								// passport query parameter when it is not empty.
								forgetUrl = forgetUrl + "?passport=" + ResponseDataUtil.encodeParam(name);
							}
							openWebPage(forgetUrl, getResources().getString(R.string.passport_forget_password));
							PassportTracker.trackEvent("page_loginpassport", "YKSignInPassportForgetClickReset", "a2h21.8280571.27.3");
							break;
					}
					// The dialog closes after any item is chosen.
					dialog.dismiss();
				}
			});
			dialog.show();
			PassportTracker.trackEvent("page_loginpassport", "YKSignInPassportForgetAppear", "a2h21.8280571.27.1");
		}
	}

	/**
	 * Checks fields in order and shows a toast for the first one missing. SMS mode ends with
	 * DeviceInfo.checkMobile on the number and region; an unknown mode passes.
	 */
	private boolean checkInput() {
		boolean valid = false;
		if (loginMode == 0) {
			if (TextUtils.isEmpty(accountInput.getText().toString())) {
				ToastUtil.show(this, getResources().getString(R.string.passport_msg_account_null));
			} else if (TextUtils.isEmpty(passwordInput.getText().toString())) {
				ToastUtil.show(this, getResources().getString(R.string.passport_msg_password_null));
			} else if (captchaRequired) {
				if (TextUtils.isEmpty(captchaInput.getText().toString())) {
					ToastUtil.show(this, getResources().getString(R.string.passport_msg_captcha_null));
				} else {
					valid = true;
				}
			} else {
				valid = true;
			}
		} else if (loginMode == 1) {
			if (TextUtils.isEmpty(accountInput.getText().toString())) {
				ToastUtil.show(this, getResources().getString(R.string.passport_msg_phone_null));
			} else if (TextUtils.isEmpty(smsCodeInput.getText().toString())) {
				ToastUtil.show(this, getResources().getString(R.string.passport_msg_sms_password_null));
			} else {
				valid = DeviceInfo.checkMobile(this, accountInput.getText().toString(), region);
			}
		} else {
			valid = true;
		}

		return valid;
	}

	private void showVoiceSmsDialog() {
		// Does nothing during a countdown, so a voice send cannot overlap a pending code.
		if (sendSmsButton.isEnabled()) {
			final PopupDialog dialog = new PopupDialog(this);
			dialog.setMessage(getResources().getString(R.string.passport_voice_sms_common_msg));
			dialog.setOkClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sendSms(true);
					dialog.dismiss();
					PassportTracker.trackEvent("page_loginpassport", "YKQuickSignInVoiceCodeSureClick", "a2h21.8280571.29.1");
				}
			});
			dialog.setCancelClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					PassportTracker.trackEvent("page_loginpassport", "YKQuickSignInVoiceCodeCancelClick", "a2h21.8280571.30.1");
				}
			});
			dialog.show();
		}
	}

	private void onSendSmsClick() {
		// Only when exactly one text send has been attempted does a dialog offer voice or text; at
		// 0 or at 2 or more a text SMS goes out directly.
		if (smsSentCount == 1) {
			final PopupDialog dialog = new PopupDialog(this);
			dialog.setMessage(getResources().getString(R.string.passport_voice_sms_remind));
			dialog.setOkText(getResources().getString(R.string.passport_voice_sms_remind_voice));
			dialog.setOkClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showVoiceSmsDialog();
					dialog.dismiss();
					PassportTracker.trackEvent("page_loginpassport", "YKQuickSignInVoicepagevoiceclick", "a2h21.8280571.34.2");
				}
			});
			dialog.setCancelText(getResources().getString(R.string.passport_voice_sms_remind_sms));
			dialog.setCancelClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sendSms(false);
					dialog.dismiss();
					PassportTracker.trackEvent("page_loginpassport", "YKQuickSignInVoicepagemessageclick", "a2h21.8280571.34.3");
				}
			});
			dialog.show();
			PassportTracker.trackEvent("page_loginpassport", "YKQuickSignInVoicepageappear", "a2h21.8280571.34.1");
		} else {
			sendSms(false);
		}
	}

	/**
	 * Clears focus first, which runs the SMS-mode number check on the account field, then opens
	 * the region list fragment.
	 */
	private void openRegionChooser() {
		if (!isFinishing()) {
			accountInput.clearFocus();
			smsCodeInput.clearFocus();
			captchaInput.clearFocus();

			DeviceInfo.showFragment(this, RegionSelectFragment.class, null);
		}
	}

	/**
	 * Also cancels the pending expiry task so the refresh icon does not reappear.
	 */
	private void hideCaptcha() {
		captchaArea.setVisibility(View.GONE);
		captchaRefresh.setVisibility(View.GONE);
		handler.removeCallbacks(captchaHideTask);
	}

	/**
	 * Scales the logo back from its top-centre pivot and moves the form back to 0; it does nothing
	 * unless the logo is shrunk.
	 */
	private void expandLogo() {
		int w = appLogo.getWidth();
		if (logoShrunk) {
			appLogo.setPivotX(w >> 1);
			appLogo.setPivotY(0);
			appLogo.animate().scaleX(1).scaleY(1).setDuration(200).start();
			loginLayout.animate().translationY(0).setDuration(200).start();
			logoShrunk = !logoShrunk;
		}
	}

	private void collapseLogo() {
		int w = appLogo.getWidth();
		int h = appLogo.getHeight();
		if (!logoShrunk) {
			appLogo.setPivotX(w >> 1);
			appLogo.setPivotY(0);
			appLogo.animate().scaleX(0).scaleY(0).setDuration(200).start();
			// The form moves up by the logo height: a 120 px logo gives translationY -120, filling
			// the space the logo leaves.
			loginLayout.animate().translationY(-h).setDuration(200).start();
			logoShrunk = !logoShrunk;
		}
	}

	/**
	 * Changes the button only when its state disagrees with the inputs, so the alpha is not
	 * rewritten on every keystroke.
	 */
	private void refreshLoginButton() {
		if (loginButton.isEnabled() && !isInputFilled()) {
			setLoginButtonEnabled(false);
		} else if (!loginButton.isEnabled() && isInputFilled()) {
			setLoginButtonEnabled(true);
		}
	}

	/**
	 * Requires the account plus the password, or the account plus the SMS code, depending on mode;
	 * the captcha is not part of this check.
	 */
	private boolean isInputFilled() {
		boolean result = false;
		if (loginMode == 0) {
			result = !TextUtils.isEmpty(accountInput.getText().toString())
					&& !TextUtils.isEmpty(passwordInput.getText().toString());
		} else if (loginMode == 1) {
			result = !TextUtils.isEmpty(accountInput.getText().toString())
					&& !TextUtils.isEmpty(smsCodeInput.getText().toString()) ? true : false;
		}

		return result;
	}

	@UiThread
	private void showFingerprintGuide() {
		final PopupDialog dialog = new PopupDialog(this);
		dialog.setMessage(getString(R.string.passport_fingerprint_enable_tips));
		dialog.setOkText(getString(R.string.passport_fingerprint_enable));
		dialog.setOkClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				AccountSession.getInstance(null).setFingerprintGuided(true);
				AccountSession.getInstance(null).setFingerprintEnabled(true);
				finish();
				PassportTracker.trackEvent("page_loginpassport", "YKLoginfingeruseguideonclick", "a2h21.8280571.33.2");
			}
		});
		dialog.setCancelText(getString(R.string.passport_fingerprint_not_now));
		dialog.setCancelClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				AccountSession.getInstance(null).setFingerprintGuided(true);
				AccountSession.getInstance(null).setFingerprintEnabled(false);
				finish();
				PassportTracker.trackEvent("page_loginpassport", "YKLoginfingeruseguideoffclick", "a2h21.8280571.33.3");
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		dialog.show();
		PassportTracker.trackEvent("page_loginpassport", "YKLoginfingeruseguide", "a2h21.8280571.33.1");
	}

	@UiThread
	private void showFingerprintLogin() {
		if (!PassportManager.getInstance().isLogin()
				&& PassportManager.getInstance().isFingerprintAuthEnabled()
				&& FingerprintLogin.getInstance(this).isFingerprintAvailable()) {
			fingerprintAccount = TextUtils.isEmpty(passwordCache) ? smsCache : passwordCache;
			if (!TextUtils.isEmpty(fingerprintAccount)) {
				final PopupDialog dialog = fingerprintDialog = new PopupDialog(this);
				dialog.setIconResource(R.drawable.passport_fingerprint_icon);
				dialog.setOwnerActivity(this);
				dialog.setSingleButton(true);
				dialog.setOkText(getString(R.string.passport_cancel));
				dialog.setOkClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Unregistering the popup and stopping the listener together end the
						// fingerprint session.
						FingerprintLogin.getInstance(null).setPopup(null);
						FingerprintLogin.getInstance(null).stopListening();
						dialog.dismiss();
						PassportTracker.trackEvent("page_loginpassport", "YKLoginfingercloseclick", "a2h21.8280571.32.1");
					}
				});
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						FingerprintLogin.getInstance(null).setPopup(null);
						FingerprintLogin.getInstance(null).stopListening();
					}
				});
				FingerprintLogin.getInstance(null).setPopup(dialog);
				dialog.show();

				PassportTracker.trackEvent("page_loginpassport", "YKLoginfingerappear", "a2h21.8280571.32.2");
			}
		}
	}

	/**
	 * Does nothing unless a session exists. After a first password or SMS login on a
	 * fingerprint-capable device the guide is shown, and it finishes the activity; otherwise the
	 * activity finishes at once.
	 */
	private void finishAfterLogin() {
		if (PassportManager.getInstance().isLogin()) {
			if (!AccountSession.getInstance(this).isFingerprintGuided()
					&& PassportManager.getInstance().isFingerprintAvailable()
					&& ("passport_pwd".equals(loginType)
					|| "mobile_sms_code".equals(loginType))) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showFingerprintGuide();
					}
				});
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The pending SNS handler gets the first activity result and is then dropped, so later
		// results skip it.
		if (snsHandler != null) {
			snsHandler.onActivityResult(requestCode, resultCode, data);
			this.snsHandler = null;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Exit is reported only when no fragment is left and the screen was opened from the
		// launcher.
		if (!hasFragments() && TextUtils.equals(fromPage, "launcher")) {
			IAuthorizeListener listener = PassportManager.getInstance().getConfig().mListener;
			if (listener != null) {
				listener.onExitApp();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Any click closes the SNS tooltip first.
		dismissRemind();
		if (v == closeButton) {
			ToastUtil.hideInputMethod(this);
			finish();
			if (loginMode == 0) {
				PassportTracker.trackEvent("page_loginpassport", "YKSignInCloseClick", "a2h21.8280571.12.1");
			} else {
				PassportTracker.trackEvent("page_loginpassport", "YKQuickSignInCloseClick", "a2h21.8280571.21.1");
			}
		} else if (v == registerButton) {
			Intent i = new Intent();
			i.setClass(this, PassportManager.getInstance().getConfig().mRegisterActivity);
			// FLAG_ACTIVITY_FORWARD_RESULT passes the register screen's result to whoever started
			// this activity, which then finishes.
			i.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			i.putExtra("from", fromPage);
			startActivity(i);
			finish();

			int slideId = getResources().getIdentifier("passport_slide_in_right", "anim", getPackageName());
			int stayId = getResources().getIdentifier("passport_stay_out", "anim", getPackageName());
			overridePendingTransition(slideId == 0 ? R.anim.passport_slide_in_right : slideId, stayId == 0 ? R.anim.passport_stay_out : stayId);

			if (loginMode == 0) {
				PassportTracker.trackEvent("page_loginpassport", "YKSignInRegisterClick", "a2h21.8280571.11.1");
			} else {
				PassportTracker.trackEvent("page_loginpassport", "YKQuickSignInRegisterClick", "a2h21.8280571.20.1");
			}
		} else if (v == forgetPasswordButton) {
			showForgetDialog();
			PassportTracker.trackEvent("page_loginpassport", "YKSignInPasswordForgetClick", "a2h21.8280571.4.1");
		} else if (v == loginButton) {
			// The loading check blocks a second submit while a login is running; the click is
			// tracked either way.
			if (!loginButton.isLoading() && checkInput()) {
				loginButton.startLoading();
				doLogin(accountInput.getText().toString(), passwordInput.getText().toString(),
						smsCodeInput.getText().toString(), captchaInput.getText().toString());
			}
			if (loginMode == 0) {
				PassportTracker.trackEvent("page_loginpassport", "YKSignInButtonClick", "a2h21.8280571.9.1");
			} else {
				PassportTracker.trackEvent("page_loginpassport", "YKQuickSignInButtonClick", "a2h21.8280571.18.1");
			}
		} else if (v == loginTypeButton) {
			switch (loginMode) {
				case 0:
					switchLoginMode(1);
					PassportTracker.trackEvent("page_loginpassport", "YKSignInQuickSignInButtonClick", "a2h21.8280571.10.1");
					break;
				case 1:
					switchLoginMode(0);
					PassportTracker.trackEvent("page_loginpassport", "YKQuickSignInSignInButtonClick", "a2h21.8280571.19.1");
					break;
				default:
					break;
			}

		} else if (v == captchaImage || v == captchaRefresh) {
			// A fresh captcha shows the same way as a login-required one; a failure sends arg2 4,
			// which resets neither button.
			PassportManager.getInstance().refreshCaptcha(new ICallback<CaptchaResult>() {

				@Override
				public void onSuccess(CaptchaResult result) {
					captchaRequired = true;
					captchaKey = result.mCaptchaKey;
					captchaData = result.mCaptchaData;
					handler.obtainMessage(3, Long.valueOf(result.mCaptchaExpireTime)).sendToTarget();
				}

				@Override
				public void onFailure(CaptchaResult result) {
					handler.obtainMessage(0, result.getResultCode(), 4, result.getResultMsg()).sendToTarget();
				}
			}, "login");
		} else if (v == sendSmsButton) {
			if (DeviceInfo.checkMobile(this, accountInput.getText().toString(), region)) {
				onSendSmsClick();
			}
			PassportTracker.trackEvent("page_loginpassport", "YKQuickSignInSendCodeClick", "a2h21.8280571.16.1");
		} else if (v == regionArea) {
			openRegionChooser();
			PassportTracker.trackEvent("page_loginpassport", "YKQuickSignInPhoneRegionChoose", "a2h21.8280571.13.1");
		} else if (v == topNoticeView) {
			openWebPage(noticeUrl, null);
		} else if (v == captchaInput) {
			PassportTracker.trackEvent("page_loginpassport", "YKSignInCaptchaInput", "a2h21.8280571.7.1");
		} else if (v == smsCodeInput) {
			PassportTracker.trackEvent("page_loginpassport", "YKQuickSignInCodeInputFrameClick", "a2h21.8280571.17.1");
		} else if (v == voiceSmsView) {
			if (DeviceInfo.checkMobile(this, accountInput.getText().toString(), region)) {
				showVoiceSmsDialog();
				PassportTracker.trackEvent("page_loginpassport", "YKQuickSignInVoiceCodeClick", "a2h21.8280571.28.1");
			}
		} else if (v == snsToggleButton) {
			if (snsGroup.isExpanded()) {
				expandLogo();
				snsGroup.slideIn();
				snsToggleButton.setImageResource(R.drawable.passport_login_group_expand);
			} else {
				collapseLogo();
				snsGroup.slideOut();
				snsToggleButton.setImageResource(R.drawable.passport_login_group_collapse);
			}
		} else if (v != null) {
			Object tag = v.getTag();
			if (tag instanceof SNSLoginGroup.LoginItem) {
				startSnsLogin(((SNSLoginGroup.LoginItem) tag).getName());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without PassportManager initialised, the screen shows a notice and closes before any
		// view is inflated.
		if (!PassportManager.getInstance().isInitialized()) {
			ToastUtil.showNotInitialized(this);
			finish();
			return;
		}
		Intent intent = getIntent();
		// A schema link that PassportManager handles closes the screen without showing the form.
		if (intent != null && PassportManager.getInstance().handleSchema(intent.getData())) {
			finish();
		} else {
			setContentView(R.layout.passport_login);
			if (intent != null) {
				Bundle bundle = getIntent().getExtras();
				if (bundle != null) {
					extraPassport = bundle.getString("passport");
					extraRegion = bundle.getString("region");
					fromPage = bundle.getString("from");
					PassportTracker.setFrom(fromPage);
				}
			}
			initViews();
			// Runs after initViews, which fills the caches it reads for the account name.
			showFingerprintLogin();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissRemind();
		remindPopup = null;
		if (quickLoginHelper != null) {
			quickLoginHelper.dismissDialog();
			quickLoginHelper = null;
		}

		if (sendSmsButton != null) {
			sendSmsButton.release();
		}

		if(fingerprintDialog != null) {
			if(fingerprintDialog.isShowing()) {
				fingerprintDialog.dismiss();
			}
			fingerprintDialog = null;
		}

		if (handler != null) {
			// Dropping every queued message and runnable keeps pending results, timers and hide
			// tasks from touching views after destroy.
			handler.removeCallbacksAndMessages(null);
		}
		PassportManager.getInstance().clearSNSLoginCallback();
		if (topNoticeLoader != null) {
			topNoticeLoader.cancel();
		}
	}

	/**
	 * Tracks clears (afterClear true) and frame taps separately for the account field, split by
	 * mode, and for the password field.
	 */
	@Override
	public void onClear(View view, boolean afterClear) {
		if (view.equals(accountInput)) {
			if (loginMode == 0) {
				if (afterClear) {
					PassportTracker.trackEvent("page_loginpassport", "YKSignInPassportInputClearClick", "a2h21.8280571.2.1");
				} else {
					PassportTracker.trackEvent("page_loginpassport", "YKSignInPassportInputFrameClick", "a2h21.8280571.1.1");
				}
			} else {
				if (afterClear) {
					PassportTracker.trackEvent("page_loginpassport", "YKQuickSignInPhoneInputClearClick", "a2h21.8280571.15.1");
				} else {
					PassportTracker.trackEvent("page_loginpassport", "YKQuickSignInPhoneInputFrameClick", "a2h21.8280571.14.1");
				}
			}
		} else if (view.equals(passwordInput)) {
			if (afterClear) {
				PassportTracker.trackEvent("page_loginpassport", "YKSignInPasswordInputClearClick", "a2h21.8280571.5.1");
			} else {
				PassportTracker.trackEvent("page_loginpassport", "YKSignInPasswordInputFrameClick", "a2h21.8280571.3.1");
			}
		}
	}

	@Override
	public void onStackEmpty() {
		super.onStackEmpty();

		PassportTracker.trackPage(this, "page_loginpassport", "a2h21.8280571", null);

		// Runs finishAfterLogin once after a binding page leaves the fragment stack, then clears
		// the flag.
		if (needBindMobile) {
			needBindMobile = false;
			finishAfterLogin();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Messages that arrive while finishing are dropped; true is always returned, so the
		// message counts as handled.
		if (!isFinishing()) {
			switch (msg.what) {
				case 0:
					// arg2 picks what to reset: 2 stops the login spinner and 1 re-enables the SMS
					// button; other values change neither.
					if (msg.arg2 == 2) {
						loginButton.stopLoading();
					} else if (msg.arg2 == 1) {
						sendSmsButton.reset();
					}
					showErrorByCode(msg.arg1, (String) msg.obj);
					break;
				case 1:
					loginButton.stopLoading();
					goToBindMobile((LoginResult) msg.obj);
					break;
				case 2:
					loginButton.stopLoading();
					goToMobileVerify((LoginResult) msg.obj);
					break;
				case 3:
					loginButton.stopLoading();
					showCaptchaFor((Long) msg.obj);
					break;
				case 4:
					hideCaptcha();
					break;
				case 5:
					loginButton.stopLoading();
					break;
				case 6:
					if (topNoticeIcon != null) {
						topNoticeIcon.setImageBitmap((Bitmap) msg.obj);
					}
					break;
				case 7:
					loginButton.stopLoading();
					openWebPage((String) msg.obj, null);
					break;
			}
		}

		return true;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Runs for every watched field. It updates the button and the current mode's account cache,
	 * then trims fields to 11, 4, 6 and 16 characters. Trimming calls setText, which runs this
	 * method again, and the second pass finds nothing over the limit.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		refreshLoginButton();
		if (loginMode == 1) {
			smsCache = accountInput.getText().toString();
			if (smsCache.length() > 11) {
				smsCache = smsCache.substring(0, 11);
				accountInput.setText(smsCache);
				accountInput.setSelection(smsCache.length());
			}
		} else if (loginMode == 0) {
			passwordCache = accountInput.getText().toString();
		}

		String captcha = captchaInput.getText().toString();
		if (captcha != null && captcha.length() > 4) {
			captcha = captcha.substring(0, 4);
			captchaInput.setText(captcha);
			captchaInput.setSelection(captcha.length());
		}

		String smsCode = smsCodeInput.getText().toString();
		if (smsCode != null && smsCode.length() > 6) {
			smsCode = smsCode.substring(0, 6);
			smsCodeInput.setText(smsCode);
			smsCodeInput.setSelection(smsCode.length());
		}

		String password = passwordInput.getText().toString();
		if (password != null && password.length() > 16) {
			password = password.substring(0, 16);
			passwordInput.setText(password);
			passwordInput.setSelection(password.length());
		}
	}

	/**
	 * If a BindNewMobileFragment exists, the choice goes to it. Otherwise the region views and
	 * field are updated, and the number and code are cleared, which also clears smsCache in SMS
	 * mode.
	 */
	@Override
	public void onRegionSelected(final RegionSelectFragment.RegionInfo data) {
		Fragment fragment = getFragmentManager().findFragmentByTag(BindNewMobileFragment.class.getSimpleName());
		if (fragment != null && fragment instanceof RegionSelectFragment.OnRegionSelectedListener) {
			((RegionSelectFragment.OnRegionSelectedListener) fragment).onRegionSelected(data);
		} else {
			if (regionDesc != null) {
				regionDesc.setText(data.name);
			}
			if (regionCode != null) {
				regionCode.setText(data.code);
			}
			region = data;

			smsCodeInput.setText("");
			accountInput.setText("");
		}
	}

	@Override
	public void onFinish() {
		updateVoiceSmsView();
	}

	@Override
	public Activity getActivity2() {
		return this;
	}

	@Override
	public void onLogin() {
		// Quick login goes through the same SNS path, including the 3000 ms repeat guard.
		startSnsLogin(SNSLoginData.TLSITE_QUICK);
	}

	@Override
	public void onClose() {
		// The helper is dropped so onDestroy and SNS failure skip its dialog.
		quickLoginHelper = null;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.equals(accountInput)) {
			// Leaving a non-empty account field in SMS mode validates the number; its result is
			// not used here.
			if (!hasFocus && !TextUtils.isEmpty(accountInput.getText().toString())) {
				if (loginMode == 1) {
					DeviceInfo.checkMobile(this, accountInput.getText().toString(), region);
				}
			}
		} else {
			if (hasFocus && v.equals(smsCodeInput)) {
				PassportTracker.trackEvent("page_loginpassport", "YKQuickSignInCodeInputFrameClick", "a2h21.8280571.17.1");
			} else if (hasFocus && v.equals(captchaInput)) {
				PassportTracker.trackEvent("page_loginpassport", "YKSignInCaptchaInput", "a2h21.8280571.7.1");
			}
		}

	}

	@Override
	public void onInputMethodHide() {
		// Restores the logo and, if the SNS group is expanded, slides it back with the matching
		// toggle icon.
		if (inputMethodShown) {
			inputMethodShown = false;
			expandLogo();
			if (snsGroup.isExpanded()) {
				snsGroup.slideIn();
				snsToggleButton.setImageResource(R.drawable.passport_login_group_expand);
			}
		}
	}

	@Override
	public void onInputMethodShown() {
		// Closes the tooltip and shrinks the logo to make room for the keyboard.
		if (!inputMethodShown) {
			dismissRemind();
			inputMethodShown = true;
			collapseLogo();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops fingerprint listening while paused; onResume starts it again.
		if(fingerprintDialog != null && fingerprintDialog.isShowing()) {
			FingerprintLogin.getInstance(null).stopListening();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the SNS waiting overlay whenever the screen returns to the foreground.
		if (handler != null) {
			handler.removeCallbacks(waitingHideTask);
			handler.post(waitingHideTask);
		}

		ViewTreeObserver obs = getWindow().getDecorView().getViewTreeObserver();
		if (obs != null && layoutListener != null) {
			// Added here and removed in onStop, so keyboard detection runs only while the screen
			// is visible.
			obs.addOnGlobalLayoutListener(layoutListener);
		}

		PassportTracker.trackPage(this, "page_loginpassport", "a2h21.8280571", null);

		if(fingerprintDialog != null && fingerprintDialog.isShowing()) {
			// Fills in the account name and listens if fingerprint auth is still enabled;
			// otherwise the dialog closes.
			if (PassportManager.getInstance().isFingerprintAuthEnabled()) {
				String msg = getString(R.string.passport_fingerprint_login_tips, fingerprintAccount);
				fingerprintDialog.setMessage(msg);
				FingerprintLogin.getInstance(null).startListening();
			} else {
				fingerprintDialog.dismiss();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		ViewTreeObserver obs = getWindow().getDecorView().getViewTreeObserver();
		if (obs != null && layoutListener != null) {
			obs.removeGlobalOnLayoutListener(layoutListener);
		}
	}
}
