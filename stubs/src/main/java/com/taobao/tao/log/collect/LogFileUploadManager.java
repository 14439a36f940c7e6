// Stand-in for the remote-log SDK's upload queue (com.taobao.tao.log.collect), not rebuilt: the
// files of one upload command are sent one by one through LogFileUploaderImp once the log cache
// has flushed its buffer; each result is answered to the command's sender (65534).
package com.taobao.tao.log.collect;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.TLogCommandPareser;
import com.taobao.tao.log.TLogResponseUtils;
import com.taobao.tao.log.file.LogCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LogFileUploadManager {

    private static LogFileUploadManager sInstance;

    private Map<String, String> mParams;
    private final List<String> mFiles = new ArrayList<String>();
    private final List<String> mPending = new ArrayList<String>();
    private boolean mNeedWifi;

    public static synchronized LogFileUploadManager getInstances(Context context) {
        if (sInstance == null) {
            sInstance = new LogFileUploadManager();
        }
        return sInstance;
    }

    public synchronized void setReportParams(Map<String, String> params) {
        mParams = params;
    }

    public synchronized void addFiles(List<String> files) {
        for (String file : files) {
            addFile(file);
        }
    }

    public synchronized void addFile(String file) {
        if (!mFiles.contains(file)) {
            mFiles.add(file);
        }
    }

    /** 是否只在 wifi 下上传；这里照常上传 */
    public synchronized void isForceUpload(boolean needWifi) {
        mNeedWifi = needWifi;
    }

    public synchronized int getUploadTaskCount() {
        return mFiles.size();
    }

    /** 先让日志缓存把缓冲写入文件（完成后回调 flushFinish），再上传 */
    public void startUpload() {
        synchronized (this) {
            mPending.addAll(mFiles);
            mFiles.clear();
        }
        Handler handler = LogCache.instance.mHandler;
        if (handler != null && handler.getLooper().getThread().isAlive()) {
            LogCache.instance.flushBuffer();
        } else {
            flushFinish(false);
        }
    }

    public void flushFinish(boolean flushed) {
        final List<String> files;
        final Map<String, String> params;
        synchronized (this) {
            files = new ArrayList<String>(mPending);
            mPending.clear();
            params = mParams;
        }
        for (String file : files) {
            LogFileUploaderImp.getInstance().setParams(params).startUpload(file, new FileUploadListener() {
                @Override
                public void onError(String code, String subcode, String info) {
                    TLogResponseUtils.sendResponse(TLogCommandPareser.PROCESS_STATE_RES_ID, info, code, params, false, null);
                }

                @Override
                public void onSucessed(String filePath, String fileUrl) {
                    JSONObject content = new JSONObject();
                    content.put("content", "the file " + filePath + " is uploaded to " + fileUrl);
                    TLogResponseUtils.sendResponse(TLogCommandPareser.PROCESS_STATE_RES_ID, "", "0", params, true, content);
                }
            });
        }
    }

    /** 当前文件改名的通知；上传不等它 */
    public void renameFileNotification(boolean renamed, String filePath) {
    }
}
