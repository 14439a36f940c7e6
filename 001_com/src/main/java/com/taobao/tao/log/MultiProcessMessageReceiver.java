/*
 * Mirrors a START_RECORDING command that arrives by broadcast under action
 * tlog_multi_process_message. The broadcast carries the whole command JSON. The receiver reads the
 * nested data object and drives the log controller with the same destroy, switch, level and module
 * steps that the parser applies in its own process. It writes no preferences, sets no end time and
 * sends no reply.
 */
package com.taobao.tao.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 多进程广播接收器
 */
public class MultiProcessMessageReceiver extends BroadcastReceiver {

    private static final String TAG = "MultiProcessMessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("tlog_multi_process_message")) {
            Bundle bundle = intent.getExtras();
            int command = bundle.getInt("command");
            // Only START_RECORDING is handled; any other command value passes through the switch
            // with no effect.
            switch (command) {
                case TLogCommandPareser.START_RECORDING: {
                    String data = bundle.getString("data", "");
                    // An empty or absent payload ends handling here, before any JSON parsing.
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    JSONObject startRecordJson = JSON.parseObject(data);
                    // The broadcast holds the full command, so the switches sit one level down in
                    // its data object.
                    JSONObject params = startRecordJson.getJSONObject("data");
                    String paramsContent = params.toJSONString();
                    boolean tlog_destroy = params.getBoolean("tlog_destroy");
                    boolean tlog_switch = params.getBoolean("tlog_switch");
                    String tlog_level = params.getString("tlog_level");
                    String tlog_module = params.getString("tlog_module");
                    ITLogController itLogController = TLogInitializer.getTLogControler();
                    if (itLogController != null) {
                        // Destroy mode deletes through TLogInitializer, destroys the logs and
                        // turns logging off, whatever tlog_switch says.
                        if (tlog_destroy) {
                            TLogInitializer.delete();
                            itLogController.destroyLog(true);
                            itLogController.openLog(false);
                        } else {
                            itLogController.destroyLog(false);
                            itLogController.openLog(tlog_switch);
                            // An empty level or module leaves the controller's current setting in
                            // place.
                            if (!TextUtils.isEmpty(tlog_level)) {
                                itLogController.setLogLevel(tlog_level);
                            }
                            if (!TextUtils.isEmpty(tlog_module)) {
                                itLogController.setModuleFilter(TLogUtils.makeModule(tlog_module));
                            }
                        }
                    }
                }
            }
        }
    }
}
