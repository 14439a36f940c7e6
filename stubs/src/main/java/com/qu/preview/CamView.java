// Stand-in for the short-video SDK's native preview renderer (com.qu.preview.CamView), not rebuilt:
// nothing is drawn. Where the renderer opens the camera once its GL texture exists, this opens it
// on the main looper through cameraProxy, on a new SurfaceTexture, at the requested size.
package com.qu.preview;

import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.qu.preview.callback.OnNativeReady;
import com.qu.preview.callback.OnPictureCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

public class CamView {

    public CameraProxy cameraProxy;
    public OnPictureCallBack onPictureCallBack;
    public SurfaceTexture surfaceTexture;
    public int outputWidth;
    public int outputHeight;

    private final GLSurfaceView glSurfaceView;
    private int defaultCameraId;
    private OnNativeReady onNativeReady;
    private OnTextureIdCallBack onTextureIdCallBack;
    private long startRecordTime;
    private boolean released;

    public CamView(GLSurfaceView glSurfaceView, int width, int height) {
        this.glSurfaceView = glSurfaceView;
        this.outputWidth = width;
        this.outputHeight = height;
        // 调用方在构造后随即设好 cameraProxy 和相机 id，所以稍后再打开相机
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                open();
            }
        });
    }

    private synchronized void open() {
        if (released || cameraProxy == null) {
            return;
        }
        surfaceTexture = new SurfaceTexture(0);
        cameraProxy.surfaceTexture = surfaceTexture;
        cameraProxy.openCam(outputWidth, outputHeight, defaultCameraId);
    }

    public void setOnNativeReadyListener(OnNativeReady listener) {
        this.onNativeReady = listener;
    }

    public void setDefaultCameraId(int cameraId) {
        this.defaultCameraId = cameraId;
    }

    public void setOnTextureIdCallback(OnTextureIdCallBack callback) {
        this.onTextureIdCallBack = callback;
    }

    public void setPreviewSize(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
    }

    /** 没有 native 对象 */
    public long getNativeHandle() {
        return 0;
    }

    public void setStartRecordTime(long startRecordTime) {
        this.startRecordTime = startRecordTime;
    }

    public synchronized void release() {
        released = true;
        if (cameraProxy != null) {
            cameraProxy.closeCam();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    /** 渲染画面的截图；这里没有画面（拍照走 CameraProxy.takePhoto） */
    public void takePicture() {
    }
}
