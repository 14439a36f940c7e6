/*
 * Declares the contract for the video upload queue of UploadInfo tasks: starting, retrying,
 * pausing, cancelling and deleting tasks, querying the queue, and pushing a task state to the
 * server. Two listener kinds are registered through separate add and remove pairs.
 * IUploadingChangeListener receives a whole UploadInfo, and IUploadChangeListener receives item
 * ids plus a delete-all flag.
 */
package com.garrimex.base.service.upload;

import com.garrimex.base.service.upload.model.UploadInfo;

import java.util.List;

public interface IUploadVideoManager {

    /**
     * 开始一个新上传的任务,*不包括重试*
     *
     * @param uploadInfo
     */
    boolean startNewUploadInfo(UploadInfo uploadInfo);

    /**
     * Retry entry point, distinct from startNewUploadInfo, whose comment excludes retries.
     */
    void restartUploadInfo(UploadInfo restartUploadInfo);

    /**
     * 暂停上传任务，比较不稳定的操作，注意使用场合
     *
     * @param uploadInfo
     */
    void stopUploadingTask(UploadInfo uploadInfo);

    /**
     * 取消上传任务，用户主动取消，不恢复
     *
     * @param uploadInfo
     */
    void cancelUploadingTask(UploadInfo uploadInfo);

    /**
     * 判断uploadInfo是否已经位于上传队列中
     * waiting:
     * success: true
     * fail: false
     *
     * @param uploadInfo
     * @return
     */
    boolean isUploadingTask(UploadInfo uploadInfo);

    /**
     * Deletion keyed by item id; deleteUploadingFromLocal takes a task id instead, and
     * deleteUploadingVideosFromLocal takes a whole UploadInfo.
     */
    void deleteUploadInfo(String itemId);

    void removeUploadChangeListener(IUploadChangeListener listener);

    void addUploadChangeListener(IUploadChangeListener changeListener);

    void deleteUploadingFromLocal(String taskId);

    List<UploadInfo> getAllTasks();

    void removeUploadingChangeListener(IUploadingChangeListener listener);

    void addUploadingChangeListener(IUploadingChangeListener changeListener);

    void deleteUploadingVideosFromLocal(UploadInfo uploadInfo);

    /**
     * 更新itemId对应UploadInfo的状态state到服务器上
     *
     * @param itemId
     * @param state
     */
    void updateRemoteUploadInfo(String itemId, int state);

    List<UploadInfo> getUploadingTasks();

    UploadInfo getUploadingTask();


    /**
     * Per-task status callback, registered through addUploadingChangeListener and
     * removeUploadingChangeListener rather than the IUploadChangeListener methods.
     */
    interface IUploadingChangeListener {
        void onUploadStatus(UploadInfo uploadInfo);

    }

    /**
     * Lifecycle hooks that all take no arguments, so speed and progress values must be read from
     * somewhere other than the call itself.
     */
    interface IUploadListener {
        void onWait();

        void onStart();

        void onCancel();

        void onPause();

        void onUploadSpeedChange();

        void onProgressChange();

        void onException();

        void onFinish();
    }

    /**
     * Image step callbacks keyed by item id: failure carries an int code and a message, progress
     * an int.
     */
    interface IUploadImageCallback {
        void uploadImageSuccess(String itemId, String resultImageName);

        void uploadImageFail(String itemId, int code, String msg);

        void uploadImageProgress(String itemId, int progress);
    }

    /**
     * Bulk notices: onDeleteStatus gets a list of ids, onUpdateStatus a single item id, and both
     * get the delete-all flag.
     */
    interface IUploadChangeListener {
        void onDeleteStatus(List<String> uploadInfoList, boolean isDeleteAll);

        void onUpdateStatus(String itemId, boolean isDeleteAll);
    }
}
