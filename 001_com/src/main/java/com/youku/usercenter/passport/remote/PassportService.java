/*
 * Exposes the PassportManager singleton to other processes through a bound service. onBind hands
 * out a single Binder built from the IPassportService stub. Each of its methods either returns a
 * value straight from the manager or forwards the request with an adapter callback. An adapter
 * turns the manager's AbsResult into a code and string pair and passes it to sendResult, which
 * calls the client's remote ICallback. Success is reported as code 0 with a message, a JSON string
 * or fixed text; failure usually forwards the result's own code and message.
 */
package com.youku.usercenter.passport.remote;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.passport.family.Relation;
import com.youku.passport.libs.LoginRecord;
import com.youku.passport.result.AbsResult;
import com.youku.usercenter.passport.Domain;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.callback.RemoteCallback;
import com.youku.usercenter.passport.data.UserTagData;
import com.youku.usercenter.passport.logging.PassportLog;
import com.youku.usercenter.passport.logging.ToastUtil;
import com.youku.usercenter.passport.result.BypassResult;
import com.youku.usercenter.passport.result.Result;
import com.youku.usercenter.passport.result.SNSBindInfo;
import com.youku.usercenter.passport.result.SNSBindInfos;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PassportService extends Service {
    /**
     * Created once per service instance, so every client that binds receives this same object.
     * Inside it, the bare name ICallback means the remote callback in this package, while the
     * fully qualified ICallback is the manager's local callback type.
     */
    private Binder binder = new IPassportService.Stub() {
        // Builds the library config from the parcelled PassportConfig and starts initialisation
        // with the given callback. init passes null here; initWithCallback passes an adapter.
        private void doInit(final com.youku.usercenter.passport.callback.ICallback<Result> callback, PassportConfig cfg) {
            // The store id and guid are handed to the builder as statistics, under the keys
            // appStore and guid.
            HashMap<String,String> trackInfo = new HashMap<String,String>();
            trackInfo.put("appStore",cfg.mPid);
            trackInfo.put("guid",cfg.mGuid);
            // The theme test calls equals on the literal, so a null mTheme, or any other value,
            // gives the default theme. The debug flag also picks the domain: trunk when debugging,
            // online otherwise.
            com.youku.usercenter.passport.PassportConfig config = new com.youku.usercenter.passport.PassportConfig.Builder(PassportService.this)
                    .setProductLineInfo(cfg.mAppId, cfg.mAppSecret)
                    .setSNSLoginSupport(cfg.mQQLoginSupport, cfg.mMMLoginSupport, cfg.mWeiboLoginSupport, cfg.mTaobaoLoginSupport, cfg.mAlipayLoginSupport)
                    .setAppIdsAndUrl(cfg.mQQAppId, cfg.mMMAppId, cfg.mWeiboAppId, cfg.mWeiboRedirectUrl, cfg.mAlipayAppId)
                    .setDebug(cfg.mDebug).setStatistics(trackInfo).setTheme("tudou".equals(cfg.mTheme) ?PassportTheme.THEME_TUDOU :PassportTheme.THEME_YOUKU)
                    .setDomain(cfg.mDebug ?Domain.DOMAIN_TRUNK :Domain.DOMAIN_ONLINE)
                    .setUseMtop(cfg.mUseMtop).setUseOrange(cfg.mUseOrange).build();
            // The theme bundle is set on the theme object of the built config, not through the
            // builder.
            config.mTheme.setThemeBundle(cfg.getThemeBundle());
            PassportManager.getInstance().init(config, callback);
        }

        @Override
        public void SNSAddBind(final ICallback callback, String targetLoginType) throws RemoteException {
            // Needs the manager's current activity. When there is none, the request is only logged
            // and the client callback is never called, so the client waits with no reply.
            Activity activity = PassportManager.getInstance().getCurrentActivity();
            if(activity != null){
                PassportManager.getInstance().SNSAddBind(activity, new com.youku.usercenter.passport.callback.ICallback() {
                    @Override
                    public void onFailure(AbsResult result) {
                        // The cast assumes the manager reports this operation with a Result; any
                        // other AbsResult subtype would throw ClassCastException here.
                        handleFailure((Result) result);
                    }

                    @Override
                    public void onSuccess(AbsResult result) {
                        handleSuccess((Result) result);
                    }

                    public void handleSuccess(Result result) {
                        // Success always reports code 0 with the manager's message; failure
                        // forwards the manager's own code and message.
                        sendResult(callback,0,result.getResultMsg());
                    }

                    public void handleFailure(Result result) {
                        sendResult(callback,result.getResultCode(),result.getResultMsg());
                    }
                }, targetLoginType);
            }else{
                PassportLog.error("SNSAddBind Activity is null!");
            }
        }

        @Override
        public void SNSDeleteBind(final ICallback callback, String targetLoginType) throws RemoteException {
            // Unlike SNSAddBind, this needs no activity and is always forwarded, using the same
            // code and message mapping.
            PassportManager.getInstance().SNSDeleteBind(new com.youku.usercenter.passport.callback.ICallback() {
                @Override
                public void onFailure(AbsResult result) {
                    handleFailure((Result) result);
                }

                @Override
                public void onSuccess(AbsResult result) {
                    handleSuccess((Result) result);
                }

                public void handleSuccess(Result result) {
                    sendResult(callback,0,result.getResultMsg());
                }

                public void handleFailure(Result result) {
                    sendResult(callback,result.getResultCode(),result.getResultMsg());
                }
            }, targetLoginType);
        }

        @Override
        public void addRelation(final  ICallback callback) {
            // The result is delivered through RemoteCallback, which wraps the remote callback
            // directly, instead of through an adapter and sendResult.
            PassportManager.getInstance().addRelation(new RemoteCallback<>(callback));
        }

        @Override
        public void bindMobile(final ICallback callback) throws RemoteException {
            // Same mapping as the other bind calls: code 0 and the message on success, the
            // manager's code and message on failure.
            PassportManager.getInstance().bindMobile(new com.youku.usercenter.passport.callback.ICallback() {
                @Override
                public void onFailure(AbsResult result) {
                    handleFailure((Result) result);
                }

                @Override
                public void onSuccess(AbsResult result) {
                    handleSuccess((Result) result);
                }

                public void handleSuccess(Result result) {
                    sendResult(callback,0,result.getResultMsg());
                }

                public void handleFailure(Result result) {
                    sendResult(callback,result.getResultCode(),result.getResultMsg());
                }
            });
        }

        @Override
        public void bindSNS(final ICallback callback, String bindType, String lVToken) throws RemoteException {
            // Like SNSAddBind, this is dropped with only a log line when there is no current
            // activity; bindType and lVToken are forwarded unchanged.
            Activity activity = PassportManager.getInstance().getCurrentActivity();
            if(activity != null){
                PassportManager.getInstance().bindSNS(activity, new com.youku.usercenter.passport.callback.ICallback() {
                    @Override
                    public void onFailure(AbsResult result) {
                        handleFailure((Result) result);
                    }

                    @Override
                    public void onSuccess(AbsResult result) {
                        handleSuccess((Result) result);
                    }

                    public void handleSuccess(Result result) {
                        sendResult(callback,0,result.getResultMsg());
                    }

                    public void handleFailure(Result result) {
                        sendResult(callback,result.getResultCode(),result.getResultMsg());
                    }
                }, bindType, lVToken);
            }else{
                PassportLog.error("bindSNS Activity is null!");
            }
        }

        @Override
        public String getCookie() throws RemoteException {
            // Synchronous getters like this one return the manager's value directly across the
            // binder.
            return PassportManager.getInstance().getCookie();
        }

        @Override
        public String getLoginRecord() throws RemoteException {
            // The record is serialised with Gson. If the manager returns null, Gson produces the
            // JSON literal null rather than an empty string.
            LoginRecord loginRecord = PassportManager.getInstance().getLoginRecord();
            Gson gson = new Gson();
            return gson.toJson(loginRecord);
        }

        @Override
        public void getSNSBindInfo(final ICallback callback, String bindType) throws RemoteException {
            // On success the client receives a JSON object built from the single bind item, with
            // five keys: ytid, tuid, tlsite, nickname and portrait.
            PassportManager.getInstance().getSNSBindInfo(new com.youku.usercenter.passport.callback.ICallback() {
                @Override
                public void onFailure(AbsResult result) {
                    handleFailure((SNSBindInfo) result);
                }

                @Override
                public void onSuccess(AbsResult result) {
                    handleSuccess((SNSBindInfo) result);
                }

                public void handleSuccess(SNSBindInfo result) {
                    // Starts empty, so a missing bind item or a JSON error still produces code 0,
                    // just with an empty string.
                    String bindInfoStr = "";
                    try {
                        SNSBindInfos.SNSBindItem bindInfo = result.mBindInfo;
                        if(bindInfo != null){
                            JSONObject o = new JSONObject();
                            o.put("ytid",bindInfo.mYtid);
                            o.put("tuid",bindInfo.mTuid);
                            o.put("tlsite",bindInfo.mTlsite);
                            o.put("nickname",bindInfo.mNickName);
                            o.put("portrait",bindInfo.mPortrait);
                            bindInfoStr = o.toString();
                        }
                    }catch(Throwable e){
                        // Any Throwable raised while building the JSON is logged, and the reply
                        // below is still sent.
                        PassportLog.printTrace(e);
                    }
                    sendResult(callback,0,bindInfoStr);
                }

                public void handleFailure(SNSBindInfo result) {
                    sendResult(callback,result.getResultCode(),result.getResultMsg());
                }
            }, bindType);
        }

        @Override
        public void getSNSBindInfos(final ICallback callback) throws RemoteException {
            // On success the client receives a JSON array with one object per bind item, kept in
            // list order.
            PassportManager.getInstance().getSNSBindInfos(new com.youku.usercenter.passport.callback.ICallback() {
                @Override
                public void onFailure(AbsResult result) {
                    handleFailure((SNSBindInfos) result);
                }

                @Override
                public void onSuccess(AbsResult result) {
                    handleSuccess((SNSBindInfos) result);
                }

                public void handleSuccess(SNSBindInfos result) {
                    // The string stays empty only if building the array throws. A null list gives
                    // "[]", and two items give an array of two objects, each with seven keys.
                    String resultStr = "";
                    try{
                        JSONArray array = new JSONArray();
                        if(result.mBindInfos != null){
                            for(int i = 0;i < result.mBindInfos.size(); i++){
                                SNSBindInfos.SNSBindItem item = result.mBindInfos.get(i);
                                JSONObject obj = new JSONObject();
                                obj.put("createTime",item.mCreateTime);
                                obj.put("portrait",item.mPortrait);
                                obj.put("nickname",item.mNickName);
                                obj.put("shareSet",item.mShareSet);
                                obj.put("tlsite",item.mTlsite);
                                obj.put("ytid", item.mYtid);
                                obj.put("tuid", item.mTuid);
                                array.put(obj);
                            }
                        }
                        resultStr = array.toString();
                    }catch(Exception e){
                        PassportLog.printTrace(e);
                    }
                    sendResult(callback,0,resultStr);
                }

                public void handleFailure(SNSBindInfos result) {
                    sendResult(callback,result.getResultCode(),result.getResultMsg());
                }
            });
        }

        @Override
        public String getSToken() throws RemoteException {
            return PassportManager.getInstance().getSToken();
        }

        @Override
        public void getUpdatedUserInfo(final ICallback callback) throws RemoteException {
            PassportManager.getInstance().getUpdatedUserInfo(new com.youku.usercenter.passport.callback.ICallback() {
                @Override
                public void onFailure(AbsResult result) {
                    handleFailure((com.youku.usercenter.passport.result.UserInfo) result);
                }

                @Override
                public void onSuccess(AbsResult result) {
                    handleSuccess((com.youku.usercenter.passport.result.UserInfo) result);
                }

                public void handleSuccess(com.youku.usercenter.passport.result.UserInfo result) {
                    // toJSONObject may return null. In that case the client still gets code 0,
                    // with an empty string.
                    JSONObject json = result.toJSONObject();
                    String info = "";
                    if(json != null){
                        info = json.toString();
                    }
                    sendResult(callback,0,info);
                }

                public void handleFailure(com.youku.usercenter.passport.result.UserInfo result) {
                    sendResult(callback,result.getResultCode(),result.getResultMsg());
                }
            });
        }

        @Override
        public UserInfo getUserInfo() throws RemoteException {
            // Copies nine string fields into the parcelable UserInfo, replacing every null with
            // "", so the client never receives a null in these fields.
            com.youku.usercenter.passport.result.UserInfo userInfo = PassportManager.getInstance().getUserInfo();
            UserInfo info = new UserInfo();
            info.mUserName = userInfo.mUserName == null ?"" :userInfo.mUserName;
            info.mUid = userInfo.mUid == null ?"" :userInfo.mUid;
            info.mYoukuUid = userInfo.mYoukuUid == null ?"" :userInfo.mYoukuUid;
            info.mYid = userInfo.mYid == null ?"" :userInfo.mYid;
            info.mNickName = userInfo.mNickName == null ?"" :userInfo.mNickName;
            info.mEmail = userInfo.mEmail == null ?"" :userInfo.mEmail;
            info.mRegion = userInfo.mRegion == null ?"" :userInfo.mRegion;
            info.mMobile = userInfo.mMobile == null ?"" :userInfo.mMobile;
            info.mAvatarUrl = userInfo.mAvatarUrl == null ?"" :userInfo.mAvatarUrl;
            return info;
        }

        @Override
        public void getUserTags(final ICallback callback, String userIdType, String userId, String requestId) throws RemoteException {
            // The three request strings are packed into a UserTagData that is passed to the
            // manager along with the callback.
            UserTagData data = new UserTagData();
            data.mUserIdType = userIdType;
            data.mUserId = userId;
            data.mRequestId = requestId;
            PassportManager.getInstance().getUserTags(new com.youku.usercenter.passport.callback.ICallback() {
                @Override
                public void onFailure(AbsResult result) {
                    handleFailure((BypassResult) result);
                }

                @Override
                public void onSuccess(AbsResult result) {
                    handleSuccess((BypassResult)result);
                }

                public void handleSuccess(BypassResult result) {
                    // A success with no payload is reported to the client as a failure, code -101,
                    // with the same fixed message initWithCallback uses for failed initialisation.
                    if(result.mBypassResult == null) {
                        sendResult(callback, -101, "系统开小差，请重试");
                    }
                    else {
                        // The payload is sent as its toString text with code 0.
                        sendResult(callback, 0, result.mBypassResult.toString());
                    }
                }

                public void handleFailure(BypassResult result) {
                    sendResult(callback,result.getResultCode(),result.getResultMsg());
                }
            },data);
        }

        @Override
        public String getYktk() throws RemoteException {
            return PassportManager.getInstance().getYktk();
        }

        @Override
        public void h5ToNativeLogin(ICallback callback) throws RemoteException {
            // The remote callback itself is passed on, with no adapter, so the manager calls the
            // client directly.
            PassportManager.getInstance().h5ToNativeLogin(callback);
        }

        @Override
        public boolean handleCookieError(int errorCode, long serverTime) throws RemoteException {
            return PassportManager.getInstance().handleCookieError(errorCode,serverTime);
        }

        @Override
        public void handleMMAuth(String code) throws RemoteException {
            PassportManager.getInstance().handleMMAuth(code);
        }

        @Override
        public void handleMMAuthFail() throws RemoteException {
            PassportManager.getInstance().handleMMAuthFail();
        }

        @Override
        public boolean handleSchema(String action) {
            boolean ret = false;
            try{
                // Any Throwable is swallowed and reported as false, including the
                // NullPointerException Uri.parse raises for a null action and any failure inside
                // the manager.
                ret = PassportManager.getInstance().handleSchema(Uri.parse(action));
            }catch(Throwable e){
            }
            return ret;
        }

        @Override
        public void init(PassportConfig config) throws RemoteException {
            // Fire-and-forget: doInit gets a null callback, so the client is never told whether
            // initialisation succeeded.
            doInit(null,config);
        }

        @Override
        public void initWithCallback(final ICallback callback, PassportConfig config) throws RemoteException {
            boolean debug = false;
            // Debug timing applies only when a config is given and its mDebug flag is set.
            if(config != null && config.mDebug){
                debug = true;
            }
            String prefix = ToastUtil.getLogPrefix();
            long start = SystemClock.uptimeMillis();
            if(debug){
                String message = prefix + " 1) initWithCallback " + callback;
            }
            // The manager is a process-wide singleton. If an earlier client already initialised
            // it, this client gets code 0 and "Success" at once, and the new config is ignored.
            if(PassportManager.getInstance().isInitialized()){
                AdapterForTLog.loge("YKLogin.PassportManager", prefix + " 1.5) Initiated by other process");
                sendResult(callback,0,"Success");
            }else {
                doInit(new com.youku.usercenter.passport.callback.ICallback() {
                    @Override
                    public void onFailure(AbsResult result) {
                        handleFailure((Result) result);
                    }

                    @Override
                    public void onSuccess(AbsResult result) {
                        handleSuccess((Result) result);
                    }

                    public void handleSuccess(Result result) {
                        sendResult(callback,0,"Success");
                    }

                    public void handleFailure(Result result) {
                        // Every initialisation failure collapses to code -101 with a fixed
                        // message; the manager's own code and message are not passed on.
                        sendResult(callback,-101,"系统开小差，请重试");
                    }
                }, config);
                if(debug){
                    String message = prefix + " 4) initWithCallback costs: " + (SystemClock.uptimeMillis() - start);
                }
            }
        }

        @Override
        public boolean isBoundMobile() throws RemoteException {
            return PassportManager.getInstance().isBoundMobile();
        }

        @Override
        public boolean isFingerprintAuthEnabled() throws RemoteException {
            return PassportManager.getInstance().isFingerprintAuthEnabled();
        }

        @Override
        public boolean isFingerprintAvailable() throws RemoteException {
            return PassportManager.getInstance().isFingerprintAvailable();
        }

        @Override
        public boolean isLogin() throws RemoteException {
            return PassportManager.getInstance().isLogin();
        }

        @Override
        public boolean isLogining() throws RemoteException {
            return PassportManager.getInstance().isLogining();
        }

        @Override
        public boolean isQuickLoginAvailable() throws RemoteException {
            return PassportManager.getInstance().isQuickLoginAvailable();
        }

        @Override
        public void logout() throws RemoteException {
            PassportManager.getInstance().logout();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) throws RemoteException {
            PassportManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void pullRelation(final ICallback callback, String ytid, String logTag) throws RemoteException {
            // The relation result reaches the client through RemoteCallback; only ytid is
            // forwarded to the manager.
            PassportManager.getInstance().pullRelation(new RemoteCallback<>(callback), ytid);
        }

        @Override
        public void queryDeviceUserInfo(final ICallback callback, String deviceId) {
            // Like pullRelation, the result goes through RemoteCallback, with the device id
            // forwarded as given.
            PassportManager.getInstance().queryDeviceUserInfo(new RemoteCallback<>(callback), deviceId);
        }

        @Override
        public void refreshSToken() throws RemoteException {
            PassportManager.getInstance().refreshSToken();
        }

        @Override
        public void sendLoginInvitation(final ICallback callback, String relationJson) throws RemoteException {
            Gson gson = new Gson();
            // The relation arrives as a JSON string and is parsed with Gson. Malformed JSON makes
            // fromJson throw inside this binder call before the manager is reached.
            Relation relation = gson.fromJson(relationJson,Relation.class);
            PassportManager.getInstance().sendLoginInvitation(new RemoteCallback<>(callback), relation);
        }

        @Override
        public void setFingerprintAuthEnabled(boolean enable) throws RemoteException {
            PassportManager.getInstance().setFingerprintAuthEnabled(enable);
        }

        @Override
        public boolean shouldOverrideUrlLoading(String url) throws RemoteException {
            // Only the url crosses the process boundary; the manager receives null for its first
            // argument.
            return PassportManager.getInstance().shouldOverrideUrlLoading(null, url);
        }

        @Override
        public void unbindSNS(final ICallback callback, String bindType, String openId) throws RemoteException {
            // Same code and message mapping as SNSDeleteBind; bindType and openId are forwarded
            // unchanged.
            PassportManager.getInstance().unbindSNS(new com.youku.usercenter.passport.callback.ICallback() {
                @Override
                public void onFailure(AbsResult result) {
                    handleFailure((Result) result);
                }

                @Override
                public void onSuccess(AbsResult result) {
                    handleSuccess((Result) result);
                }

                public void handleSuccess(Result result) {
                    sendResult(callback,0,result.getResultMsg());
                }

                public void handleFailure(Result result) {
                    sendResult(callback,result.getResultCode(),result.getResultMsg());
                }
            }, bindType, openId);
        }

        @Override
        public void validatePassport(String pass, String type) throws RemoteException {
            // Returns nothing to the client; any outcome stays inside the manager.
            PassportManager.getInstance().validatePassport(pass,type);
        }
    };

    /**
     * Shared by every adapter above. A null callback means no reply is sent. An exception from
     * onResult, such as a RemoteException when the client process has gone away, is logged and not
     * rethrown, so it does not reach the manager's calling code.
     */
    private void sendResult(ICallback callback, int errorCode, String result){
        if(callback != null){
            try{
                callback.onResult(errorCode,result);
            }catch(Exception e){
                PassportLog.printTrace(e);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind is logged, and every caller gets the same binder whatever the intent holds.
        AdapterForTLog.loge("YKLogin.PassportService", "Passport remote Service onBind");
        return binder;
    }
}
