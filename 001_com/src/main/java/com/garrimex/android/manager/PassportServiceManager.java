/*
 * A lazily created singleton that wraps the Passport login module: init configures and starts
 * Passport and registers this object as its listener, and the other methods forward to Passport.
 * Login and logout notifications come back through the listener methods, which update the cached
 * user info and then broadcast the login or logout event to receivers in this app. init must run
 * before those callbacks arrive, because broadcasting uses the context it stores.
 */
package com.garrimex.android.manager;

import android.content.Context;
import android.content.Intent;

import com.garrimex.android.R;
import com.garrimex.base.callback.TDCallback;
import com.garrimex.base.intent.IAConst;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.login.YCUserInfo;
import com.garrimex.base.service.passport.IMobileBindCallback;
import com.garrimex.base.ui.YCToast;
import com.garrimex.share.sdk.util.ShareConfig;
import com.youku.usercenter.passport.api.IPassportListener;
import com.youku.usercenter.passport.api.Passport;
import com.youku.usercenter.passport.api.callback.IRequestCallback;
import com.youku.usercenter.passport.api.result.BindResult;
import com.youku.usercenter.passport.remote.PassportConfig;
import com.youku.usercenter.passport.remote.ThemeBundle;

/**
 * 登录服务管理：初始化登录模块（Passport），对外提供登录态、cookie、手机绑定，
 * 并在登录、登出时发出 {@link IAConst#PWD_LOGIN_EVENT} / {@link IAConst#PWD_LOGOUT_EVENT} 广播。
 */
public class PassportServiceManager implements IPassportListener {

    private static PassportServiceManager sInstance;

    private Context context;

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized PassportServiceManager getInstance() {
        if (sInstance == null) {
            sInstance = new PassportServiceManager();
        }
        return sInstance;
    }

    private PassportServiceManager() {
    }

    /**
     * Application 启动时调用：配置并初始化登录模块（异步完成，之前 isLogin() 为 false）。
     * 第三方登录只开放 QQ、微信、微博（与分享使用同一组应用 id）。
     */
    public void init(Context context) {
        // The application context is stored so that later broadcasts do not keep an Activity
        // alive.
        this.context = context.getApplicationContext();

        PassportConfig config = new PassportConfig();
        // Device identifiers for Passport come from CommonIdManager.
        config.mPid = CommonIdManager.getPid(this.context);
        config.mGuid = CommonIdManager.getGUID(this.context);
        config.mQQLoginSupport = true;
        config.mMMLoginSupport = true;
        config.mWeiboLoginSupport = true;
        config.mQQAppId = ShareConfig.QQ_APP_ID;
        config.mMMAppId = ShareConfig.WEIXIN_APP_ID;
        config.mWeiboAppId = ShareConfig.WEIBO_APP_ID;
        config.mWeiboRedirectUrl = ShareConfig.WEIBO_REDIRECT_URL;

        // 登录页按钮等使用应用的主题色
        ThemeBundle theme = new ThemeBundle();
        theme.setMainColor(this.context.getResources().getColor(R.color.passport_theme_youku_button));
        config.setThemeBundle(theme);

        // The listener is registered before init so any notification raised during initialization
        // reaches this object.
        Passport.registerListener(this);
        Passport.init(this.context, config, null);
    }

    public boolean isLogin() {
        return Passport.isLogin();
    }

    public String getCookie() {
        return Passport.getCookie();
    }

    /**
     * 是否已绑定手机号
     */
    public boolean isMobileIdentified() {
        return Passport.isBoundMobile();
    }

    public void bindMobile(final IMobileBindCallback callback) {
        // Adapts Passport's BindResult callback to the app's own callback; the result contents are
        // not passed on.
        Passport.bindMobile(new IRequestCallback<BindResult>() {
            @Override
            public void onSuccess(BindResult result) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(BindResult result) {
                callback.onFailure();
            }
        });
    }

    /**
     * 退出登录；登出广播在登录模块通知登出后发出（见 onUserLogout）
     *
     * @param silent 为 false 时提示"已退出登录"
     */
    public void logOut(boolean silent) {
        Passport.logout();
        if (!silent) {
            YCToast.show("已退出登录");
        }
    }

    /**
     * 微信授权成功（WXEntryActivity）
     */
    public void handleMMAuth(String code) {
        Passport.handleMMAuth(code);
    }

    public void handleMMAuthFail() {
        Passport.handleMMAuthFail();
    }

    private void sendBroadcast(String action) {
        Intent intent = new Intent(action);
        // Restricting the broadcast to this package keeps other apps from receiving login-state
        // events.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 登录成功：先取用户信息（缓存在 GlobalVariableManager），再发登录广播
     */
    @Override
    public void onUserLogin() {
        GarrimexService.getService(IDataSource.class).getYCUserInfo(new TDCallback<YCUserInfo>() {
            @Override
            public void handle(YCUserInfo data) {
                // The event is sent only inside this callback, after the user info arrives, so
                // receivers can read it; if the fetch never calls back, no login event is sent.
                sendBroadcast(IAConst.PWD_LOGIN_EVENT);
            }
        }, true);
    }

    @Override
    public void onUserLogout() {
        // User info is cleared before broadcasting, so receivers already see the logged-out state.
        GlobalVariableManager.getInstance().setUserInfo(null);
        sendBroadcast(IAConst.PWD_LOGOUT_EVENT);
    }

    /**
     * 登录过期被登出，与主动登出相同
     */
    @Override
    public void onExpireLogout() {
        onUserLogout();
    }

    /**
     * Cookie and token refreshes need no action here, since getCookie always asks Passport for the
     * current value.
     */
    @Override
    public void onCookieRefreshed(String cookie) {
    }

    @Override
    public void onTokenRefreshed(String ykt) {
    }
}
