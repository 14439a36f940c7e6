// Stand-in for the short-video SDK's (com.aliyun) camera interface, the one the camera layer
// (com.aliyun.recorder.AliyunCamera) implements.
package com.aliyun.recorder.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import com.aliyun.struct.recorder.CameraParam;
import com.aliyun.struct.recorder.FlashType;
import com.qu.preview.TakePictureCallback;
import com.qu.preview.callback.OnFrameCallBack;
import com.qu.preview.callback.OnPictureCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

import java.util.List;

/**
 * Declares the camera operations the recorder's camera layer implements: preview setup and
 * lifetime, camera switching, focus, exposure, zoom, flash, frame and picture callbacks.
 */
public interface AliyunICamera {

    void setDisplayView(GLSurfaceView glSurfaceView);

    void setCameraId(int cameraId);

    int setPreviewSize(int width, int height, boolean cropRatio);

    void startPreview();

    int switchCamera();

    int switchCamera(CameraParam param);

    void setCameraParam(CameraParam param);

    void setFocus(Point point);

    void setFocus(float x, float y);

    void setFocusMode(int mode);

    void setExposureCompensationRatio(float ratio);

    void stopPreview();

    void release();

    void takePhoto();

    void setOnFrameCallback(OnFrameCallBack callBack);

    void setOnTextureIdCallback(OnTextureIdCallBack callBack);

    void setOnPictureCallback(OnPictureCallBack callBack);

    float getCurrentExposureCompensationRatio();

    int getOrientationDiff();

    void setZoom(float zoom);

    void setLight(FlashType type);

    FlashType switchLight();

    int getCameraCount();

    void takePicture(TakePictureCallback callback);

    List<Camera.Size> getSupportedPictureSize();

    int setPictureSize(Camera.Size size);
}
