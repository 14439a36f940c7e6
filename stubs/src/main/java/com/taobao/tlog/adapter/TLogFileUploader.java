// Stand-in for the remote-log SDK's file upload (com.taobao.tlog): logs stay on the device.
package com.taobao.tlog.adapter;

import android.content.Context;

import java.util.Map;

public class TLogFileUploader {

    public static void uploadLogFile(Context context, Map<String, Object> params) {
    }
}
