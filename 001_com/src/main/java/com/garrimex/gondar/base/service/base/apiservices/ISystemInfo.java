/*
 * Device facts; PlayManager.initUps copies the brand, MAC and OS version into the request
 * parameters.
 */
package com.garrimex.gondar.base.service.base.apiservices;

public interface ISystemInfo {
    String getBrand();
    String getMac();
    String getOsVer();
}
