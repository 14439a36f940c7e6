/*
 * Callback for one image upload: start, progress as an int, completion, and failure carrying an
 * int and a String.
 */
package com.garrimex.android.service.upload.image.callback;

public interface ImageProgressCallBack {
    /**
     * 进度
     */
    void uploadProgress(int progress);

    /**
     * 完成
     */
    void uploadEnd();

    /**
     * 失败
     */
    void uploadFail(int i, String integer);

    /**
     * 开始
     */
    void uploadStart();
}
