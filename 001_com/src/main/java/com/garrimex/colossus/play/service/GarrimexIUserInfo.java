/*
 * Passes user and session details to the IUserInfo API. Each getter looks up the registered
 * IDataSource on every call and forwards its value: login state, user agent, cookie and utdid.
 */
package com.garrimex.colossus.play.service;

import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.gondar.base.service.base.apiservices.IUserInfo;

public class GarrimexIUserInfo implements IUserInfo{

    @Override
    public boolean isLogin() {
        return GarrimexService.getService(IDataSource.class).isLogined();
    }

    @Override
    public String getUserAgent() {
        return GarrimexService.getService(IDataSource.class).getUserAgent();
    }

    @Override
    public String getCookie() {
        return GarrimexService.getService(IDataSource.class).getCookie();
    }

    @Override
    public String getUtdid() {
        return GarrimexService.getService(IDataSource.class).getUtdid();
    }
}
