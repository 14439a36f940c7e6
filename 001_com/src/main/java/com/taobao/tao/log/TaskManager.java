/*
 * Drives remote log retrieval against a server, gated by an on/off switch that `setTaskStatus`
 * reads from preferences or from the caller. `queryTraceStatus` runs `QueryTraceStatus` in the
 * background with device data from `getTraceStatusData` and keeps the parsed `TaskStatusInfo` when
 * its session is new. Unless the strategy type is `OTHERS`, it then fetches task info at once
 * through `QueryTaskInfo`, which passes the result to `TLogCommandPareser` and, in `REALTIME`
 * mode, schedules the next fetch through `pollGetTask`. All of this shares the singleton's fields,
 * so `setTaskStatus` must run before `queryTraceStatus`, and `cleanTraceStatusFlag` must run
 * before a second status query can start.
 */
package com.taobao.tao.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.accs.ACCSManager;
import com.taobao.tao.log.query.RemoteDebugBusiness;
import com.taobao.tao.log.query.TaskStatusInfo;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

public class TaskManager {

    public static final String TAG = TaskManager.class.getSimpleName();
    /**
     * Gate for `queryTraceStatus`; only `setTaskStatus` changes it.
     */
    private boolean mTaskStatus             = false;        //默认任务回捞状态为关闭
    /**
     * Created on the main looper the first time a status parses; set to null when a status query
     * returns nothing, which stops `pollGetTask` from scheduling.
     */
    public  Handler mHandler;
    /**
     * Set when a status query starts, so later calls are ignored until `cleanTraceStatusFlag`
     * resets it.
     */
    private boolean mHasTraceStatus         = false;
    /**
     * Current server status; polling continues only while this is non-null and not stopped.
     */
    public TaskStatusInfo mTraceStatusInfo;

    private TaskManager(){

    }

    /**
     * The holder class is initialized on the first `getInstance` call, and JVM class
     * initialization guarantees a single lazily created instance.
     */
    private static class SingletonHolder {
        public static final TaskManager INSTANCE = new TaskManager();
    }

    public static TaskManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * A stored "tlog_pull" preference overrides the argument. For example, stored "true" with
     * status "false" gives true. Values other than "true" or "false" leave the flag unchanged.
     */
    public void setTaskStatus(Context context, String status) {
        if (TextUtils.isEmpty(status) || context == null) return;
        final SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);

        if (sp.contains("tlog_pull")) {
            String ms = sp.getString("tlog_pull", "false");
            if ("true".equals(ms)) {
                mTaskStatus = true;
            } else if ("false".equals(ms)) {
                mTaskStatus = false;
            }
        } else {
            if ("true".equals(status)) mTaskStatus = true;
            else if ("false".equals(status)) mTaskStatus = false;
        }
    }


    /**
     * 查询线上的回捞状态
     */
    public void queryTraceStatus(final Context context) {
        // The flag is set before the async task starts, so a second call while the first is still
        // in flight returns here.
        if (!mTaskStatus || mHasTraceStatus) return;
        mHasTraceStatus = true;
        new QueryTraceStatus(context).execute();
    }
    public void cleanTraceStatusFlag() {
        mHasTraceStatus = false;
    }


    /**
     * 查询远程日志命令信息
     */
    public void queryTaskInfo(final Context context, final String params) {
        // The string becomes the single element that `doInBackground` reads as `params[0]`.
        new QueryTaskInfo(context).execute(params);
    }

    /**
     * 日志命令执行完返回给服务端的信息
     */
    public void sendResponse(Context context, String service, String provider, JSONObject data, String extParam) {
        //根据provider区分返回通道(mtop或accs)
        if (provider == null || !provider.equals("mtop")) {
            // Any provider other than exactly "mtop", including null, goes through ACCS as the UTF
            // bytes of the JSON text; `data` must not be null on either path.
            ACCSManager.sendData(context, service, provider, data.toString().getBytes(), extParam);
        } else {
            RemoteDebugBusiness.getInstance(context, TLogInitializer.getTTID())
                    .responseTask(TLogInitializer.getAppVersion(), TLogInitializer.getAppkey(),
                            data.toString(), new MtopResponseListener());
        }
    }

    public class MtopResponseListener implements MtopCallback.MtopFinishListener {
        @Override
        public void onFinished(MtopFinishEvent event, Object o) {
            MtopResponse response = event.mtopResponse;
            // Every branch only classifies the outcome; none of them acts on the response.
            if (response.isApiSuccess()) {
                // response success
            } else if (response.isSessionInvalid()) {
                // response session invalid
            } else if (response.isSystemError() ||
                    response.isNetworkError() ||
                    response.isExpiredRequest() ||
                    response.is41XResult() ||
                    response.isApiLockedResult() ||
                    response.isMtopSdkError()) {
                // response failed
            } else {
                // response api system error
            }
        }
    }

    /**
     * 轮询执行日志命令
     */
    public void pollGetTask(final Context context, final String param) {
        // Outside `REALTIME` mode, or without a handler, nothing is rescheduled and the query loop
        // ends here.
        if (mTraceStatusInfo == null
                || mTraceStatusInfo.traceMode != TaskStatusInfo.TraceMode.REALTIME || mHandler == null)
            return;
        // The delay is `queryFrequency` seconds converted to milliseconds; for example, 30 gives
        // 30000 ms. The runnable checks the status again when it fires, because it may have been
        // removed or stopped in the meantime.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTraceStatusInfo == null || mTraceStatusInfo.isStop()) {
                    mTraceStatusInfo = null;
                    return;
                }
                // `QueryTaskInfo.onPostExecute` calls `pollGetTask` again, which keeps the loop
                // going.
                queryTaskInfo(context, param);
            }
        }, mTraceStatusInfo.strategy.queryFrequency * 1000);
    }

    public TaskStatusInfo dealTraceStatus(final String jsonSTring) {
        if (TextUtils.isEmpty(jsonSTring)) ;
        JSONObject jsonObject = JSON.parseObject(jsonSTring);
        // Input that parses to null yields null, so callers treat it as having no status.
        if (null == jsonObject) return null;
        return dealTraceStatus(jsonObject);
    }


    /**
     * Parse exceptions are swallowed and give null. The handler is created only once a status
     * parses, which is what lets `pollGetTask` schedule later.
     */
    private TaskStatusInfo dealTraceStatus(JSONObject jsonObject) {
        TaskStatusInfo info = null;
        if (jsonObject != null) {
            try {
                info = TaskStatusInfo.makeInfo(jsonObject);
                if (info != null) {
                    if (mHandler == null) {
                        mHandler = new Handler(Looper.getMainLooper());
                    }
                }
            } catch (Exception e) {
            }
        }
        return info;
    }


    public void removeTraceStatus() {
        mTraceStatusInfo = null;
    }

    /**
     * Builds the status-query body. Most fields are objects of the form {value, timestamp}; rom,
     * network and carrier carry only a value, and osVersion uses the key "osVersion" plus
     * `extension` set to false.
     */
    public JSONObject getTraceStatusData(Context context) {
        JSONObject data = new JSONObject();
        data.put("appKey", TLogInitializer.getAppkey());
        data.put("appVersion", TLogInitializer.getAppVersion());

        //user
        JSONObject userJson = new JSONObject();
        userJson.put("value", TLogInitializer.getUserNick());
        userJson.put("timestamp", System.currentTimeMillis());
        data.put("userInfo", userJson);

        //deviceId
        JSONObject deviceIdJson = new JSONObject();
        deviceIdJson.put("value", TLogInitializer.getUTDID());
        deviceIdJson.put("timestamp", System.currentTimeMillis());
        data.put("deviceId", deviceIdJson);

        //model
        JSONObject modelJson = new JSONObject();
        modelJson.put("value", Build.MODEL);
        modelJson.put("timestamp", System.currentTimeMillis());
        data.put("model", modelJson);

        //brand
        JSONObject brandJson = new JSONObject();
        brandJson.put("value", Build.BRAND);
        brandJson.put("timestamp", System.currentTimeMillis());
        data.put("brand", brandJson);

        //rom
        JSONObject romJson = new JSONObject();
        romJson.put("value", Build.MANUFACTURER);
        data.put("rom", romJson);

        //osVersion
        JSONObject osVersionJson = new JSONObject();
        osVersionJson.put("osVersion", Build.VERSION.RELEASE);
        osVersionJson.put("extension", false);
        data.put("osVersion", osVersionJson);

        //network
        JSONObject networkJson = new JSONObject();
        networkJson.put("value", TLogUtils.getNetWorkType(context));
        data.put("network", networkJson);

        //carrier
        JSONObject carrierJson = new JSONObject();
        carrierJson.put("value", TLogUtils.getCarrier(context));
        data.put("carrier", carrierJson);

        //proxy
        JSONObject hasProxy = new JSONObject();
        String proxyHost = System.getProperty("http.proxyHost");
        if (TextUtils.isEmpty(proxyHost)) {
            hasProxy.put("value", false);
        } else {
            hasProxy.put("value", true);
        }
        return data;
    }


    /**
     * The network call runs in `doInBackground`; parsing and scheduling run in `onPostExecute` on
     * the main thread.
     */
    public class QueryTaskInfo extends AsyncTask<String, Void, String> {

        Context mContext;

        public QueryTaskInfo(Context context) {
            mContext = context;
        }

        @Override
        protected String doInBackground(String... params) {
            return RemoteDebugBusiness.getInstance(mContext, TLogInitializer.getTTID())
                    .queryTaskInfo(TLogInitializer.getAppVersion(), TLogInitializer.getAppkey(), params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The identity fields are always sent. `taskId` and `session` are added only when
                // a result arrives, so a null result still schedules the next poll with identity
                // only.
                JSONObject json = new JSONObject();
                json.put("appKey", TLogInitializer.getAppkey());
                json.put("user", TLogInitializer.getUserNick());
                json.put("deviceId", TLogInitializer.getUTDID());
                if (result != null) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    String session = jsonObject.getString("session");
                    // Passes the raw server result to the command parser together with the
                    // provider string "mtop".
                    TLogCommandPareser.parseCommond(result, null, "mtop");
                    json.put("taskId", jsonObject.getString("taskId"));
                    json.put("session", session);
                }
                pollGetTask(mContext, json.toString());
            } catch (Exception e) {
                // An exception thrown before `pollGetTask` skips it, so a malformed result ends
                // realtime polling.
                if (e != null) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 查询线上开启的日志id和相关策略
     */
    public class QueryTraceStatus extends AsyncTask<Void, Void, String> {

        /**
         * Used both to build the request data and to start the follow-up task query.
         */
        Context mContext;

        public QueryTraceStatus(Context context) {
            mContext = context;
        }

        @Override
        protected String doInBackground(Void... param) {
            return RemoteDebugBusiness.getInstance(mContext, TLogInitializer.getTTID())
                    .queryTraceStatusInfo(TLogInitializer.getAppVersion(), TLogInitializer.getAppkey(), getTraceStatusData(mContext).toString());
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result means the server gave no status, handled in the else branch.
            if (result != null) {
                TaskStatusInfo info = dealTraceStatus(result);
                if (info != null) {
                    if (mTraceStatusInfo == null) {
                        mTraceStatusInfo = info;
                    } else {
                        String session = mTraceStatusInfo.session;
                        String session2 = info.session;
                        // The same non-null session on both sides is a keep-alive and is dropped.
                        // For example, "a" and "a" return here, while "a" and "b", or a null on
                        // either side, replace the stored status.
                        if (session == null || session2 == null || !session.equals(session2)) {
                            //NEW TASK
                            mTraceStatusInfo = info;
                        } else {
                            //TASK KEEP ALIVE,DISCARD IT
                            return;
                        }
                    }
                    // Checks `strategy.type`, whereas `pollGetTask` checks `traceMode`; any type
                    // other than `OTHERS` fetches the task immediately, using the new info's
                    // taskId and session.
                    if (mTraceStatusInfo.strategy.type != TaskStatusInfo.TraceMode.OTHERS && null != info) {
                        //EXECUTE A TASK IMMEDIATLY
                        String taskId = info.taskId;
                        String session = info.session;
                        JSONObject json = new JSONObject();
                        json.put("appKey", TLogInitializer.getAppkey());
                        json.put("user", TLogInitializer.getUserNick());
                        json.put("deviceId", TLogInitializer.getUTDID());
                        json.put("taskId", taskId);
                        json.put("session", session);
                        queryTaskInfo(mContext, json.toString());
                    }
                }
            } else {
                /**
                 * result为空，清除回捞状态并停止后续轮询任务
                 */
                mTraceStatusInfo = null;
                // Runnables already posted still fire, but they see a null status and return; no
                // new poll is scheduled until a later status parses and recreates the handler.
                mHandler = null;
            }
        }
    }
}
