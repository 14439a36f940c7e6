// Stand-in for the UT SDK's device-id facade (not rebuilt): the same id as the utdid stand-in.
package com.ut.device;

import android.content.Context;

public class UTDevice {

    public static String getUtdid(Context context) {
        return com.ta.utdid2.device.UTDevice.getUtdid(context);
    }
}
