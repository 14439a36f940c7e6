/*
 * Bridges an account-link service with the passport bind manager. It registers itself as that
 * service's bind callback, starts bind flows from a risk check (handleRisk) or from a recognised
 * login URL (handleUrl), and answers the service's getBindIbb request synchronously by fetching a
 * login token from the bind manager. The volatile isBinding flag is the shared state: handleRisk
 * sets it to true and handleUrl sets it to false, and getBindIbb and several tracking helpers
 * branch on it, so whichever of those two ran last decides how a later getBindIbb answer is built.
 * Sessions that succeed become SNSAddBindData, with the open id resolved to a numeric user id, and
 * are sent through submitAddBind.
 */
package com.youku.usercenter.passport.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ali.auth.third.accountlink.AccountLinkService;
import com.ali.auth.third.accountlink.BindCallback;
import com.ali.auth.third.accountlink.IbbParams;
import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.callback.LoginCallback;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.opensdk.IOpenSDKComponent;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.passport.result.AbsResult;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.data.SNSAddBindData;
import com.youku.usercenter.passport.data.SNSLoginData;
import com.youku.usercenter.passport.statistics.PassportTracker;
import com.youku.usercenter.passport.logging.PassportLog;
import com.youku.usercenter.passport.result.Result;
import com.youku.usercenter.passport.result.TaobaoLoginTokenResult;

/**
 * Taobao accountLink handler
 */
public class TaobaoAccountLinkHandler implements BindCallback,ResultHandler{
    /**
     * Volatile, so that a write made by handleRisk or handleUrl on one thread is seen by reads on
     * another, such as those in getBindIbb and the SDK callbacks.
     */
    private volatile boolean isBinding = false;
    /**
     * Resolves an open id to a numeric user id through the security guard's open SDK component,
     * trying at most twice. The loop stops as soon as a positive id comes back, and an exception
     * is only logged, which lets the next pass run. A value of 0 or below after both passes is
     * logged and returned unchanged, so callers that wrap it in String.valueOf send "0" (or a
     * negative number) as the user id.
     */
    private long getUserIdFromOpenId(Context context, String openId) {
        long userId = 0l;
        for (int i = 0; userId <= 0 && i < 2; i++) {
            try {
                userId = SecurityGuardManager.getInstance(context).getOpenSDKComp().analyzeOpenId(openId, "AppIDKey", "OpenIDSaltKey", IOpenSDKComponent.OPEN_BIZ_UID, "");
            } catch (Exception e) {
                PassportLog.printTrace(e);
                AdapterForTLog.loge("TaoBaoAccountLinkHandler", "invokeGetUserId fails: " + e.getMessage());
            }
        }
        if(userId <= 0) {
            AdapterForTLog.loge("TaoBaoAccountLinkHandler", "Cannot analyze open id: " + openId);
        }
        return userId;
    }

    private void trackGetTaobaoUrl() {
        PassportTracker.trackEvent("page_gettaobaourl", "YKgettaobaourl", "a2h21.10282693.1.1");
    }

    /**
     * Hands the bind request to the bind manager. When the caller gave no callback, a callback
     * that does nothing is passed instead, so the bind manager always receives one; its onSuccess
     * and onFailure cast AbsResult to Result and forward to empty handlers.
     */
    private void submitAddBind(ICallback<Result> callback, SNSAddBindData snsAddBindData) {
        PassportManager.getInstance().getBindManager().addBind(callback == null ? new ICallback() {
            public void handleSuccess(Result data) {
            }

            public void handleFailure(Result data) {
            }
            @Override
            public void onFailure(AbsResult absResult) {
                handleFailure((Result)absResult);
            }

            @Override
            public void onSuccess(AbsResult absResult) {
                handleSuccess((Result)absResult);
            }
        } : callback, snsAddBindData);
    }

    /**
     * Records this event only for a user who is not logged in.
     */
    private void trackNeedTaobaoToken(boolean isLogin){
        if(!isLogin) {
            PassportTracker.trackEvent("page_gettaobaotoken", "Yktaobaoneedtaobaotokenykunlogin", "a2h21.10281627.1.3");
        }
    }
    /**
     * This helper and the other tracking helpers that test isBinding pick their event by which
     * flow set the flag last: true after handleRisk, false after handleUrl.
     */
    private void trackBindApply()
    {
        if(isBinding)
        {
            PassportTracker.trackEvent("page_bindtaobao", "YkbindtaobaoApplyIbb", "a2h21.10281653.1.1");
        }
        else {
            PassportTracker.trackEvent("page_gettaobaotoken", "Yktaobaoneedtaobaotokenapplytaobaotoken", "a2h21.10281627.1.2");
        }
    }
    /**
     * Records the unbind event only for a non-empty value; getBindIbb passes the ibb from the
     * token result.
     */
    private void trackUnbind(String s){
        if(!TextUtils.isEmpty(s)) {
            PassportTracker.trackEvent("page_gettaobaotoken", "Yktaobaoneedtaobaotokenunbind", "a2h21.10281627.1.4");
        }
    }
    private void trackGetIbb() {
        if(isBinding){
            PassportTracker.trackEvent("page_bindtaobao", "YkbindtaobaoGetIbb", "a2h21.10281653.1.2");
        }
        else {
            PassportTracker.trackEvent("page_gettaobaotoken", "Yktaobaoneedtaobaotokenopenbindpage", "a2h21.10281627.1.8");
        }
    }
    private void trackNeedToken() {
        PassportTracker.trackEvent("page_gettaobaotoken", "Yktaobaoneedtaobaotoken", "a2h21.10281627.1.1");
    }
    private void trackGetToken() {
        PassportTracker.trackEvent("page_gettaobaotoken", "Yktaobaoneedtaobaotokengettoken", "a2h21.10281627.1.5");
    }
    private void trackGetFailure(){
        if(isBinding){
            PassportTracker.trackEvent("page_bindtaobao", "YkbindtaobaoGetIbbFailure", "a2h21.10281653.1.3");
        }
        else {
            PassportTracker.trackEvent("page_gettaobaotoken", "Yktaobaoneedtaobaotokengetfailure", "a2h21.10281627.1.6");
        }
    }
    private void trackApplyBind() {
        if(isBinding){
            PassportTracker.trackEvent("page_bindtaobao", "YkbindtaobaoApplyBind", "a2h21.10281653.1.6");
        }
        else {
            PassportTracker.trackEvent("page_gettaobaotoken", "Yktaobaoneedtaobaotokenapplybind", "a2h21.10281627.1.9");
        }
    }
    private void trackOpenBindPage(){
        PassportTracker.trackEvent("page_bindtaobao","YkbindtaobaoOpenBindPage","a2h21.10281653.1.4");
    }

    private void trackGetOpenSid(){
        PassportTracker.trackEvent("page_bindtaobao", "YkbindtaobaoGetOpenSid", "a2h21.10281653.1.5");
    }

    /**
     * Starts the interactive bind flow. It sets isBinding to true, so a getBindIbb call that
     * follows takes the binding branch. It registers this object as the service's BindCallback
     * only when none is set yet, so an existing callback is kept. It then calls bind with
     * fromLogin. Any throwable, including one from getService, is logged and swallowed, and in
     * that case the caller's callback is never called.
     */
    @Override
    public void handleRisk(final ICallback<Result> callback, boolean fromLogin) {
        isBinding = true;
        try {
            AccountLinkService accountLinkService = MemberSDK.getService(AccountLinkService.class);
            if(accountLinkService.getBindCallback() == null) {
                accountLinkService.setBindCallback(this);
            }
            trackOpenBindPage();
            accountLinkService.bind(new LoginCallback() {
                @Override
                public void onSuccess(Session session) {
                    // Builds the bind request from the current passport user id, the session's
                    // open sid and the resolved user id, marked interactive and not from H5, and
                    // submits it with the caller's callback (or the empty one when the callback is
                    // null).
                    trackGetOpenSid();
                    Context context = PassportManager.getInstance().getConfig().mContext;
                    SNSAddBindData snsAddBindData = new SNSAddBindData();
                    snsAddBindData.mTlsite = SNSLoginData.TLSITE_TAOBAO;
                    snsAddBindData.mYtid = PassportManager.getInstance().getUserInfo().mUid;
                    snsAddBindData.mOpenSid = session.openSid;
                    snsAddBindData.mTuid = String.valueOf(getUserIdFromOpenId(context, session.openId));
                    snsAddBindData.mNeedInteractive = true;
                    snsAddBindData.mFromH5 = false;

                    trackApplyBind();
                    submitAddBind(callback, snsAddBindData);
                }

                @Override
                public void onFailure(int i, String s)
                {
                    // A failure is reported only when a callback exists. SDK code 10004 maps to
                    // result code -105 and every other code to -101, and the SDK message is kept;
                    // for example, i = 10004 gives -105 and i = 10005 gives -101.
                    if(callback != null) {
                        Result result = new Result();
                        if(10004 == i)
                        {
                            result.setResultCode(-105);
                        }
                        else {
                            result.setResultCode(-101);
                        }
                        result.setResultMsg(s);
                        callback.onFailure(result);
                    }
                }
            }, fromLogin);
        } catch (Throwable t) {
            PassportLog.printTrace(t);
        }
    }

    /**
     * Forwards activity results to CallbackContext only after AlibcTradeSDK reports it is
     * initialized, and returns CallbackContext's answer; before init, or on an exception, it
     * returns false.
     */
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if(AlibcTradeSDK.initState.isInitialized()) {
                return CallbackContext.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }



    /**
     * Tracks the URL event and resets isBinding for every URL, including URLs it does not handle.
     * For a login URL of the account-link service it starts bind in the non-binding mode and
     * returns true at once, without waiting for the login callback. Other URLs, and any throwable,
     * give false.
     */
    @Override
    public boolean handleUrl(String url) {
        trackGetTaobaoUrl();
        isBinding = false;
        try {
            final AccountLinkService accountLinkService = MemberSDK.getService(AccountLinkService.class);
            if (accountLinkService.isLoginUrl(url)) {
                if(accountLinkService.getBindCallback() == null) {
                    accountLinkService.setBindCallback(this);
                }
                trackNeedToken();
                accountLinkService.bind(new LoginCallback() {
                    @Override
                    public void onSuccess(Session session) {
                        // A bind request is sent only when the service reports the account as
                        // bound after login; onTaobaoLoginFinished(true) is called whether or not
                        // a bind was sent.
                        if (accountLinkService.isBind()) {
                            Context context = PassportManager.getInstance().getConfig().mContext;
                            SNSAddBindData snsAddBindData = new SNSAddBindData();
                            snsAddBindData.mTlsite = SNSLoginData.TLSITE_TAOBAO;
                            snsAddBindData.mYtid = PassportManager.getInstance().getUserInfo().mUid;
                            snsAddBindData.mOpenSid = session.openSid;
                            snsAddBindData.mTuid = String.valueOf(getUserIdFromOpenId(context, session.openId));
                            snsAddBindData.mNeedInteractive = true;
                            // mFromH5 is true here, while handleRisk sends false; this is the only
                            // field in which the two bind requests differ.
                            snsAddBindData.mFromH5 = true;

                            PassportTracker.trackEvent("BindFromWebLogin");
                            trackApplyBind();
                            submitAddBind(new ICallback() {
                                public void handleSuccess(Result data) {
                                    PassportTracker.trackEvent(null);
                                }

                                public void handleFailure(Result data) {
                                    PassportTracker.trackEvent(null);
                                }
                                @Override
                                public void onFailure(AbsResult baseResult) {
                                    handleFailure((Result) baseResult);
                                }

                                @Override
                                public void onSuccess(AbsResult baseResult) {
                                    handleSuccess((Result) baseResult);
                                }
                            }, snsAddBindData);
                        }
                        PassportManager.getInstance().getBindManager().onTaobaoLoginFinished(true);
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // A failed login is reported to the bind manager only as finished with
                        // false; the SDK code and message are dropped.
                        PassportManager.getInstance().getBindManager().onTaobaoLoginFinished(false);
                    }
                });
                return true;
            }
        } catch (Throwable t) {
            PassportLog.printTrace(t);
        }
        return false;
    }

    /**
     * Answers the service's request for bind parameters on the calling thread. It starts an
     * asynchronous token request, then blocks on ibbParams for up to 20 seconds until release()
     * sets done[0] and notifies. The code starts at 10024, so a timeout with no result returns
     * 10024 with no ibb and no token. When isBinding is false and no user is logged in, no request
     * is made and code 10023 is returned at once.
     */
    @Override
    public IbbParams getBindIbb() {
        final IbbParams ibbParams = new IbbParams();
        // A one-element array, so that the anonymous callback can set the flag the waiting thread
        // reads; the callback's write and the waiting check both happen while the ibbParams lock
        // is held.
        final boolean[] done = new boolean[1];
        final boolean isLogin = PassportManager.getInstance().isLogin();
        ibbParams.code = 10024;
        done[0] = false;
        trackNeedTaobaoToken(isLogin);
        if (isBinding || isLogin) {
            trackBindApply();
            PassportManager.getInstance().getBindManager().getTaobaoLoginToken(new ICallback() {

                // Sets done[0] and notifies under the ibbParams lock. A waiter that has not yet
                // checked done[0] then sees true and skips waiting, and a waiter that is already
                // waiting wakes up.
                private void release() {
                    synchronized (ibbParams) {
                        done[0] = true;
                        try {
                            ibbParams.notify();
                        } catch (Throwable t) {
                            PassportLog.printTrace(t);
                        }
                    }
                }

                // In the binding flow the ibb is returned with code 10024, even when it is empty.
                // Otherwise a non-empty token wins (10025), then a non-empty ibb (10024), and else
                // 10023. Example: mToken "t" with mIbb "b" returns the token with 10025; an empty
                // mToken with mIbb "b" returns the ibb with 10024.
                public void handleSuccess(TaobaoLoginTokenResult tl) {
                    trackUnbind(tl.mIbb);
                    if (isBinding) {
                        trackGetIbb();
                        ibbParams.ibb = tl.mIbb;
                        ibbParams.code = 10024;
                    } else {
                        if (!TextUtils.isEmpty(tl.mToken)) {
                            ibbParams.trustLoginToken = tl.mToken;
                            ibbParams.code = 10025;
                            trackGetToken();
                        } else if (!TextUtils.isEmpty(tl.mIbb)) {
                            ibbParams.ibb = tl.mIbb;
                            ibbParams.code = 10024;
                            trackGetIbb();
                        } else {
                            ibbParams.code = 10023;
                        }
                    }
                    release();
                }

                // A failure returns 10024 with no ibb in the binding flow and 10023 otherwise.
                public void handleFailure(TaobaoLoginTokenResult tl) {
                    trackGetFailure();
                    if (isBinding) {
                        ibbParams.code = 10024;
                    } else {
                        ibbParams.code = 10023;
                    }
                    release();
                }

                @Override
                public void onFailure(AbsResult absResult) {
                    handleFailure((TaobaoLoginTokenResult) absResult);
                }

                @Override
                public void onSuccess(AbsResult absResult) {
                    handleSuccess((TaobaoLoginTokenResult) absResult);
                }
            });
        } else {
            ibbParams.code = 10023;
            done[0] = true;
        }
        // The check of done[0] and the wait share the lock with release(), so a result that
        // arrived before this point is not missed. The wait is one bounded wait of 20000 ms; an
        // interrupt is logged and whatever ibbParams holds at that moment is returned.
        try {
            synchronized (ibbParams) {
                if (!done[0]) {
                    ibbParams.wait(20000);
                }
            }
        } catch (InterruptedException e) {
            PassportLog.printTrace(e);
        }
        return ibbParams;
    }
}
