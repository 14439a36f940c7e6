/*
 * Runs one AMap location session at a time and caches the latest fix in public static fields
 * (latitude, longitude, province, city, adCode) that any caller can read. initGDLocation builds a
 * client with continuous high-accuracy options and a listener. The first error-free reply with a
 * non-zero coordinate tears the session down, and an error reply ends it through stopLocation.
 * Each error-free reply is pushed to whichever GdLocationInfoListener getGDLocationInfo last
 * stored.
 */
package com.garrimex.base.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.garrimex.base.callback.GdLocationInfoListener;

public class LocationUtils {
    public static final int LOCATIONSUCCESS = 0;
    public static final int LOCATIONNOPERMISSION = 12;
    public static final int NO_GPS_PROVIDER = 13;
    public static final int NO_PERMISSION = 14;
    private static final int DEFAULT_MIN_TIME = 10 * 60 * 1000;
    private static final int DEFAULT_MIN_DISTANCE = 1000 * 10;
    /**
     * 18,000,000 ms, the minimum gap between refreshes started by checkNeedInitLocationUtils.
     */
    private static final long FIVE_HOUR = 5 * 3600 * 1000;
    /**
     * A value of 0 means no fix yet, both in checkNeedInitLocationUtils and in the listener's stop
     * test.
     */
    public static double sLatitude = 0;
    public static double sLongitude = 0;
    public static String provinceName = "";
    public static String cityName = "";
    public static String adCode = "";
    /**
     * Starts at 0, so the first checkNeedInitLocationUtils call with a missing coordinate passes
     * the five-hour test.
     */
    private static long lastQueryTime = 0;
    public static AMapLocationClient locationClient;
    public static AMapLocationListener aMapLocationListener;
    public static GdLocationInfoListener gdLocationInfoListener;

    /**
     * Each call releases a still-running previous client before replacing locationClient and
     * aMapLocationListener.
     */
    public static void initGDLocation(Context context) {
        if (locationClient != null && aMapLocationListener != null) {
            locationClient.unRegisterLocationListener(aMapLocationListener);
            aMapLocationListener = null;
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(context);
        AMapLocationClientOption locationOption = getLocalParmers();
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        aMapLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // Null replies are ignored, and the session keeps running.
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        sLatitude = amapLocation.getLatitude();//获取纬度
                        sLongitude = amapLocation.getLongitude();//获取经度
                        cityName = amapLocation.getCity();
                        adCode = amapLocation.getAdCode();
                        provinceName = amapLocation.getProvince();
                        // Stops after the first reply where either coordinate is non-zero. With
                        // both at 0 the client stays on and reports again at the 2 s option
                        // interval. The success callback below still fires for every error-free
                        // reply, including that last one.
                        if (0.0 != sLatitude || 0.0 != sLongitude) {
                            if (aMapLocationListener != null) {
                                locationClient.unRegisterLocationListener(aMapLocationListener);
                                aMapLocationListener = null;
                                locationClient.stopLocation();
                                locationClient.onDestroy();
                            }
                        }
                        if (gdLocationInfoListener != null) {
                            gdLocationInfoListener.onLocationSuccess(amapLocation);
                        }
                    } else {
                        // Any non-zero error code ends the session and is reported to the callback
                        // as NO_PERMISSION, whatever the actual code.
                        stopLocation();
                    }
                }
            }
        };
        locationClient.setLocationListener(aMapLocationListener);
        locationClient.startLocation();
    }

    public static void stopLocation() {
        // The listener field acts as the running flag and is null after any teardown. A second
        // call therefore does nothing, and the fail callback fires at most once per session.
        if (null != aMapLocationListener) {
            locationClient.unRegisterLocationListener(aMapLocationListener);
            aMapLocationListener = null;
            locationClient.stopLocation();
            locationClient.onDestroy();
            if (null!=gdLocationInfoListener){
                gdLocationInfoListener.onLocationFail(NO_PERMISSION);
            }
        }
    }

    /**
     * Continuous, not single-shot, high-accuracy mode with GPS preferred, a 2 s interval and a 10
     * s network timeout. Address lookup is on, so city, province and adCode get filled.
     */
    private static AMapLocationClientOption getLocalParmers() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(true);
        option.setHttpTimeOut(10000);
        option.setInterval(2000);
        option.setNeedAddress(true);
        option.setOnceLocation(false);
        option.setOnceLocationLatest(false);
        // This setter is static, so the protocol applies to every client, not just this option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        option.setSensorEnable(false);
        option.setWifiScan(true);
        option.setLocationCacheEnable(true);
        return option;
    }

    /***
     * 定位信息缺失，重新刷新定位信息（最多每五小时一次）
     */
    public static void checkNeedInitLocationUtils(Context context) {
        // Refreshes if either coordinate is 0, a looser test than the listener's stop rule. For
        // example, latitude 30.5 with longitude 0 still triggers a refresh here.
        if ((sLatitude == 0 || sLongitude == 0)) {
            long time = System.currentTimeMillis();
            // lastQueryTime changes only when a refresh starts, so calls within 5 h of it do
            // nothing even if that attempt produced no fix.
            if (time - lastQueryTime >= FIVE_HOUR) {
                lastQueryTime = time;
                initGDLocation(context);
            }
        }
    }

    public static double getsLatitude() {
        return sLatitude;
    }

    public static double getsLongitude() {
        return sLongitude;
    }


    public static void getGDLocationInfo(Context context,GdLocationInfoListener infoListener){
        // Kept in a static field, so this listener also gets results from later sessions started
        // by initGDLocation or checkNeedInitLocationUtils until it is replaced.
        gdLocationInfoListener = infoListener;
        initGDLocation(context);
    }
}
