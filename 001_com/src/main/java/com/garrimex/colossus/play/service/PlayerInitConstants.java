/*
 * Constants for player setup. USER_AGENT is built once, when the class is first loaded, from the
 * app version, OS release and device model, for example "TuDou" + version + ";Android;" + release
 * + ";" + model. The IDataSource service must therefore be registered before this class is first
 * touched.
 */
package com.garrimex.colossus.play.service;

import android.os.Build;

import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;

public class PlayerInitConstants {
    public static final String PLATFORM_SECRET = "YOUR_PLATFORM_SECRET";
    public static final String USER_AGENT = "TuDou" + GarrimexService.getService(IDataSource.class).getVersion()
            + ";Android;" + Build.VERSION.RELEASE + ";" + Build.MODEL;
}
