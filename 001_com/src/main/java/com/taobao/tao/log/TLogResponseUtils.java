/*
 * Builds the JSON reply envelope for every command response and hands it to TaskManager, along
 * with the user, service and task IDs taken from params. App version, appkey, user nick and device
 * ID come from TLogInitializer. session, serialNumber and taskId are copied from the request
 * params so each reply matches its request.
 */
package com.taobao.tao.log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class TLogResponseUtils {

    public static void sendResponse(int command, String err,
                             String errCode, Map<String,String> params,
                             boolean success, JSON dataContent) {
        final JSONObject json = new JSONObject();
        json.put("version", "1.0");
        json.put("appVersion", TLogInitializer.getAppVersion());
        json.put("appkey", TLogInitializer.getAppkey());
        json.put("command", command);
        // dataContent may be null, as for ACKs and plain status replies.
        json.put("data", dataContent);
        json.put("session", params == null ? "" : params.get("session"));
        json.put("errCode", errCode);
        json.put("user", TLogInitializer.getUserNick());
        json.put("errMsg", err);
        // With null params, serialNumber and taskId become 0; otherwise their stored decimal
        // strings are parsed back to ints.
        json.put("serialNumber", Integer.parseInt(params == null ? "0" : params.get("serialNumber")));
        json.put("success", success);
        json.put("deviceId", TLogInitializer.getUTDID());
        json.put("taskId", Integer.parseInt(params==null ? "0" : params.get("taskId")));
        TaskManager.getInstance().sendResponse(TLogInitializer.getContext(), params == null ? "" : params.get("userId"),
                params == null ? "" : params.get("serviceId"), json,
                params == null ? "" : params.get("taskId"));
    }
}
