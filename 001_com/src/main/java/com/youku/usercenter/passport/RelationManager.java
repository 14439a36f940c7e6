/*
 * Runs a family-relation flow and a recommended-login flow from one process-wide singleton that
 * keeps the state of the flow in progress in its fields. handleDeepLink records the source and the
 * skipConfirm flag, then fetches a LoginArgument that startLogin turns into a welcome dialog, a
 * tips dialog or a recommended-login step; auth-code login results arrive at SnsLoginHandler.
 * startRelationFlow stores the caller's callback and queries relations, which leads to an
 * empty-list failure, an SNS bind and re-query on code 628, or the AddRelationFragment list.
 * confirmRelation or cancelAddRelation then finishes that callback. inviteRelation stages smsData
 * and inviteCallback, which sendSmsCaptcha later sends and reports to.
 */
package com.youku.usercenter.passport;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.taobao.tlog.adapter.AdapterForTLog;
import com.garrimex.android.R;
import com.youku.passport.family.Relation;
import com.youku.passport.family.RelationList;
import com.youku.passport.libs.LoginArgument;
import com.youku.passport.libs.LoginRecord;
import com.youku.passport.libs.TlSite;
import com.youku.passport.result.AbsResult;
import com.youku.passport.result.CommonResult;
import com.youku.usercenter.passport.activity.LoginActivity;
import com.youku.usercenter.passport.activity.MiscActivity;
import com.youku.usercenter.passport.callback.CaptchaCallback;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.callback.SNSLoginCallback;
import com.youku.usercenter.passport.data.SMSData;
import com.youku.usercenter.passport.statistics.PassportTracker;
import com.youku.usercenter.passport.fragment.WebViewFragment;
import com.youku.usercenter.passport.fragment.FamilyWelcomeDialog;
import com.youku.usercenter.passport.fragment.LoginTipsDialog;
import com.youku.usercenter.passport.fragment.ThirdPartyLoginDialog;
import com.youku.usercenter.passport.fragment.AddRelationFragment;
import com.youku.usercenter.passport.fragment.SmsInviteDialogFragment;
import com.youku.usercenter.passport.fragment.SmsLoginDialog;
import com.youku.usercenter.passport.fragment.VerifyDeviceFragment;
import com.youku.usercenter.passport.logging.DeviceInfo;
import com.youku.usercenter.passport.logging.ToastUtil;
import com.youku.usercenter.passport.result.CaptchaResult;
import com.youku.usercenter.passport.result.LoginResult;
import com.youku.usercenter.passport.result.Result;
import com.youku.usercenter.passport.result.SMSResult;
import com.youku.usercenter.passport.result.SNSLoginResult;

import java.util.ArrayList;
import java.util.HashMap;

public class RelationManager {
    /**
     * volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly built instance.
     */
    private static volatile RelationManager instance;
    /**
     * Created once in the constructor and shared: recommended auth-code logins and outside callers
     * through getSnsLoginHandler all report to this same handler.
     */
    private SnsLoginHandler snsLoginHandler;
    private PassportService passportService;
    /**
     * Staged by inviteRelation and read by sendSmsCaptcha; while it is null, sendSmsCaptcha does
     * nothing.
     */
    private SMSData smsData;
    /**
     * Completed once by the first SMS result that reaches it, then set back to null.
     */
    private ICallback<Result> inviteCallback;
    /**
     * Overwritten by every non-null deep link and reused as the "from" value in tracking events
     * and login screens.
     */
    private String from;
    private boolean skipConfirm;
    /**
     * Callback of the current relation flow; confirmRelation and cancelAddRelation set it back to
     * null after calling it, so a finished flow reports only once.
     */
    private ICallback<AbsResult> callback;
    /**
     * Class of the one dialog this manager currently tracks as showing, or null; kept up to date
     * by showDialogFragment and hideFragment.
     */
    private Class<? extends DialogFragment> dialogClass;
    /**
     * Last LoginArgument passed to startLogin; later read when recording a login, opening a web
     * view and starting a mobile bind.
     */
    private LoginArgument loginArgument;

    /**
     * Throws if PassportManager has no service yet; instance then stays null, so a later
     * getInstance call tries to build it again.
     */
    private RelationManager() {
        passportService = PassportManager.getInstance().getService();
        if (passportService == null) {
            throw new IllegalArgumentException("Passport Service cannot be null!");
        }

        snsLoginHandler = new SnsLoginHandler();
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two threads from both building it.
     */
    public static RelationManager getInstance() {
        if (instance == null) {
            synchronized (RelationManager.class) {
                if (instance == null) {
                    instance = new RelationManager();
                }
            }
        }

        return instance;
    }

    private void bindSns(Activity ctx, @TlSite String type) {
        final Context context = PassportManager.getInstance().getContext();
        // On success with result code 0 the relations are queried again, so the code-628 path in
        // loadRelations comes back to the relation list after the bind.
        PassportManager.getInstance().bindSNS(ctx, new ICallback() {
            @Override
            public void onSuccess(AbsResult result) {
                handleSuccess((Result) result);
            }

            @Override
            public void onFailure(AbsResult result) {
                handleFailure((Result) result);
            }

            void handleSuccess(Result result) {
                if (result.getResultCode() == 0) {
                    loadRelations();
                } else if (callback != null) {
                    callback.onFailure(result);
                } else {
                    ToastUtil.show(context, result.getResultMsg(), 2);
                }
            }

            void handleFailure(Result result) {
                if (callback != null) {
                    callback.onFailure(result);
                } else {
                    ToastUtil.show(context, result.getResultMsg(), 2);
                }
            }

        }, type, "RelationManager");
    }

    /**
     * An empty or null url does nothing. extraStrings is always put; it holds the login mobile at
     * index 0 and the login type at index 1 only when loginArgument is set, and is empty
     * otherwise.
     */
    private void openWebView(Activity activity, String url, String title) {
        if (!TextUtils.isEmpty(url)) {
            Bundle args = new Bundle();
            args.putString("url", url);
            args.putString("title", title);
            ArrayList<String> extraStrings = new ArrayList<>();
            if (loginArgument != null) {
                extraStrings.add(loginArgument.loginMobile);
                extraStrings.add(loginArgument.loginType);
            }
            args.putStringArrayList("extraStrings", extraStrings);
            DeviceInfo.showFragment(activity, WebViewFragment.class, args);
        }
    }

    private void showRelationList(RelationList list) {
        Bundle args = new Bundle();
        String setRelationName = list.nickname;
        // An empty nickname becomes null, so the fragment gets either a real name or no value at
        // all.
        if (TextUtils.isEmpty(setRelationName)) {
            setRelationName = null;
        }
        ArrayList<Relation> relations = list.relations;
        args.putParcelableArrayList("content", relations);
        args.putString("cur_nickname",
                setRelationName);
        // Opened on whatever activity is current at the moment the relation query answers.
        MiscActivity.startFragment(PassportManager.getInstance().getCurrentActivity(), AddRelationFragment.class, args);
    }

    /**
     * A null argument is ignored. Nothing happens, not even the broadcast, while the current
     * activity is a LoginActivity. Otherwise: logged in with the same ytid shows the welcome
     * dialog with no arguments; logged in with a different ytid shows the tips dialog; not logged
     * in goes to handleRecommendLogin with the bundle.
     */
    private void startLogin(LoginArgument args) {
        if (args != null) {
            // Stored before any dialog opens, because onLoginSuccess and SnsLoginHandler read it
            // once the login finishes.
            this.loginArgument = args;
            Bundle bundle = new Bundle();
            bundle.putString("from", from);
            bundle.putParcelable("login_args", args);
            boolean isLogin = PassportManager.getInstance().isLogin();

            final Activity activity = PassportManager.getInstance().getCurrentActivity();
            if (!(activity instanceof LoginActivity)) {
                Context context = PassportManager.getInstance().getContext();
                Intent intent = new Intent("passport_login_start");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                if (isLogin) {
                    if (TextUtils.equals(PassportManager.getInstance().getAccount().ytid, args.ytid)) {
                        showDialogFragment(FamilyWelcomeDialog.class, null);
                    } else {
                        showDialogFragment(LoginTipsDialog.class, bundle);
                    }
                } else {
                    handleRecommendLogin(bundle);
                }
            }
        }
    }

    /**
     * Tracks the page and starts the SNS bind; if the bind succeeds, bindSns runs loadRelations
     * again. With no current activity it only logs.
     */
    private void showAddRelationTips(AbsResult result) {
        // bind the Taobao account
        final Activity activity = PassportManager.getInstance().getCurrentActivity();
        if (activity == null) {
            AdapterForTLog.loge("RelationManager", "showAddRelationTips fails");
        } else {
            HashMap<String, String> arg1 = new HashMap<>();
            arg1.put("from", from);
            PassportTracker.trackPage(
                    activity,
                    "page_AddRelationUnbindTB",
                    "a2h21.11121507", arg1);

            bindSns(activity, "taobao");
        }
    }

    /**
     * Only clears dialogClass when the removed class is the one being tracked, so hiding some
     * other fragment leaves the tracked dialog as it is.
     */
    private void hideFragment(final Class<? extends Fragment> fragment) {
        DeviceInfo.removeFragment(PassportManager.getInstance().getCurrentActivity(), fragment);
        if (dialogClass == fragment) {
            dialogClass = null;
        }
    }

    /**
     * Shows the new dialog first and only then removes the previous one if it is a different
     * class, so at most one tracked dialog stays on screen. Showing the same class again does not
     * remove it first.
     */
    private void showDialogFragment(Class<? extends DialogFragment> fragment, Bundle bundle) {
        DeviceInfo.showDialog(PassportManager.getInstance().getCurrentActivity(), fragment, bundle);
        if ((dialogClass != fragment) && (dialogClass != null)) {
            hideFragment(dialogClass);
            dialogClass = null;
        }
        dialogClass = fragment;
    }

    private void loadRelations() {
        final Context context = PassportManager.getInstance().getContext();
        passportService.queryRelations(new ICallback() {
            @Override
            public void onSuccess(AbsResult result) {
                handleSuccess((CommonResult) result);
            }

            @Override
            public void onFailure(AbsResult result) {
                handleFailure((CommonResult) result);
            }

            private void handleSuccess(CommonResult<RelationList> result) {
                final int code = result.getResultCode();
                if (code == 0) {
                    // A code of 0 with null content, a null list or an empty list counts as "no
                    // relations". The event is tracked, then the callback fails with code -1 and a
                    // string resource; with no callback nothing is shown.
                    if ((result.content == null) || (result.content.relations == null)
                            || (result.content.relations.size() <= 0)) {
                        HashMap<String, String> arg1 = new HashMap<>();
                        arg1.put("from", from);
                        PassportTracker.trackEvent(
                                "page_AddRelationTBNonRelation",
                                "page_AddRelationTBNonRelationResult",
                                "a2h21.11121510.1.1", arg1);
                        if (callback != null) {
                            Result resultNew = new Result();
                            String msg = context
                                    .getString(R.string.passport_no_taobao_relation);
                            resultNew.setResultCode(-1);
                            resultNew.setResultMsg(msg);
                            callback.onFailure(resultNew);
                        }
                    } else {
                        showRelationList(result.content);
                    }
                } else if (628 == code) {
                    showAddRelationTips(result);

                } else if (callback != null) {
                    callback.onFailure(result);
                } else {
                    ToastUtil.show(context, result.getResultMsg(), 2);
                }
            }

            private void handleFailure(CommonResult<RelationList> result) {
                if (628 == result.getResultCode()) {
                    showAddRelationTips(result);
                } else if (callback != null) {
                    callback.onFailure(result);
                } else {
                    ToastUtil.show(context, result.getResultMsg(), 2);
                }
            }
        }, "object",
                "taobao");
    }

    /**
     * A null activity is ignored. The dialog or toast is chosen on the UI thread, so this can be
     * called from any thread. Example: code 313 shows an error dialog, 799 a tip dialog, 590 the
     * auth-failed handling, and any other code such as 0 a plain toast.
     */
    public void showError(final Activity ctx, final int code, final String message) {
        if (ctx != null) {
            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (code) {
                        case 590:
                            DeviceInfo.onAuthFailed(ctx, false);
                            break;
                        case 307:
                        case 313:
                        case 502:
                        case 644:
                        case 744:
                            DeviceInfo.showErrorDialog(ctx, message);
                            break;
                        case 799:
                            DeviceInfo.showTipDialog(ctx, message);
                            break;
                        default:
                            ToastUtil.show(ctx, message);
                            break;
                    }
                }
            });

        }
    }

    public void onLoginSuccess(Activity ctx, final LoginResult result) {
        // A null result or activity returns before anything is toasted or recorded.
        if (result == null || ctx == null) {
            return;
        }

        if (PassportManager.getInstance().getConfig().mSuccessToast) {
            ToastUtil.show(ctx, result.getResultMsg(), 1);
        }

        // The login time and type are saved only for logins started through startLogin, since
        // loginArgument is set only there.
        if (loginArgument != null) {
            LoginRecord record = new LoginRecord();
            record.loginTime = System.currentTimeMillis();
            record.loginType = loginArgument.loginType;
            AccountSession.getInstance(ctx).saveLoginRecord(record);
        }

        // Risk codes 320 and 321 take priority over the mobile-bind step. With an empty
        // interceptor url nothing more happens for them.
        if (result.mRiskErrorCode == 320
                || result.mRiskErrorCode == 321) {
            //风险拦截
            if (!TextUtils.isEmpty(result.mRiskUserInterceptorUrl)) {
                Intent intent = new Intent();
                intent.setClass(ctx, MiscActivity.class);
                intent.putExtra("type", "webview");
                intent.putExtra("url", result.mRiskUserInterceptorUrl);
                ctx.startActivity(intent);
            }
        } else if (result.mNeedBindMobile && !ctx.isFinishing()) {
            //显示绑定界面
            DeviceInfo.startBindMobile(ctx, result, "mobile_sms_code");
        }

    }

    /**
     * The from argument is stored under the "passport" key, and the login type is always
     * mobile_sms_code; SnsLoginHandler passes null as from.
     */
    public void showSmsVerify(Activity ctx, LoginResult result, String from) {
        Bundle args = new Bundle();
        args.putString("passport", from);
        args.putString("mobile", result.mMobile);
        args.putString("region", result.mRegion);
        args.putString("maskMobile", result.mMaskMobile);
        args.putString("ytid", result.mYtid);
        args.putString("login_type", "mobile_sms_code");
        args.putString("modifyMobileText", result.mModifyMobileText);
        args.putString("modifyMobileUrl", result.mModifyMobileUrl);
        DeviceInfo.showFragment(ctx, VerifyDeviceFragment.class, args);
    }

    /**
     * Chooses the next step from the loginType of the parcelled LoginArgument; a missing bundle or
     * argument does nothing.
     */
    public void handleRecommendLogin(Bundle args) {
        if (args != null) {
            LoginArgument loginArgs = args.getParcelable("login_args");
            if (loginArgs != null) {
                String type = loginArgs.loginType;
                if ("mobile_sms_code".equals(type)) {
                    //show login dialog
                    showDialogFragment(SmsLoginDialog.class, args);
                } else if ("authcode_login".equals(type)) {
                    // With skipConfirm from the deep link, auth-code login starts at once and its
                    // result goes to snsLoginHandler; an empty code only logs. Without it,
                    // LoginTipsDialog asks the user first.
                    if (skipConfirm) {
                        String authToken = loginArgs.authCode;
                        if (!TextUtils.isEmpty(authToken)) {
                            PassportManager.getInstance().getService().loginByAuthCode(snsLoginHandler, authToken);
                        } else {
                            AdapterForTLog.loge("RelationManager", "Rec authCode login fails, skipConfirm");
                        }
                    } else {
                        showDialogFragment(LoginTipsDialog.class, args);
                    }
                } else if ("thirdpart_login".equals(type)) {
                    showDialogFragment(ThirdPartyLoginDialog.class, args);
                } else if ("passport_pwd".equals(type)) {
                    PassportManager.getInstance().startLoginActivity(PassportManager.getInstance().getContext(), from);
                } else {
                    String message = "The recommend login type is " + type;
                    AdapterForTLog.loge("RelationManager", message);
                    PassportManager.getInstance().startLoginActivity(PassportManager.getInstance().getContext(), from);
                }
            }
        }
    }

    /**
     * Works only after inviteRelation has staged smsData. A non-empty mobile or region replaces
     * the staged value; empty ones keep it.
     */
    public void sendSmsCaptcha(final CaptchaCallback<SMSResult> captchaCallback, String mobile, String region) {
        if (smsData != null) {
            if (!TextUtils.isEmpty(mobile)) {
                smsData.mMobile = mobile;
            }

            if (!TextUtils.isEmpty(region)) {
                smsData.mRegion = region;
            }

            passportService.sendSms(new CaptchaCallback() {
                @Override
                public void onSuccess(AbsResult result) {
                    onSuccessResult((SMSResult) result);
                }

                @Override
                public void onFailure(AbsResult result) {
                    onFailureResult((SMSResult) result);
                }

                // The caller's captcha callback hears first, then the invite dialog closes, then
                // inviteCallback is completed according to the result code, so a non-zero code in
                // a success reply still fails the invite.
                void onSuccessResult(SMSResult result) {
                    if (captchaCallback != null) {
                        captchaCallback.onSuccess(result);
                    }
                    hideFragment(SmsInviteDialogFragment.class);

                    // Read into a local before the field is cleared, so the callback is still
                    // called after the field becomes null.
                    ICallback inviteCallback = RelationManager.this.inviteCallback;
                    if (result.getResultCode() == 0) {
                        if (inviteCallback != null) {
                            inviteCallback.onSuccess(result);
                        }
                    } else if (inviteCallback != null) {
                        inviteCallback.onFailure(result);
                    }

                    RelationManager.this.inviteCallback = null;
                }

                void onFailureResult(SMSResult result) {
                    if (captchaCallback != null) {
                        captchaCallback.onFailure(result);
                    }

                    hideFragment(SmsInviteDialogFragment.class);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("from", from);
                    // Tracks every failed send, whether or not an invite callback is waiting.
                    PassportTracker.trackEvent("page_RelationMeassageInvitveFailure",
                                     "page_RelationMeassageInvitveFailureResult",
                                     "a2h21.11121515.1.1", params);
                    ICallback inviteCallback = RelationManager.this.inviteCallback;
                    if (inviteCallback != null) {
                        inviteCallback.onFailure(result);
                        RelationManager.this.inviteCallback = null;
                    }
                }

                @Override
                public void onSliderRequired(CaptchaResult result) {
                    if (captchaCallback != null) {
                        captchaCallback.onSliderRequired((SMSResult) result);
                    }
                    // Passes this same callback to the slider step, so the retried send returns to
                    // these handlers and still completes inviteCallback.
                    DeviceInfo.startSliderVerify(PassportManager.getInstance().getCurrentActivity(), this, smsData);
                }

                @Override
                public void onCaptchaRequired(CaptchaResult result) {
                    if (captchaCallback != null) {
                        captchaCallback.onCaptchaRequired((SMSResult) result);
                    }
                    // A captcha demand ends the invite as a failure instead of a retry, and the
                    // field is cleared.
                    ICallback inviteCallback = RelationManager.this.inviteCallback;
                    if (inviteCallback != null) {
                        inviteCallback.onFailure(result);
                        RelationManager.this.inviteCallback = null;
                    }
                }

            }, smsData);
        }
    }

    /**
     * Replaces any callback from an earlier flow that was never completed.
     */
    void startRelationFlow(ICallback<AbsResult> callback) {
        this.callback = callback;
        loadRelations();
    }

    void inviteRelation(ICallback<Result> callback, Relation relation) {
        // A null relation still fails the callback with an empty Result; a null callback just
        // returns.
        if (callback == null || relation == null) {
            if (callback != null) {
                callback.onFailure(new Result());
            }
            return;
        }

        SMSData data = new SMSData();
        // Without relationUserInfo the mobile and region stay null, and the dialog gets null
        // values for them too.
        if (relation.relationUserInfo != null) {
            data.mMobile = relation.relationUserInfo.mMobile;
            data.mRegion = relation.relationUserInfo.mRegion;
        }

        data.mBizExtData = new HashMap<>();
        data.mBizExtData.put("invitee", relation.relationUid);
        data.mBizType = "family_invite";
        // Staged here and sent later by sendSmsCaptcha when the invite dialog asks for it.
        smsData = data;
        inviteCallback = callback;
        Bundle params = new Bundle();
        params.putString("role", relation.relationRoleName);
        params.putString("mobile", data.mMobile);
        params.putString("region", data.mRegion);
        showDialogFragment(SmsInviteDialogFragment.class, params);
    }

    public void confirmRelation(String relationId) {
        passportService.addRelation(new ICallback() {
            @Override
            public void onSuccess(AbsResult result) {
                onSuccessResult((Result) result);
            }

            @Override
            public void onFailure(AbsResult result) {
                onFailureResult((Result) result);
            }

            // Both paths close the list fragment and clear the callback, so each confirm ends the
            // flow; a non-zero code here is passed on as a failure.
            private void onSuccessResult(Result result) {
                hideFragment(AddRelationFragment.class);
                if (result.getResultCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else if (callback != null) {
                    callback.onFailure(result);
                }
                callback = null;
            }

            private void onFailureResult(Result result) {
                hideFragment(AddRelationFragment.class);
                // With no callback the failure is shown as a toast, whereas the success path stays
                // silent when no callback is set.
                if (callback != null) {
                    callback.onFailure(result);
                } else {
                    ToastUtil.show(PassportManager.getInstance().getContext(), result.getResultMsg(), 2);
                }
                callback = null;
            }
        }, relationId);
    }

    /**
     * from and skipConfirm are overwritten for every non-null uri, even when its type is not
     * "recommend". Returns true once the query is sent, before it answers. Example:
     * type=recommend&dataToken=abc&skipConfirm=true gives true and direct auth-code login;
     * type=recommend with an empty dataToken gives false.
     */
    boolean handleDeepLink(Uri uri) {
        if (uri != null) {
            final String type = uri.getQueryParameter("type");
            final String token = uri.getQueryParameter("dataToken");
            from = uri.getQueryParameter("from");
            skipConfirm = uri.getBooleanQueryParameter("skipConfirm", false);
            if ("recommend".equals(type)) {
                if (!TextUtils.isEmpty(token)) {
                    final Context context = PassportManager.getInstance().getContext();
                    passportService.queryLoginArgument(new ICallback() {
                        @Override
                        public void onSuccess(AbsResult result) {
                            handleSuccess((CommonResult) result);
                        }

                        @Override
                        public void onFailure(AbsResult result) {
                            handleFailure((CommonResult) result);
                        }

                        void handleSuccess(CommonResult<LoginArgument> result) {
                            // startLogin ignores a null content, so a reply with no argument does
                            // nothing.
                            startLogin(result.content);
                        }

                        void handleFailure(CommonResult<LoginArgument> result) {
                            ToastUtil.show(context, result.getResultMsg(), 2);
                        }

                    }, token);

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The close click is always tracked; a waiting callback fails with code -105 and the cancel
     * string, and is then cleared so it cannot be called twice.
     */
    public void cancelAddRelation() {
        HashMap<String, String> params = new HashMap<>();
        params.put("from", from);
        PassportTracker.trackEvent(
                "page_AddRelationConfirm",
                "page_AddRelationConfirmClickClose",
                "a2h21.11121509.1.2", params);

        if (callback != null) {
            final Context ctx = PassportManager.getInstance().getContext();
            Result cancelResult = new Result();
            cancelResult.setResultCode(-105);
            cancelResult.setResultMsg(ctx.getString(R.string.passport_cancel));
            callback.onFailure(cancelResult);
            callback = null;
        }
    }

    public SnsLoginHandler getSnsLoginHandler() {
        return snsLoginHandler;
    }

    public String getFrom() {
        return from;
    }

    /**
     * Only the enclosing class can create it, so every SNS login result handled here runs against
     * the same manager state.
     */
    public class SnsLoginHandler implements SNSLoginCallback {
        private SnsLoginHandler() {}

        @Override
        public void onSuccess(AbsResult result) {
            handleSuccess((SNSLoginResult) result);
        }

        @Override
        public void onFailure(AbsResult result) {
            handleFailure((SNSLoginResult) result);
        }

        @Override
        public void onRiskIntercept(Result result) {
            handleRiskIntercept((SNSLoginResult) result);
        }

        @Override
        public void onBindRequired(Result result) {
            handleBindRequired((SNSLoginResult) result);
        }

        @Override
        public void onVerifyRequired(Result result) {
            handleVerifyRequired((SNSLoginResult) result);
        }

        /**
         * The result goes to onLoginSuccess as a LoginResult, so risk handling and mobile binding
         * apply here too; the tips dialog is removed afterwards.
         */
        void handleSuccess(SNSLoginResult result) {
            //关闭login dialog
            AdapterForTLog.loge("YKLogin.RelationManager", "SNSLogin Success!");
            final Activity activity = PassportManager.getInstance().getCurrentActivity();
            onLoginSuccess(activity, result);
            hideFragment(LoginTipsDialog.class);
        }

        void handleRiskIntercept(SNSLoginResult result) {
            AdapterForTLog.loge("YKLogin.RelationManager",
                    "SNSLogin onRiskIntercept! url = " + result.mRiskUserInterceptorUrl);
            Activity activity = PassportManager.getInstance().getCurrentActivity();
            // A risk url opens in the in-app web view with the login extras; without one the code
            // and message go through showError.
            if (!TextUtils.isEmpty(result.mRiskUserInterceptorUrl)) {
                openWebView(activity, result.mRiskUserInterceptorUrl, null);
            } else {
                RelationManager.getInstance().showError(activity, result.getResultCode(), result.getResultMsg());
            }
        }

        void handleFailure(SNSLoginResult result) {
            AdapterForTLog.loge("YKLogin.RelationManager",
                    "SNSLogin Fail! Code = " + result.getResultCode() + " Message = " + result.getResultMsg());
            final Activity activity = PassportManager.getInstance().getCurrentActivity();
            RelationManager.getInstance().showError(activity, result.getResultCode(), result.getResultMsg());
            // Runs after showError, so the tips dialog closes whichever kind of error feedback was
            // shown.
            hideFragment(LoginTipsDialog.class);
        }

        void handleBindRequired(SNSLoginResult result) {
            AdapterForTLog.loge("YKLogin.RelationManager", "SNSLogin onBindRequired");
            // Uses the recommended login type when startLogin recorded one, and null otherwise.
            DeviceInfo.startBindMobile(PassportManager.getInstance().getCurrentActivity(), result,
                    loginArgument == null ? null : loginArgument.loginType);
        }

        void handleVerifyRequired(SNSLoginResult result) {
            AdapterForTLog.loge("YKLogin.RelationManager", "SNSLogin onVerifyRequired");
            final Activity activity = PassportManager.getInstance().getCurrentActivity();
            showSmsVerify(activity, result, null);
        }
    }
}
