// Stand-in for the sign-in SDK's core (not rebuilt): the service interface the public API calls (in-process binder only).
package com.youku.usercenter.passport.remote;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPassportService extends IInterface {

    abstract class Stub extends Binder implements IPassportService {
        private static final String DESCRIPTOR = "com.youku.usercenter.passport.remote.IPassportService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** 只支持同进程：返回服务自身，跨进程的 binder 返回 null */
        public static IPassportService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null here, unlike an AIDL-generated Stub, which
            // wraps it in a proxy; with no onTransact override, calls arriving from another
            // process are not dispatched either.
            return iin instanceof IPassportService ? (IPassportService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void SNSAddBind(ICallback callback, String targetLoginType) throws RemoteException;

    void SNSDeleteBind(ICallback callback, String targetLoginType) throws RemoteException;

    void addRelation(ICallback callback) throws RemoteException;

    void bindMobile(ICallback callback) throws RemoteException;

    void bindSNS(ICallback callback, String bindType, String token) throws RemoteException;

    String getCookie() throws RemoteException;

    String getLoginRecord() throws RemoteException;

    void getSNSBindInfo(ICallback callback, String bindType) throws RemoteException;

    void getSNSBindInfos(ICallback callback) throws RemoteException;

    String getSToken() throws RemoteException;

    void getUpdatedUserInfo(ICallback callback) throws RemoteException;

    UserInfo getUserInfo() throws RemoteException;

    void getUserTags(ICallback callback, String userIdType, String userId, String requestId) throws RemoteException;

    String getYktk() throws RemoteException;

    void h5ToNativeLogin(ICallback callback) throws RemoteException;

    boolean handleCookieError(int errorCode, long serverTime) throws RemoteException;

    void handleMMAuth(String code) throws RemoteException;

    void handleMMAuthFail() throws RemoteException;

    boolean handleSchema(String action) throws RemoteException;

    void init(PassportConfig config) throws RemoteException;

    void initWithCallback(ICallback callback, PassportConfig config) throws RemoteException;

    boolean isBoundMobile() throws RemoteException;

    boolean isFingerprintAuthEnabled() throws RemoteException;

    boolean isFingerprintAvailable() throws RemoteException;

    boolean isLogin() throws RemoteException;

    boolean isLogining() throws RemoteException;

    boolean isQuickLoginAvailable() throws RemoteException;

    void logout() throws RemoteException;

    void onActivityResult(int requestCode, int resultCode, Intent data) throws RemoteException;

    void pullRelation(ICallback callback, String ytid, String logTag) throws RemoteException;

    void queryDeviceUserInfo(ICallback callback, String deviceId) throws RemoteException;

    void refreshSToken() throws RemoteException;

    void sendLoginInvitation(ICallback callback, String relationJson) throws RemoteException;

    void setFingerprintAuthEnabled(boolean enable) throws RemoteException;

    boolean shouldOverrideUrlLoading(String url) throws RemoteException;

    void unbindSNS(ICallback callback, String bindType, String openId) throws RemoteException;

    void validatePassport(String pass, String type) throws RemoteException;
}
