/*
 * Host app identity; PlayManager.initUps copies its version and name into the request parameters.
 */
package com.garrimex.gondar.base.service.base.apiservices;

public interface IAppInfo {
    String getAppVer();
    String getAppName();
    String getGuid();
}
