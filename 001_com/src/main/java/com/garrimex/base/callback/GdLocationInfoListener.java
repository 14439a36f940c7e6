/*
 * Callback for an AMap location request: success delivers the AMapLocation, failure an int code.
 */
package com.garrimex.base.callback;

import com.amap.api.location.AMapLocation;

public interface GdLocationInfoListener {
    void onLocationSuccess(AMapLocation loc);

    void onLocationFail(int code);
}
