// Stand-in for the short-video SDK's camera frame callback (com.qu.preview.callback).
package com.qu.preview.callback;

import android.hardware.Camera;

import java.util.List;

public interface OnFrameCallBack {

    /** 一帧 NV21 预览数据 */
    void onFrameBack(byte[] data, int width, int height, Camera.CameraInfo info);

    void openFailed();

    /** 从支持的尺寸中选预览尺寸；返回 null 时由相机自己选 */
    Camera.Size onChoosePreviewSize(List<Camera.Size> supportedPreviewSizes, Camera.Size preferredPreviewSize);
}
