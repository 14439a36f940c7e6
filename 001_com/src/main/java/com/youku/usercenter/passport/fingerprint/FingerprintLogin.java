/*
 * Runs fingerprint login: a process-wide singleton wraps the system FingerprintManager, listens
 * for a scan and shows progress in a popup held only weakly. On a match it calls
 * PassportManager.verifyCookie with itself as the callback, and the outcome returns through
 * onSuccess or onFailure, which toast and dismiss the popup, finishing its activity only on
 * success. The static inner FingerprintAuthCallback reaches the singleton through
 * getInstance(null), relying on the instance built earlier with a real Context. A lockout error
 * records a one-minute deadline that isLockoutExpired compares with elapsed realtime. Callers pass
 * the popup to setPopup before startListening, since messages are dropped while no popup is set.
 */
package com.youku.usercenter.passport.fingerprint;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.SystemClock;
import android.text.SpannableString;

import com.garrimex.android.R;
import com.youku.passport.result.AbsResult;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.logging.PassportLog;
import com.youku.usercenter.passport.logging.ToastUtil;
import com.youku.usercenter.passport.popup.PopupDialog;
import com.youku.usercenter.passport.result.VerifyCookieResult;

import java.lang.ref.WeakReference;
import java.security.Signature;

/**
 * 指纹登录
 */

public final class FingerprintLogin implements ICallback {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private volatile static FingerprintLogin instance;
    private FingerprintManager fingerprintManager;
    private KeyguardManager keyguardManager;
    private FingerprintManager.CryptoObject cryptoObject;
    private CancellationSignal cancelSignal;
    private FingerprintAuthCallback authCallback;
    /**
     * Deadline in elapsed-realtime milliseconds; it starts at 0, so isLockoutExpired is true until
     * a lockout is recorded.
     */
    private long lockoutUntil;
    /**
     * Held weakly so this long-lived singleton does not keep the dialog or its activity alive.
     */
    private WeakReference<PopupDialog> popupRef;

    private FingerprintLogin(Context context) {
        // Below API 23 the managers and the auth callback stay null, and the public methods that
        // use them check the SDK level first.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
                keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // One CryptoObject wrapping a null Signature, built once and passed to every
            // authenticate call.
            cryptoObject = new FingerprintManager.CryptoObject((Signature) null);
            authCallback = new FingerprintAuthCallback();
        }
    }

    /**
     * The context matters only on the first call; later calls, including getInstance(null) from
     * the auth callback, return the existing instance.
     */
    public static FingerprintLogin getInstance(Context context) {
        if (instance == null) {
            synchronized (FingerprintLogin.class) {
                if (instance == null) {
                    instance = new FingerprintLogin(context);
                }
            }
        }
        return instance;
    }

    /**
     * 判断设备是否支持指纹
     *
     * @return true：支持；false：不支持
     */
    public boolean isFingerprintAvailable() {
        boolean isAvailable = false;//是否可用
        try {
            // Availability needs API 23, both managers, and then all three checks below to pass.
            if (Build.VERSION.SDK_INT < 23 || keyguardManager == null || fingerprintManager == null) {
                return false;
            }
            boolean isKeyguardSecure = keyguardManager.isKeyguardSecure();
            boolean isHardwareDetected = fingerprintManager.isHardwareDetected();
            boolean hasEnrolledFingerprints = fingerprintManager.hasEnrolledFingerprints();

            isAvailable = isKeyguardSecure && isHardwareDetected && hasEnrolledFingerprints;
            if (PassportLog.isEnabled()) {
                String msg = new StringBuilder().append("isFingerprintAvailable:").append(isAvailable)
                        .append(", keyguardSecure:").append(isKeyguardSecure)
                        .append(", hardwareDetected:").append(isHardwareDetected)
                        .append(", hasEnrolledFingerprints:").append(hasEnrolledFingerprints).toString();
            }
        } catch (SecurityException e) {
            // A SecurityException is logged and leaves the result false.
            PassportLog.printTrace(e);
        }
        return isAvailable;
    }

    private void setLockoutUntil(long become) {
        lockoutUntil = become;
    }

    public boolean isLockoutExpired() {
        //如果当前时间已经错过最后一次失效指纹尝试的时间+指纹失效时间，则从失效状态恢复
        return SystemClock.elapsedRealtime() > lockoutUntil;
    }

    public void startListening() {
        if (Build.VERSION.SDK_INT >= 23) {
            // A new signal is created only after stopListening has cancelled and cleared the old
            // one, because a cancelled signal cannot start another scan.
            if (cancelSignal == null) {
                cancelSignal = new CancellationSignal();
            }
            try {
                // Flags 0 and a null handler, so authentication callbacks arrive on the main
                // looper.
                fingerprintManager.authenticate(cryptoObject, cancelSignal, 0, authCallback, null);
            } catch (SecurityException e) {
                PassportLog.printTrace(e);
            }
        }

    }

    public void stopListening() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (cancelSignal != null) {
                cancelSignal.cancel();
                cancelSignal = null;
            }
        }
    }

    private void showMessage(CharSequence errString) {
        PopupDialog dialog = getPopup();
        // Does nothing when no popup is set, the popup has been collected, or the text is null.
        if (dialog == null || errString == null) return;
        // A SpannableString keeps its styling; any other CharSequence is flattened to plain text.
        if (errString instanceof SpannableString) {
            dialog.setSpannableMessage((SpannableString) errString);
        } else {
            dialog.setMessage(errString.toString());
        }
    }

    private void dismissPopup(boolean finish) {
        PopupDialog dialog = getPopup();
        if (dialog != null) {
            dialog.dismiss();
            // Only a successful login marks the owning activity RESULT_OK and finishes it; a
            // failure just closes the dialog.
            if (finish) {
                Activity activity = dialog.getOwnerActivity();
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
            // Clearing the reference turns later messages into no-ops until setPopup is called
            // again.
            popupRef.clear();
        }
    }

    private PopupDialog getPopup() {
        return popupRef == null ? null : popupRef.get();
    }

    public void setPopup(PopupDialog popup) {
        if (popup == null) {
            popupRef = null;
        } else {
            popupRef = new WeakReference<>(popup);
        }
    }

    public void onLoginSuccess(VerifyCookieResult result) {
        Context context = PassportManager.getInstance().getConfig().mContext;
        ToastUtil.show(context, "登录成功", 1);
        dismissPopup(true);
    }

    public void handleFailure(VerifyCookieResult result) {
        Context context = PassportManager.getInstance().getConfig().mContext;
        ToastUtil.show(context, context.getString(R.string.passport_fingerprint_try_other), 2);
        dismissPopup(false);
    }

    @TargetApi(23)
    private static class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            super.onAuthenticationError(errMsgId, errString);
            // Shows the system text for error codes below the lockout code other than cancel;
            // cancel and codes above lockout are ignored, and lockout itself is handled in the
            // next branch.
            if (FingerprintManager.FINGERPRINT_ERROR_CANCELED != errMsgId && errMsgId < FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {

                getInstance(null).showMessage(errString);
            } else if (FingerprintManager.FINGERPRINT_ERROR_LOCKOUT == errMsgId) {
                //设置指纹失效时间
                long time = SystemClock.elapsedRealtime() + 60 * 1000;//锁住1分钟
                getInstance(null).setLockoutUntil(time);
                // The popup closes without finishing its activity, and then a try-later toast is
                // shown.
                getInstance(null).dismissPopup(false);
                Context context = PassportManager.getInstance().getConfig().mContext;
                ToastUtil.show(context, context.getString(R.string.passport_fingerprint_try_later), 2);
            }
        }

        @Override
        public void onAuthenticationFailed() {
            //指纹不匹配
            super.onAuthenticationFailed();
            // The not-match text is read through the popup's owner activity, so nothing appears
            // when either is missing.
            PopupDialog popup = getInstance(null).getPopup();
            if (popup != null) {
                Activity activity = popup.getOwnerActivity();
                if (activity != null) {
                    String errString = activity.getString(R.string.passport_fingerprint_not_match);
                    getInstance(null).showMessage(errString);
                }
            }
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            //手指过脏，移动过快等原因，请重试
            super.onAuthenticationHelp(helpMsgId, helpString);
            // Vendor-specific help codes at or above the vendor base are dropped; standard ones
            // show the system help text.
            if (helpMsgId < FingerprintManager.FINGERPRINT_ACQUIRED_VENDOR_BASE) {
                getInstance(null).showMessage(helpString);
            }

        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            //指纹识别成功
            super.onAuthenticationSucceeded(result);
            Context context = PassportManager.getInstance().getConfig().mContext;
            String success = context.getString(R.string.passport_fingerprint_logging_in);
            // The popup shows a logging-in message while the cookie check runs and stays open
            // until onSuccess or onFailure dismisses it.
            getInstance(null).showMessage(success);

            // This singleton is the callback, so the verification result arrives in onSuccess or
            // onFailure below.
            PassportManager.getInstance().verifyCookie(FingerprintLogin.getInstance(null));
        }
    }

    @Override
    public void onSuccess(AbsResult result) {
        onLoginSuccess((VerifyCookieResult) result);
    }

    @Override
    public void onFailure(AbsResult result) {
        handleFailure((VerifyCookieResult) result);
    }
}
