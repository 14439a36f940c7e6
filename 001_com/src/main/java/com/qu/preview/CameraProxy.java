/*
 * Wraps a legacy android.hardware.Camera so callers can set flash, focus, exposure, zoom and a
 * CameraParam at any time: with no camera open each value is only stored, and openCam replays the
 * stored values after opening. openCam first releases any earlier camera. It then picks a preview
 * size and frame-rate range, builds the matrix that maps touch points into focus-area space and
 * sets the display orientation. Last, it starts preview with a ring of three callback buffers.
 * onPreviewFrame requeues those buffers and hands each frame to the public and internal frame
 * listeners. Most setters edit the cached currentParams and then push it with setParameters, so
 * currentParams must belong to the open camera; closeCam clears both.
 */
package com.qu.preview;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.aliyun.common.logger.Logger;
import com.aliyun.struct.recorder.CameraParam;
import com.qu.preview.callback.OnFrameCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 实现对Camera相关功能的封装
 */

public class CameraProxy implements Camera.PreviewCallback {
    public static final String TAG = "CameraProxy";
    public static final int BASE_CAMERA_ORIENTATION = 270;

    private static final int CAMERA_BACK = 0;
    private static final int CAMERA_FRONT = 1;
    /**
     * Public listener: it gets each frame, is told when opening fails, and may propose the preview
     * size in choosePreviewSize, so it must be set before openCam.
     */
    private OnFrameCallBack mOnFrameCallBack;
    /**
     * Receives the same frame data as the public listener, called right after it.
     */
    private OnFrameCallBackInternal mOnFrameCallBackInternal;
    /**
     * Passed to setPreviewTexture by openCam, so it must be assigned before the camera is opened.
     */
    public SurfaceTexture surfaceTexture;
    /**
     * Reset to 5 each time openCam runs.
     */
    public int dirtyFreshCount;
    /**
     * Requested rate in frames per second; chooseFrameRate overwrites it with the midpoint of the
     * range actually set.
     */
    int preferFps;
    /**
     * Chosen camera preview size in sensor (landscape) orientation; it scales touch points in
     * manualFocus and is passed with every frame.
     */
    private int previewWidth;
    private int previewHeight;
    // 期望的宽高
    private int expectedWidth;
    private int expectedHeight;
    /**
     * Index below Camera.getNumberOfCameras(), advanced cyclically by switchCamera.
     */
    private int cameraId;
    /**
     * Boxed so null means no mode was requested before opening; 1 means auto and 0 means
     * continuous-video.
     */
    private Integer focusMode;
    /**
     * Stored while closed and applied last in openCam, so its zoom, focus and flash win over the
     * separately stored values.
     */
    private CameraParam cameraParam;
    /**
     * Pending ratio in 0..1, applied once a camera is open.
     */
    private Float exposureCompensation;   // 曝光度
    private String flashMode;
    /**
     * Fraction of the device's maximum zoom; 0 by default, so a fresh open starts unzoomed.
     */
    private float scaleFactor;  // 缩放比例
    // 设备旋转方向
    public int rotation = 0;
    // 改写期预览的输出方向 默认情况下等于0度
    private int rotationResult = 0;
    // 摄像头的信息
    private android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
    private android.hardware.Camera.Parameters currentParams;
    Camera camera = null;
    // 遍历尺寸找到于预计尺寸最接近尺寸
    public Camera.Size chosenSize = null;
    // 记录旋转角度差
    private int mOrientationDiff = 0;
    /**
     * Gate so only one manualFocus autofocus runs at a time; cleared by the focus callback, on
     * failure, and by openCam.
     */
    public boolean isDoingAutoFocus;
    /**
     * Three buffers sized for 12 bits per pixel that rotate through the camera's callback queue.
     */
    private byte[] cameraBuffer1;
    private byte[] cameraBuffer2;
    private byte[] cameraBuffer3;

    // 是否正在拍照
    public boolean mIsTakingPicture = false;


    /**
     * Maps preview pixels to the camera's -1000..1000 area coordinates; rebuilt for each preview
     * size in openCam.
     */
    private Matrix mFocusMatrix = new Matrix();


    /**
     * Must be set before openCam to take part in preview-size choice and to hear about open
     * failures.
     */
    public void setOnFrameCallBack(OnFrameCallBack onFrameCallBack) {
        this.mOnFrameCallBack = onFrameCallBack;
    }

    public void setOnFrameCallBackInternal(OnFrameCallBackInternal callBackInternal) {
        this.mOnFrameCallBackInternal = callBackInternal;
    }

    /**
     * Only read when the next camera is opened.
     */
    public void setFps(int fps) {
        this.preferFps = fps;
    }

    /**
     * 设置相机闪光灯模式
     *
     * @param flash
     * @return 支持或不支持
     */
    public boolean setFlashMode(String flash) {
        // With no camera the mode is only stored and reported as supported; openCam applies it
        // later, and only then can support be checked.
        if (null == camera) {
            flashMode = flash;
            return true;
        } else {
            List<String> flashModes = currentParams.getSupportedFlashModes();
            // A null list means the device offers no flash control, so nothing is changed.
            if (flashModes == null)
                return false;
            boolean supported = flashModes.contains(flash);
            if (supported) {
                currentParams.setFlashMode(flash);
            }
            // Parameters are pushed even when the mode is unsupported, which also sends any other
            // pending edits in currentParams.
            camera.setParameters(currentParams);
            return supported;
        }
    }


    public float getCurrentExposureCompensationRatio() {
        // Maps the current compensation index into 0..1, e.g. min -12, max 12, current 0 gives
        // 12/24 = 0.5; 0 when no camera is open.
        return currentParams != null ? (currentParams.getExposureCompensation() - currentParams.getMinExposureCompensation()) / (float) (currentParams.getMaxExposureCompensation() - currentParams.getMinExposureCompensation()) : 0.0F;
    }

    public List<Camera.Size> getSupportedPictureSize() {
        // Reads fresh parameters from the camera rather than the cached copy; null when no camera
        // is open.
        return camera != null ? camera.getParameters().getSupportedPictureSizes() : null;
    }

    public int setPictureSize(Camera.Size size) {
        List<Camera.Size> sizes = getSupportedPictureSize();
        // Camera.Size equality compares width and height, so any size with matching dimensions is
        // accepted.
        boolean contain = sizes.contains(size);
        if (!contain) {
            return 1073754178;
        } else {
            if (currentParams != null) {
                currentParams.setPictureSize(size.width, size.height);
            }

            camera.setParameters(currentParams);
            return 0;
        }
    }

    public void setCameraParam(CameraParam param) {
        // Before opening, the whole object is kept for openCam; afterwards exposure, zoom, focus
        // and flash are applied and pushed in one setParameters call.
        if (camera == null) {
            cameraParam = param;
        } else {
            if (currentParams == null) {
                currentParams = camera.getParameters();
            }

            if (param != null) {
                // This call already pushes currentParams once; the final setParameters below sends
                // the rest.
                this.setExposureCompensationRatio(param.getExposureCompensationRatio());
                int maxZoom = currentParams.getMaxZoom();
                // zoomRatio is a fraction of maximum zoom, truncated: maxZoom 30 and ratio 0.5
                // give 15.
                currentParams.setZoom((int) ((float) maxZoom * param.zoomRatio));
                // Any focusMode other than 0 or 1 leaves the empty string, which no device lists,
                // so focus stays unchanged.
                String focusMode = "";
                if (param.focusMode == 1) {
                    focusMode = "auto";
                } else if (param.focusMode == 0) {
                    focusMode = "continuous-video";
                }

                if (currentParams.getSupportedFocusModes().contains(focusMode)) {
                    currentParams.setFocusMode(focusMode);
                }

                String flashType = param.flashType;
                List<String> flashModes = currentParams.getSupportedFlashModes();
                if (flashModes != null && flashModes.contains(flashType)) {
                    currentParams.setFlashMode(flashType);
                }
            }

            camera.setParameters(currentParams);
        }

    }

    /**
     * Synchronized with closeCam and getPreviewSize so opening and releasing never overlap.
     */
    public synchronized int openCam(int width, int height, int id) {
        dirtyFreshCount = 5;
        // A focus callback pending on the previous camera never arrives, so focus is free again.
        isDoingAutoFocus = false;

        // 成功时返回相机id
        int result = id;
        try {
            //如果上一个相机未关闭，则先关闭相机
            if (camera != null) {
                // The old camera is fully released before a new one opens, and its buffers are
                // dropped because they were sized for its preview.
                camera.setPreviewCallback(null);
                camera.setZoomChangeListener(null);
                camera.stopPreview();
                camera.release();
                camera = null;
                cameraBuffer1 = null;
                cameraBuffer2 = null;
                cameraBuffer3 = null;
            }
            int nCamera = id;
            // An id past the device count returns an error code, but only after any earlier camera
            // has already been released.
            if (nCamera < Camera.getNumberOfCameras()) {
                expectedWidth = width;
                expectedHeight = height;
                cameraId = id;
                camera = Camera.open(nCamera);

                currentParams = camera.getParameters();
                // 选择预览尺寸
                choosePreviewSize(currentParams, expectedWidth, expectedHeight);

                // Builds a map from -1000..1000 area space onto preview pixels and inverts it: for
                // a 1280x720 preview the inverse sends pixel (640,360) to (0,0) and (0,0) to
                // (-1000,-1000).
                Matrix matrix = new Matrix();
                float transX = previewWidth / 2000f;
                float transY = previewHeight / 2000f;
                matrix.postScale(transX, transY);
                matrix.postTranslate(previewWidth / 2, previewHeight / 2);
                matrix.invert(mFocusMatrix);


                // 选择预览的帧率
                chooseFrameRate(currentParams, preferFps);

                int maxZoom = currentParams.getMaxZoom();

                // 设置闪光灯模式
                if (null != flashMode) {
                    setFlashMode(flashMode);
                }

                // 设置对焦模式
                if (null != focusMode) {
                    setFocusMode(focusMode);
                }

                // 设置曝光度
                if (exposureCompensation != null) {
                    setExposureCompensationRatio(this.exposureCompensation);
                }

                // 设置缩放
                currentParams.setZoom((int) ((float) maxZoom * scaleFactor));

                // 获取当前相机信息
                android.hardware.Camera.getCameraInfo(nCamera, info);

                int differenceRotation = 0;
                switch (rotation) {
                    case 0:
                        differenceRotation = 0;
                        break;
                    case 1:
                        differenceRotation = 90;
                        break;
                    case 2:
                        differenceRotation = 180;
                        break;
                    case 3:
                        differenceRotation = 270;
                        break;
                }

                // Front cameras are mirrored, so the summed angle is negated: orientation 270 at
                // rotation 0 gives 270, then (360-270)%360 = 90. Back: orientation 90 at rotation
                // 1 gives (90-90+360)%360 = 0.
                if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    // 270 代表的是 base value
                    mOrientationDiff = (270 - info.orientation + 360) % 360;
                    rotationResult = (info.orientation + differenceRotation) % 360;
                    rotationResult = (360 - rotationResult) % 360;

                    String s = "facing front info.orientation is "+ info.orientation;
                } else {
                    mOrientationDiff = (270 + info.orientation + 360) % 360;
                    rotationResult = (info.orientation - differenceRotation + 360) % 360;

                    String s = "facing back info.orientation is "+ info.orientation;
                }

                String s = "rotationResult is .."+rotationResult;
                camera.setDisplayOrientation(rotationResult);

                // Applied last so a stored CameraParam overrides the individually stored zoom,
                // focus and flash.
                setCameraParam(cameraParam);

                // With buffered callbacks, frames arrive only in buffers queued through
                // addCallbackBuffer.
                camera.setPreviewCallbackWithBuffer(this);

                camera.setPreviewTexture(surfaceTexture);
            } else {
                return 1073754176;
            }
        } catch (Exception e) {
            if (mOnFrameCallBack != null) {
                mOnFrameCallBack.openFailed();
            }

            Log.e("AliYunLog", "Open Camera failed", e);
            return -300003;
        }

        int[] fpsexpected = new int[2];
        android.hardware.Camera.Parameters parameters = this.camera.getParameters();
        parameters.getPreviewFpsRange(fpsexpected);

        // chosenSize was set by choosePreviewSize in this call; 1280x720 gives 1280*720*3/2 =
        // 1,382,400 bytes per buffer.
        int bufferSize = chosenSize.width * chosenSize.height * 3 / 2;
        cameraBuffer1 = new byte[bufferSize];
        cameraBuffer2 = new byte[bufferSize];
        cameraBuffer3 = new byte[bufferSize];

        // Only one buffer is queued; onPreviewFrame queues the next one in turn, so each delivered
        // frame stays untouched for two more frames.
        camera.addCallbackBuffer(cameraBuffer1);



        try {
            // When starting preview fails, the camera stays open and the error code is returned;
            // closeCam releases it.
            camera.startPreview();
        } catch (RuntimeException e) {
            if (mOnFrameCallBack != null) {
                mOnFrameCallBack.openFailed();
            }

            result = -300002;
            Log.e("AliYunLog", "Start Preview failed!", e);
        }

        return result;
    }

    public void takePhoto(final TakePictureCallback callback) {
        // Repeated calls while a capture is in flight are ignored.
        if (!mIsTakingPicture) {
            mIsTakingPicture = true;
            try {
                // Asks for the JPEG to be rotated by the sensor orientation.
                currentParams.setRotation(info.orientation);
                camera.setParameters(currentParams);
                camera.takePicture(new android.hardware.Camera.ShutterCallback() {
                    public void onShutter() {
                        if (callback != null) {
                            callback.onShutter();
                        }
                    }
                }, null, new android.hardware.Camera.PictureCallback() {
                    public void onPictureTaken(byte[] data, android.hardware.Camera camera) {
                        mIsTakingPicture = false;
                        // Preview stops after a capture, so it is restarted before the data is
                        // handed on.
                        camera.startPreview();
                        if (callback != null) {
                            callback.onPictureAvailable(data);
                        }

                        camera.getParameters().setRotation(0);
                    }
                });
            } catch (RuntimeException e) {
                // The flag is cleared so a later call can try again, and the exception is passed
                // on to the caller.
                mIsTakingPicture = false;
                throw e;
            }
        }

    }

    public void setFocusMode(int mode) {

        // Same pattern as setFlashMode: stored while closed, applied and pushed when open.
        if (null == camera) {
            focusMode = mode;
        } else {
            String targetMode = "";
            if (mode == 1) {
                targetMode = "auto";
            } else if (mode == 0) {
                targetMode = "continuous-video";
            }

            List<String> focusModes = currentParams.getSupportedFocusModes();
            if (!targetMode.isEmpty() && focusModes.contains(targetMode)) {
                currentParams.setFocusMode(targetMode);
            }

            camera.setParameters(currentParams);
        }

    }

    /**
     * x and y are fractions of the preview size. Example: 1280-wide preview, x 0.5 gives 640; the
     * 80 px focus square starts at 600, clamped to 0..1200, and maps to -62.5..62.5 in area space.
     * The metering square is 120 px.
     */
    public void manualFocus(float x, float y) {
        if (this.camera != null && !this.isDoingAutoFocus) {

            String s = "preview ratio x : "+x + " preview y : "+y;
            float x1 = (float) previewWidth * x ;
            float y1 = (float)previewHeight * y;

            String s2 = "preview x : "+x1 + " preview y : "+y1;

            Rect focusRect = new Rect();
            Rect meteringRect = new Rect();
            int areaSize = 80;
            int areaSize2 = 120;
            int offset = 40;
            int offset2 = 60;
            int left = this.clamp((int)(x1 - offset), 0, this.previewWidth - areaSize);
            int top = this.clamp((int)(y1 - offset), 0, this.previewHeight - areaSize);
            RectF rectF = new RectF(left, top, (float)(left + areaSize), (float)(top + areaSize));
            this.mFocusMatrix.mapRect(rectF);
            focusRect.left = (int)rectF.left;
            focusRect.right = (int)rectF.right;
            focusRect.top = (int)rectF.top;
            focusRect.bottom = (int)rectF.bottom;

            int left1 = this.clamp((int)(x1 - offset2), 0, this.previewWidth - areaSize2);
            int top1 = this.clamp((int)(y1 - offset2), 0, this.previewHeight - areaSize2);
            RectF rectF1 = new RectF(left1, top1, (float)(left1 + areaSize2), (float)(top1 + areaSize2));
            this.mFocusMatrix.mapRect(rectF1);
            meteringRect.left = (int)rectF1.left;
            meteringRect.right = (int)rectF1.right;
            meteringRect.top = (int)rectF1.top;
            meteringRect.bottom = (int)rectF1.bottom;


            String s1 = "focus area : left" + focusRect.left+" top "+ focusRect.top+" right "+focusRect.right+" bottom "+focusRect.bottom;


            Camera.Parameters parameters = this.camera.getParameters();
            // Areas are set only in focus modes that use them and when the device accepts at least
            // one focus area.
            if (parameters.getFocusMode() != null && (parameters.getFocusMode().contains("auto") || parameters.getFocusMode().contains("continuous-video") || parameters.getFocusMode().contains("continuous-picture")) && parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = null;
                if (this.camera.getParameters().getMaxNumFocusAreas() > 0) {
                    // An empty mapped square leaves focusAreas null, which hands area choice back
                    // to the camera.
                    if (focusRect.width() > 0 && focusRect.height() > 0) {
                        // Weight 800 on the camera's 1..1000 scale.
                        Camera.Area focusArea = new Camera.Area(focusRect, 800);
                        focusAreas = Arrays.asList(new Camera.Area[]{focusArea});
                    }

                    parameters.setFocusAreas(focusAreas);
                }

                if (parameters.getMaxNumMeteringAreas() > 0) {
                    List<Camera.Area> meteringAreas = new ArrayList();
                    Camera.Area meteringArea = new Camera.Area(meteringRect, 800);
                    meteringAreas.add(meteringArea);
                    parameters.setMeteringAreas(meteringAreas);
                }

                // Exposure and white balance are locked while focusing so they do not drift; the
                // focus callback unlocks them.
                if (parameters.isAutoExposureLockSupported()) {
                    parameters.setAutoExposureLock(true);
                }

                if (parameters.isAutoWhiteBalanceLockSupported()) {
                    parameters.setAutoWhiteBalanceLock(true);
                }

                try {
                    this.camera.setParameters(parameters);
                    this.camera.autoFocus(new Camera.AutoFocusCallback() {
                        // After each focus attempt, successful or not, focus is cancelled, the
                        // locks are released and the gate is reopened.
                        public void onAutoFocus(boolean success, Camera camera) {
                            camera.cancelAutoFocus();
                            Camera.Parameters parameters = camera.getParameters();
                            if (parameters.isAutoExposureLockSupported()) {
                                parameters.setAutoExposureLock(false);
                            }

                            if (parameters.isAutoWhiteBalanceLockSupported()) {
                                parameters.setAutoWhiteBalanceLock(false);
                            }

                            camera.setParameters(parameters);
                            CameraProxy.this.isDoingAutoFocus = false;
                        }
                    });
                    this.isDoingAutoFocus = true;
                } catch (Exception e) {
                    // Clearing the gate after a failed setParameters or autoFocus lets the next
                    // tap retry.
                    this.isDoingAutoFocus = false;
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * max is tested first, so when max is below min (preview smaller than the square) the result
     * is max.
     */
    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        } else {
            return x < min ? min : x;
        }
    }


    /**
     * Can be called repeatedly; release errors are logged and swallowed, and the buffers are
     * dropped in every case.
     */
    public synchronized void closeCam() {
        try {
            if (this.camera != null) {
                this.camera.setPreviewCallback(null);
                this.camera.setZoomChangeListener(null);
                this.camera.stopPreview();
                this.camera.release();
                this.camera = null;
                this.currentParams = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("CameraProxy", "close camera failed");
        }

        this.cameraBuffer1 = null;
        this.cameraBuffer2 = null;
        this.cameraBuffer3 = null;
    }

    public float getAspect() {
        // Width over height of the landscape camera size, e.g. 1280x720 gives about 1.78; 0 before
        // any size is chosen.
        return this.chosenSize == null ? 0.0F : (float)this.chosenSize.width / (float)this.chosenSize.height;
    }

    /**
     * Cycles through ids: with two cameras 0 goes to 1 and 1 back to 0. It then reopens with the
     * last requested size and returns openCam's code.
     */
    public int switchCamera() {
        int cameraCount = Camera.getNumberOfCameras();
        if (this.cameraId >= cameraCount - 1) {
            this.cameraId = 0;
        } else {
            ++this.cameraId;
        }

        return this.openCam(this.expectedWidth, this.expectedHeight, this.cameraId);
    }


    /**
     * The value is clamped to 0..1 and kept, so openCam reapplies it after a reopen; the zoom step
     * is truncated.
     */
    public void setZoom(float value) {
        if (value > 1.0F) {
            value = 1.0F;
        }

        if (value < 0.0F) {
            value = 0.0F;
        }
        this.scaleFactor = value;
        if (this.camera != null) {
            int maxZoom = this.currentParams.getMaxZoom();
            int zoom = (int) (maxZoom * scaleFactor);
            this.currentParams.setZoom(zoom);
            this.camera.setParameters(this.currentParams);
        }
    }

    /**
     * Linear map truncated toward zero: min -12, max 12, ratio 0.25 gives -12 + 6 = -6. Bounds of
     * 0 and 0 mean no compensation support, so nothing is set.
     */
    public void setExposureCompensationRatio(float ratio) {
        if (camera == null) {
            exposureCompensation = ratio;
        } else {
            int maxValue = currentParams.getMaxExposureCompensation();
            int minValue = currentParams.getMinExposureCompensation();
            if (maxValue != 0 || minValue != 0) {
                int value = (int) ((float) minValue + (float) (maxValue - minValue) * ratio);
                currentParams.setExposureCompensation(value);
                camera.setParameters(currentParams);
            }
        }
    }

    /**
     * 返回Camera的数量
     *
     * @return
     */
    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    public int getCameraRotation() {
        // Sensor orientation in degrees of the camera last opened.
        return info.orientation;
    }

    public Camera.CameraInfo getCameraInfo() {
        return info;
    }

    /**
     * Ranges are in fps times 1000. A range wins if both its ends are no farther from the target
     * than the best so far, so later ties replace earlier ones. Only variable ranges are recorded:
     * for target 30, [15000,30000] is recorded, then [30000,30000] wins on distance but is fixed,
     * so 15000-30000 is applied.
     */
    private void chooseFrameRate(Camera.Parameters mCurrentParams, int PreferCaperateFrame) {
        // Start values far above any real gap so the first range is always accepted.
        int[] diffs = new int[]{800000, 800000};
        int[] result = new int[2];
        int[] setting = new int[2];
        int target = PreferCaperateFrame * 1000;
        List<int[]> supported = mCurrentParams.getSupportedPreviewFpsRange();

        String s = "Supported Preview Framerate: ";

        Iterator<int[]> iterator = supported.iterator();
        while (iterator.hasNext()) {
            int[] range = iterator.next();
            s = s + range[0] / 1000 + "-" + range[1] / 1000 + "fps" + (iterator.hasNext() ? ", " : "");
            int diff0 = Math.abs(range[0] - target);
            int diff1 = Math.abs(range[1] - target);
            if (diff1 <= diffs[1] && diff0 <= diffs[0]) {
                diffs[0] = diff0;
                diffs[1] = diff1;
                result[0] = range[0];
                result[1] = range[1];
                // 只记录非固定帧率的范围
                if (result[0] != result[1]) {
                    setting[0] = result[0];
                    setting[1] = result[1];
                }
            }
        }

        // When no variable range qualified, the device's current range is left as it is.
        if (setting[0] != 0 && setting[1] != 0) {
            mCurrentParams.setPreviewFpsRange(setting[0], setting[1]);

        }

        mCurrentParams.setPreviewFrameRate(30);
        mCurrentParams.getPreviewFpsRange(result);
        // Midpoint of the range read back, e.g. 15000-30000 gives (45000)/2000 = 22.
        preferFps = (result[0] + result[1]) / 2000;
    }

    /**
     * The parameter names are swapped relative to the call site: surfaceHeight receives
     * expectedWidth, as camera sizes are landscape. A size from the callback is used only if it
     * covers the request in that orientation. Otherwise the largest size that beats the current
     * pick in both dimensions is the fallback.
     */
    private void choosePreviewSize(Camera.Parameters parameters, int surfaceHeight, int surfaceWidth) {
        Camera.Size result = null;
        Camera.Size preferSize = parameters.getPreferredPreviewSizeForVideo();
        if (null != preferSize) {
            String s = "Camera preferred preview size for video is " + preferSize.width + "x" + preferSize.height;
            Logger.getDefaultLogger().d(s);
        }

        // Float.MAX_VALUE, so the first qualifying size always becomes the best.
        float bestRatio = 3.4028235E38F;
        ArrayList<Camera.Size> candidates = new ArrayList();
        List<Camera.Size> rawSupportedSizes = parameters.getSupportedPreviewSizes();

        Camera.Size chosenSize = null;
        if (mOnFrameCallBack != null) {
            chosenSize = mOnFrameCallBack.onChoosePreviewSize(rawSupportedSizes, preferSize);
        }

        if (chosenSize != null && chosenSize.width >= surfaceWidth && chosenSize.height >= surfaceHeight) {
            result = chosenSize;
        } else {
            Iterator iterator = rawSupportedSizes.iterator();

            float maxRatio;
            while(iterator.hasNext()) {
                Camera.Size size = (Camera.Size)iterator.next();
                if (result == null) {
                    result = size;
                }

                // Fallback pick: it is replaced only by a size larger in both dimensions.
                if (result.width < size.width && result.height < size.height) {
                    result = size;
                }

                int realWidth = size.width;
                int realHeight = size.height;
                // A candidate must cover the request and be at least 4:3 wide.
                if (realWidth >= surfaceWidth && realHeight >= surfaceHeight && (float)realWidth / (float)realHeight >= 1.3333334F) {
                    // Smallest scale-up wins, ties collect, and the last tie is used: for 1280x720
                    // requested, 1280x720 scores 1.0 and 1920x1080 scores 1.5.
                    maxRatio = Math.min((float)realWidth / (float)surfaceWidth, (float)realHeight / (float)surfaceHeight);
                    if (maxRatio >= 1.0F) {
                        if (maxRatio < bestRatio) {
                            candidates.clear();
                            candidates.add(size);
                            bestRatio = maxRatio;
                        } else if (maxRatio == bestRatio) {
                            candidates.add(size);
                        }
                    }
                }
            }

            iterator = candidates.iterator();

            while(iterator.hasNext()) {
                Camera.Size candidate = (Camera.Size)iterator.next();
                int realWidth = candidate.width;
                int realHeight = candidate.height;
            }

            if (candidates.size() > 0) {
                result = (Camera.Size)candidates.get(candidates.size() - 1);
            }
        }

        parameters.setPreviewSize(result.width, result.height);
        previewWidth = result.width;
        previewHeight = result.height;
        String s = "Preview size: final " + result.width + "," + result.height;

        // Sets the field, shadowed by the local of the same name above, so openCam can size
        // buffers.
        this.chosenSize = result;
    }

    @RequiresApi(
            api = 21
    )
    public void onPreviewFrame(byte[] data, Camera camera) {

        // Queues the buffer after the one just delivered, cycling 1 to 2 to 3 to 1, so only one
        // buffer sits in the camera at a time.
        if (data == cameraBuffer1) {
            camera.addCallbackBuffer(cameraBuffer2);
        } else if (data == cameraBuffer2) {
            camera.addCallbackBuffer(cameraBuffer3);
        } else {
            camera.addCallbackBuffer(cameraBuffer1);
        }


        // Both listeners get the same array, which the camera refills two frames later, so they
        // must copy data they keep.
        if (this.mOnFrameCallBack != null) {
            this.mOnFrameCallBack.onFrameBack(data, previewWidth, previewHeight, info);
        }

        if (this.mOnFrameCallBackInternal != null) {
            this.mOnFrameCallBackInternal.onFrameBack(data, previewWidth, previewHeight, info);
        }


    }

    public int getOrientationDiff() {
        return mOrientationDiff;
    }

    /**
     * Read from the cached parameters; null while no camera is open.
     */
    public synchronized Camera.Size getPreviewSize() {
        return null == currentParams ? null : currentParams.getPreviewSize();
    }

    /**
     * Frame consumer with the same arguments as the public listener's onFrameBack.
     */
    public interface OnFrameCallBackInternal {
        void onFrameBack(byte[] data, int width, int height, Camera.CameraInfo info);
    }
}
