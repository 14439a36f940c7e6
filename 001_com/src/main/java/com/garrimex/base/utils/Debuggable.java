/*
 * Reports whether RippleApi's singleton says the app runs in debug mode.
 */
package com.garrimex.base.utils;

import com.garrimex.base.RippleApi;

public class Debuggable {

    public static boolean isDebug() {
        return RippleApi.getInstance().isDebug();
    }
}
