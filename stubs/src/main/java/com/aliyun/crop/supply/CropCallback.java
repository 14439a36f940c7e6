// Stand-in for the short-video SDK's (com.aliyun) crop callback.
package com.aliyun.crop.supply;

public interface CropCallback {
    void onProgress(int percent);

    void onError(int errorCode);

    /** The output is written; its length in ms. */
    void onComplete(long duration);

    void onCancelComplete();
}
