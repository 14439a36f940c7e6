/*
 * Drives camera preview onto a GLSurfaceView by pairing one CameraProxy with a CamView that is
 * only created on the first startPreview call. Until then, the display view, camera id, preview
 * size and texture, picture and native-ready listeners are held in fields. startPreview then hands
 * all of them to the new view, and it also shares the proxy with that view. Later startPreview
 * calls reopen the camera through the proxy using the view's surface texture. Flash state is kept
 * locally as an int from 0 to 3 so that switchLight can step through the modes.
 */
package com.aliyun.recorder;

import android.graphics.Point;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.aliyun.recorder.camera.AliyunICamera;
import com.aliyun.struct.recorder.CameraParam;
import com.aliyun.struct.recorder.FlashType;
import com.qu.preview.CamView;
import com.qu.preview.CameraProxy;
import com.qu.preview.NativePreview;
import com.qu.preview.TakePictureCallback;
import com.qu.preview.callback.OnFrameCallBack;
import com.qu.preview.callback.OnNativeReady;
import com.qu.preview.callback.OnPictureCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

import java.util.List;

class AliyunCamera implements AliyunICamera {

    /**
     * One proxy for the object's lifetime; settings such as fps, focus mode, zoom and exposure go
     * straight to it, so they work before preview starts.
     */
    private CameraProxy mCameraProxy = new CameraProxy();

    private GLSurfaceView mGLSurfaceView;
    private int mPreviewWidth;
    private int mPreviewHeight;
    private OnNativeReady mNativeInitedListener;
    private CamView mCamView;
    private int mCameraId;
    private OnTextureIdCallBack mOnTextureIdCallBack;
    private OnPictureCallBack mOnPictureCallBack;

    /**
     * The numeric order OFF(0), AUTO(1), ON(2), TORCH(3) is the cycle that switchLight steps
     * through.
     */
    private static final int FLASH_MODE_AUTO = 1;
    private static final int FLASH_MODE_OFF = 0;
    private static final int FLASH_MODE_ON = 2;
    private static final int FLASH_MODE_TORCH = 3;
    /**
     * Defaults to 0 (OFF). setFlashMode updates it before asking the proxy, so it holds the last
     * requested mode even if the proxy refused it.
     */
    private int mCurrentFlashMode;

    @Override
    public void setDisplayView(GLSurfaceView glSurfaceView) {
        this.mGLSurfaceView = glSurfaceView;
    }

    @Override
    public void setCameraId(int cameraId) {
        this.mCameraId = cameraId;
    }

    @Override
    public int setPreviewSize(int width, int height, boolean cropRatio) {
        int ret = 0;
        if (width % 16 != 0) {
            if (cropRatio) {
                width -= (width % 16);
            } else {
                Log.e("AliYunLog", "preview width is not 16 multiple");
                return 1073754179;
            }
        }
        if (height % 16 != 0) {
            if (cropRatio) {
                height -= (height % 16);
            } else {
                Log.e("AliYunLog", "preview height is not 16 multiple");
                return 1073754179;
            }
        }

        mPreviewWidth = width;
        mPreviewHeight = height;
        return ret;
    }

    public void setFps(int fps) {
        mCameraProxy.setFps(fps);
    }

    public boolean setFlashMode(FlashType flashType) {
        switch (flashType) {
            case AUTO:
                mCurrentFlashMode = FLASH_MODE_AUTO;
                break;
            case ON:
                mCurrentFlashMode = FLASH_MODE_ON;
                break;
            case OFF:
                mCurrentFlashMode = FLASH_MODE_OFF;
                break;
            case TORCH:
                mCurrentFlashMode = FLASH_MODE_TORCH;
                break;
        }
        // switchLight relies on this boolean to skip modes the proxy does not accept.
        return mCameraProxy.setFlashMode(flashType.toString());
    }

    public void setRotation(int rotation) {
        mCameraProxy.rotation = rotation;
    }

    /**
     * Before the view exists, the listener is buffered and then passed on in startPreview;
     * afterwards it goes straight to the view.
     */
    public void setOnNativeReadyListener(OnNativeReady listener) {
        if (mCamView != null) {
            mCamView.setOnNativeReadyListener(listener);
        } else {
            mNativeInitedListener = listener;
        }
    }

    public long getNativeHandle() {
        return mCamView.getNativeHandle();
    }

    public int getDirtyFreshCount() {
        return mCameraProxy.dirtyFreshCount;
    }

    public void setStartRecordTime(long start) {
        mCamView.setStartRecordTime(start);
    }

    @Override
    public void startPreview() {
        // The first call only builds and wires the view. The order matters because every buffered
        // field must reach the view here, as later setter calls skip these fields once mCamView
        // exists.
        if (mCamView == null) {
            mCamView = new CamView(mGLSurfaceView, mPreviewWidth, mPreviewHeight);
            mCamView.setOnNativeReadyListener(mNativeInitedListener);
            mCamView.cameraProxy = mCameraProxy;
            mCamView.setDefaultCameraId(mCameraId);
            mCamView.setOnTextureIdCallback(mOnTextureIdCallBack);
            mCamView.onPictureCallBack = mOnPictureCallBack;
        } else {
            // Later calls, for example after stopPreview, keep the existing view, push the current
            // preview size and surface texture, and reopen the stored camera.
            mCamView.setPreviewSize(mPreviewWidth, mPreviewHeight);
            mCameraProxy.surfaceTexture = mCamView.surfaceTexture;
            mCameraProxy.openCam(mPreviewWidth, mPreviewHeight, mCameraId);
        }
    }

    @Override
    public int switchCamera() {
        // The id chosen by the proxy is stored so that a later startPreview reopens the same
        // camera.
        mCameraId = mCameraProxy.switchCamera();
        return mCameraId;
    }

    @Override
    public int switchCamera(CameraParam param) {
        return 0;
    }

    @Override
    public void setCameraParam(CameraParam param) {
        mCameraProxy.setCameraParam(param);
    }

    @Override
    public void setFocus(Point x) {
        // Converts pixels to fractions of the view size, for example a tap at (540, 960) in a
        // 1080x1920 view becomes (0.5, 0.5). Nothing happens while the view has no measured size.
        int glWidth = mGLSurfaceView.getWidth();
        int glHeight = mGLSurfaceView.getHeight();

        if (glWidth > 0 && glHeight > 0) {
            this.setFocus((float) x.x / glWidth, (float) x.y / glHeight);
        }
    }

    @Override
    public void setFocus(float x, float y) {
        float[] points = new float[]{x, y};
        // The native side rewrites the two values in place into preview coordinates. This needs
        // the native handle of a view created by startPreview.
        NativePreview.mapScreenToOriginalPreview(mCamView.getNativeHandle(), points);
        mCameraProxy.manualFocus(points[0], points[1]);
    }

    @Override
    public void setFocusMode(int mode) {
        mCameraProxy.setFocusMode(mode);
    }

    @Override
    public void setExposureCompensationRatio(float ratio) {
        mCameraProxy.setExposureCompensationRatio(ratio);
    }

    public int getOutputWidth() {
        // Returns 0 until startPreview has created the view.
        return mCamView != null ? mCamView.outputWidth : 0;
    }

    public int getOutputHeight() {
        return mCamView != null ? mCamView.outputHeight : 0;
    }

    @Override
    public void stopPreview() {
        // Only the camera is closed; the view stays, so the next startPreview takes the reopen
        // branch.
        mCameraProxy.closeCam();
    }

    @Override
    public void release() {
        // Needs a view created by startPreview. The caller's callbacks are cleared before the view
        // is released.
        mCamView.setOnNativeReadyListener(null);
        mCamView.onPictureCallBack = null;
        mCamView.setOnTextureIdCallback(null);
        mCamView.release();
    }

    @Override
    public void takePhoto() {
        // Goes through the view, and the result arrives on the OnPictureCallBack; takePicture
        // below goes to the proxy with its own callback.
        mCamView.takePicture();
    }

    @Override
    public void setOnFrameCallback(OnFrameCallBack callBack) {
        mCameraProxy.setOnFrameCallBack(callBack);
    }

    public void setOnFrameCallbackInternal(CameraProxy.OnFrameCallBackInternal callBackInternal) {
        mCameraProxy.setOnFrameCallBackInternal(callBackInternal);
    }

    public Camera.CameraInfo getCameraInfo() {
        return mCameraProxy.getCameraInfo();
    }

    @Override
    public void setOnTextureIdCallback(OnTextureIdCallBack onTextureIdCallBack) {
        if (mCamView != null) {
            mCamView.setOnTextureIdCallback(onTextureIdCallBack);
        } else {
            mOnTextureIdCallBack = onTextureIdCallBack;
        }
    }

    @Override
    public void setOnPictureCallback(OnPictureCallBack onPictureCallBack) {
        if (mCamView == null) {
            mOnPictureCallBack = onPictureCallBack;
        } else {
            mCamView.onPictureCallBack = onPictureCallBack;
        }
    }

    @Override
    public float getCurrentExposureCompensationRatio() {
        return mCameraProxy.getCurrentExposureCompensationRatio();
    }

    @Override
    public int getOrientationDiff() {
        return mCameraProxy.getOrientationDiff();
    }

    @Override
    public void setZoom(float zoom) {
        mCameraProxy.setZoom(zoom);
    }

    @Override
    public void setLight(FlashType type) {

    }

    @Override
    public FlashType switchLight() {
        // Worked trace from ON(2): it tries TORCH(3); if that is refused it wraps to OFF(0), then
        // AUTO(1). If all are refused it is back at 2, and the loop ends without calling
        // setFlashMode for ON again.
        int previousFlashMode = mCurrentFlashMode;
        FlashType flashType;
        // If the proxy rejects the mode, the cycle moves on to the next one, and returns to the
        // earlier value if no other mode is accepted.
        do {
            mCurrentFlashMode++;
            if (mCurrentFlashMode > FLASH_MODE_TORCH)
                mCurrentFlashMode = FLASH_MODE_OFF;
            flashType = getFlashType();
        } while (mCurrentFlashMode != previousFlashMode && !setFlashMode(flashType));
        return flashType;
    }

    /**
     * Maps the int back to the enum; any value outside 0 to 3 falls back to OFF.
     */
    private FlashType getFlashType() {
        FlashType flashType;
        switch (mCurrentFlashMode) {
            case FLASH_MODE_OFF:
                flashType = FlashType.OFF;
                break;
            case FLASH_MODE_AUTO:
                flashType = FlashType.AUTO;
                break;
            case FLASH_MODE_ON:
                flashType = FlashType.ON;
                break;
            case FLASH_MODE_TORCH:
                flashType = FlashType.TORCH;
                break;
            default:
                flashType = FlashType.OFF;
        }
        return flashType;
    }

    @Override
    public int getCameraCount() {
        return mCameraProxy.getCameraCount();
    }

    @Override
    public void takePicture(TakePictureCallback callback) {
        mCameraProxy.takePhoto(callback);
    }

    @Override
    public List<Camera.Size> getSupportedPictureSize() {
        return mCameraProxy.getSupportedPictureSize();
    }

    @Override
    public int setPictureSize(Camera.Size size) {
        return mCameraProxy.setPictureSize(size);
    }

}
