// Stand-in for the remote-config SDK's helpers (com.taobao.orange.util.OrangeUtils).
package com.taobao.orange.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrangeUtils {

    /** 可修改的列表（调用方会增删） */
    public static List<String> getArrayListFromArray(String[] array) {
        if (array == null) {
            return null;
        }
        return new ArrayList<String>(Arrays.asList(array));
    }

    public static String getFormatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
