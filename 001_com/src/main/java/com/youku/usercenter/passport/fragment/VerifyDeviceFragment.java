/*
 * Runs the screen that confirms a new device with a code sent to the user's phone. onAttach stores
 * the arguments (mobile, maskMobile and ytid are required), and initView wires every view to this
 * one instance as listener and shows maskMobile. Tapping the countdown goes through requestSmsCode
 * and sendSms to send a text or voice code. Typing enables the next button, whose tap sends the
 * code through verifyDevice2 and, on success, finishes the activity with RESULT_OK. sentSmsCount
 * and isVoiceCode carry state from the SMS callbacks into the voice-code offer and the verify
 * request.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrimex.android.R;
import com.youku.passport.result.AbsResult;
import com.youku.usercenter.passport.AccountSession;
import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.callback.CaptchaCallback;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.data.SMSData;
import com.youku.usercenter.passport.data.VerifyDeviceData;
import com.youku.usercenter.passport.statistics.PassportTracker;
import com.youku.usercenter.passport.logging.DeviceInfo;
import com.youku.usercenter.passport.logging.PassportButtonStyle;
import com.youku.usercenter.passport.logging.PassportLog;
import com.youku.usercenter.passport.logging.ToastUtil;
import com.youku.usercenter.passport.popup.PopupDialog;
import com.youku.usercenter.passport.result.CaptchaResult;
import com.youku.usercenter.passport.result.LoginResult;
import com.youku.usercenter.passport.result.SMSResult;
import com.youku.usercenter.passport.view.CountingText;
import com.youku.usercenter.passport.view.LoadingButton;

import java.util.ArrayList;

/**
 * The fragment is its own text, click, focus and countdown-finish listener, so onClick tells its
 * sources apart by comparing view identity against the stored fields.
 */
public class VerifyDeviceFragment extends BaseFragment implements TextWatcher, View.OnClickListener,
		View.OnFocusChangeListener, CountingText.FinishListener {

	private EditText codeInput;
	private LoadingButton nextButton;
	private TextView titleText;
	private ImageView backImage;
	private TextView problemLink;
	private TextView voiceSmsText;
	/**
	 * Doubles as the send-code button; its enabled state is the gate sendSms and
	 * showVoiceSmsDialog check before a new code may be requested.
	 */
	private CountingText smsCountdown;

	/**
	 * Filled only in onAttach; apart from mobile, maskMobile and ytid, any of these may be null
	 * because only those three are checked.
	 */
	private String passport, mobile, region, maskMobile, ytid, loginType, modifyMobileText, modifyMobileUrl;
	/**
	 * Counts text-message requests, counted on both success and failure but never for voice codes;
	 * the value 1 triggers the voice offer in requestSmsCode and feeds
	 * DeviceInfo.shouldShowVoiceSms.
	 */
	private int sentSmsCount = 0;
	/**
	 * Channel of the last successfully sent code, reported by verifyDevice2 as mSendCodeType.
	 */
	private boolean isVoiceCode = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflateView(inflater, container, R.layout.passport_security_device);
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// The button is refreshed before truncating; the setText below re-enters this method,
		// which refreshes again on the shortened text.
		refreshNextButton();
		String text = codeInput.getText().toString();
		// the verification code is at most 6 characters long
		if (text != null && text.length() > 6) {
			String body = text.substring(0, 6);
			codeInput.setText(body);
			codeInput.setSelection(body.length());
		}
	}

	/**
	 * Keeps the current RGB and only swaps alpha, 255 when enabled and 154 when disabled; e.g.
	 * 0xFFFF0000 becomes 0x9AFF0000.
	 */
	private void setNextButtonEnabled(boolean enables) {
		if (enables) {
			nextButton.setEnabled(true);
			int argb = nextButton.getCurrentTextColor();
			nextButton.setTextColor(Color.argb(255, Color.red(argb), Color.green(argb), Color.blue(argb)));
		} else {
			nextButton.setEnabled(false);
			int argb = nextButton.getCurrentTextColor();
			nextButton.setTextColor(Color.argb(154, Color.red(argb), Color.green(argb), Color.blue(argb)));
		}
	}

	/**
	 * Toggles only when the enabled state disagrees with whether any text is present, so alpha is
	 * not rewritten on every keystroke; code length is not checked here.
	 */
	private void refreshNextButton() {
		if (nextButton.isEnabled() && !isCodeEntered()) {
			setNextButtonEnabled(false);
		} else if (!nextButton.isEnabled() && isCodeEntered()) {
			setNextButtonEnabled(true);
		}
	}

	@Override
	public void onBack() {
		closeFragment();
	}

	@Override
	protected void initView() {
		backImage = (ImageView) rootView.findViewById(R.id.passport_titlebar_left_image);
		backImage.setVisibility(View.VISIBLE);
		backImage.setOnClickListener(this);

		// Hides the title bar's side views so only the back image acts as navigation.
		rootView.findViewById(R.id.passport_titlebar_left).setVisibility(View.GONE);
		rootView.findViewById(R.id.passport_titlebar_right).setVisibility(View.GONE);

		titleText = (TextView) rootView.findViewById(R.id.passport_titlebar_title);
		titleText.setText(R.string.passport_security_device_title);

		TextView numberText = (TextView) rootView.findViewById(R.id.passport_sms_number);
		numberText.setText(getResources().getString(R.string.passport_phone) + " " + maskMobile + " "
				+ getResources().getString(R.string.passport_security_device_title));

		codeInput = (EditText) rootView.findViewById(R.id.passport_sms_code);
		codeInput.setOnClickListener(this);
		codeInput.setOnFocusChangeListener(this);
		codeInput.setHint(R.string.passport_hint_sms_register);
		codeInput.addTextChangedListener(this);

		smsCountdown = (CountingText) rootView.findViewById(R.id.passport_get_sms);
		smsCountdown.setDefaultText(getResources().getString(R.string.passport_get_sms_register));
		smsCountdown.setOnClickListener(this);
		smsCountdown.setFinishListener(this);

		nextButton = (LoadingButton) rootView.findViewById(R.id.passport_button);
		nextButton.setDefaultText(getString(R.string.passport_next));
		nextButton.setOnClickListener(this);

		voiceSmsText = (TextView) rootView.findViewById(R.id.passport_voice_sms);
		// Initial voice text built with both flags false; updateVoiceSmsVisibility rebuilds it
		// once codes have been sent.
		SpannableString voiceText = DeviceInfo.getVoiceSmsText(getActivity(), false, false);
		voiceSmsText.setText(voiceText);
		voiceSmsText.setOnClickListener(this);

		problemLink = (TextView) rootView.findViewById(R.id.passport_with_problem);
		problemLink.setOnClickListener(this);

		// Theme colors are applied before setNextButtonEnabled(false) below; in the other order,
		// setTextColor would replace the dimmed alpha with the theme's full color.
		PassportTheme theme = PassportManager.getInstance().getConfig().mTheme;
		PassportButtonStyle.setPrimaryBackground(nextButton, theme.getPrimaryBtnBgColor());
		nextButton.setTextColor(theme.getPrimaryBtnTextColor());
		backImage.setImageResource(theme.getIconBack());

		setNextButtonEnabled(false);
	}

	private void showProblemDialog() {
		final PopupDialog dialog = new PopupDialog(getActivity(), 1);
		dialog.setSingleButton(true);
		dialog.setOkText(getResources().getString(R.string.passport_cancel));
		dialog.setTitle(getResources().getString(R.string.passport_security_device_alert_title));

		// Item order is fixed: 0 is the change-mobile or appeal entry, 1 online service, 2 service
		// phone, and onItemClick's switch depends on these positions.
		ArrayList<String> items = new ArrayList<String>();
		if (!TextUtils.isEmpty(modifyMobileText)) {
			items.add(modifyMobileText);
		} else {
			items.add(getResources().getString(R.string.passport_fight_for_account));
		}
		items.add(getResources().getString(R.string.passport_contact_online_service));
		items.add(getResources().getString(R.string.passport_service_phone));
		dialog.setItems(items);

		dialog.setOkClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				PassportTracker.trackEvent("page_passportidentfication", "YKVerifyIdentityQACloseClick", "a2h21.8281902.7.1");
			}
		});
		dialog.setItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
					case 0:
						// Position 0 opens modifyMobileUrl when it is set; otherwise a fixed
						// appeal page is opened with the fight-for-account title.
						if (!TextUtils.isEmpty(modifyMobileUrl)) {
							PassportTracker.trackEvent("page_passportidentfication", "YKVerifyIdentityQAChangeMobile", "a2h21.8281902.13.1");
							DeviceInfo.openWebPage(getActivity(), modifyMobileUrl, null);
						} else {
							DeviceInfo.openWebPage(getActivity(), "https://support.example/feedback-web/appeal.html?head=1&style=1&uid=0&appinfo=ZG86bXdlYg==", getString(R.string.passport_fight_for_account));
						}
						break;
					case 1:
						final PassportConfig mConfig = PassportManager.getInstance().getConfig();
						DeviceInfo.openWebPage(getActivity(), mConfig.mOnlineService, getString(R.string.passport_online_service));
						break;
					case 2:
						// Dialing goes through an ACTION_VIEW tel: intent; startActivity can throw
						// when no app handles it, so the error is logged and the dialog still
						// closes.
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + getResources().getString(R.string.passport_service_phone_pure)));
							startActivity(intent);
						} catch (Exception e) {
							PassportLog.printTrace(e);
						}
						break;
					default:
						break;
				}
				// Runs for any position, including unknown ones.
				dialog.dismiss();
			}
		});
		dialog.show();
		PassportTracker.trackEvent("page_passportidentfication", "YKVerifyIdentityQAAppear", "a2h21.8281902.9.1");
	}

	/**
	 * Sends the typed code with the channel of the last code sent. nextButton stays loading on
	 * success because the activity finishes.
	 */
	private void verifyDevice2() {
		nextButton.startLoading();
		VerifyDeviceData request = new VerifyDeviceData();
		request.mPassport = passport;
		request.mMobile = mobile;
		request.mRegion = region;
		request.mMobileCode = codeInput.getText().toString();
		// Must match the channel of the code the user received, which isVoiceCode records from the
		// last successful send.
		request.mSendCodeType = isVoiceCode ? "voiceCode" : "mobileCode";
		request.mYtid = ytid;
		PassportManager.getInstance().verifyDevice(new ICallback() {
			public void handleSuccess(final LoginResult result) {
				final Activity activity = getActivity();
				// Stores the login type from the arguments before checking the activity.
				AccountSession.getInstance(activity).setLoginType(loginType);
				if (activity != null) {
					// The success toast is shown only when the config's mSuccessToast flag is set.
					if (PassportManager.getInstance().getConfig().mSuccessToast)
						ToastUtil.show(activity, result.getResultMsg(), 1);
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				}
			}

			public void handleFailure(final LoginResult result) {
				final Activity activity = getActivity();
				if (activity != null) {
					// View updates are posted with runOnUiThread; stopLoading lets onClick accept
					// another attempt, since taps are ignored while loading.
					activity.runOnUiThread(new Runnable() {
						public void run() {
							nextButton.stopLoading();
							ToastUtil.show(activity, result.getResultMsg(), 2);
						}
					});
				}
			}

			@Override
			public void onSuccess(AbsResult result) {
				handleSuccess((LoginResult) result);
			}

			@Override
			public void onFailure(AbsResult result) {
				handleFailure((LoginResult) result);
			}
		}, request);
	}

	private boolean isCodeEntered() {
		// Any non-empty text counts, whitespace included.
		return !TextUtils.isEmpty(codeInput.getText().toString());
	}

	@Override
	public void onFinish() {
		updateVoiceSmsVisibility();
	}

	/**
	 * Shows the voice link only when shouldShowVoiceSms allows it for sentSmsCount; the text's
	 * last flag is true, and the link unclickable, while the countdown is disabled.
	 */
	private void updateVoiceSmsVisibility() {
		if (DeviceInfo.shouldShowVoiceSms(sentSmsCount)) {
			voiceSmsText.setVisibility(View.VISIBLE);
			SpannableString voiceText = DeviceInfo.getVoiceSmsText(getActivity(), true, !smsCountdown.isEnabled());
			voiceSmsText.setText(voiceText);
			voiceSmsText.setClickable(smsCountdown.isEnabled());
		} else {
			voiceSmsText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		final Bundle arguments = getArguments();
		// mobile, maskMobile and ytid are required; closeFragment() is called without reading any
		// argument.
		if (arguments == null
				|| TextUtils.isEmpty(arguments.getString("mobile"))
				|| TextUtils.isEmpty(arguments.getString("maskMobile"))
				|| TextUtils.isEmpty(arguments.getString("ytid"))) {
			PassportLog.error("arguments not enough from server");
			closeFragment();
		} else {
			// Only the three checked keys are known to be non-empty; region, passport, login_type
			// and the modify-mobile texts may be missing.
			mobile = arguments.getString("mobile");
			region = arguments.getString("region");
			maskMobile = arguments.getString("maskMobile");
			ytid = arguments.getString("ytid");
			passport = arguments.getString("passport");
			loginType = arguments.getString("login_type");
			modifyMobileText = arguments.getString("modifyMobileText");
			modifyMobileUrl = arguments.getString("modifyMobileUrl");
		}
	}

	@Override
	public void onClick(View view) {
		if (view == backImage) {
			closeFragment();
			PassportTracker.trackEvent("page_passportidentfication", "YKVerifyIdentityReturnClick", "a2h21.8281902.8.1");
		} else if (view == smsCountdown) {
			requestSmsCode();
			PassportTracker.trackEvent("page_passportidentfication", "YKVerifyIdentitySendCodeClick", "a2h21.8281902.2.1");
		} else if (view == nextButton) {
			// Taps during a pending verification send no second request, but are still tracked.
			if (!nextButton.isLoading()) {
				verifyDevice2();
			}
			PassportTracker.trackEvent("page_passportidentfication", "YKVerifyIdentityNextStepButtonClick", "a2h21.8281902.3.1");
		} else if (view == problemLink) {
			showProblemDialog();
			PassportTracker.trackEvent("page_passportidentfication", "YKVerifyIdentityQAClick", "a2h21.8281902.4.1");
		} else if (view == codeInput) {
			PassportTracker.trackEvent("page_passportidentfication", "YKVerifyIdentityCodeInputFrameClick", "a2h21.8281902.1.1");
		} else if (view == voiceSmsText) {
			showVoiceSmsDialog();
			PassportTracker.trackEvent("page_passportidentfication", "YKVerifyIdentityVoiceCodeClick", "a2h21.8281902.10.1");
		}
	}

	private void showVoiceSmsDialog() {
		// Does nothing while the countdown is disabled, so no voice code can be asked for during a
		// pending request or a running countdown.
		if (smsCountdown.isEnabled()) {
			final PopupDialog dialog = new PopupDialog(getActivity());
			dialog.setMessage(getResources().getString(R.string.passport_voice_sms_common_msg));
			dialog.setOkClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirming sends a voice code through the same sendSms path as text codes.
					sendSms(true);
					dialog.dismiss();
					PassportTracker.trackEvent("page_passportidentfication", "YKVerifyIdentityCodeSureClick", "a2h21.8281902.11.1");
				}
			});
			dialog.setCancelClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					PassportTracker.trackEvent("page_passportidentfication", "YKVerifyIdentityCodeCancelClick", "a2h21.8281902.12.1");
				}
			});
			dialog.show();
		}
	}

	private void requestSmsCode() {
		// after one text message was sent, offer a voice code before sending another
		if (sentSmsCount == 1) {
			final PopupDialog dialog = new PopupDialog(getActivity());
			dialog.setMessage(getResources().getString(R.string.passport_voice_sms_remind));
			dialog.setOkText(getResources().getString(R.string.passport_voice_sms_remind_voice));
			dialog.setOkClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Voice opens the voice confirmation dialog instead of sending at once.
					showVoiceSmsDialog();
					dialog.dismiss();
					PassportTracker.trackEvent("page_passportidentfication", "YKVerifyIdentityVoicepagevoiceclick", "a2h21.8281902.14.2");
				}
			});
			dialog.setCancelText(getResources().getString(R.string.passport_voice_sms_remind_sms));
			dialog.setCancelClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendSms(false);
					dialog.dismiss();
					PassportTracker.trackEvent("page_passportidentfication", "YKVerifyIdentityVoicepagemessageclick", "a2h21.8281902.14.3");
				}
			});
			dialog.show();
			PassportTracker.trackEvent("page_passportidentfication", "YKVerifyIdentityVoicepageappear", "a2h21.8281902.14.1");
		} else {
			sendSms(false);
		}
	}

	private void sendSms(final boolean voiceCode) {
		// The countdown is disabled before the request is made, so repeated taps cannot start
		// overlapping sends.
		if (smsCountdown.isEnabled()) {
			smsCountdown.setEnabled(false);
			final SMSData request = new SMSData();
			// Business type sent with the request.
			request.mBizType = "verify_device";
			request.mMobile = mobile;
			request.mRegion = region;
			request.mCodeType = voiceCode ? "voiceCode" : "mobileCode";
			PassportManager.getInstance().sendSMS(new CaptchaCallback() {
				public void handleCaptcha(SMSResult result) {
					PassportLog.error("Unexpected Captcha Required in Verify device SMS");
				}

				public void handleSlider(SMSResult result) {
					// Resets the countdown, then starts slider verification with this same
					// callback and request, so its outcome returns through these handlers.
					smsCountdown.reset();
					Activity activity = getActivity();
					if (activity != null) {
						DeviceInfo.startSliderVerify(activity, this, request);
					}
				}

				public void handleSuccess(final SMSResult result) {
					// Starts the countdown and records the channel from request.isVoice(), which
					// verifyDevice2 later reads.
					smsCountdown.startCounting();
					isVoiceCode = request.isVoice();
					ToastUtil.show(getActivity(), getString(R.string.passport_msg_sendsms_succeed), 1);
					if (!request.isVoice()) {
						// Only text sends count toward the voice-code offer.
						sentSmsCount++;
					}
				}

				public void handleFailure(SMSResult result) {
					// A failed text send also counts, so a second attempt still gets the voice
					// offer.
					smsCountdown.reset();
					showError(result.getResultCode(), result.getResultMsg());
					if (!request.isVoice()) {
						sentSmsCount++;
					}
				}

				@Override
				public void onCaptchaRequired(CaptchaResult result) {
					handleCaptcha((SMSResult) result);
				}

				@Override
				public void onSliderRequired(CaptchaResult result) {
					handleSlider((SMSResult) result);
				}

				@Override
				public void onSuccess(AbsResult result) {
					handleSuccess((SMSResult) result);
				}

				@Override
				public void onFailure(AbsResult result) {
					handleFailure((SMSResult) result);
				}
			}, request);
			// Runs right after sendSMS returns, while the countdown is disabled, so a shown voice
			// link is set unclickable until onFinish or a later refresh.
			updateVoiceSmsVisibility();
		}
	}

	@Override
	public void onFocusChange(View view, boolean focused) {
		// Gaining focus is tracked with the same event as tapping the input.
		if (view == codeInput && focused) {
			PassportTracker.trackEvent("page_passportidentfication", "YKVerifyIdentityCodeInputFrameClick", "a2h21.8281902.1.1");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		PassportTracker.trackPage(getActivity(), "page_passportidentfication", "a2h21.8281902", null);
	}

	@Override
	public void onDestroyView() {
		// The countdown is released before the view is torn down.
		smsCountdown.release();
		super.onDestroyView();
	}
}
