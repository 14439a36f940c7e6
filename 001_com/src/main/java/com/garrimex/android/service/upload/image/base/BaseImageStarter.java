/*
 * Holds the OSS client settings and the static, process-wide record of which image task is
 * currently uploading, for the upload threads built on it. Its static helpers pass task creation,
 * lookup, soft deletion and updates to UploadImageDB. updateAll writes a task to the database
 * before it notifies a listener. startUploadTask picks the next task to upload. It does nothing
 * while a poll is already waiting or a task is in flight. Otherwise it hands the first database
 * task with an eligible status to UploadImageManager, or, when none qualifies, retries itself on a
 * background thread after five seconds.
 */
package com.garrimex.android.service.upload.image.base;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.garrimex.android.service.upload.image.UploadImageManager;
import com.garrimex.android.service.upload.image.db.UploadImageDB;
import com.garrimex.android.service.upload.util.UploadUtil;
import com.garrimex.base.service.upload.IUploadImageManager;
import com.garrimex.base.service.upload.config.UploadConfig;
import com.garrimex.base.service.upload.model.UploadImageInfo;

import java.util.List;

public abstract class BaseImageStarter extends Thread {
    /**
     * 正在上传任务
     */
    protected static volatile UploadImageInfo UPLOADING_TASK = null;
    /**
     * Stays true while a poll is waiting out its five-second retry, and any startUploadTask call
     * that sees it set returns false at once. This keeps only one poll chain alive at a time.
     */
    protected static volatile boolean CHECKING = false;
    protected ClientConfiguration mConf;
    protected Context mContext;

    public BaseImageStarter() {
        mConf = new ClientConfiguration();
        /** 网络延时最大时间 */
        mConf.connectionTimeout = 15 * 1000;
        mConf.socketTimeout = 15 * 1000;
        /** 上传线程数 */
        mConf.maxConcurrentRequest = 5;
        /** 最大重试次数 */
        mConf.maxErrorRetry = 1;
        // The context is read from UploadConfig once, at construction, rather than passed in by
        // the caller.
        mContext = UploadConfig.getContext();
    }

    /**
     * 创建任务
     */
    public static boolean add(UploadImageInfo info) {
        return UploadImageDB.insert(info);
    }

    public synchronized static boolean isUploadingTask(UploadImageInfo info) {
        // Tasks are matched by taskId through TextUtils.equals, so a null id matches an uploading
        // task whose id is also null. It takes the same class monitor as startUploadTask, which is
        // re-entrant when called from there.
        return UPLOADING_TASK != null && info != null && TextUtils.equals(UPLOADING_TASK.taskId, info.taskId);
    }

    /**
     * 获取单条
     */
    public static UploadImageInfo getItem(String taskId) {
        return UploadImageDB.getItem(taskId);
    }

    public static List<UploadImageInfo> getAllTasks() {
        // Includes rows soft-deleted with status 6, newest first. The shared database handle is
        // closed afterwards.
        return UploadImageDB.getListContainDelTask();
    }

    public static List<UploadImageInfo> getUploadingTasks() {
        // Gives rows whose status is not 1, 4 or 6, newest first. On a query failure the result is
        // an empty list, not null.
        return UploadImageDB.getUploadingList();
    }

    public static UploadImageInfo getUploadingTask() {
        return UPLOADING_TASK;
    }

    public static void setUploadingTask(UploadImageInfo uploadingTask) {
        // Takes no lock; the volatile field makes the new value visible to startUploadTask, which
        // reads it to decide whether another upload may begin.
        UPLOADING_TASK = uploadingTask;
    }

    public static List<UploadImageInfo> getPausedUploadTasks() {
        return UploadImageDB.getPausedItems();
    }

    public static List<UploadImageInfo> getActiveTasks() {
        return UploadImageDB.getAllActiveList();
    }

    public static List<UploadImageInfo> getUploadTasks() {
        return UploadImageDB.getUnFinishedItems();
    }

    /**
     * 删除任务
     */
    public static boolean delete(UploadImageInfo uploadTaskInfo) {
        // Soft delete: the row gets status 6 and stays in the table. Returns false when no row has
        // this taskId or the update throws.
        return UploadImageDB.delete(uploadTaskInfo.taskId);
    }

    /**
     * 取出数据库中的正在上传的任务，找到一个可上传的就传（单张上传，需要循环）；找不到则等待后重新轮巡
     */
    public static synchronized boolean startUploadTask(UploadImageInfo uploadImageInfo) {
        UploadUtil.outD("UploadProcessor::开始轮巡队列->" + UPLOADING_TASK);
        // The method is synchronized, so CHECKING can only be true on entry during the background
        // wait below.
        if (CHECKING) {
            return false;
        }
        CHECKING = true;
        //传入的就是正在上传的任务 直接退出
        if (uploadImageInfo != null && isUploadingTask(uploadImageInfo)) {
            UploadUtil.outD("当前是正在上传任务关闭轮询");
            CHECKING = false;
            return false;
        }
        //有正在上传的任务 直接退出
        if (UPLOADING_TASK != null) {
            UploadUtil.outD("当前有正在上传的任务关闭轮巡");
            CHECKING = false;
            return false;
        }
        List<UploadImageInfo> uploadingTasks = getUploadingTasks();
        // The query already drops statuses 1, 4 and 6, and the loop below also skips 2, 4 and 5.
        // So only a status outside 1, 2, 4, 5 and 6 is started; for statuses [5, 2, 0] the third
        // task starts.
        if (uploadingTasks == null || uploadingTasks.size() == 0) {
            UploadUtil.outD("无可上传任务关闭轮巡");
            CHECKING = false;
            return false;
        }
        //循环找到可上传任务
        for (int i = 0; i < uploadingTasks.size(); i++) {
            UploadImageInfo uploadTaskInfo = uploadingTasks.get(i);
            //过滤状态为 4、2、5 的任务
            if (uploadTaskInfo.status == 4
                    || uploadTaskInfo.status == 2
                    || uploadTaskInfo.status == 5) {
                continue;
            }
            UploadUtil.outD("UploadProcessor::轮巡上传->>>" + uploadTaskInfo.status);
            // The first eligible task in newest-first order is started, and CHECKING is released
            // right after the hand-off. This method does not set UPLOADING_TASK itself.
            UploadImageManager.getInstance().restartUploadImageInfo(uploadTaskInfo);
            CHECKING = false;
            return true;
        }
        // Reached only when rows exist but all were skipped. CHECKING stays true through the wait
        // so other calls back off, then it is cleared and the poll repeats with null, which skips
        // the same-task check. This repeats every five seconds until a task starts or the list
        // comes back empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UploadUtil.outD("UploadProcessor::轮巡等待");
                try {
                    Thread.currentThread().sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                CHECKING = false;
                startUploadTask(null);
            }
        }).start();
        // Returns false even though a retry is scheduled, so a later start is not reported to this
        // caller.
        return false;
    }

    public static void updateAll(UploadImageInfo uploadTaskInfo, IUploadImageManager.IUploadImageChangeListener listener) {
        // The database is written first, so a listener that reads the task back from UploadImageDB
        // sees the new values.
        updateDB(uploadTaskInfo);
        updateUI(uploadTaskInfo, listener);
    }

    public static void updateDB(UploadImageInfo uploadTaskInfo) {
        UploadImageDB.update(uploadTaskInfo);
    }

    public static void updateUI(UploadImageInfo uploadTaskInfo, IUploadImageManager.IUploadImageChangeListener listener) {
        // With a null listener only the database changes.
        if (listener != null) {
            listener.onUploadStatus(uploadTaskInfo);
        }
    }
}
