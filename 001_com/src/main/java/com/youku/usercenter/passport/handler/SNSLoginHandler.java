/*
 * Drives one social-network login for an activity. The constructor picks a provider for the site
 * when the config enables it, and Login stores the caller's callback and starts the provider with
 * this object as its SNSLoginCallback. The provider's results come back through the callback
 * methods at the end of the class. UI work is posted as messages 0 to 3 to a main-looper Handler
 * and done in handleMessage, while success and failure also reach the caller's callback directly.
 * Screens opened here use request code 1000, whose results onActivityResult turns into a final
 * success or failure, and release tears all of this down.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.garrimex.android.R;
import com.youku.passport.result.AbsResult;
import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.AccountSession;
import com.youku.usercenter.passport.activity.MiscActivity;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.callback.SNSLoginCallback;
import com.youku.usercenter.passport.data.SNSLoginData;
import com.youku.usercenter.passport.logging.DeviceInfo;
import com.youku.usercenter.passport.logging.ToastUtil;
import com.youku.usercenter.passport.popup.PopupDialog;
import com.youku.usercenter.passport.result.LoginResult;
import com.youku.usercenter.passport.result.Result;
import com.youku.usercenter.passport.result.SNSLoginResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SNSLoginHandler implements Handler.Callback, SNSLoginCallback {
    private Activity activity;
    /**
     * Caller's callback, set by Login; it receives the final outcome from the provider callbacks
     * and from request code 1000.
     */
    private ICallback<SNSLoginResult> callback;
    private PassportConfig config;
    private Handler handler;
    private SNSAuthProvider provider;
    private String tlsite;

    /**
     * With a null activity or an empty site every field stays null, so Login and the send methods
     * do nothing. A site whose config flag is off, or one not listed, leaves provider null, with
     * the same effect on Login.
     */
    public SNSLoginHandler(Activity activity, String tlsite) {
        if (activity != null && !TextUtils.isEmpty(tlsite)) {
            this.tlsite = tlsite;
            this.activity = activity;
            this.config = PassportManager.getInstance().getConfig();
            if (SNSLoginData.TLSITE_YOUKU.equals(tlsite) && this.config.mYoukuLoginSupport) {
                this.provider = new YoukuLoginHandler(tlsite);
            } else if (TextUtils.equals(tlsite, SNSLoginData.TLSITE_QQ) && this.config.mQQLoginSupport) {
                this.provider = new QQLoginHandler(this.config.mQQAppId);
            } else if (TextUtils.equals(tlsite, SNSLoginData.TLSITE_WECHAT) && this.config.mMMLoginSupport) {
                this.provider = new WeChatLoginHandler(this.config.mMMAppId);
                // Only the WeChat branch registers this handler with PassportManager; release
                // removes it again.
                PassportManager.getInstance().setSNSLoginHandler(this);
            } else if (TextUtils.equals(tlsite, SNSLoginData.TLSITE_TAOBAO) && this.config.mTaobaoLoginSupport) {
                this.provider = new TaobaoSnsHandler();
            } else if (TextUtils.equals(tlsite, SNSLoginData.TLSITE_WEIBO) && this.config.mWeiboLoginSupport) {
                this.provider = new WeiboSnsHandler(this.config.mWeiboAppId, this.config.mWeiboRedirectUrl);
            } else if (TextUtils.equals(tlsite, SNSLoginData.TLSITE_ALIPAY) && this.config.mAlipayLoginSupport) {
                this.provider = new AlipayLoginHandler(this.config.mAlipayAppId);
            }
            // Bound to the main looper, so handleMessage runs on the UI thread whichever thread a
            // provider reports from.
            this.handler = new Handler(Looper.getMainLooper(), this);
        }
    }

    /**
     * Opens MiscActivity as a web view for the URL, with backUrl passed as its title and the site
     * passed in extraStrings; request code 1000 routes its result to onActivityResult.
     */
    private void openWebView(String str, String backUrl) {
        Intent intent = new Intent();
        intent.setClass(this.activity, MiscActivity.class);
        intent.putExtra("type", "webview");
        intent.putExtra("url", str);
        intent.putExtra("title", backUrl);
        ArrayList<String> list = new ArrayList<>();
        list.add(this.tlsite);
        intent.putStringArrayListExtra("extraStrings", list);
        this.activity.startActivityForResult(intent, 1000);
        // Animations are looked up by name in the host package first; getIdentifier returns 0 when
        // a name is absent, and the library's own resources are used instead.
        int res1 = this.activity.getResources().getIdentifier("passport_slide_in_right", "anim", this.activity.getPackageName());
        int res2 = this.activity.getResources().getIdentifier("passport_stay_out", "anim", this.activity.getPackageName());
        Activity activity = this.activity;
        if (res1 == 0) {
            res1 = R.anim.passport_slide_in_right;
        }
        if (res2 == 0) {
            res2 = R.anim.passport_stay_out;
        }
        activity.overridePendingTransition(res1, res2);
    }

    /**
     * The bind-mobile screen gets the user-info key and phone details from the login result, plus
     * the site as login_type.
     */
    private void startBindMobile(SNSLoginResult ret) {
        Map<String, String> extraParams = new HashMap();
        extraParams.put("type", "bindmobile");
        extraParams.put("key", ret.mTuserInfoKey);
        extraParams.put("mobile", ret.mMobile);
        extraParams.put("maskMobile", ret.mMaskMobile);
        extraParams.put("region", ret.mRegion);
        extraParams.put("login_type", this.tlsite);
        startMiscActivity(this.activity, extraParams);
    }

    /**
     * Each map entry becomes a string extra; with null extras the screen starts with none. It is
     * launched for request code 1000, like openWebView.
     */
    private void startMiscActivity(Activity activity, Map<String, String> extras) {
        Intent intent = new Intent();
        intent.setClass(activity, MiscActivity.class);
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                intent.putExtra((String) entry.getKey(), (String) entry.getValue());
            }
        }
        activity.startActivityForResult(intent, 1000);
        int res1 = activity.getResources().getIdentifier("passport_slide_in_right", "anim", activity.getPackageName());
        int res2 = activity.getResources().getIdentifier("passport_stay_out", "anim", activity.getPackageName());
        Activity activity2 = activity;
        if (res1 == 0) {
            res1 = R.anim.passport_slide_in_right;
        }
        if (res2 == 0) {
            res2 = R.anim.passport_stay_out;
        }
        activity2.overridePendingTransition(res1, res2);
    }

    private void startVerifyDevice(LoginResult ret) {
        Map<String, String> extraParams = new HashMap();
        extraParams.put("type", "verifydevice");
        extraParams.put("mobile", ret.mMobile);
        extraParams.put("region", ret.mRegion);
        extraParams.put("maskMobile", ret.mMaskMobile);
        extraParams.put("ytid", ret.mYtid);
        extraParams.put("login_type", this.tlsite);
        startMiscActivity(this.activity, extraParams);
    }

    /**
     * Chooses the presentation from the result code. 307, 313, 502, 644 and 744 get a one-button
     * notice, and 590 goes to DeviceInfo.onAuthFailed with no message shown. 799 offers a
     * reset-password web view, and any other code, for example 500, only shows a toast. Dialogs
     * are skipped while the activity is finishing.
     */
    private void showErrorDialog(int code, String msg) {
        switch (code) {
            case 307:
            case 313:
            case 502:
            case 644:
            case 744:
                if (!this.activity.isFinishing()) {
                    final PopupDialog dialog2 = new PopupDialog(this.activity);
                    dialog2.setSingleButton(true);
                    dialog2.setOkText(this.activity.getResources().getString(R.string.passport_dialog_known));
                    dialog2.setMessage(msg);
                    dialog2.setOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog2.dismiss();
                        }
                    });
                    dialog2.show();
                    return;
                }
                return;
            case 590:
                DeviceInfo.onAuthFailed(this.activity, true);
                return;
            case 799:
                if (!this.activity.isFinishing()) {
                    final PopupDialog dialog = new PopupDialog(this.activity);
                    dialog.setOkText(this.activity.getResources().getString(R.string.passport_reset_password));
                    dialog.setCancelText(this.activity.getResources().getString(R.string.passport_cancel));
                    dialog.setMessage(msg);
                    dialog.setOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Opens the configured forget-password URL with the reset-password
                            // text as its title.
                            SNSLoginHandler.this.openWebView(PassportManager.getInstance().getConfig().mForgetPasswordUrl, SNSLoginHandler.this.activity.getResources().getString(R.string.passport_reset_password));
                        }
                    });
                    dialog.setCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    return;
                }
                return;
            default:
                ToastUtil.show(this.activity, msg, 2);
                return;
        }
    }

    /**
     * True once release has run, or when the constructor got bad arguments.
     */
    private boolean isInvalid() {
        return this.activity == null || this.handler == null;
    }

    /**
     * Pending messages are dropped so no dialog or screen opens after release; the nulled fields
     * make the send methods no-ops from then on.
     */
    public void release() {
        PassportManager.getInstance().clearSNSLoginHandler();
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        this.activity = null;
        this.callback = null;
        this.provider = null;
    }

    /**
     * Without an interceptor URL the risk result is shown like an error (message 0, code in arg1,
     * text in obj); with one, message 2 opens the URL in a web view.
     */
    public void sendRiskIntercept(SNSLoginResult ret) {
        if (!isInvalid()) {
            if (TextUtils.isEmpty(ret.mRiskUserInterceptorUrl)) {
                this.handler.obtainMessage(0, ret.getResultCode(), 0, ret.getResultMsg()).sendToTarget();
            } else {
                this.handler.obtainMessage(2, ret.mRiskUserInterceptorUrl).sendToTarget();
            }
        }
    }

    public void sendBindRequired(SNSLoginResult ret) {
        if (!isInvalid()) {
            this.handler.obtainMessage(1, ret).sendToTarget();
        }
    }

    /**
     * Message 3 opens device verification; handleMessage casts the result to LoginResult.
     */
    public void sendVerifyRequired(SNSLoginResult ret) {
        if (!isInvalid()) {
            this.handler.obtainMessage(3, ret).sendToTarget();
        }
    }

    /**
     * The toast and the stored login type happen before the validity check, so they still take
     * place after release. A risk code of 320 or 321 with a URL opens that URL directly on the
     * calling thread, and the caller then still gets onSuccess.
     */
    public void handleSuccess(SNSLoginResult ret) {
        if (PassportManager.getInstance().getConfig().mSuccessToast) {
            ToastUtil.show(this.config.mContext, ret.getResultMsg(), 1);
        }
        AccountSession.getInstance(this.config.mContext).setLoginType(this.tlsite);
        if (!isInvalid()) {
            if (ret.mRiskErrorCode == 320 || ret.mRiskErrorCode == 321) {
                if (!TextUtils.isEmpty(ret.mRiskUserInterceptorUrl)) {
                    openWebView(ret.mRiskUserInterceptorUrl, null);
                }
            }
            if (this.callback != null) {
                this.callback.onSuccess(ret);
            }
        }
    }

    /**
     * Posts the error presentation and then calls the caller's onFailure at once, so the callback
     * can run before the dialog or toast appears.
     */
    public void sendFailure(SNSLoginResult error) {
        if (!isInvalid()) {
            this.handler.obtainMessage(0, error.getResultCode(), 0, error.getResultMsg()).sendToTarget();
            if (this.callback != null) {
                this.callback.onFailure(error);
            }
        }
    }

    /**
     * Returns true for every message, so Handler's own handleMessage is never called; unknown
     * codes are ignored.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                showErrorDialog(msg.arg1, (String) msg.obj);
                break;
            case 1:
                startBindMobile((SNSLoginResult) msg.obj);
                break;
            case 2:
                openWebView((String) msg.obj, null);
                break;
            case 3:
                startVerifyDevice((LoginResult) msg.obj);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The callback is stored before the provider starts so the results can find it; with no
     * provider neither step happens and the callback is never called.
     */
    public void Login(ICallback<SNSLoginResult> callback) {
        if (this.provider != null) {
            this.callback = callback;
            this.provider.login(this.activity, this);
        }
    }

    public void Login(String from, ICallback<SNSLoginResult> callback) {
        if (this.provider != null) {
            this.callback = callback;
            this.provider.loginWithParams(this.activity, from, this);
        }
    }

    /**
     * The provider must report SNSLoginResult objects, since each of these callbacks casts to that
     * type.
     */
    @Override
    public void onSuccess(AbsResult result) {
        handleSuccess((SNSLoginResult) result);
    }

    @Override
    public void onFailure(AbsResult error) {
        sendFailure((SNSLoginResult) error);
    }

    @Override
    public void onRiskIntercept(Result result) {
        sendRiskIntercept((SNSLoginResult) result);
    }

    @Override
    public void onBindRequired(Result result) {
        sendBindRequired((SNSLoginResult) result);
    }

    @Override
    public void onVerifyRequired(Result result) {
        sendVerifyRequired((SNSLoginResult) result);
    }

    /**
     * Request code 1000 comes from the screens opened here: RESULT_OK (-1) becomes a success with
     * code 0 and a fixed message, and any other result code becomes a failure with an empty
     * result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000) {
            if (this.callback != null) {
                SNSLoginResult result = new SNSLoginResult();
                if (resultCode == -1) {
                    result.setResultCode(0);
                    result.setResultMsg("登录成功");
                    this.callback.onSuccess(result);
                } else {
                    this.callback.onFailure(result);
                }
            }
        } else if (this.provider != null) {
            this.provider.onActivityResult(requestCode, resultCode, data);
            if (TextUtils.equals(this.tlsite, SNSLoginData.TLSITE_QQ) && resultCode != -1 && this.callback != null) {
                SNSLoginResult result = new SNSLoginResult();
                result.setResultMsg(this.config.mContext.getResources().getString(R.string.passport_sns_login_cancel));
                sendFailure(result);
            }
        }
    }
}
