// Stand-in for the float-window library's ROM check (not rebuilt): reads the device maker.
package com.pp.xfw;

import android.os.Build;

public class RomUtil {

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
