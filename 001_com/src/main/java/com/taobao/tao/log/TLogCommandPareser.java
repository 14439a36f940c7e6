/*
 * Parses TLog commands pushed by the server and dispatches them on one lowest-priority background
 * thread. parseCommond wraps the raw JSON string, with the user and service IDs, in a Message. The
 * handler thread parses it, copies serialNumber, taskId and session into a params map, sends an
 * ACK and counts the receipt. It then switches on the command ID to a parse method, which acts on
 * the command's data object and replies through TLogResponseUtils with the same params, so each
 * reply carries the original serial number and task. Composite commands re-enter parseCommond, so
 * their subcommands queue behind the current message.
 */
package com.taobao.tao.log;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.collect.LogFileUploadManager;
import com.taobao.tao.log.collect.RealTimeUploadController;
import com.taobao.tao.log.profession.ProfessionLogCache;
import com.taobao.tao.log.trace.TraceIDCreater;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TLogCommandPareser
{
    /**
     * Created lazily by getInstance, which also starts the handler thread.
     */
    private static TLogCommandPareser INSTANCE = null;

    private static final String TAG = "TLog.TLogCommandPareser";

    /**
     * Bound to mThread's looper, so all command handling runs on that one thread in arrival order.
     */
    private Handler mHandler;

    private HandlerThread mThread;

    /*****************************************************
     *          消息id的msgID，即处理哪一个请求
     *****************************************************/
    public static final int START_RECORDING = 3;                //命令名称：开始录制
    /**
     * Each request ID pairs with a reply ID one higher, e.g. UPLOAD_FILE 1 is answered with
     * UPLOAD_LOG_RES 2 and START_RECORDING 3 with START_RECORDING_RES 4.
     */
    public static final int START_RECORDING_RES = 4;           //回复ID

    public static final int UPLOAD_FILE = 1;                   //命令名称：文件上传
    public static final int UPLOAD_LOG_RES = 2;                //回复ID

    public static final int OPEN_REALTIME_CHANNEL = 11;       //命令名称：打开或关闭实时通道
    public static final int OPEN_REALTIME_CHANNEL_RES = 12;   //回复ID

    public static final int START_TRACE_ID = 9;                //命令名称：开启跟踪日志
    public static final int START_TRACE_ID_RES = 10;           //回复ID

    public static final int AOP_ONLINE = 13;                   //命令名称：AOP在线
    public static final int AOP_ONLINE_RES = 14;               //回复ID

    public static final int CANCEL_TRACE_STATUS = 65530;       //命令名称：取消跟踪日志状态

    public static final int COMPLEX_CMD = 65533;               //命令名称：组合命令

    public static final int PROCESS_STATE_RES_ID = 65534;      //命令名称：处理结果

    /**
     * Sent for every parsed command before dispatch, so receipt is reported even if handling later
     * fails.
     */
    public static final int ACK_RESPONSE_ID = 65525;           //命令名称：收到命令的应答

    public static final int USER_DEFINE_CMD = 65526;           //命令名称：自定义命令
    public static final int USER_DEFINE_CMD_RES = 65527;       //回复ID

    /**
     * Private so that instances come only from getInstance, which pairs construction with init.
     */
    private TLogCommandPareser()
    {
    }

    protected static TLogCommandPareser getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new TLogCommandPareser();
            INSTANCE.init();
        }
        return INSTANCE;
    }

    private void init()
    {
        // Lowest thread priority keeps command work behind the app's other threads.
        mThread = new HandlerThread("tlog-command-pareser", Process.THREAD_PRIORITY_LOWEST);
        mThread.start();
        mHandler = new Handler(mThread.getLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                try
                {
                    Bundle data = msg.getData();
                    // A message without a result is ignored; serviceId falls back to mtop when
                    // absent.
                    String resultStr = data.getString("result", null);
                    String userId = data.getString("userId", null);
                    String serviceName = data.getString("serviceId", "mtop");
                    if (resultStr != null)
                    {
                        JSONObject result = JSON.parseObject(resultStr);
                        if (result != null)
                        {
                            // getIntValue yields 0 for a missing serialNumber or taskId, but
                            // getInteger returns null for a missing command and unboxing it
                            // throws, which the catch below absorbs.
                            int serialNumber = result.getIntValue("serialNumber");
                            int taskId = result.getIntValue("taskId");
                            int command = result.getInteger("command");
                            String session = result.getString("session");
                            // These params travel with every reply for this command;
                            // TLogResponseUtils parses serialNumber and taskId back to ints, so
                            // they are stored as decimal strings.
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("userId", userId);
                            params.put("serviceId", serviceName);
                            params.put("serialNumber", "" + serialNumber);
                            params.put("taskId", "" + taskId);
                            params.put("session", session);
                            // The ACK carries error code 0 and no data.
                            TLogResponseUtils.sendResponse(ACK_RESPONSE_ID, "", "0", params, true, null);
                            TLogMonitor.commandReceiver("tlog_monitor_module", "tlog_command_receiver", "commandID : " + command);
                            // Unknown command IDs are acknowledged and counted but otherwise
                            // dropped.
                            switch (command)
                            {
                                case UPLOAD_FILE:
                                    parseUploadFile(result, params);
                                    break;
                                case START_RECORDING:
                                    // 通知其它进程修改日志开关，日志级别
                                    Intent intent = new Intent("tlog_multi_process_message");
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("command", TLogCommandPareser.START_RECORDING);
                                    bundle.putString("data", result.toJSONString());
                                    intent.putExtras(bundle);
                                    TLogInitializer.getContext().sendBroadcast(intent);
                                    // 本进程修改日志开关，日志级别
                                    parseStartRecording(result, params);
                                    break;
                                case OPEN_REALTIME_CHANNEL:
                                    parseChannelChangeCmd(result, params);
                                    break;
                                case START_TRACE_ID:
                                    parseTraceIDCmd(result, params);
                                    break;
                                case AOP_ONLINE:
                                    parseAOPOnlineCmd(result, params);
                                    break;
                                case CANCEL_TRACE_STATUS:
                                    parseCancelTraceCmd(result, params);
                                    break;
                                case COMPLEX_CMD:
                                    parseComplexCmd(result, params);
                                    break;
                                case USER_DEFINE_CMD:
                                    parseOtherCommands(result, params);
                                    break;
                            }
                        }
                    }
                } catch (Exception e)
                {
                    if (e != null)
                    {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * The Context argument is ignored; code further down gets it from TLogInitializer.getContext.
     */
    @Deprecated
    public static synchronized void parseCommond(Context context, String is1, String userId, String serviceName)
    {
        parseCommond( is1,  userId,  serviceName);
    }

    /**
     * 服务端下发命令解析
     *
     * @param is1
     */
    public static synchronized void parseCommond(String is1, String userId, String serviceName)
    {
        if (!TextUtils.isEmpty(is1))
        {
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("result", is1);
            bundle.putString("userId", userId);
            bundle.putString("serviceId", serviceName);
            message.setData(bundle);
            getInstance().mHandler.sendMessage(message);
        }
    }

    /**
     * 日志上传命令处理
     *
     * @param result
     */
    public static void parseUploadFile(JSONObject result, Map<String, String> params)
    {
        if (result == null)
        {
            return;
        }
        // Each element of data is one upload request; a missing array sends no reply at all.
        JSONArray dataArray = result.getJSONArray("data");
        if (dataArray != null)
        {
            LogFileUploadManager logFileUploadManager = LogFileUploadManager.getInstances(TLogInitializer.getContext());
            logFileUploadManager.setReportParams(params);
            for (int i = 0; i < dataArray.size(); i++)
            {
                JSONObject data = dataArray.getJSONObject(i);
                String fileName = data.getString("fileName");
                // numberOfDay is 0 when absent; day is a comma-separated list, so two entries
                // joined by a comma split into a two-element days array passed to the path
                // lookups.
                int numberOfDay = data.getIntValue("numberOfDay");
                boolean isNeedWifi = false;
                if (data.containsKey("network"))
                {
                    isNeedWifi = data.getBoolean("network");
                }
                String filepath = null;
                if (data.containsKey("filePath"))
                {
                    filepath = data.getString("filePath");
                }
                String day = data.getString("day");
                String[] days = null;
                if (!TextUtils.isEmpty(day))
                {
                    days = day.split(",");
                }
                // One reply is sent per element: code 0 when fileName is set and either
                // numberOfDay > 0 or day is given, otherwise code 2. File collection below still
                // runs in both cases.
                if (!TextUtils.isEmpty(fileName) && (numberOfDay > 0 || !TextUtils.isEmpty(day)))
                {
                    TLogResponseUtils.sendResponse(UPLOAD_LOG_RES, "", "0", params, true, null);
                } else
                {
                    TLogResponseUtils.sendResponse(UPLOAD_LOG_RES, "the params are wrong!", "2", params, false, null);
                }
                List<String> needUploadFilePaths = TLogUtils.getFilePath(fileName, numberOfDay, days);
                if (needUploadFilePaths != null && needUploadFilePaths.size() > 0)
                {
                    logFileUploadManager.addFiles(needUploadFilePaths);
                }
                List<String> needUploadTnetFilePaths = TLogUtils.getTnetFilePath(fileName, numberOfDay, days);
                if (needUploadTnetFilePaths != null && needUploadTnetFilePaths.size() > 0)
                {
                    logFileUploadManager.addFiles(needUploadTnetFilePaths);
                }
                // Assist files are chosen by days only, and the profession log buffer is flushed
                // before they are queued.
                List<String> assistFiles = TLogUtils.getAssistFilePath(TLogInitializer.getAssistPath(), days);
                if (assistFiles != null && assistFiles.size() > 0)
                {
                    ProfessionLogCache.getInstance().flushBuffer();
                    logFileUploadManager.addFiles(assistFiles);
                }
                if (!TextUtils.isEmpty(filepath))
                {
                    logFileUploadManager.addFile(filepath);
                }
                logFileUploadManager.isForceUpload(isNeedWifi);
            }
            TLog.logi(TAG,"There is ", Integer.toString(logFileUploadManager.getUploadTaskCount()) ," files match condition to upload!");
            // The manager's task count after all elements decides the outcome: zero sends error
            // code 3, otherwise a PROCESS_STATE_RES_ID reply with the count goes out before
            // startUpload.
            if (logFileUploadManager.getUploadTaskCount() == 0)
            {
                TLogResponseUtils.sendResponse(UPLOAD_LOG_RES, "there are not files matching the condition", "3", params, false, null);
                TLog.logi(TAG,"There is not log files to upload");
            } else
            {
                JSONObject content = new JSONObject();
                content.put("content","There are "+logFileUploadManager.getUploadTaskCount() + " files to upload!");
                TLogResponseUtils.sendResponse(PROCESS_STATE_RES_ID, "", "0", params, true, content);
                logFileUploadManager.startUpload();
                TLogMonitor.commandReceiver("tlog_monitor_module", "tlog_command_execute", "commandID : " + UPLOAD_FILE);
            }
        }
    }

    /**
     * tLog开关、日志级别、跟踪日志模块、及开关动作结束时间
     *
     * @param result
     */
    public void parseStartRecording(JSONObject result, Map<String, String> params)
    {
        TLog.logi("TestCostTime", "StartRecording Command is : " + result.toString());
        // A command without a data object is rejected with error code 2.
        JSONObject data = result.getJSONObject("data");
        if (data != null)
        {
            // The settings are mirrored into the default SharedPreferences and written
            // asynchronously with apply().
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(TLogInitializer.getContext()).edit();
            // getBoolean returns a Boolean, so a missing tlog_destroy or tlog_switch unboxes null
            // and throws; the handler's catch absorbs it and no reply is sent.
            boolean tlog_destroy = data.getBoolean("tlog_destroy");
            boolean tlog_switch = data.getBoolean("tlog_switch");
            String tlog_level = data.getString("tlog_level");
            String tlog_module = data.getString("tlog_module");
            Integer end_time_interval = data.getInteger("tlog_endtime");
            ITLogController itLogController = TLogInitializer.getTLogControler();
            // If no controller is registered, nothing is changed, saved or replied.
            if (itLogController != null)
            {
                // Destroy mode clears the logs, turns logging off and saves only tlog_switch=false
                // before replying.
                if (tlog_destroy)
                {
                    TLogInitializer.delete();
                    itLogController.destroyLog(true);
                    itLogController.openLog(false);
                    editor.putBoolean("tlog_switch", false);
                    editor.apply();
                    TLogResponseUtils.sendResponse(START_RECORDING_RES, "", "0", params, true, null);
                } else
                {
                    itLogController.destroyLog(false);
                    itLogController.openLog(tlog_switch);
                    editor.putBoolean("tlog_switch", tlog_switch);
                    if (!TextUtils.isEmpty(tlog_level))
                    {
                        itLogController.setLogLevel(tlog_level);
                        editor.putString("tlog_level", tlog_level);
                    } else
                    {
                        // An absent level is saved as ERROR, while the controller keeps its
                        // current level.
                        editor.putString("tlog_level", "ERROR");
                    }
                    if (!TextUtils.isEmpty(tlog_module))
                    {
                        itLogController.setModuleFilter(TLogUtils.makeModule(tlog_module));
                        editor.putString("tlog_module", tlog_module);
                    } else
                    {
                        editor.putString("tlog_module", "");
                    }
                    // tlog_endtime is given in seconds from now and capped at 24 hours. For
                    // example, 3600 gives now + 3,600,000 ms; 100000 exceeds 86,400,000 ms and is
                    // capped; 0 or a negative value ends logging now. If the field is absent, the
                    // end time defaults to 24 hours ahead.
                    if (end_time_interval != null)
                    {
                        long endTime = System.currentTimeMillis() + end_time_interval * 1000L;
                        long maxEndTime = System.currentTimeMillis() + 86400000L;
                        if (endTime > System.currentTimeMillis() && endTime < maxEndTime)
                        {
                            itLogController.setEndTime(endTime);
                            editor.putLong("tlog_endtime", endTime);
                        } else if (endTime >= maxEndTime)
                        {
                            itLogController.setEndTime(maxEndTime);
                            editor.putLong("tlog_endtime", maxEndTime);
                        } else
                        {
                            itLogController.setEndTime(System.currentTimeMillis());
                            editor.putLong("tlog_endtime", System.currentTimeMillis());
                        }
                    } else
                    {
                        long endTime = System.currentTimeMillis() + 86400000L;
                        itLogController.setEndTime(endTime);
                        editor.putLong("tlog_endtime", endTime);
                    }
                    // The app build version is stored alongside the settings.
                    editor.putString("tlog_version", TLogUtils.getAppBuildVersion(TLogInitializer.getContext()));
                    editor.apply();
                    JSONObject content = new JSONObject();
                    content.put("tlog_module",itLogController.getLogLevel(null));
                    // The reply echoes the received data object as its payload.
                    TLogResponseUtils.sendResponse(START_RECORDING_RES, "", "0", params, true, data);
                    TLogMonitor.commandReceiver("tlog_monitor_module", "tlog_command_execute", "commandID : " + START_RECORDING);
                }
            }
        } else
        {
            TLogResponseUtils.sendResponse(START_RECORDING_RES, "the param is null!", "2", params, false, null);
        }
    }

    /**
     * 组合命令
     *
     * @param result
     */
    public void parseComplexCmd(JSONObject result, Map<String, String> params)
    {
        if (result != null)
        {
            try
            {
                // data holds commands, an array of full command objects, and optionally orderBy, a
                // comma list of their serialNumber values.
                JSONObject content = result.getJSONObject("data");
                String orderBy = content.getString("orderBy");
                JSONArray commends = content.getJSONArray("commands");
                String[] commendsOrder = null;
                if (!TextUtils.isEmpty(orderBy))
                {
                    commendsOrder = orderBy.split(",");
                }
                // When orderBy has exactly one entry per command, subcommands are queued in
                // orderBy order. For example, orderBy "2,1" queues the command whose serialNumber
                // is 2 first. An entry that matches no command is skipped.
                if (commends != null && commends.size() > 0 && commendsOrder != null && commendsOrder.length > 0 && commends.size() == commendsOrder.length)
                {
                    for (int i = 0; i < commendsOrder.length; i++)
                    {
                        String order = commendsOrder[i];
                        for (int j = 0; j < commends.size(); j++)
                        {
                            JSONObject commend = commends.getJSONObject(j);
                            if (order.equals(commend.getString("serialNumber")))
                            {
                                // Re-entering parseCommond queues the subcommand on this same
                                // handler thread, so it runs only after this method returns, with
                                // the parent's serviceId and no userId.
                                parseCommond(commend.toString(), null, params.get("serviceId"));
                                break;
                            }
                        }
                    }
                } else if (commendsOrder == null || commendsOrder.length == 0)
                {
                    for (int i = 0; commends != null && i < commends.size(); i++)
                    {
                        Object obj = commends.get(i);
                        parseCommond(obj.toString(), null, "mtop");
                    }
                }
                // Success here means the subcommands were queued, not that they ran.
                JSONObject payLoad = new JSONObject();
                payLoad.put("content","命令解释执行成功");
                TLogResponseUtils.sendResponse(PROCESS_STATE_RES_ID, "", "0", params, true, payLoad);
                TLogMonitor.commandReceiver("tlog_monitor_module", "tlog_command_execute", "commandID : " + COMPLEX_CMD);
                return;
            } catch (Exception e)
            {
                if (e != null)
                {
                    e.printStackTrace();
                }
            }
        }
        // Reached on a null result or on any exception, such as a missing data object.
        TLogResponseUtils.sendResponse(PROCESS_STATE_RES_ID, "", "2", params, false, null);
    }

    /**
     * 跟踪日志命令
     *
     * @param result
     */
    public void parseTraceIDCmd(JSONObject result, Map<String, String> params)
    {
        if (result != null)
        {
            try
            {
                // prefix and timestamp seed the trace ID creator; a missing data object or
                // timestamp throws, and the method falls through to the error-code-2 reply.
                JSONObject data = result.getJSONObject("data");
                String prefix = data.getString("prefix");
                long rand = data.getLong("timestamp");
                String traceModules = data.getString("traceModules");
                TraceIDCreater.getInstance().setBaseData(prefix, rand);
                TLogResponseUtils.sendResponse(START_TRACE_ID_RES, "", "0", params, true, null);
                TLogMonitor.commandReceiver("tlog_monitor_module", "tlog_command_execute", "commandID : " + START_TRACE_ID);
                return;
            } catch (Exception e)
            {
            }
        }
        TLogResponseUtils.sendResponse(START_TRACE_ID_RES, "", "2", params, false, null);
    }

    /**
     * 实时通道改变命令
     *
     * @param result
     */
    public void parseChannelChangeCmd(JSONObject result, Map<String, String> params)
    {
        if (result != null)
        {
            try
            {
                JSONObject data = result.getJSONObject("data");
                RealTimeUploadController controller = RealTimeUploadController.getInstance();
                // The reply params are handed to the controller before the mode is checked.
                controller.setParams(params);
                String model = data.getString("model");
                // Any model other than realtime, including an absent one, stops the channel and
                // returns without a reply.
                if (model != null && model.equals("realtime"))
                {
                    JSONObject strategy = data.getJSONObject("strategy");
                    // An empty or missing strategy still gets a success reply but leaves the
                    // controller unstarted.
                    if (strategy != null && strategy.size() > 0)
                    {
                        Map<String, Integer> param = new HashMap<String, Integer>(strategy.size());
                        // An absent interval, logNum or logSize is stored as -1.
                        param.put("interval", strategy.getInteger("interval") != null ? strategy.getInteger("interval") : -1);
                        param.put("logNum", strategy.getInteger("logNum") != null ? strategy.getInteger("logNum") : -1);
                        param.put("logSize", strategy.getInteger("logSize") != null ? strategy.getInteger("logSize") : -1);

                        JSONArray networkArray = strategy.getJSONArray("network");
                        String[] networkCondition = null;
                        // A missing network array leaves networkCondition null, and it is assigned
                        // to the controller as is.
                        if (networkArray != null)
                        {
                            networkCondition = new String[networkArray.size()];
                            for (int i = 0; i < networkArray.size(); i++)
                            {
                                networkCondition[i] = networkArray.getString(i);
                            }
                        }
                        // retryTimes and duration have no defaults; if either is absent, unboxing
                        // throws and the catch leads to the error-code-2 reply.
                        int retryTimes = strategy.getInteger("retryTimes");
                        long duration = strategy.getLong("duration");
                        controller.setDuration(duration);
                        controller.networkCondition = networkCondition;
                        controller.setStrategy(param);
                        controller.setRetryTimes(retryTimes);
                        controller.start();
                    }
                    TLogResponseUtils.sendResponse(OPEN_REALTIME_CHANNEL_RES, "", "0", params, true, null);
                    TLogMonitor.commandReceiver("tlog_monitor_module", "tlog_command_execute", "commandID : " + OPEN_REALTIME_CHANNEL);
                    return;
                } else
                {
                    controller.stop();
                    return;
                }
            } catch (Exception e)
            {
            }
        }
        TLogResponseUtils.sendResponse(OPEN_REALTIME_CHANNEL_RES, "", "2", params, false, null);
        return;
    }

    /**
     * AOP在线命令
     *
     * @param result
     */
    public void parseAOPOnlineCmd(JSONObject result, Map<String, String> params)
    {
    }

    //取消跟踪日志状态
    public void parseCancelTraceCmd(JSONObject result, Map<String, String> params)
    {
        try
        {
            // Any failure is ignored, and this command sends no reply of its own.
            TaskManager.getInstance().removeTraceStatus();
        } catch (Exception e)
        {
        }
    }

    /**
     * 其它自定义命令
     */
    public void parseOtherCommands(JSONObject result, Map<String, String> params)
    {
        // ret stays false unless a listener is registered for serviceName and its handler returns
        // true.
        boolean ret = false;
        if(result!=null)
        {
            try
            {
                JSONObject data = result.getJSONObject("data");
                String serviceName = data.getString("serviceName");
                // A missing data object or commandID throws, which counts as failure.
                int commandID = data.getInteger("commandID");
                CommandListener commandListener = TLogInitializer.getCommandParser(serviceName);
                // The listener receives the whole data object as content, plus the reply params,
                // which it keeps for responseCommand.
                if (commandListener != null)
                    ret = commandListener.parserCommand(serviceName, commandID, data, params);
            }catch (Exception e)
            {
                ret = false;
            }
        }
        // This status reply uses the same USER_DEFINE_CMD_RES ID as any reply the listener sends
        // through responseCommand.
        if(ret)
        {
            TLogResponseUtils.sendResponse(USER_DEFINE_CMD_RES, "", "0", params, true, null);
        }else
        {
            TLogResponseUtils.sendResponse(USER_DEFINE_CMD_RES, "", "2", params, false, null);
        }
        // Counted as executed whether or not the listener succeeded.
        TLogMonitor.commandReceiver("tlog_monitor_module", "tlog_command_execute", "commandID : " + USER_DEFINE_CMD);
    }
}
