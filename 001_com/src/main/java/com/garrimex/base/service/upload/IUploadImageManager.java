/*
 * Declares the contract for image upload tasks described by UploadImageInfo: starting, restarting,
 * pausing and cancelling them. It also registers listeners that receive each task whose status
 * changes.
 */
package com.garrimex.base.service.upload;

import com.garrimex.base.service.upload.model.UploadImageInfo;

public interface IUploadImageManager {

    /**
     * 开始一个新上传图片的任务,*不包括重试*
     *
     * @param uploadImageInfo
     */
    boolean startNewUploadImageInfo(UploadImageInfo uploadImageInfo);

    /**
     * Retry entry point, kept apart from startNewUploadImageInfo, whose comment limits it to fresh
     * tasks.
     */
    void restartUploadImageInfo(UploadImageInfo restartImageInfo);

    /**
     * 暂停上传任务，比较不稳定的操作，注意使用场合
     *
     * @param uploadImageInfo
     */
    void stopUploadingTask(UploadImageInfo uploadImageInfo);

    /**
     * 取消上传任务，用户主动取消，不恢复
     *
     * @param uploadImageInfo
     */
    void cancelUploadingTask(UploadImageInfo uploadImageInfo);

    void removeUploadChangeListener(IUploadImageChangeListener listener);

    void addUploadChangeListener(IUploadImageChangeListener changeListener);

    /**
     * Receives the UploadImageInfo whose status changed.
     */
    interface IUploadImageChangeListener {
        void onUploadStatus(UploadImageInfo uploadInfo);
    }
}
