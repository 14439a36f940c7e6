/*
 * Tracks a single process-wide upload in progress and a polling flag, and passes task queries and
 * updates through to UploadVideoDB. startUploadTask picks a stored task and restarts it through
 * UploadVideoManager, returning true when it does. When no task qualifies, it starts a helper
 * thread that waits 5 seconds and polls again. forceCloseConn disconnects and drops the
 * connections held in UploadApi.conns. updateAll notifies a listener and then writes the task to
 * the database.
 */
package com.garrimex.android.service.upload.video.base;

import android.text.TextUtils;

import com.garrimex.android.service.upload.util.UploadUtil;
import com.garrimex.android.service.upload.video.UploadVideoManager;
import com.garrimex.android.service.upload.video.api.UploadApi;
import com.garrimex.android.service.upload.video.db.UploadVideoDB;
import com.garrimex.base.service.upload.IUploadVideoManager;
import com.garrimex.base.service.upload.model.UploadInfo;

import java.net.HttpURLConnection;
import java.util.ConcurrentModificationException;
import java.util.List;

public abstract class BaseVideoStarter extends Thread {
    /* 上传中的任务 */
    public static volatile UploadInfo UPLOADING_TASK = null;
    /* 轮巡处理中 */
    public static volatile boolean CHECKING = false;
    protected volatile boolean isContinueTask = false;

    private static String TAG = BaseVideoStarter.class.getSimpleName();

    public static boolean add(UploadInfo task) {
        return UploadVideoDB.insert(task);
    }

    /**
     * 是否是正在上传的任务
     */
    public synchronized static boolean isUploadingTask(UploadInfo task) {
        // Tasks are matched by taskId, not by identity, so a different UploadInfo object with the
        // same id counts as uploading; a null task or no current upload gives false.
        return UPLOADING_TASK != null && task != null
                && TextUtils.equals(UPLOADING_TASK.taskId, task.taskId);
    }

    public static UploadInfo getItem(String taskId) {
        return UploadVideoDB.getItem(taskId);
    }

    public static UploadInfo getVidItem(String vid) {
        return UploadVideoDB.getVidItem(vid);
    }

    /**
     * 获取所有任务
     *
     * @return List<UploadInfo>
     */
    public static List<UploadInfo> getAllTasks() {
        return UploadVideoDB.getListContainDelTask();
    }

    /**
     * 获取正在上传的所有任务
     *
     * @return List<UploadInfo>
     */
    public static List<UploadInfo> getUploadingTasks() {
        return UploadVideoDB.getUploadingList();
    }

    /**
     * 获取上传中的UploadInfo
     *
     * @return
     */
    public static UploadInfo getUploadingTask() {
        return UPLOADING_TASK;
    }

    public static void setUploadingTask(UploadInfo uploadingTask) {
        UPLOADING_TASK = uploadingTask;
    }

    /**
     * 获取暂停中的所有任务
     *
     * @return List<UploadInfo>
     */
    public static List<UploadInfo> getPausedUploadTasks() {
        return UploadVideoDB.getPausedItems();
    }

    /**
     * 获取所有活动的任务
     *
     * @return
     */
    public static List<UploadInfo> getActiveTasks() {
        return UploadVideoDB.getAllActiveList();
    }

    /**
     * 获取等待删除中的任务
     *
     * @return List<UploadInfo>
     */
    public static List<UploadInfo> getDeleteTasks() {
        return UploadVideoDB.getUploadDeleteList();
    }


    /**
     * 获取删除或者取消的任务
     *
     * @return
     */
    public static List<UploadInfo> getDeleteAndCancelTasks() {
        return UploadVideoDB.getUploadDeleteAndCancelList();
    }

    /**
     * 获取没有完成的任务
     *
     * @return List<UploadInfo>
     */
    public static List<UploadInfo> getUploadTasks() {
        return UploadVideoDB.getUnFinishedItems();
    }

    public static void updateUploadInfo(UploadInfo info) {
        UploadVideoDB.update(info);
    }

    /**
     * 删除指定的任务
     *
     * @param task 删除
     */
    public static boolean delete(UploadInfo task) {
        // The task must be non-null, because only its taskId is passed on to the database delete.
        return UploadVideoDB.delete(task.taskId);
    }

    public void forceCloseConn() {
        try {
            if (UploadApi.conns != null && UploadApi.conns.size() > 0) {
                // 从后往前遍历，移除元素时不会跳过连接
                for (int i = UploadApi.conns.size() - 1; i >= 0; i--) {
                    HttpURLConnection conn = UploadApi.conns.get(i);
                    UploadUtil.outD("UploadProcessor::强制关闭连接");
                    // Each connection is removed from the shared list before it is disconnected,
                    // and null entries are removed without a disconnect.
                    UploadApi.conns.remove(conn);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否开始新的任务，从DB中取出可上传的任务并重新开始，
     * 没有可开始的任务时5秒后再次轮巡
     */
    public synchronized static boolean startUploadTask(UploadInfo currentTask) {
        UploadUtil.outD("UploadProcessor::开始轮巡队列->" + UPLOADING_TASK);
        // This flag stays true for the whole pending 5-second wait, so calls made during that wait
        // return false at once.
        if (CHECKING) {
            return false;
        }
        CHECKING = true;
        // 查看当前有没有在执行的任务
        if (currentTask != null && isUploadingTask(currentTask)) {
            UploadUtil.outD("当前是正在上传任务关闭轮询");
            CHECKING = false;
            return false;
        }
        // Only one upload may run at a time, so polling stops while UPLOADING_TASK is set, even
        // when currentTask is some other task.
        if (UPLOADING_TASK != null) {
            // 处理中不得轮询
            UploadUtil.outD("当前有正在上传的任务关闭轮巡");
            CHECKING = false;
            return false;
        }
        // 如果是单任务，并且有指定的任务失败，只开始这个任务即可
        if (currentTask != null
                && currentTask.status == 2
                && currentTask.exceptionCode != 1006
                && currentTask.exceptionCode != -300
                && currentTask.exceptionCode != -301
                && currentTask.exceptionCode != -303) {
            // The given task is restarted directly, without reading the list, only when its status
            // is 2 and its exceptionCode is none of 1006, -300, -301 or -303. For example, status
            // 2 with code 1006 falls through to the list scan.
            UploadVideoManager.getInstance().restartUploadInfo(currentTask);
            CHECKING = false;
            return true;
        }
        List<UploadInfo> uploadingTasks = getUploadingTasks();
        if (uploadingTasks == null || uploadingTasks.size() == 0) {
            // 没有可上传任务
            UploadUtil.outD("无可上传任务关闭轮巡");
            CHECKING = false;
            return false;
        }
        for (int i = 0; i < uploadingTasks.size(); i++) {
            UploadInfo task = uploadingTasks.get(i);
            // Tasks with status 4, 5 or 6 are skipped, and only the first remaining match is
            // restarted. For example, the list [status 5; status 2 with code -301; status 3]
            // restarts the third task.
            if (task.status != 4 &&
                    task.status != 6 &&
                    task.status != 5) {
                UploadUtil.outD("UploadProcessor::轮巡上传->" + task.title + ">>" + task.status);
                // 不是暂停状态的任务直接重新开始
                if (task.status != 2) {
                    UploadVideoManager.getInstance().restartUploadInfo(task);
                    CHECKING = false;
                    return true;
                }
                // A status-2 task is restarted only when its code is outside the same four
                // excluded codes used for currentTask.
                if (task.exceptionCode != 1006
                        && task.exceptionCode != -300
                        && task.exceptionCode != -301
                        && task.exceptionCode != -303) {
                    UploadVideoManager.getInstance().restartUploadInfo(task);
                    CHECKING = false;
                    return true;
                }
            }
        }
        // 异步等待5秒后重新轮巡
        new Thread(new Runnable() {

            @Override
            public void run() {
                UploadUtil.outD("UploadProcessor::轮巡等待");
                try {
                    // If the sleep is interrupted, the stack trace is printed and polling resumes
                    // early.
                    Thread.currentThread().sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The flag has to be cleared before the recursive call, or that call would return
                // false immediately. Each unsuccessful poll starts a new helper thread, so polling
                // repeats every 5 seconds until a task restarts or an early exit is taken.
                CHECKING = false;
                startUploadTask(null);
            }
        }).start();
        // The result is false even though a retry has been scheduled.
        return false;
    }

    /**
     * 回调并更新数据库
     *
     * @param task
     * @return
     */
    public static boolean updateAll(UploadInfo task, IUploadVideoManager.IUploadingChangeListener alistener) {
        // The listener sees the new state before it is saved, and the return value reflects only
        // the database update.
        updateUI(task, alistener);
        return updateDB(task);
    }

    public static boolean updateDB(UploadInfo task) {
        return UploadVideoDB.update(task);
    }

    public static void updateUI(UploadInfo task, IUploadVideoManager.IUploadingChangeListener alistener) {
        // With a null listener, only the database is updated.
        if (alistener != null) {
            alistener.onUploadStatus(task);
        }
    }

}
