/*
 * Thin static wrappers over IDataSource. One reports whether the mobile number is identified, and
 * the other two start a mobile bind, with or without an IMobileBindCallback.
 */
package com.garrimex.base.utils;

import android.content.Context;

import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.passport.IMobileBindCallback;

/**
 * All calls fetch IDataSource from GarrimexService each time; a null service would throw.
 */
public class MobileIdentifyUtil {
    public static boolean isMoibleIdentified() {
        IDataSource dataSource = GarrimexService.getService(IDataSource.class);
        return dataSource.isMobileIdentified();
    }

    public static void goToMobileIdentityPage(Context context) {
        IDataSource dataSource = GarrimexService.getService(IDataSource.class);
        // Binds with a null callback, so this caller gets no bind result back.
        dataSource.bindMobile(null);
    }

    public static void goToMobileIdentityPage(Context context, IMobileBindCallback callback) {
        IDataSource dataSource = GarrimexService.getService(IDataSource.class);
        dataSource.bindMobile(callback);
    }
}
