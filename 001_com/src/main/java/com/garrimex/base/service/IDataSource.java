/*
 * Declares the account and environment values that base code reads from the hosting app. These are
 * login and mobile-binding state, user info fetched through a callback or read from a cache, and
 * device, version, channel and session identifiers.
 */
package com.garrimex.base.service;

import com.garrimex.base.callback.TDCallback;
import com.garrimex.base.service.login.YCUserInfo;
import com.garrimex.base.service.passport.IMobileBindCallback;

public interface IDataSource {


    void getYCUserInfo(TDCallback<YCUserInfo> callback, boolean updateCache);

    void bindMobile(IMobileBindCallback callback);
    
    boolean isLogined();

    boolean isMobileIdentified();
    
    YCUserInfo getCachedYCUserInfo();

    String getGUID() ;

    String getUtdid() ;

    String getVersion() ;

    int getVersionCode() ;

    String getChannelId() ;

    boolean isColdLaunch() ;

    String getTTID() ;

    String getPid() ;

    String getWirelessPid() ;

    String getYKTK() ;

    String getUserAgent() ;

    String getCookie() ;

    String getPuser() ;

    String getUMIDToken() ;
}
