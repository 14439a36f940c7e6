/*
 * Exposes account functions to WindVane web pages as a JS bridge plugin. Page code sends an action
 * name and a JSON string, and execute() dispatches by reflection to the private handler with the
 * same name. Each handler reads "tlsite", calls the matching asynchronous Passport method, and
 * turns the returned result object into JSON for the WindVane success or error callback. Bad input
 * is reported through the same error callback rather than thrown, so the page still receives a
 * JSON payload when a call fails.
 */
package com.youku.usercenter.passport.api;

import android.os.Process;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.youku.usercenter.passport.api.callback.IRequestCallback;
import com.youku.usercenter.passport.api.result.Result;
import com.youku.usercenter.passport.api.result.SNSBindInfo;

import org.json.JSONObject;

public class PassportJSBridge extends WVApiPlugin {

    private static final String TAG = "PassportJSBridge";
    public static final String JS_BRIDGE_ACCOUNT = "WVYoukuAccountJSBridge";

    /**
     * WindVane receives the class, not an instance, under JS_BRIDGE_ACCOUNT. Any failure during
     * registration is printed and swallowed.
     */
    public static void register() {
        try {
            String message = "initJSBridge in " + Process.myPid();
            WVPluginManager.registerPlugin(JS_BRIDGE_ACCOUNT, PassportJSBridge.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        try {
            PassportJSBridge.class.getDeclaredMethod(action, String.class, WVCallBackContext.class)
                    .invoke(this, params, callbackContext);
            return true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return false;
        } catch (Throwable e) {
            // This runs when the handler itself throws (wrapped by invoke) or reflection fails in
            // another way. The caller gets a default Result serialized as the error payload.
            WVResult failResult = new WVResult();
            failResult.setData(new Result().toJson());
            if (callbackContext != null) {
                callbackContext.error(failResult);
            }
            e.printStackTrace();
            return true;
        }
    }

    /**
     * 查询第三方绑定状态
     */
    private void queryThirdBindStatus(String params, final WVCallBackContext callbackContext) {
        // Without a callback context there is nowhere to send an answer, so the request is dropped
        // and Passport is never called.
        if (callbackContext == null)
            return;

        // The try only covers the synchronous part. Unparsable params land in the catch below,
        // which answers with a default-constructed SNSBindInfo.
        try {
            JSONObject req = new JSONObject(params);
            String tlsite = req.optString("tlsite");
            // optString returns an empty string for a missing key, so an absent or a blank tlsite
            // both take this branch. The call fails with code -104 before any request is made.
            if (TextUtils.isEmpty(tlsite)) {
                WVResult failResult = new WVResult();
                SNSBindInfo bindInfo = new SNSBindInfo();
                bindInfo.setResultCode(-104);

                failResult.setData(bindInfo.toJson());
                callbackContext.error(failResult);
            }
            else {
                // The callback runs later. Both branches forward the JSON of Passport's own result
                // object, so the code and message come from Passport rather than from this bridge.
                Passport.getSNSBindInfo(new IRequestCallback<SNSBindInfo>() {
                    @Override
                    public void onSuccess(SNSBindInfo result) {
                        WVResult successResult = new WVResult();
                        successResult.setData(result.toJson());
                        callbackContext.success(successResult);
                    }

                    @Override
                    public void onFailure(SNSBindInfo result) {
                        WVResult failResult = new WVResult();
                        failResult.setData(result.toJson());
                        callbackContext.error(failResult);
                    }
                }, tlsite);
            }
        } catch (Throwable e) {
            WVResult failResult = new WVResult();
            failResult.setData(new SNSBindInfo().toJson());
            callbackContext.error(failResult);
            e.printStackTrace();
        }
    }

    /**
     * 第三方帐号绑定
     */
    private void bindThirdAccount(String params, final WVCallBackContext callbackContext) {
        if (callbackContext == null)
            return;

        try {
            JSONObject req = new JSONObject(params);
            String tlsite = req.optString("tlsite");
            if (TextUtils.isEmpty(tlsite)) {
                WVResult failResult = new WVResult();
                Result result = new Result();
                result.setResultCode(-104);

                failResult.setData(result.toJson());
                callbackContext.error(failResult);
            }
            else {
                // source is optional. optString gives an empty string when it is absent, and that
                // value is passed to Passport.bindSNS unchanged.
                String source = req.optString("source");
                Passport.bindSNS(new IRequestCallback<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        WVResult successResult = new WVResult();
                        successResult.setData(result.toJson());
                        callbackContext.success(successResult);
                    }

                    @Override
                    public void onFailure(Result result) {
                        WVResult failResult = new WVResult();
                        failResult.setData(result.toJson());
                        callbackContext.error(failResult);
                    }
                }, tlsite, source);
            }
        } catch (Throwable e) {
            WVResult failResult = new WVResult();
            failResult.setData(new Result().toJson());
            callbackContext.error(failResult);
            e.printStackTrace();
        }
    }

    /**
     * 解绑第三方帐号
     */
    private void unbindThirdAccount(String params, final WVCallBackContext callbackContext) {
        if (callbackContext == null)
            return;

        try {
            JSONObject req = new JSONObject(params);
            String tlsite = req.optString("tlsite");
            if (TextUtils.isEmpty(tlsite)) {
                WVResult failResult = new WVResult();
                Result result = new Result();
                result.setResultCode(-104);

                failResult.setData(result.toJson());
                callbackContext.error(failResult);
            }
            else {
                String source = req.optString("source");
                // Mirrors bindThirdAccount, with the same tlsite check and source handling, but
                // calls Passport.unbindSNS.
                Passport.unbindSNS(new IRequestCallback<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        WVResult successResult = new WVResult();
                        successResult.setData(result.toJson());
                        callbackContext.success(successResult);
                    }

                    @Override
                    public void onFailure(Result result) {
                        WVResult failResult = new WVResult();
                        failResult.setData(result.toJson());
                        callbackContext.error(failResult);
                    }
                }, tlsite, source);
            }
        } catch (Throwable e) {
            WVResult failResult = new WVResult();
            failResult.setData(new Result().toJson());
            callbackContext.error(failResult);
            e.printStackTrace();
        }
    }
}
