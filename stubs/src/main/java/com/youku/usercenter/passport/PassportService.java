// Stand-in for the sign-in SDK's core (not rebuilt): the sign-in server API. Sends the requests the replacement
// server answers (/sdk/api/<name>.json); the rest answer failure (-101).
package com.youku.usercenter.passport;

import android.content.Context;
import android.util.Base64;

import com.youku.passport.result.AbsResult;
import com.youku.usercenter.passport.callback.CaptchaCallback;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.callback.SNSLoginCallback;
import com.youku.usercenter.passport.data.LoginData;
import com.youku.usercenter.passport.data.PassportData;
import com.youku.usercenter.passport.data.RegisterData;
import com.youku.usercenter.passport.data.SMSData;
import com.youku.usercenter.passport.data.SNSSignData;
import com.youku.usercenter.passport.net.RequestBuilder;
import com.youku.usercenter.passport.response.CaptchaHandler;
import com.youku.usercenter.passport.response.LoginHandler;
import com.youku.usercenter.passport.response.LogoutHandler;
import com.youku.usercenter.passport.response.ResponseHandler;
import com.youku.usercenter.passport.result.ConfigResult;
import com.youku.usercenter.passport.result.LoginResult;
import com.youku.usercenter.passport.result.PassportExistResult;
import com.youku.usercenter.passport.result.RegisterResult;
import com.youku.usercenter.passport.result.Result;
import com.youku.usercenter.passport.result.SMSResult;
import com.youku.usercenter.passport.result.SNSLoginResult;
import com.youku.usercenter.passport.result.SNSSignResult;

import org.json.JSONObject;

import java.util.HashMap;

public class PassportService {
    private final Context context;

    public PassportService(Context context) {
        this.context = context;
    }

    private ApiEndpointFactory.ApiEndpoints api() {
        return ApiEndpointFactory.getEndpoints(false);
    }

    private void post(String apiPath, HashMap<String, Object> params, ResponseHandler<?, ?> handler, String cookie) {
        handler.setRequestData(params);
        new RequestBuilder(context).setApiPath(apiPath).setParams(params).setListener(handler).build().start(cookie);
    }

    private static void put(HashMap<String, Object> params, String key, Object value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    public void login(ICallback<LoginResult> callback, LoginData data) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        put(params, "loginType", data.mLoginType);
        put(params, "passport", data.mPassport);
        put(params, "password", data.mPassword);
        put(params, "mobileCode", data.mMobileCode);
        put(params, "region", data.mRegion);
        put(params, "sendCodeType", data.mSendCodeType);
        put(params, "checkCaptcha", data.mCheckCaptcha);
        put(params, "captchaKey", data.mCaptchaKey);
        put(params, "captchaCode", data.mCaptchaCode);
        put(params, "slideCaptchaSessionId", data.mSlideCaptchaSessionId);
        put(params, "from", data.mFrom);
        put(params, "umid", data.mUMID);
        put(params, "wua", data.mWua);
        post(api().userLogin(), params, new LoginHandler(callback, new LoginResult()), null);
    }

    public void sendSms(CaptchaCallback<SMSResult> callback, SMSData data) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        put(params, "mobile", data.mMobile);
        put(params, "region", data.mRegion);
        put(params, "bizType", data.mBizType);
        put(params, "codeType", data.mCodeType);
        put(params, "captchaKey", data.mCaptchaKey);
        put(params, "captchaCode", data.mCaptchaCode);
        put(params, "slideCaptchaSessionId", data.mSlideCaptchaSessionId);
        if (data.mBizExtData != null) {
            params.put("bizExtData", new JSONObject(data.mBizExtData));
        }
        post(api().sendMobileCode(), params, new CaptchaHandler(callback, new SMSResult()), null);
    }

    void register(CaptchaCallback<RegisterResult> callback, RegisterData data) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        put(params, "passport", data.mPassport);
        put(params, "password", data.mPassword);
        put(params, "mobileCode", data.mMobileCode);
        put(params, "sendCodeType", data.mSendCodeType);
        put(params, "region", data.mRegion);
        put(params, "captchaKey", data.mCaptchaKey);
        put(params, "captchaCode", data.mCaptchaCode);
        put(params, "slideCaptchaSessionId", data.mSlideCaptchaSessionId);
        put(params, "from", data.mFrom);
        put(params, "umid", data.mUMID);
        put(params, "wua", data.mWua);
        post(api().register(), params, new RegisterHandler(callback, new RegisterResult()), null);
    }

    void queryPassportExist(CaptchaCallback<PassportExistResult> callback, PassportData data) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        put(params, "data", data.mData);
        put(params, "dataType", data.mDataType);
        put(params, "bizType", data.mBizType);
        put(params, "region", data.mRegion);
        post(api().queryPassportExist(), params, new PassportExistHandler(callback, new PassportExistResult()), null);
    }

    /** 用登出前的 cookie 通知服务端结束会话；结果不影响本地（已登出） */
    void logout(String cookie) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("from", "logout");
        post(api().logout(), params, new LogoutHandler(new ICallback<Result>() {
            @Override
            public void onSuccess(Result result) {
            }

            @Override
            public void onFailure(Result result) {
            }
        }, new Result()), cookie);
    }

    public void requestConfig(ICallback<ConfigResult> callback) {
        PassportManager.fail(callback, new ConfigResult());
    }

    public void requestSNSSign(ICallback<SNSSignResult> callback, SNSSignData data) {
        PassportManager.fail(callback, new SNSSignResult());
    }

    public void loginByAuthCode(SNSLoginCallback<SNSLoginResult> callback, String authCode) {
        PassportManager.fail(callback, new SNSLoginResult());
    }

    public void queryRelations(ICallback<AbsResult> callback, String ytid, String pageFlag) {
        PassportManager.fail(callback, new Result());
    }

    public void addRelation(ICallback<AbsResult> callback, String relationId) {
        PassportManager.fail(callback, new Result());
    }

    public void queryLoginArgument(ICallback<AbsResult> callback, String token) {
        PassportManager.fail(callback, new Result());
    }

    /** 注册：成功即登录（保存登录态并广播） */
    private static class RegisterHandler extends ResponseHandler<RegisterResult, CaptchaCallback<RegisterResult>> {
        RegisterHandler(CaptchaCallback<RegisterResult> callback, RegisterResult result) {
            super(callback, result);
        }

        @Override
        protected void onResult(int resultCode, String resultMsg, JSONObject content) throws Throwable {
            result.setResultCode(resultCode);
            result.setResultMsg(resultMsg);
            if (resultCode == 0) {
                PassportManager.getInstance().getAccountManager().onLoginSuccess(content, null, null);
                callback.onSuccess(result);
                PassportManager.getInstance().notifyEvent(PassportManager.PassportEvent.USER_LOGIN);
            } else if (content != null && content.has("captchaKey")) {
                result.mCaptchaKey = content.getString("captchaKey");
                result.mCaptchaData = Base64.decode(content.getString("captchaData"), Base64.DEFAULT);
                result.mCaptchaExpireTime = content.optLong("captchaExpireTime");
                callback.onCaptchaRequired(result);
            } else if (resultCode == 314) {
                callback.onSliderRequired(result);
            } else {
                callback.onFailure(result);
            }
        }
    }

    /** 查询手机号是否已注册 */
    private static class PassportExistHandler extends ResponseHandler<PassportExistResult, CaptchaCallback<PassportExistResult>> {
        PassportExistHandler(CaptchaCallback<PassportExistResult> callback, PassportExistResult result) {
            super(callback, result);
        }

        @Override
        protected void onResult(int resultCode, String resultMsg, JSONObject content) throws Throwable {
            result.setResultCode(resultCode);
            result.setResultMsg(resultMsg);
            if (resultCode == 0 && content != null) {
                result.mPassportExist = content.optBoolean("passportExist");
                result.mPassportStatus = content.optString("passportStatus");
                callback.onSuccess(result);
            } else {
                callback.onFailure(result);
            }
        }
    }
}
