/*
 * Turns a millisecond duration into a clock string, mm:ss, or hh:mm:ss once an hour is reached.
 */
package com.garrimex.gondar.glue.util;

public class GondarUtils {
    
    public static String getFormatTime(long time_ms) {
        long time = time_ms / 1000;
        StringBuilder sb = new StringBuilder();
        
        // Sub-second parts are dropped; 3725000 ms gives 3725 s, hour 1, minute 62-60=2, second
        // 3725-3600-120=5, so "01:02:05".
        long hour   = time / 3600;
        long minute = time /   60 - hour * 60;
        long second = time - hour * 3600 - minute * 60;
        
        // With zero hours the field is left out, so 65000 ms gives "01:05".
        if (hour != 0) {
            if (hour < 10)
                sb.append("0");
            sb.append(hour).append(":");
        }
        
        if (minute < 10)
            sb.append("0");
        sb.append(minute).append(":");
        
        if (second < 10)
            sb.append("0");
        sb.append(second);
        
        return sb.toString();
    }

    
}
