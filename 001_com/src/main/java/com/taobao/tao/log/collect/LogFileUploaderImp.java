/*
 * Holds a single shared uploader that sends TLog files through the manager returned by
 * UploaderCreator, under a fixed business code. startUpload sets up that manager on first use and
 * builds an UploadTask. It then copies and zips the file as the base class does, stores the task
 * in mTask and calls upload. upload queues mTask with a TaskListenerImp, which passes success,
 * failure and cancel on to the caller's FileUploadListener. Values from setParams and setMetaInfo
 * are read during startUpload, and cancel acts on the most recently stored task.
 */
package com.taobao.tao.log.collect;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogResponseUtils;
import com.taobao.tao.log.TLogUtils;
import com.brinoro.export.ITaskListener;
import com.brinoro.export.ITaskResult;
import com.brinoro.export.IUploaderManager;
import com.brinoro.export.IUploaderTask;
import com.brinoro.export.TaskError;
import com.brinoro.export.UploaderCreator;
import com.brinoro.portal.UploaderDependencyImpl;
import com.brinoro.portal.UploaderEnvironmentImpl;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LogFileUploaderImp extends LogFileUploader {
    private final static String TAG = "TLog.LogFileUploaderImp";
    private static final String BIZCODE = "motu-debug-log";
    private static final LogFileUploaderImp INSTANCE = new LogFileUploaderImp();
    /**
     * Passed unchanged to TLogResponseUtils.sendResponse when zipping fails.
     */
    private Map<String, String> mParmas;
    /**
     * Serialized to JSON on each startUpload; when null, the task carries no metadata.
     */
    private Map<String, Object> metaInfo;

    public static LogFileUploaderImp getInstance() {
        return INSTANCE;
    }

    /**
     * Both setters return the singleton, so calls can be chained before startUpload.
     */
    public LogFileUploaderImp setParams(Map<String, String> parmas) {
        mParmas = parmas;
        return INSTANCE;
    }

    public LogFileUploaderImp setMetaInfo(Map<String, Object> metaInfo) {
        this.metaInfo = metaInfo;
        return INSTANCE;
    }

    private IUploaderManager mUploadManager;
    private IUploaderTask mTask;
    /**
     * Adapts uploader callbacks to a FileUploadListener, passing on only cancel, failure and
     * success and ignoring the rest. A null listener turns every callback into a no-op.
     */
    class TaskListenerImp implements ITaskListener {
        FileUploadListener listener;
        TaskListenerImp(FileUploadListener _listener){
            this.listener = _listener;
        }
        @Override
        public void onCancel(IUploaderTask task) {
            if(listener != null){
                // Cancellation is reported through onError with code cancel and subcode 1, since
                // the listener has no separate cancel callback.
                listener.onError("cancel", "1", "the upload task is canceled!");
            }
        }

        @Override
        public void onFailure(IUploaderTask info, TaskError error) {
            if(listener != null) {
                listener.onError(error.code, error.subcode, error.info);
            }
        }

        @Override
        public void onPause(IUploaderTask info) {
        }

        @Override
        public void onProgress(IUploaderTask info, int percent) {

        }

        @Override
        public void onResume(IUploaderTask info) {

        }

        @Override
        public void onStart(IUploaderTask info) {

        }

        @Override
        public void onSuccess(IUploaderTask info, ITaskResult result) {
            if (listener != null) {
                // Reports the task's path, which is the zip path when zipping succeeded, together
                // with the URL from the uploader result.
                listener.onSucessed(info.getFilePath(), result.getFileUrl());
            }
        }

        @Override
        public void onWait(IUploaderTask info) {

        }
    }

    /**
     * A plain value holder read by the uploader manager; startUpload fills its fields directly.
     */
    class UploadTask implements IUploaderTask  {
        public String bizType;
        public String filePath;
        public String fileType;
        public Map<String, String> metaInfo;

        @Override
        public String getBizType() {
            return bizType;
        }

        @Override
        public String getFilePath() {
            return filePath;
        }

        @Override
        public String getFileType() {
            return fileType;
        }

        @Override
        public Map<String, String> getMetaInfo() {
            return metaInfo;
        }
    }

    @Override
    public void startUpload(String filePath, FileUploadListener listener) {
        mUploadManager = UploaderCreator.get();
        // The manager is initialized only once; later calls skip this block and reuse the existing
        // setup.
        if(!mUploadManager.isInitialized()){
            UploaderEnvironmentImpl env = new UploaderEnvironmentImpl(TLogInitializer.getContext()) {
                @Override
                public int getEnvironment() {
                    return 0;
                }

                @Override
                public String getAppVersion() {
                    return TLogInitializer.getAppVersion();
                }

                @Override
                public String getAppKey() {
                    return TLogInitializer.getAppkey();
                }
            };
            mUploadManager.initialize(TLogInitializer.getContext(), new UploaderDependencyImpl(TLogInitializer.getContext(), env));
        }
        UploadTask task = new UploadTask();
        task.bizType = BIZCODE;
        task.fileType = ".log";

        if(metaInfo != null){
            Map<String, String> info = new HashMap<>();
            // Example: metaInfo {a=1} becomes the single entry action -> {"a":1}.
            String infoStr = JSON.toJSON(metaInfo).toString();
            info.put("action", infoStr);
            task.metaInfo = info;
        }

        String tempDir = TLogInitializer.getPath() + File.separator + "tmp";
        File temDir = new File(tempDir);
        if (!temDir.exists()) {
            temDir.mkdirs();
        }

        File file = new File(filePath);
        try {
            File tempFile = TLogUtils.copyFile(file, new File(temDir, file.getName()));
            String zipFilePath = null;
            if(tempFile != null){
                zipFilePath = zipFile(tempFile);
            }

            if (zipFilePath != null) {
                task.filePath = zipFilePath;
            } else {
                // Zipping failed: report it and upload the original file instead
                task.filePath = filePath;
                TLogResponseUtils.sendResponse(65534, "", "7", mParmas, false, null);
            }
            // mTask must be assigned before upload is called, because upload queues mTask and does
            // not use its own filePath argument.
            mTask = task;
            upload(task.filePath, listener);
        } catch (IOException e) {
            // When the copy fails, the call ends here: nothing is queued, mTask keeps its previous
            // value and the listener is not called.
            e.printStackTrace();
        }
    }

    @Override
    public void upload(String filePath, FileUploadListener listener) {
        String msg = "the file " + filePath + " is addTask to the uploader thread!";
        // Results reach the caller only through the TaskListenerImp created here, a new one for
        // each call.
        mUploadManager.uploadAsync(mTask, new TaskListenerImp(listener), null);
    }

    @Override
    public void cancel() {
        // Does nothing until startUpload has stored a manager and a task; otherwise it cancels the
        // task stored last.
        if(mTask != null && mUploadManager != null){
            mUploadManager.cancelAsync(mTask);
        }
    }
}
