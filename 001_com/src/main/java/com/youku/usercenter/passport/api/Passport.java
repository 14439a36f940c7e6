/*
 * Gives app code one static entry point to a login service that lives behind the IPassportService
 * binder. In the main process, init builds the service object by reflection and calls its onBind
 * directly. In other processes, or when reflection fails, it binds to the service and blocks until
 * the binder arrives. It then runs initInner, which calls initWithCallback and registers a local
 * broadcast receiver. Every API call first passes isInitted, which needs both sPassportInitted and
 * a non-null binder and otherwise tries to connect on demand. Remote results are turned into
 * caller callbacks, and the broadcast hooks fan events out to a snapshot of registered listeners.
 */
package com.youku.usercenter.passport.api;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.WorkerThread;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.atlas.runtime.RuntimeVariables;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.taobao.android.nav.Nav;
import com.taobao.tao.remotebusiness.login.onLoginListener;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.passport.family.Relation;
import com.youku.passport.libs.DeviceUserInfo;
import com.youku.passport.libs.LoginRecord;
import com.youku.passport.result.CommonResult;
import com.youku.passport.util.TypeUtil;
import com.youku.usercenter.passport.api.callback.IRequestCallback;
import com.youku.usercenter.passport.api.result.BindResult;
import com.youku.usercenter.passport.api.result.Result;
import com.youku.usercenter.passport.api.result.SNSBindInfo;
import com.youku.usercenter.passport.api.result.SNSBindInfos;
import com.youku.usercenter.passport.api.result.TaobaoBindInfo;
import com.youku.usercenter.passport.api.result.UserInfoResult;
import com.youku.usercenter.passport.api.result.UserTags;
import com.youku.usercenter.passport.api.util.PassportAppMonitor;
import com.youku.usercenter.passport.api.util.Util;
import com.youku.usercenter.passport.remote.ICallback;
import com.youku.usercenter.passport.remote.IPassportService;
import com.youku.usercenter.passport.remote.PassportConfig;
import com.youku.usercenter.passport.remote.UserInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeoutException;

import mtopsdk.mtop.intf.Mtop;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All state and methods are static, so one connection, one init flag and one listener list are
 * shared by the whole process. sLock handles the binder handoff between the bind callback and the
 * blocked connecting thread, while the class monitor serializes connect, init and listener
 * changes.
 */
public final class Passport {

    /**
     * Log tag used for every message this class writes.
     */
    private static final String TAG = "YKLogin.PassportSDK-Api";

    /**
     * Result code the service reports for success. Some callbacks compare against the literal 0
     * instead, which is the same value.
     */
    public static final int SUCCESS = 0;

    /**
     * Fully qualified service class name. It serves both for reflective loading in the main
     * process and as the explicit component in bindService.
     */
    private static final String PASSPORT_SERVICE = "com.youku.usercenter.passport.remote.PassportService";

    /**
     * Milliseconds. waitUntilConnected uses it both as the length of each wait and as the total
     * limit that triggers a TimeoutException.
     */
    public static final int SERVICE_CONNECT_TIMEOUT = 10000;

    //进行Api调用时, 要是检测到未被初始化，并且未连接到 PassportService 的次数, 有个限额
    private static final int MAX_UNINIT_CALL = 20;

    //首次跨进程 bind 失败时，尝试的次数上限
    private static final int MAX_RETRY_COUNT = 3;

    //监听 Passport 的回调
    private static List<IPassportListener> sListenerList = new ArrayList<>();

    //初始化过 Passport 的进程
    private static HashSet<String> sInitProcesses = new HashSet<>();

    //是否已经初始化过 Passport
    public static boolean sPassportInitted = false;

    //PassportService
    public static IPassportService sPassportService;

    /**
     * Application context stored by init. Logging, process checks, the lazy connect path and the
     * Nav calls that take no context all read it, so it must be set before those run.
     */
    public static Context sContext;

    /**
     * Monitor that waitUntilConnected waits on and the connected callback notifies. The disconnect
     * reset also runs under it, so the binder and the init flag change together.
     */
    public static final Object sLock = new Object();

    /**
     * Copied from the config in init. It only decides whether handleException prints stack traces.
     */
    private static boolean sDebug = false;

    /**
     * Number of API calls that found the SDK not ready. countMissCall increments it, and no shown
     * code resets it.
     */
    private static volatile int sUnInitCall = 0;

    /**
     * Bind retries used by connectPassportService. Both the connected and the disconnected
     * callbacks reset it to 0, so each later connection problem gets a fresh retry budget.
     */
    public static int sRetryCount = 0;

    /**
     * Ensures the miss-count-exceeded metric is reported at most once per process.
     */
    private static boolean sMissCallExceedUploaded = false;

    /**
     * Receiver registered by the last initInner. It is kept so the next initInner can unregister
     * it first; otherwise a reconnect would leave two receivers and deliver every event twice.
     */
    private static PassportBroadCastReceiver sReceiver;

    /**
     * Becomes true after the first initWithCallback result. Results from later re-inits, for
     * example after a reconnect, therefore no longer reach the IPassportCallBack given to init.
     */
    public static boolean sReInit = false;

    /**
     * Uptime at which initialization started. commitInitTime reports the elapsed time, and
     * initImmediately sets this only while it is still 0.
     */
    public static long sInitStartTime = 0;

    /**
     * Connection from the most recent bindService, kept so the next connect attempt can unbind it
     * before binding again.
     */
    private static ServiceConnection sServiceConnection;

    /**
     * Set through setLoginImpl. It holds a one-shot onLoginListener that onUserLogin and
     * onLoginCancel consume.
     */
    private static LoginImpl sLoginImpl;

    /**
     * Config passed to init and forwarded unchanged to initWithCallback on every initInner.
     */
    private static PassportConfig sConfig;

    /**
     * Base type for the anonymous callbacks below, so each one only needs to implement onResult
     * from the remote ICallback stub.
     */
    abstract static class IRemoteCallBack extends ICallback.Stub {
    }

    /**
     * Stores context and config, then starts initialization on a pool thread and returns at once.
     * A non-main process starts eagerly only if its name was registered with addInitProcess before
     * this call; otherwise it connects lazily on its first API call. Any exception is logged and
     * swallowed, so a failed init shows up later as API calls returning defaults.
     */
    public static void init(Context aContext, PassportConfig aConfig, IPassportCallBack aCallBack) {
        try {
            // Only the application context is kept in the static field, so an Activity passed in
            // is not retained.
            aContext = aContext.getApplicationContext();
            sContext = aContext;
            sDebug = aConfig.mDebug;
            sConfig = aConfig;

            String info = getInfo() + " Initiate passport";

            // Runs before the process check, so the JS bridge is registered in every process that
            // calls init.
            PassportJSBridge.register();

            if (isMainProcess(aContext)) {
                sInitStartTime = SystemClock.uptimeMillis();
                initInMainProcess(aContext, aCallBack);
            } else {
                // For example, a process named "pkg:web" initializes here only after
                // addInitProcess("pkg:web"). An unregistered process skips the eager start.
                if (sInitProcesses.contains(Util.getProcessName(aContext))) {
                    sInitStartTime = SystemClock.uptimeMillis();
                    initInOtherProcess(aContext, aCallBack);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdapterForTLog.loge(TAG, Util.getProcessName(sContext) + " init exception " + e.toString());
        }
    }

    /**
     * Runs on a pool thread. It loads the service class with the runtime's delegate class loader,
     * creates an instance, attaches the base context through the protected
     * ContextWrapper.attachBaseContext, and calls onBind directly. This yields the binder without
     * a system bind round trip. If any step throws, it falls back to a normal bind.
     */
    private static void initInMainProcess(final Context aContext, final IPassportCallBack aCallback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Class<?> passportServiceClazz = Class.forName(PASSPORT_SERVICE, true, RuntimeVariables.delegateClassLoader);
                    Service passportService = (Service) passportServiceClazz.newInstance();

                    Method method = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
                    method.setAccessible(true);
                    method.invoke(passportService, aContext);

                    Method method2 = passportServiceClazz.getMethod("onBind", Intent.class);
                    Object iBinder = method2.invoke(passportService, new Intent());

                    // For a binder from the same process, asInterface returns the local
                    // implementation, so later calls are plain method calls rather than IPC.
                    sPassportService = IPassportService.Stub.asInterface((IBinder) iBinder);
                    // Passing false means sPassportInitted becomes true only when the remote init
                    // result arrives, not right after this call.
                    initInner(aContext, aCallback, false);
                    AdapterForTLog.loge(TAG, getInfo() + "get Binder Success by reflection");
                } catch (Throwable e) {
                    AdapterForTLog.loge(TAG, "reflect Binder exception", e);
                    initInOtherProcess(aContext, aCallback);
                }
            }
        });
    }

    /**
     * connectPassportService can block for up to the connect timeout on each attempt, so it is
     * moved off the caller's thread.
     */
    public static void initInOtherProcess(final Context aContext, final IPassportCallBack aCallback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                connectPassportService(aContext, aCallback);
            }
        });
    }

    /**
     * Synchronized because it changes the shared set. Null or empty names are ignored and
     * duplicates collapse. Calls must come before init to take effect.
     */
    public static synchronized void addInitProcess(String aProcessName) {
        if (!TextUtils.isEmpty(aProcessName)) {
            sInitProcesses.add(aProcessName);
        }
    }

    static void setLoginImpl(LoginImpl aLoginImpl) {
        sLoginImpl = aLoginImpl;
    }

    /**
     * Compares the package name with the current process name. For package "a.b" and process
     * "a.b:remote" the result is false. If either name is empty or lookup throws, the result
     * defaults to true.
     */
    public static boolean isMainProcess(Context aContext) {
        boolean isMainProcess = true;
        try {
            String packageName = aContext.getPackageName();
            String processName = Util.getProcessName(aContext);
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(processName)) {
                if (!TextUtils.equals(packageName, processName)) {
                    isMainProcess = false;
                }
            }
        } catch (Exception e) {
            handleException(e, "isMainProcess");
        }

        return isMainProcess;
    }

    /**
     * Blocks until the connected callback's pool task stores the binder and calls notifyAll. It
     * must not run on the main thread, because onServiceConnected is delivered there and could not
     * run while the main thread waits. It is called while the class monitor is held, but the
     * notifier only takes sLock, so the two do not deadlock.
     */
    private static void waitUntilConnected(long aTimeout) throws InterruptedException, TimeoutException {
        if (sPassportService == null) {
            synchronized (sLock) {
                long start = SystemClock.uptimeMillis();

                // The loop recovers from spurious wakeups. If a wakeup comes before the limit with
                // no binder yet, the thread waits another full slice.
                while (sPassportService == null) {
                    String info = getInfo() + " 6. waiting start: " + start;
                    sLock.wait(aTimeout);
                    long end = SystemClock.uptimeMillis();
                    long duration = end - start;

                    String info2 = getInfo() + " 8. waiting end: " + end + " costs: " + duration;

                    //若超时时间的内PassportService仍未连接成功，则认为此次连接失败。
                    if (duration > aTimeout) {
                        throw new TimeoutException();
                    }
                }
            }
        }
    }

    /**
     * 启动登录页面
     *
     * @return true表示启动成功 false表示Passport未初始化
     */
    static boolean startLoginActivity() {
        // isInitted may itself start a connection. In a non-main process, a false here can
        // therefore be followed by success on a later call.
        if (isInitted()) {
            Nav.from(sContext).toUri("passport://login");
            return true;
        }
        return false;
    }

    /**
     * 启动登录页面
     *
     * @param aContext
     */
    public static void startLoginActivity(Context aContext) {
        // When the SDK is not ready, nothing opens and the caller gets no signal.
        if (isInitted()) {
            Nav.from(aContext).toUri("passport://login");
        }
    }

    /**
     * Deprecated
     *
     * @param aContext
     * @param aRequestCode
     */
    @Deprecated
    public static void startLoginActivity(Context aContext, int aRequestCode) {
        if (isInitted()) {
            Nav.from(aContext).toUri("passport://login");
        }
    }

    /**
     * 启动登录页面
     *
     * @param aContext
     * @param aFrom
     */
    public static void startLoginActivity(Context aContext, String aFrom) {
        if (isInitted()) {
            // The caller's tag travels to the login route as the "from" extra.
            Bundle options = new Bundle();
            options.putString("from", aFrom);
            Nav.from(aContext).withExtras(options).toUri("passport://login");
        }
    }

    /**
     * 启动登录页面
     *
     * @param aActivity
     * @param aRequestCode
     */
    public static void startLoginActivityForResult(Activity aActivity, int aRequestCode) {
        if (isInitted()) {
            // forResult sends the page's result back to aActivity.onActivityResult with
            // aRequestCode.
            Nav.from(aActivity).forResult(aRequestCode).toUri("passport://login");
        }
    }

    /**
     * 启动登录页面
     *
     * @param aActivity
     * @param aRequestCode
     * @param aFrom
     */
    public static void startLoginActivityForResult(Activity aActivity, int aRequestCode, String aFrom) {
        if (isInitted()) {
            Bundle options = new Bundle();
            options.putString("from", aFrom);
            Nav.from(aActivity).withExtras(options).forResult(aRequestCode).toUri("passport://login");
        }
    }

    /**
     * 启动注册页面
     *
     * @param aActivity
     */
    public static void startRegisterActivity(Activity aActivity) {
        if (isInitted()) {
            Nav.from(aActivity).toUri("passport://register");
        }
    }

    /**
     * 启动注册页面
     *
     * @param aActivity
     * @param aRequestCode
     */
    public static void startRegisterActivityForResult(Activity aActivity, int aRequestCode) {
        if (isInitted()) {
            Nav.from(aActivity).forResult(aRequestCode).toUri("passport://register");
        }
    }

    /**
     * 启动扫码登录页面
     */
    public static void startAuthActivity(Context aContext, String aShortUrl, String aAuthCode, String aAuthUrl) {
        if (isInitted()) {
            // The three values go to the qrauth route as extras under the keys short_url,
            // auth_code and auth_url.
            Bundle options = new Bundle();
            options.putString("short_url", aShortUrl);
            options.putString("auth_code", aAuthCode);
            options.putString("auth_url", aAuthUrl);
            Nav.from(aContext).withExtras(options).toUri("passport://qrauth");
        }
    }

    /**
     * 启动扫码登录页面
     */
    public static void startAuthActivityForResult(Activity aActivity, String aShortUrl, String aAuthCode, String aAuthUrl, int aRequestCode) {
        if (isInitted()) {
            Bundle options = new Bundle();
            options.putString("short_url", aShortUrl);
            options.putString("auth_code", aAuthCode);
            options.putString("auth_url", aAuthUrl);
            Nav.from(aActivity).withExtras(options).forResult(aRequestCode).toUri("passport://qrauth");
        }
    }

    /**
     * 登出
     */
    public static void logout() {
        // The before and after logs both call isLogin, which goes through isInitted. Logging alone
        // can therefore trigger a connect attempt.
        AdapterForTLog.loge(TAG, "logout start! isLogin = " + isLogin());
        try {
            if (isInitted()) {
                sPassportService.logout();
            }
        } catch (Exception e) {
            handleException(e, "logout");
        }
        AdapterForTLog.loge(TAG, "logout end! isLogin = " + isLogin());
    }

    /**
     * 获取Cookie
     */
    public static String getCookie() {
        try {
            if (isInitted()) {
                // Returns null when the SDK is not ready or the remote call fails. getYktk returns
                // an empty string in the same cases.
                return sPassportService.getCookie();
            }
        } catch (RemoteException e) {
            handleException(e, "getCookie");
        }

        return null;
    }

    @Deprecated
    public static String getYktk() {
        try {
            if (isInitted()) {
                return sPassportService.getYktk();
            }
        } catch (RemoteException e) {
            handleException(e, "getYktk");
        }

        return "";
    }

    /**
     * 获取sToken
     */
    public static String getSToken() {
        try {
            if (isInitted()) {
                return sPassportService.getSToken();
            }
        } catch (RemoteException e) {
            handleException(e, "getSToken");
        }

        return null;
    }

    /**
     * 判断用户登录状态
     *
     * @return
     */
    public static boolean isLogin() {
        try {
            if (isInitted()) {
                // Catches Throwable rather than only RemoteException, so any failure while asking
                // the service reads as logged out.
                return sPassportService.isLogin();
            }
        } catch (Throwable e) {
            handleException(e, "isLogin");
        }

        return false;
    }

    /**
     * 查询后台是否正在登录
     *
     * @return
     */
    static boolean isLogining() {
        try {
            if (isInitted()) {
                return sPassportService.isLogining();
            }
        } catch (RemoteException e) {
            handleException(e, "isLogining");
        }

        return false;
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public static UserInfo getUserInfo() {
        try {
            if (isInitted()) {
                return sPassportService.getUserInfo();
            }
        } catch (RemoteException e) {
            handleException(e, "getUserInfo");
        }

        return null;
    }

    /**
     * 后台验证指定用户的登录状态
     *
     * @param aUid
     * @param aTime
     */
    public static void validatePassport(String aUid, String aTime) {
        try {
            if (isInitted()) {
                sPassportService.validatePassport(aUid, aTime);
            }
        } catch (RemoteException e) {
            handleException(e, "validatePassport");
        }
    }

    /**
     * 往后台传递activity onActivityResult方法的值
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (isInitted()) {
                // Forwards the raw request code, result code and intent to the service unchanged.
                sPassportService.onActivityResult(requestCode, resultCode, data);
            }
        } catch (RemoteException e) {
            handleException(e, "onActivityResult");
        }
    }

    /**
     * H5触发的MM授权
     *
     * @param uri
     */
    public static void handleMMAuth(String uri) {
        try {
            if (isInitted()) {
                sPassportService.handleMMAuth(uri);
            }
        } catch (RemoteException e) {
            handleException(e, "handleMMAuth");
        }
    }

    /**
     * 添加绑定
     *
     * @param aCallBack
     * @param aType
     */
    @Deprecated
    public static void SNSAddBind(final IPassportCallBack aCallBack, String aType) {
        try {
            if (isInitted()) {
                // Result code 0 goes to onSuccess and any other code to onFailure. Exceptions from
                // the caller's callback are caught and reported, so they do not propagate back
                // through the binder.
                sPassportService.SNSAddBind(new IRemoteCallBack() {
                    @Override
                    public void onResult(int aCode, String aMessage) throws RemoteException {
                        try {
                            if (aCallBack != null) {
                                if (aCode == 0) {
                                    aCallBack.onSuccess(aCode, aMessage);
                                } else {
                                    aCallBack.onFailure(aCode, aMessage);
                                }
                            }
                        } catch (Exception e) {
                            handleException(e, "SNSAddBind onResult");
                        }
                    }
                }, aType);
            }
        } catch (RemoteException e) {
            handleException(e, "SNSAddBind");
        }
    }

    public static void addBindTaobao(final IRequestCallback<Result> callback, String appToken) {
        // Delegates to bindSNS with a fixed site type string.
        bindSNS(callback, "taobao", appToken);
    }

    /**
     * 解除绑定
     *
     * @param aCallBack
     * @param aType
     */
    @Deprecated
    public static void SNSDeleteBind(final IPassportCallBack aCallBack, String aType) {
        try {
            if (isInitted()) {
                sPassportService.SNSDeleteBind(new IRemoteCallBack() {
                    @Override
                    public void onResult(int aCode, String aMessage) throws RemoteException {
                        try {
                            if (aCallBack != null) {
                                if (aCode == 0) {
                                    aCallBack.onSuccess(aCode, aMessage);
                                } else {
                                    aCallBack.onFailure(aCode, aMessage);
                                }
                            }
                        } catch (Exception e) {
                            handleException(e, "SNSDeleteBind onResult");
                        }
                    }
                }, aType);
            }
        } catch (RemoteException e) {
            handleException(e, "SNSDeleteBind");
        }
    }

    /**
     * 添加绑定
     *
     * @param aCallback
     * @param aType
     * @param aToken
     */
    public static void bindSNS(final IRequestCallback<Result> aCallback, String aType, String aToken) {
        // When the SDK is not ready or the remote call throws, the caller still gets onFailure
        // with an empty Result, so those cases are reported too. Unlike SNSAddBind, exceptions
        // thrown inside the caller's callback are not caught here.
        try {
            if (isInitted()) {
                sPassportService.bindSNS(new IRemoteCallBack() {
                    @Override
                    public void onResult(int aCode, String aMessage) throws RemoteException {
                        if (aCallback != null) {
                            Result result = new Result();
                            result.setResultCode(aCode);
                            result.setResultMsg(aMessage);
                            if (aCode == 0) {
                                aCallback.onSuccess(result);
                            } else {
                                aCallback.onFailure(result);
                            }
                        }
                    }
                }, aType, aToken);
            } else {
                if (aCallback != null) {
                    aCallback.onFailure(new Result());
                }
            }
        } catch (RemoteException e) {
            handleException(e, "bindSNS" + aType);
            if (aCallback != null) {
                aCallback.onFailure(new Result());
            }
        }
    }

    /**
     * 解除绑定
     *
     * @param aCallback
     * @param aType
     * @param aToken
     */
    public static void unbindSNS(final IRequestCallback<Result> aCallback, String aType, String aToken) {
        try {
            if (isInitted()) {
                sPassportService.unbindSNS(new IRemoteCallBack() {
                    @Override
                    public void onResult(int aCode, String aMessage) throws RemoteException {
                        if (aCallback != null) {
                            Result result = new Result();
                            result.setResultCode(aCode);
                            result.setResultMsg(aMessage);
                            if (aCode == 0) {
                                aCallback.onSuccess(result);
                            } else {
                                aCallback.onFailure(result);
                            }
                        }
                    }
                }, aType, aToken);
            } else {
                if (aCallback != null) {
                    aCallback.onFailure(new Result());
                }
            }
        } catch (RemoteException e) {
            handleException(e, "unbindSNS" + aType);
            if (aCallback != null) {
                aCallback.onFailure(new Result());
            }
        }
    }

    /**
     * 登录有关的拦截跳转
     *
     * @param aWebView
     * @param aUrl
     */
    public static boolean shouldOverrideUrlLoading(final WebView aWebView, String aUrl) {
        try {
            if (isInitted()) {
                // The service decides whether the URL belongs to the login flow. Only then does it
                // start native login, and the true return tells the WebView not to load the URL.
                if (sPassportService.shouldOverrideUrlLoading(aUrl)) {
                    sPassportService.h5ToNativeLogin(new IRemoteCallBack() {
                        @Override
                        public void onResult(int aCode, final String aMessage) throws RemoteException {
                            if (aWebView != null) {
                                // The result arrives on a binder thread, but a WebView must be
                                // used on the main thread, so the reload is posted to the main
                                // looper. An empty message reloads the page; otherwise the message
                                // is loaded as the new URL. The result code is not consulted.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (TextUtils.isEmpty(aMessage)) {
                                            aWebView.reload();
                                        } else {
                                            aWebView.loadUrl(aMessage);
                                        }
                                    }
                                });
                            }
                        }
                    });

                    return true;
                }
            }
        } catch (RemoteException e) {
            handleException(e, "shouldOverrideUrlLoading");
        }

        return false;
    }

    /**
     * 登录有关的拦截跳转
     *
     * @param aWebView
     * @param aUrl
     */
    public static boolean shouldOverrideUrlLoading(final com.uc.webview.export.WebView aWebView, String aUrl) {
        // Same flow as the method above, for the alternate WebView type.
        try {
            if (isInitted()) {
                if (sPassportService.shouldOverrideUrlLoading(aUrl)) {
                    sPassportService.h5ToNativeLogin(new IRemoteCallBack() {
                        @Override
                        public void onResult(int aCode, final String aMessage) throws RemoteException {
                            if (aWebView != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (TextUtils.isEmpty(aMessage)) {
                                            aWebView.reload();
                                        } else {
                                            aWebView.loadUrl(aMessage);
                                        }
                                    }
                                });
                            }
                        }
                    });

                    return true;
                }
            }
        } catch (RemoteException e) {
            handleException(e, "shouldOverrideUrlLoading");
        }

        return false;
    }

    /**
     * 获取用户标签信息
     *
     * @param aCallback
     * @param aUserIdType
     * @param aUserId
     * @param aReqId
     */
    public static void getUserTags(final IRequestCallback<UserTags> aCallback,
                                   String aUserIdType,
                                   String aUserId,
                                   String aReqId) {
        try {
            if (isInitted()) {
                // No callback fires when the SDK is not ready or the remote call throws.
                sPassportService.getUserTags(new IRemoteCallBack() {
                    @Override
                    public void onResult(int aCode, String aMessage) throws RemoteException {
                        UserTags result = new UserTags();
                        if (aCode == SUCCESS) {
                            try {
                                // userId and reqId are read with getString and throw if missing,
                                // so a message without them fails as a whole. The other fields use
                                // opt* and default to empty or null.
                                JSONObject jobj = new JSONObject(aMessage);
                                result.mUserIdType = jobj.optString("userIdType");
                                result.mUserId = jobj.getString("userId");
                                result.mReqId = jobj.getString("reqId");
                                result.mTags = jobj.optJSONObject("tags");
                                result.mTagValues = jobj.optJSONObject("tagValues");
                                result.mResultKey = jobj.optString("resultKey");
                                result.setResultCode(SUCCESS);
                            } catch (Exception e) {
                                // -101 is the local code this file uses for a success message it
                                // could not use.
                                result.setResultCode(-101);
                                result.setResultMsg("系统开小差，请重试");
                                aCallback.onFailure(result);
                                return;
                            }
                            aCallback.onSuccess(result);
                        } else {
                            result.setResultCode(aCode);
                            result.setResultMsg(aMessage);
                            aCallback.onFailure(result);
                        }
                    }
                }, aUserIdType, aUserId, aReqId);
            }
        } catch (RemoteException e) {
            handleException(e, "getUserTags");
        }
    }

    /**
     * 批量查询绑定信息
     *
     * @param aCallback
     */
    public static void getSNSBindInfos(final IRequestCallback<SNSBindInfos> aCallback) {
        try {
            if (isInitted()) {
                // The success message is a JSON array with one bind entry per element. Missing
                // fields take opt* defaults, such as 0 for createTime. If any element fails, the
                // partial list is discarded and -101 is reported.
                sPassportService.getSNSBindInfos(new IRemoteCallBack() {
                    @Override
                    public void onResult(int aCode, String aMessage) throws RemoteException {
                        SNSBindInfos result = new SNSBindInfos();
                        if (aCode == SUCCESS) {
                            try {
                                JSONArray jArray = new JSONArray(aMessage);
                                int len = jArray.length();
                                for (int i = 0; i < len; ++i) {
                                    JSONObject jobj = jArray.getJSONObject(i);
                                    SNSBindInfos.SNSBindItem bindInfo = new SNSBindInfos.SNSBindItem();
                                    bindInfo.mCreateTime = jobj.optLong("createTime");
                                    bindInfo.mPortrait = jobj.optString("portrait");
                                    bindInfo.mNickName = jobj.optString("nickname");
                                    bindInfo.mShareSet = jobj.optInt("shareSet");
                                    bindInfo.mTlsite = jobj.optString("tlsite");
                                    bindInfo.mYtid = jobj.optString("ytid");
                                    bindInfo.mTuid = jobj.optString("tuid");
                                    result.mBindInfos.add(bindInfo);
                                }
                                aCallback.onSuccess(result);
                            } catch (Throwable t) {
                                result.setResultCode(-101);
                                result.setResultMsg("系统开小差，请重试");
                                aCallback.onFailure(result);
                            }
                        } else {
                            result.setResultCode(aCode);
                            result.setResultMsg(aMessage);
                            aCallback.onFailure(result);
                        }
                    }
                });
            }
        } catch (Throwable e) {
            handleException(e, "getSNSBindInfos");
        }
    }

    public static void getTaobaoBindInfo(IRequestCallback<TaobaoBindInfo> callback) {
        getSNSBindInfo(callback, "taobao");
    }

    /**
     * 查询指定平台的绑定信息
     *
     * @param aCallback
     * @param aSite
     */
    public static <T extends SNSBindInfo> void getSNSBindInfo(final IRequestCallback<T> aCallback, String aSite) {
        // A null callback means nothing is requested at all. The result object is created by
        // TypeUtil.initResult from the callback. Whenever that returns null, no callback is
        // delivered.
        if (aCallback != null) {
            try {
                if (isInitted()) {
                    sPassportService.getSNSBindInfo(new IRemoteCallBack() {
                        @Override
                        public void onResult(int aCode, String aMessage) throws RemoteException {
                            T result = TypeUtil.initResult(aCallback, IRequestCallback.class);
                            if (result != null) {
                                // Starts as unbound. It becomes true only when the parsed item has
                                // a non-empty tuid, so a success message whose item lacks tuid
                                // still reports success with mBinded false.
                                result.mBinded = false;
                                if (aCode == SUCCESS) {
                                    if (!TextUtils.isEmpty(aMessage)) {
                                        SNSBindInfos.SNSBindItem bindInfo = new SNSBindInfos.SNSBindItem();
                                        bindInfo.parseFrom(aMessage);
                                        result.mBindInfo = bindInfo;
                                        if (!TextUtils.isEmpty(bindInfo.mTuid)) {
                                            result.mBinded = true;
                                        }
                                        result.setResultCode(SUCCESS);
                                        aCallback.onSuccess(result);
                                    } else {
                                        // A success code with an empty message is treated as a
                                        // failure and reported with -101.
                                        result.setResultCode(-101);
                                        result.setResultMsg("系统开小差，请重试");
                                        aCallback.onFailure(result);
                                    }
                                } else {
                                    result.setResultCode(aCode);
                                    result.setResultMsg(aMessage);
                                    aCallback.onFailure(result);
                                }
                            }
                        }
                    }, aSite);
                } else {
                    T result = TypeUtil.initResult(aCallback, IRequestCallback.class);
                    if (result != null) {
                        aCallback.onFailure(result);
                    }
                }
            } catch (Throwable e) {
                T result = TypeUtil.initResult(aCallback, IRequestCallback.class);
                if (result != null) {
                    aCallback.onFailure(result);
                }
                handleException(e, "getSNSBindInfo");
            }
        }
    }

    /**
     * 刷新sToken
     */
    public static void refreshSToken() {
        try {
            if (isInitted()) {
                sPassportService.refreshSToken();
            }
        } catch (RemoteException e) {
            handleException(e, "refreshSToken");
        }
    }

    /**
     * 异步拦截器
     *
     * @param aErrorCode
     * @param aT
     * @return true 不需要重试   false 重试
     */
    static boolean handleCookieError(int aErrorCode, long aT) {
        // Per the contract above, true means the request should not be retried. Returning true
        // when the SDK is not ready or the call fails keeps callers from retrying while no service
        // is available.
        try {
            if (isInitted()) {
                return sPassportService.handleCookieError(aErrorCode, aT);
            }
        } catch (RemoteException e) {
            handleException(e, "handleCookieError");
        }

        return true;
    }

    public static boolean isBoundMobile() {
        try {
            if (isInitted()) {
                // Defaults to false when the SDK is not ready or the remote call fails.
                return sPassportService.isBoundMobile();
            }
        } catch (RemoteException e) {
            handleException(e, "isBoundMobile");
        }

        return false;
    }

    public static void bindMobile(final IRequestCallback<BindResult> aCallback) {
        try {
            if (isInitted()) {
                // Code SUCCESS goes to onSuccess, anything else to onFailure, and the message is
                // copied into the BindResult either way.
                sPassportService.bindMobile(new IRemoteCallBack() {

                    @Override
                    public void onResult(int aCode, String aMessage) throws RemoteException {
                        try {
                            if (aCallback != null) {
                                BindResult result = new BindResult();
                                result.setResultCode(aCode);
                                result.setResultMsg(aMessage);

                                if (aCode == SUCCESS) {
                                    aCallback.onSuccess(result);
                                } else {
                                    aCallback.onFailure(result);
                                }
                            }
                        } catch (Exception e) {
                            handleException(e, "initWithCallback onResult");
                        }
                    }
                });
            }
        } catch (RemoteException e) {
            handleException(e, "bindMobile");
        }
    }

    public static boolean isFingerprintAvailable() {
        try {
            if (isInitted()) {
                // The fingerprint queries below default to false when the SDK is not ready or the
                // remote call fails.
                return sPassportService.isFingerprintAvailable();
            }
        } catch (RemoteException e) {
            handleException(e, "isFingerprintAvailable");
        }

        return false;
    }

    public static boolean isFingerprintAuthEnabled() {
        try {
            if (isInitted()) {
                return sPassportService.isFingerprintAuthEnabled();
            }
        } catch (RemoteException e) {
            handleException(e, "isFingerprintAuthEnabled");
        }

        return false;
    }

    public static void setFingerprintAuthEnabled(boolean aEnabled) {
        try {
            if (isInitted()) {
                sPassportService.setFingerprintAuthEnabled(aEnabled);
            }
        } catch (RemoteException e) {
            handleException(e, "setFingerprintAuthEnabled");
        }
    }

    public static void openSecurityCenter() {
        // Uses the application context stored by init, not a caller-supplied one.
        if (isInitted()) {
            Nav.from(sContext).toUri("passport://browser/securityCenter");
        }
    }

    public static void openUrlByKey(String aKey) {
        if (isInitted()) {
            Nav.from(sContext).toUri("passport://browser/" + aKey);
        }
    }

    public static void getUpdatedUserInfo(final IRequestCallback<UserInfoResult> aCallback) {
        try {
            if (isInitted()) {
                sPassportService.getUpdatedUserInfo(new IRemoteCallBack() {
                    @Override
                    public void onResult(int aCode, String aMessage) throws RemoteException {
                        // The code and the raw message are copied into the result before the code
                        // is checked, so failures also carry the service message.
                        UserInfoResult resultInfo = new UserInfoResult();
                        resultInfo.setResultCode(aCode);
                        resultInfo.setResultMsg(aMessage);

                        if (aCallback != null) {
                            if (aCode == 0) {
                                UserInfo userInfo = new UserInfo();
                                try {
                                    // If the success message cannot be parsed into a UserInfo, the
                                    // error is reported but onSuccess still fires, without
                                    // setUserInfo having been called.
                                    userInfo.parseFrom(new JSONObject(aMessage));
                                    resultInfo.setUserInfo(userInfo);
                                } catch (Exception e) {
                                    handleException(e, "getUpdatedUserInfo onResult");
                                }
                                aCallback.onSuccess(resultInfo);
                            } else {
                                aCallback.onFailure(resultInfo);
                            }
                        }
                    }
                });
            }
        } catch (Throwable e) {
            handleException(e, "getUpdatedUserInfo");
        }
    }

    public static void handleMMAuthFail() {
        try {
            if (isInitted()) {
                sPassportService.handleMMAuthFail();
            }
        } catch (Throwable e) {
            handleException(e, "handleMMAuthFail");
        }
    }

    @WorkerThread
    public static boolean isQuickLoginAvailable() {
        boolean result = false;
        try {
            if (isInitted()) {
                result = sPassportService.isQuickLoginAvailable();
            }
        } catch (Throwable e) {
            handleException(e, "isQuickLoginAvailable");
        }

        return result;
    }

    /**
     * 拉取人际关系
     */
    public static void pullRelation(IRequestCallback<CommonResult<List<Relation>>> requestCallback, @Relation.RelationType String pageFlag) {
        // A null callback skips the remote call. RemoteAdapter wraps the request callback for the
        // binder, and the third argument is a fixed source string. A failure is reported with an
        // empty CommonResult, but when the SDK is not ready no callback fires.
        try {
            if (isInitted()) {
                if (requestCallback != null) {
                    sPassportService.pullRelation(new RemoteAdapter<>(requestCallback), pageFlag, "youku");
                }
            }
        } catch (Throwable e) {
            handleException(e, "pullRelationship");
            if (requestCallback != null) {
                requestCallback.onFailure(new CommonResult<List<Relation>>());
            }
        }
    }

    /**
     * 添加人际关系
     *
     * @param requestCallback
     */
    public static void addRelation(IRequestCallback<Result> requestCallback) {
        try {
            if (isInitted()) {
                // Unlike pullRelation, the adapter is created and sent even when requestCallback
                // is null.
                sPassportService.addRelation(new RemoteAdapter<Result>(requestCallback));
            }
        } catch (Throwable e) {
            handleException(e, "addRelation");
            if (requestCallback != null) {
                requestCallback.onFailure(new Result());
            }
        }
    }

    public static void sendLoginInvitation(IRequestCallback<Result> requestCallback, Relation relation) {
        try {
            if (isInitted()) {
                // The Relation is serialized with Gson and sent as a JSON string.
                sPassportService.sendLoginInvitation(new RemoteAdapter<Result>(requestCallback), new Gson().toJson(relation));
            }
        } catch (Throwable e) {
            handleException(e, "sendLoginInvitation");
            if (requestCallback != null) {
                requestCallback.onFailure(new Result());
            }
        }
    }

    /**
     * 处理登录schema地址
     *
     * @param aUri
     * @return true 拦截，进行登录处理，false 没有拦截
     */
    public static boolean handleSchema(Uri aUri) {
        // A null aUri throws inside the try and yields false. Errors here are only printed, not
        // sent through handleException, so they are not logged to TLog or reported to the monitor.
        try {
            if (isInitted()) {
                return sPassportService.handleSchema(aUri.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 查询关系人的登录态
     *
     * @param aCallback
     * @param aUserIdType
     * @param aReqId
     * @param aTagName
     */
    public static void queryDeviceUserInfo(IRequestCallback<CommonResult<DeviceUserInfo>> aCallback, String aUserIdType, String aReqId, String aTagName) {
        try {
            if (isInitted()) {
                // Builds the request JSON from three fields. On Android, JSONObject.put with a
                // null value removes the key, so null arguments are left out.
                JSONObject jobj = new JSONObject();
                jobj.put("userIdType", aUserIdType);
                jobj.put("reqId", aReqId);
                jobj.put("tagName", aTagName);

                sPassportService.queryDeviceUserInfo(new RemoteAdapter<CommonResult<DeviceUserInfo>>(aCallback), jobj.toString());
            }
        } catch (Throwable e) {
            handleException(e, "queryDeviceUserInfo");
            if (aCallback != null) {
                aCallback.onFailure(new CommonResult<DeviceUserInfo>());
            }
        }
    }

    /**
     * 获取登录记录
     *
     * @return 未初始化或出错时返回 null
     */
    @WorkerThread
    public static LoginRecord getLoginRecord() {
        try {
            if (isInitted()) {

                // Gson.fromJson returns null for a null string, so a null record from the service
                // also comes back as null.
                String json = sPassportService.getLoginRecord();

                return new Gson().fromJson(json, LoginRecord.class);
            }
        } catch (Throwable e) {
            handleException(e, "getLoginRecord");
        }

        return null;
    }

    /**
     * 注册监听器
     *
     * @param aListener
     */
    public static synchronized void registerListener(IPassportListener aListener) {
        // Synchronized with the snapshot and unregister. Null is ignored, and a listener added
        // twice is stored and notified twice.
        if (aListener != null) {
            sListenerList.add(aListener);
        }
    }

    /**
     * 移除监听器
     *
     * @param aListener
     */
    public static synchronized void unregisterListener(IPassportListener aListener) {
        if (aListener != null) {
            // List.remove drops only the first occurrence, so a listener added twice needs two
            // calls.
            sListenerList.remove(aListener);
        }
    }

    /**
     * The dispatch loops iterate over this copy without holding the class lock. A listener can
     * therefore unregister during its own callback without a ConcurrentModificationException.
     */
    private static synchronized List<IPassportListener> snapshotListeners() {
        return new ArrayList<>(sListenerList);
    }

    /**
     * Package-private hooks for login events. The one-shot login listener fires first and is then
     * cleared, so it cannot fire for a later login. Each registered listener is wrapped in
     * try/catch, so one failing listener does not stop the rest.
     */
    static void onUserLogin() {
        if (sLoginImpl != null) {
            onLoginListener listener = sLoginImpl.getOnLoginListener();
            if (listener != null) {
                listener.onLoginSuccess();
                sLoginImpl.setOnLoginListener(null);
            }
        }

        for (IPassportListener listener : snapshotListeners()) {
            try {
                listener.onUserLogin();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the one-shot login listener hears about a cancel. Registered IPassportListeners are not
     * notified.
     */
    static void onLoginCancel() {
        if (sLoginImpl != null) {
            onLoginListener listener = sLoginImpl.getOnLoginListener();
            if (listener != null) {
                listener.onLoginCancel();
                sLoginImpl.setOnLoginListener(null);
            }
        }
    }

    static void onUserLogout() {
        // Only in the main process, the Mtop "INNER" instance is logged out as well, before the
        // listeners are told.
        if (isMainProcess(sContext)) {
            Mtop.instance("INNER", sContext).logout();
        }

        for (IPassportListener listener : snapshotListeners()) {
            try {
                listener.onUserLogout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static void onExpireLogout() {
        // Same as onUserLogout, but the listeners get onExpireLogout.
        if (isMainProcess(sContext)) {
            Mtop.instance("INNER", sContext).logout();
        }

        for (IPassportListener listener : snapshotListeners()) {
            try {
                listener.onExpireLogout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static void onTokenRefreshed(String aSToken, String aCookie) {
        // Listeners receive only the token. aCookie is not passed on here.
        for (IPassportListener listener : snapshotListeners()) {
            try {
                listener.onTokenRefreshed(aSToken);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static void onCookieRefreshed(String aCookie) {
        for (IPassportListener listener : snapshotListeners()) {
            try {
                listener.onCookieRefreshed(aCookie);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a new ServiceConnection on each call, binds, then blocks the calling worker thread
     * in waitUntilConnected. A timeout or other exception is caught and logged. sPassportService
     * stays null, and connectPassportService treats that as a failed attempt.
     */
    private static void bindService(Context aContext) {
        try {
            String info = getInfo() + " 4. prepare bindService";

            Intent intent = new Intent();
            intent.setClassName(aContext, PASSPORT_SERVICE);
            sServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, final IBinder aService) {
                    AdapterForTLog.loge(TAG, getInfo() + " 7. onServiceConnected");
                    // A successful connect resets the retry budget for later reconnects.
                    sRetryCount = 0;
                    // The binder is stored from a pool thread under sLock, and notifyAll wakes the
                    // thread blocked in waitUntilConnected.
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (sLock) {
                                sPassportService = IPassportService.Stub.asInterface(aService);
                                sLock.notifyAll();
                            }
                        }
                    });
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    AdapterForTLog.loge(TAG, getInfo() + " onServiceDisconnected");
                    sRetryCount = 0;
                    //重连成功后会自动initWithCallback，因此这边只是把标识位换成false，并不会立马进行初始化
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Only non-main processes clear their state. The main process may be
                            // using the in-process binder from the reflective path, which this
                            // disconnect does not invalidate. Clearing the binder and the flag
                            // makes the next isInitted reconnect and re-init.
                            if (!isMainProcess(sContext)) {
                                synchronized (sLock) {
                                    sPassportService = null;
                                    sPassportInitted = false;
                                }
                            }
                        }
                    });
                }
            };
            // BIND_AUTO_CREATE starts the service if it is not already running.
            aContext.bindService(intent, sServiceConnection, Context.BIND_AUTO_CREATE);

            AdapterForTLog.loge(TAG, getInfo() + " 5. start bindService");

            //阻塞等待bindService的回调 onConnected.
            waitUntilConnected(SERVICE_CONNECT_TIMEOUT);

        } catch (Exception e) {
            e.printStackTrace();
            AdapterForTLog.loge(TAG, Util.getProcessName(sContext) + " bindService exception " + e.toString());
        }
    }

    private static void unbindService(Context aContext) {
        try {
            // Cleared first, so isServiceConnected reads false during the rebind.
            sPassportService = null;

            if (sServiceConnection != null) {
                AdapterForTLog.loge(TAG, getInfo() + " 3. unbindService");
                // sServiceConnection is not cleared afterwards. If the platform rejects unbinding
                // a connection that is no longer bound, that exception is caught and reported.
                aContext.unbindService(sServiceConnection);
            }
        } catch (Exception e) {
            handleException(e, "unbindService");
        }
    }

    @WorkerThread
    public static synchronized void connectPassportService(Context aContext, IPassportCallBack aCallback) {
        String info = getInfo() + " 1. Try to connect PassportService";

        if (!isServiceConnected()) {
            String info2 = getInfo() + " 2. Begin to connect PassportService";

            unbindService(aContext);
            bindService(aContext);

            if (sPassportService != null) {
                initInner(aContext, aCallback, true);
            } else {
                if (sRetryCount < MAX_RETRY_COUNT) {
                    sRetryCount++;
                    connectPassportService(aContext, aCallback);
                } else {
                    PassportAppMonitor.commitBindServiceFail(Util.getProcessName(aContext));
                }
            }
        }
    }

    /**
     * Fast path when already connected. Otherwise it tries initImmediately, which may connect
     * synchronously.
     */
    private static boolean isInitted() {
        boolean isInitted = isServiceConnected();
        if (!isInitted) {
            isInitted = initImmediately();
        }

        return isInitted;
    }

    /**
     * The main process never connects here and returns false, relying on the path started by init.
     * A non-main process on a worker thread connects synchronously and rechecks. On the main
     * thread it only schedules an async connect, because blocking would prevent onServiceConnected
     * from being delivered, and returns false for this call. Every false is counted as a missed
     * call.
     */
    private static boolean initImmediately() {
        boolean initImmediately = false;
        final Context context = sContext;
        String message = Util.getProcessName(context) + " passport not init yet!";
        if (!isMainProcess(context)) {
            // Starts the init timer only if init has not already set it.
            if (sInitStartTime == 0) {
                sInitStartTime = SystemClock.uptimeMillis();
            }

            if (Looper.getMainLooper() != Looper.myLooper()) {
                String msg = getInfo() + " passport initiated in non-main Thread!";
                AdapterForTLog.loge(TAG, msg);
                //首次尝试链接PassportService
                connectPassportService(context, null);
                initImmediately = isServiceConnected();
            } else {
                String msg = getInfo() + " passport initiated in main Thread!";
                AdapterForTLog.loge(TAG, msg);
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        connectPassportService(context, null);
                    }
                });
            }
        }
        if (!initImmediately) {
            countMissCall();
        }

        return initImmediately;
    }

    /**
     * Does nothing when already connected. The aMarkInitImmediate flag decides when
     * sPassportInitted becomes true: right after registration (bind path, true) or when the remote
     * init result arrives (reflective path, false). If the binder is null the receiver is still
     * registered, but isServiceConnected stays false.
     */
    public static synchronized void initInner(Context aContext, final IPassportCallBack aCallback, final boolean aMarkInitImmediate) {
        try {
            if (!isServiceConnected()) {
                PassportConfig config = sConfig;
                if (sPassportService != null) {
                    String info = getInfo() + " initInner: " + aMarkInitImmediate;
                    sPassportService.initWithCallback(new IRemoteCallBack() {
                        @Override
                        public void onResult(int aCode, String aMessage) throws RemoteException {
                            try {
                                // Reports the time from sInitStartTime to this result, whatever
                                // the result code.
                                PassportAppMonitor.commitInitTime(Util.getProcessName(sContext), SystemClock.uptimeMillis() - sInitStartTime);
                                AdapterForTLog.loge(TAG, getInfo() + " initWithCallBack aCode = " + aCode + ", aMessage = " + aMessage);
                                if (!aMarkInitImmediate) {
                                    sPassportInitted = true;
                                }

                                // Only the first result in the process reaches the caller. Later
                                // re-inits leave sReInit true, so their callbacks are dropped even
                                // when a new aCallback was passed.
                                if (!sReInit) {
                                    sReInit = true;
                                    if (aCallback != null) {
                                        if (aCode == 0) {
                                            aCallback.onSuccess(aCode, aMessage);
                                        } else {
                                            aCallback.onFailure(aCode, aMessage);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                handleException(e, "initWithCallback onResult");
                            }
                        }
                    }, config);
                }

                // Drops the previous receiver so a re-init does not deliver every event twice.
                if (sReceiver != null) {
                    LocalBroadcastManager.getInstance(aContext).unregisterReceiver(sReceiver);
                }

                sReceiver = new PassportBroadCastReceiver();
                IntentFilter intentFilter = new IntentFilter();
                // Registers six actions. Their names match the static hooks above: login, logout,
                // expire logout, token refreshed, cookie refreshed and login cancel.
                intentFilter.addAction("passport_user_login");
                intentFilter.addAction("passport_user_logout");
                intentFilter.addAction("passport_expire_logout");
                intentFilter.addAction("passport_token_refreshed");
                intentFilter.addAction("passport_cookie_refreshed");
                intentFilter.addAction("passport_login_cancel");
                LocalBroadcastManager.getInstance(aContext).registerReceiver(sReceiver, intentFilter);

                if (aMarkInitImmediate) {
                    sPassportInitted = true;
                }
            }
        } catch (RemoteException e) {
            handleException(e, "initInner");
        }
    }

    /**
     * Logs every miss. The count is compared after incrementing, so the 21st miss is the first
     * over the limit of 20, and the metric is sent only once.
     */
    private static void countMissCall() {
        AdapterForTLog.loge(TAG, "PassportSDK not ready! sPassportService is null = " + (sPassportService == null) + " sPassportInitted = " + sPassportInitted);

        if (++sUnInitCall > MAX_UNINIT_CALL) {
            if (!sMissCallExceedUploaded) {
                PassportAppMonitor.commitMissCallExceed(Util.getProcessName(sContext));
                sMissCallExceedUploaded = true;
            }
        }
    }

    /**
     * Both conditions are needed. A binder obtained before the init result arrives does not yet
     * count as connected.
     */
    private static boolean isServiceConnected() {
        return sPassportInitted && sPassportService != null;
    }

    /**
     * Logs and reports every API failure to the monitor and never rethrows. Stack traces are
     * printed only when debug is on.
     */
    public static void handleException(Throwable t, String msg) {
        if (sDebug) {
            t.printStackTrace();
        }
        AdapterForTLog.loge(TAG, Util.getProcessName(sContext) + msg + " Exception: " + t.toString());
        PassportAppMonitor.commitApiException(Util.getProcessName(sContext), msg, t.toString());
    }

    /**
     * Running-state description from Util that is prefixed to log messages.
     */
    static String getInfo() {
        return Util.getRunningInfo(sContext);
    }
}
