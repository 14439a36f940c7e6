/*
 * Holds shared string constants: a directory under external storage, plus the key names and the
 * ini file name that the host configuration code reads.
 */
package com.garrimex.base.testconfig;

import android.os.Environment;

public class Constants {
    public static final String VideoFinalDir = Environment
            .getExternalStorageDirectory().getPath() + "/Garrimex/temp/final";

    public static final String KEY = "key";
    public static final String MODULE_KEY = "module";
    public static final String CONFIG_SWITCH_KEY = "config_switch_key";
    public static final String CONFIG_NAME = "config.ini";

}
