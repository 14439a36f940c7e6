/*
 * Serves the values other modules ask for through IDataSource by forwarding each call to the
 * passport, global-variable, common-id and profile managers or system utilities; it keeps no state
 * of its own. Login checks combine the passport's login flag with the user info cached in
 * GlobalVariableManager. The network user-info fetch writes a non-null result back into that
 * cache, so later cached reads see it. One shared instance is created on first request.
 */
package com.garrimex.android.service;

import com.ut.device.UTDevice;
import com.garrimex.android.Garrimex;
import com.garrimex.android.manager.CommonIdManager;
import com.garrimex.android.manager.GlobalVariableManager;
import com.garrimex.android.manager.PassportServiceManager;
import com.garrimex.android.manager.ProfileManager;
import com.garrimex.base.callback.TDCallback;
import com.garrimex.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.garrimex.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.login.YCUserInfo;
import com.garrimex.base.service.passport.IMobileBindCallback;
import com.garrimex.base.utils.NUUtil;
import com.garrimex.base.utils.SystemUtils;

/**
 * 暴露给外部调取数据的接口
 */
public class DataSourceImp implements IDataSource {
    /**
     * Set once by getInstance and never cleared here; typed as the interface so callers see only
     * IDataSource.
     */
    private static IDataSource sIYoukuDataSource;

    /**
     * synchronized makes the null check and the creation one step, so concurrent first calls still
     * get a single instance.
     */
    public static synchronized IDataSource getInstance() {
        if (sIYoukuDataSource == null)
            sIYoukuDataSource = new DataSourceImp();
        return sIYoukuDataSource;
    }

    private DataSourceImp() {
    }

    @Override
    public String getCookie() {
        return PassportServiceManager.getInstance().getCookie();
    }

    @Override
    public boolean isMobileIdentified() {
        return PassportServiceManager.getInstance().isMobileIdentified();
    }

    @Override
    public void bindMobile(IMobileBindCallback callback) {
        PassportServiceManager.getInstance().bindMobile(callback);
    }

    @Override
    public boolean isLogined() {
        // Both must hold: a passport session with no cached user info, for example before
        // getYCUserInfo has stored a response, still counts as not logged in.
        return PassportServiceManager.getInstance().isLogin() &&
                GlobalVariableManager.getInstance().userInfo != null;
    }

    @Override
    public String getGUID() {
        return CommonIdManager.getGUID(Garrimex.context);
    }

    @Override
    public String getUtdid() {
        return UTDevice.getUtdid(Garrimex.context);
    }

    @Override
    public String getUserAgent() {
        return GlobalVariableManager.getInstance().userAgent;
    }

    @Override
    public String getWirelessPid() {
        return ProfileManager.Wireless_pid;
    }

    @Override
    public String getPid() {
        return CommonIdManager.getPid(Garrimex.context);
    }

    @Override
    public String getVersion() {
        return SystemUtils.getVersionName(Garrimex.context);
    }

    @Override
    public int getVersionCode() {
        return SystemUtils.getVersionCode(Garrimex.context);
    }

    @Override
    public String getChannelId() {
        return CommonIdManager.getChannelId();
    }

    @Override
    public String getYKTK() {
        return null;
    }

    @Override
    public String getTTID() {
        return CommonIdManager.getTTID(Garrimex.context);
    }

    @Override
    public String getUMIDToken() {
        return GlobalVariableManager.getInstance().getUMIDToken();
    }

    @Override
    public void getYCUserInfo(final TDCallback<YCUserInfo> tdCallback, boolean networkNeeded) {
        // Logged-out callers get null at once, and no request is made even when networkNeeded is
        // true.
        if (!PassportServiceManager.getInstance().isLogin()) {
            tdCallback.handle(null);
            return;
        }
        if (networkNeeded) {
            DefaultHttpManager.getInstance().callForJsonData(1, "http://apis.vendor.example/user/v1/info", null,
                    new DefaultHttpCallback<YCUserInfo>() {
                        @Override
                        public void handleResponse(YCUserInfo response) {
                            // Only a non-null response replaces the cached user info, so an empty
                            // reply leaves the old cache in place while the caller still receives
                            // null.
                            if (response != null)
                                GlobalVariableManager.getInstance().setUserInfo(response);
                            tdCallback.handle(response);
                        }

                        @Override
                        public void onResponseError(Throwable error) {
                            // A failed request reports null and leaves the cache untouched.
                            tdCallback.handle(null);
                        }
                    });
        } else {
            // Without a request the cached value is handed back, which is null if nothing has been
            // stored yet.
            tdCallback.handle(GlobalVariableManager.getInstance().userInfo);
        }
    }

    @Override
    public YCUserInfo getCachedYCUserInfo() {
        // Gated by the passport flag, so cached info is hidden after logout even though the cache
        // itself is not cleared here.
        return !PassportServiceManager.getInstance().isLogin() ? null : GlobalVariableManager.getInstance().userInfo;
    }

    @Override
    public String getPuser() {
        return NUUtil.isNewUser() ? "1" : "0";
    }

    @Override
    public boolean isColdLaunch() {
        return Garrimex.isColdLaunch;
    }

}
