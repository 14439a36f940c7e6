/*
 * Builds a feed request id from the device UTDevice id followed by the request time as 17 digits
 * down to milliseconds; a time of 0 yields a fixed placeholder instead.
 */
package com.garrimex.usercenter.utils;

import com.ta.utdid2.device.UTDevice;
import com.garrimex.base.RippleApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static String getRequestId(long feedRequestTime) {
        String feedRequestId;
        if (feedRequestTime == 0) {
            feedRequestId = "UNKNOWN_REQUEST_ID";
        } else {
            // The timestamp uses the device's default time zone; the locale does not change the
            // all-digit pattern.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
            String utdid = UTDevice.getUtdid(RippleApi.getInstance().context);
            feedRequestId = utdid + dateFormat.format(new Date(feedRequestTime));
        }
        return feedRequestId;
    }
}
