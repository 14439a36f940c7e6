/*
 * Keeps one shared recorder for the whole process and routes every recording call through it to an
 * AliyunRecorder engine. init must run before any other instance method, because it creates the
 * engine, attaches the preview view, sets the minimum clip length and registers the internal
 * callback. The internal callback also updates isRecording and isOnMaxDuration before passing each
 * event on to recorderCallback. recorderVideoCount counts started clips, and deleteLastRecord uses
 * it to report when no clips are left. The onRecorder* methods tie camera preview and orientation
 * detection to the host's lifecycle.
 */
package com.garrimex.android.common.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.aliyun.struct.recorder.CameraType;
import com.garrimex.android.common.core.aliyun.AliyunRecorder;
import com.garrimex.android.common.core.callback.RecordVideoCallback;
import com.garrimex.android.common.core.inter.RecorderInterface;
import com.garrimex.android.common.core.permission.AudioPermissionCheckerPre21;
import com.garrimex.android.common.core.permission.AudioPermissionCheckerV21;
import com.garrimex.android.common.core.permission.PermissionCallback;
import com.garrimex.android.common.utils.RecFileUtils;
import com.garrimex.android.recorder.widget.VideoGlSurfaceView;

import java.lang.ref.WeakReference;

/**
 * 录制器
 */

public class Recorder {
    /**
     * Created on the first getInstance call; onRecorderDestroy does not clear it, so a later init
     * reuses the same object.
     */
    private static Recorder instance;
    /**
     * Passed to the engine's clip manager in init and returned by getMinDuration.
     */
    private static int MINDURATION = 3000; //最短录制时间 ms
    /**
     * Only returned by getMaxDuration and never sent to the engine here; setMaxDuration passes its
     * own argument instead.
     */
    private static int MAXDURATION = 30000; //最长录制时间 ms
    private OrientationDetector orientationDetector;
    private WeakReference<Context> wrContext;
    public RecorderInterface recorder;
    public DeleteCallback deleteCallback;
    public RecorderCallback recorderCallback;
    /**
     * Goes up by one in startRecord, down by one in deleteLastRecord, and back to 0 in
     * onRecorderDestroy; nothing on the callback path changes it.
     */
    public int recorderVideoCount = 0;
    public boolean isRecording = false;
    /**
     * Set by the engine's onMaxDuration and read on the next onComplete, so the listener hears
     * about the limit only after the clip has closed.
     */
    public boolean isOnMaxDuration;
    /**
     * Registered with the engine in init; it keeps isRecording in step with engine events and
     * forwards each event to recorderCallback when one is set.
     */
    private RecordVideoCallback recordCallback = new RecordVideoCallback() {
        @Override
        public void onComplete(boolean validClip, long clipDuration) {
            isRecording = false;

            if(recorderCallback != null) {
                recorderCallback.onComplete(validClip, clipDuration);
            }

            // The flag is cleared before it is relayed, so one limit produces one onMaxDuration,
            // always right after the onComplete of that clip.
            if(isOnMaxDuration) {
                isOnMaxDuration = false;
                if(recorderCallback != null) {
                    recorderCallback.onMaxDuration();
                }
            }
        }

        @Override
        public void onProgress(long duration) {
            // Sets the flag on every progress tick, so it also becomes true when the engine
            // reports progress that was not started through startRecord.
            isRecording = true;
        }

        @Override
        public void onMaxDuration() {
            isOnMaxDuration = true;
        }

        @Override
        public void onFinish(String outputPath) {
            if(recorderCallback != null) {
                recorderCallback.onFinish(outputPath);
            }
        }
        @Override
        public void onInitReady() {
            if(recorderCallback != null) {
                recorderCallback.onInitReady();
            }
        }

        @Override
        public void onError(int errorCode) {
            // The clip or the composing has ended without its result.
            isRecording = false;
            if(recorderCallback != null) {
                recorderCallback.onError(errorCode);
            }
        }
    };

    private Recorder () { }
    /**
     * 单例模式
     */
    public static Recorder getInstance() {
        if(instance == null) {
            instance = new Recorder();
        }
        return instance;
    }

    /**
     * Calling init again replaces the engine and the orientation detector; the context is kept
     * only weakly and is read back only by checkRecordPermission.
     */
    public void init(Context context, VideoGlSurfaceView videoGlSurfaceView) {
        wrContext = new WeakReference<>(context);
        recorder = new AliyunRecorder();
        recorder.init(context);
        recorder.setDisplayView(videoGlSurfaceView);
        recorder.setRecordVideoCallback(this.recordCallback);
        recorder.setMinDuration(MINDURATION);
        orientationDetector = new OrientationDetector(context);
    }

    /**
     * 初始化摄像头
     * @param isBackCamera 是否使用后摄像头
     */
    public void initCamera(boolean isBackCamera) {
        recorder.setCamera(isBackCamera);
    }

    /**
     * 切换摄像头
     */
    public boolean switchCamera() {
        boolean isUseBackCamera = false;
        int cameraType = recorder.switchCamera();
        // Any type other than BACK or FRONT leaves the result false, so false can mean the front
        // camera or an unknown type.
        if(cameraType == CameraType.BACK.type) {
            isUseBackCamera = true;
        } else if(cameraType == CameraType.FRONT.type){
            isUseBackCamera = false;
        }
        return isUseBackCamera;
    }

    /**
     * 开启美颜
     */
    public void switchBeautyStatus(boolean isOpen) {
        recorder.switchBeautyStatus(isOpen);
    }

    /**
     * 开启闪关灯
     */
    public void switchFlashLight(boolean isOpen) {
        recorder.switchFlashLight(isOpen);
    }

    /**
     * 改变录制视频速度
     */
    public void changeRate(float rate) {
        recorder.changeRate(rate);
    }

    /**
     * 开始录制视频
     * 确保权限已经开启
     */
    public void startRecord() {
        // Each call writes to a new file in VideoTempDir named rec_ plus the current epoch
        // milliseconds and .mp4, so every clip gets its own path.
        isRecording = true;
        //视频输出路径
        String outputPath = RecFileUtils.VideoTempDir + "/rec_" + System.currentTimeMillis() + ".mp4";
        recorder.startRecord(outputPath);
        recorderVideoCount++;
    }

    /**
     * 停止录制
     */
    public void stopRecord() {
        isRecording = false;
        recorder.stopRecord();
    }

    /**
     * 取消录制
     */
    public void cancelRecord() {
        isRecording = false;
        recorder.cancelRecord();
    }

    /**
     * 删除最后一条视频
     */
    public void deleteLastRecord() {
        // With a count of 0 nothing is deleted and no callback fires; with a count of 1 the last
        // part is deleted, the count drops to 0 and onNoRecord is called.
        if(recorderVideoCount > 0) {
            recorder.deleteLastRecord();
            recorderVideoCount--;
            if(recorderVideoCount == 0 && deleteCallback != null) {
                deleteCallback.onNoRecord();
            }
        }
    }

    /**
     * 合并视频
     */
    public void composePartsVideo() {
        // Runs the engine's composing call on the shared thread pool so the calling thread does
        // not wait; the result comes back through recorderCallback's onFinish or onError.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                recorder.composePartsVideo();
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 配置音乐
     * @param path : 音乐路径
     * @param start : 开始时间
     * @param duration : 持续时间
     */
    public void setMusic(String path, long start, long duration) {
        // A duration of zero or less is ignored, which leaves any music set earlier in place.
        if (duration > 0) {
            recorder.setMusic(path, start, duration);
        }
    }

    /**
     * 应用的滤镜
     * @param filterPath (滤镜路径或者assets路径)
     */
    public void applyFilter(String filterPath) {
        recorder.applyFilter(filterPath);
    }

    /**
     * 当前剪切时长
     */
    public long getDuration() {
        return recorder.getDuration();
    }

    /**
     * 设置最大时长
     */
    public void setMaxDuration(int duration) {
        recorder.setMaxDuration(duration);
    }

    public long getMinDuration() {
        return MINDURATION;
    }

    public long getMaxDuration() {
        return MAXDURATION;
    }

    /**
     * 检查权限
     */
    public void checkRecordPermission(PermissionCallback callback) {
        // API levels below 23 use the checker that takes no context; level 23 and above build the
        // other checker from the weakly held context.
        if (Build.VERSION.SDK_INT < 23) {
            new AudioPermissionCheckerPre21().check(callback);
        } else {
            new AudioPermissionCheckerV21(wrContext.get()).check(callback);
        }
    }

    public void onRecorderResume() {
        // Preview restarts first; orientation detection is enabled only when a detector exists and
        // reports that it can detect.
        recorder.startPreview();
        //enable orientation detector
        if (orientationDetector != null && orientationDetector.canDetectOrientation()) {
            orientationDetector.enable();
        }
    }

    public void onRecorderPause() {
        // Only stops the preview; the orientation detector stays enabled until onRecorderStop.
        recorder.stopPreview();
    }

    public void onRecorderStop() {
        if (orientationDetector != null) {orientationDetector.disable();}
    }

    public void onRecorderDestroy() {
        // Clears the clip count and both flags and detaches the orientation listener; the recorder
        // field still refers to the destroyed engine, so init must run before the object is used
        // again.
        recorderVideoCount = 0;
        recorder.destroyRecorder();
        recorderVideoCount = 0;
        isRecording = false;
        isOnMaxDuration = false;

        if (orientationDetector != null) {
            orientationDetector.setOrientationChangedListener(null);
        }
    }

    /**
     * 删除回调
     */
    public interface DeleteCallback {
        /**
         * 没有录制片段
         */
        void onNoRecord();
    }

    /**
     * 录制回调
     */
    public interface RecorderCallback {
        /**
         * 录制完成一段时
         */
        void onComplete(boolean validDuration, long duration);
        /**
         * 合并完成
         */
        void onFinish(String outputPath);
        /**
         * 录制达到最大时长
         */
        void onMaxDuration();
        /**
         * 初始化
         */
        void onInitReady();
        /**
         * 录制或合并出错
         */
        void onError(int errorCode);
    }

}
