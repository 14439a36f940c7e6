/*
 * Turns the server's reply to an account-binding request into callback results and tracking
 * exposures. A zero code reports success. Codes 589 or 690 need the request's site to equal
 * SNSLoginData.TLSITE_TAOBAO and the user to be logged in or the request not marked fromH5; they
 * then open MiscActivity with the reply's content, and the callback waits for a local broadcast
 * carrying the outcome. Other outcomes report failure, and code 889 on that site first logs out
 * through the MemberSDK LoginService. The site is read lazily from requestData and cached in
 * tlSite.
 */
package com.youku.usercenter.passport.response;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.login.LoginService;
import com.youku.usercenter.passport.AccountSession;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.activity.MiscActivity;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.data.SNSLoginData;
import com.youku.usercenter.passport.logging.PassportLog;
import com.youku.usercenter.passport.result.Result;
import com.youku.usercenter.passport.track.TrackUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class BindSnsHandler extends ResponseHandler<Result, ICallback<Result>> {
    /**
     * Filled by getTlSite; null until the request's "tlsite" entry is first read.
     */
    private String tlSite;

    public BindSnsHandler(ICallback<Result> callback, Result result) {
        super(callback, result);
    }

    /**
     * Copies the bind details from the reply into extras for MiscActivity; optString and
     * optBoolean give "" and false for missing keys, and snsBindErrorType carries the triggering
     * code, 589 or 690.
     */
    private void launchBindActivity(JSONObject json, int resultCode) {
        String bindedYtid = json.optString("bindedYtid");
        String bindedYkNickName = json.optString("bindedYkNickName");
        String bindedPassportNickname = json.optString("bindedPassportNickname");
        String needBindYkNickName = json.optString("needBindYkNickName");
        String thirdpartyNickName = json.optString("thirdpartyNickName");
        String thirdpartyPortrait = json.optString("thirdpartyPortrait");
        boolean isNoOtherLoginMethodPassport = json.optBoolean("isNoOtherLoginMethodPassport");
        Context ctx = PassportManager.getInstance().getConfig().mContext;
        IntentFilter filter = new IntentFilter("com.youku.passport.BIND_RESULT");
        // Registered before the activity starts, so a result broadcast cannot be sent before
        // anyone listens; the callback stays pending until one arrives.
        LocalBroadcastManager.getInstance(ctx).registerReceiver(bindResultReceiver, filter);
        Intent it = new Intent();
        it.setClass(ctx, MiscActivity.class);
        // ctx comes from the passport config and need not be an Activity, and starting an activity
        // from a non-Activity context requires this flag.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("bindedYtid", bindedYtid);
        it.putExtra("bindedYkNickName", bindedYkNickName);
        it.putExtra("needBindYkNickName", needBindYkNickName);
        it.putExtra("snsBindErrorType", resultCode);
        it.putExtra("thirdpartyPortrait", thirdpartyPortrait);
        it.putExtra("thirdpartyNickName", thirdpartyNickName);
        it.putExtra("isNoOtherLoginMethodPassport", isNoOtherLoginMethodPassport);
        it.putExtra("bindedPassportNickname", bindedPassportNickname);
        if (requestData != null && requestData.size() > 0) {
            it.putExtra("requestData", requestData);
        }
        it.putExtra("type", "bind_sns");
        ctx.startActivity(it);
    }

    /**
     * Completes the callback deferred by launchBindActivity by copying bindResultCode and
     * bindResultMsg into the shared result, then calling onSuccess for 0 and onFailure otherwise.
     */
    private BroadcastReceiver bindResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctx, Intent i) {
            if (i != null) {
                // A broadcast without bindResultCode defaults to 0 and is reported as success.
                int code = i.getIntExtra("bindResultCode", 0);
                String msg = i.getStringExtra("bindResultMsg");
                result.setResultCode(code);
                result.setResultMsg(msg);

                if (code == 0) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(result);
                }
            }

            // Unregisters after the first broadcast, even a null intent, so each registration
            // yields at most one callback.
            LocalBroadcastManager.getInstance(ctx).unregisterReceiver(this);
        }
    };

    private void reportBindSuccess() {
        HashMap<String, String> info = new HashMap<>();
        info.put("tlSite", getTlSite());
        TrackUtils.trackExpose("page_gettaobaotoken", "Yktaobaoneedtaobaotokenbindsuccess", "a2h21.10281627.1.10", info);
    }

    /**
     * Bundle.getBoolean returns false for an absent key, so a request with no fromH5 entry
     * qualifies even when nobody is logged in.
     */
    private boolean shouldStartTaobaoBind(int resultCode) {
        return (589 == resultCode || 690 == resultCode) && SNSLoginData.TLSITE_TAOBAO.equals(getTlSite()) && (AccountSession.getInstance(
                null).isLoggedIn() || !requestData.getBoolean("fromH5"));
    }

    private void reportBindRequiredB1() {
        HashMap<String, String> info = new HashMap<>();
        info.put("tlSite", getTlSite());
        TrackUtils.trackExpose("page_gettaobaotoken", "YktaobaoneedtaobaotokentbAbindykB1", "a2h21.10281627.1.11", info);
    }

    private void reportBindRequiredB2() {
        HashMap<String, String> info = new HashMap<>();
        info.put("tlSite", getTlSite());
        TrackUtils.trackExpose("page_gettaobaotoken", "YktaobaoneedtaobaotokentbAbindykB2", "a2h21.10281627.1.12", info);
    }

    private void reportBindFailure() {
        HashMap<String, String> info = new HashMap<>();
        info.put("tlSite", getTlSite());
        TrackUtils.trackExpose("page_gettaobaotoken", "Yktaobaoneedtaobaotokenbindfailure", "a2h21.10281627.1.13", info);
    }

    /**
     * Caches the first non-empty "tlsite"; while the cache is empty and requestData is null it
     * returns null, and a later setRequestData lets the next call fill it.
     */
    private String getTlSite() {
        if (TextUtils.isEmpty(tlSite) && requestData != null) {
            tlSite = requestData.getString("tlsite");
        }
        return tlSite;
    }

    @Override
    public void onError(int errno) {
        reportBindFailure();
        super.onError(errno);
    }

    @Override
    public void onResult(int resultCode, String resultMsg, JSONObject content) throws Throwable {
        if (resultCode == 0) {
            reportBindSuccess();
            result.setResultCode(0);
            callback.onSuccess(result);
        } else if (shouldStartTaobaoBind(resultCode)) {
            // Only code 690 records an exposure here, B2 when the content sets
            // isNoOtherLoginMethodPassport and B1 otherwise; code 589 goes straight to the
            // activity.
            if (690 == resultCode) {
                if (content != null && content.optBoolean("isNoOtherLoginMethodPassport")) {
                    reportBindRequiredB2();
                } else {
                    reportBindRequiredB1();
                }
            }
            if (content != null) {
                launchBindActivity(content, resultCode);
            } else {
                // Without content there is nothing to show, so the code and message are returned
                // as a plain failure, and reportBindFailure is not called on this path.
                result.setResultCode(resultCode);
                result.setResultMsg(resultMsg);
                callback.onFailure(result);
            }
        } else {
            // A throw from the LoginService logout is only logged, so the failure is still tracked
            // and reported.
            if (resultCode == 889 && SNSLoginData.TLSITE_TAOBAO.equals(getTlSite())) {
                try {
                    LoginService ls = MemberSDK.getService(LoginService.class);
                    ls.logout(null);
                } catch (Throwable e) {
                    PassportLog.printTrace(e);
                }
            }
            reportBindFailure();
            result.setResultCode(resultCode);
            result.setResultMsg(resultMsg);
            callback.onFailure(result);
        }
    }
}
