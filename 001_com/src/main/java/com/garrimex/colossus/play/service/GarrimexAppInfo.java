/*
 * Provides app details to the IAppInfo API. Version and GUID are looked up from the registered
 * IDataSource on each call, and the app name is a fixed string.
 */
package com.garrimex.colossus.play.service;

import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.gondar.base.service.base.apiservices.IAppInfo;

public class GarrimexAppInfo implements IAppInfo {

    @Override
    public String getAppVer() {
        return GarrimexService.getService(IDataSource.class).getVersion();
    }

    @Override
    public String getAppName() {
        return "Tudou";
    }

    @Override
    public String getGuid() {
        return GarrimexService.getService(IDataSource.class).getGUID();
    }
}
