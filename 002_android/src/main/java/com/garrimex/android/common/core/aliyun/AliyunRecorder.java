/*
 * Adapts the Aliyun recording engine to RecorderInterface. init gets the engine and its clip
 * manager, applies fixed capture settings and registers recordCallback. After that, recording,
 * preview, camera, flash, beauty, rate, filter and music calls go to the engine, and part deletion
 * and duration limits go to the clip manager. composePartsVideo calls finishRecording, and its
 * outcome returns through recordCallback. destroyRecorder also releases the creator's shared
 * instance, so init must run again before reuse.
 */
package com.garrimex.android.common.core.aliyun;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.aliyun.recorder.AliyunRecorderCreator;
import com.aliyun.recorder.supply.AliyunIClipManager;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.effect.EffectFilter;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.aliyun.struct.recorder.MediaInfo;
import com.garrimex.android.common.core.callback.RecordVideoCallback;
import com.garrimex.android.common.core.inter.RecorderInterface;

/**
 * 阿里云录制器
 */

public class AliyunRecorder implements RecorderInterface {
    private AliyunIRecorder recorder;
    private AliyunIClipManager clipManager;
    public RecordVideoCallback recordVideoCallback;
    /**
     * Forwards engine events to recordVideoCallback, which must be set before recording starts;
     * picture events are dropped.
     */
    private RecordCallback recordCallback = new RecordCallback() {
        @Override
        public void onComplete(boolean validVideo, long videoDuration) {
            recordVideoCallback.onComplete(validVideo, videoDuration);
        }

        @Override
        public void onFinish(String outputPath) {
            recordVideoCallback.onFinish(outputPath);
        }

        @Override
        public void onProgress(long duration) {
            recordVideoCallback.onProgress(duration);
        }

        @Override
        public void onMaxDuration() {
            recordVideoCallback.onMaxDuration();
        }

        @Override
        public void onError(int errorCode) {
            recordVideoCallback.onError(errorCode);
        }

        @Override
        public void onInitReady() {
            recordVideoCallback.onInitReady();
        }

        @Override
        public void onDrawReady() {

        }

        @Override
        public void onPictureBack(Bitmap bitmap) {
        }

        @Override
        public void onPictureDataBack(byte[] data) {

        }
    };

    @Override
    public void init(Context context) {
        recorder = AliyunRecorderCreator.getRecorderInstance(context);
        // The clip manager comes from the same engine instance; deleteLastRecord, getDuration,
        // setMinDuration and setMaxDuration all depend on it.
        clipManager = recorder.getClipManager();
        MediaInfo mediaInfo = new MediaInfo();
        // The output frame is portrait, 480 wide by 854 tall.
        mediaInfo.videoWidth = 480;
        mediaInfo.videoHeight = 854;
        recorder.setMediaInfo(mediaInfo);
        recorder.setGop(5);
        recorder.setVideoBitrate(0);
        recorder.setVideoQuality(VideoQuality.HD);
        recorder.setExposureCompensationRatio(0.5f);
        recorder.setFocusMode(0);
        // Beauty level starts at 80; switchBeautyStatus only turns it on or off and never changes
        // the level.
        recorder.setBeautyLevel(80);
        // Flash starts off, which is the same state switchFlashLight(false) sets.
        recorder.setLight(FlashType.OFF);
        // The callback is registered after all settings, so engine events start reaching
        // recordVideoCallback from this point.
        recorder.setRecordCallback(recordCallback);
    }

    @Override
    public void setDisplayView(GLSurfaceView displayView) {
        recorder.setDisplayView(displayView);
    }

    @Override
    public void startRecord(String outputPath) {
        // The output path must be set before recording starts, so every clip is written to the
        // path of its own call.
        recorder.setOutputPath(outputPath);
        recorder.startRecording();
    }

    @Override
    public void stopRecord() {
        recorder.stopRecording();
    }

    @Override
    public void cancelRecord() {
        recorder.cancelRecording();
    }

    @Override
    public void startPreview() {
        recorder.startPreview();
    }

    @Override
    public void stopPreview() {
        recorder.stopPreview();
    }

    @Override
    public void deleteLastRecord() {
        // Removes the most recent part from the clip manager; the Recorder class guards this call
        // with its own clip count.
        clipManager.deletePart();
    }

    @Override
    public void destroyRecorder() {
        recorder.destroy();
        // After this call, recorder and clipManager still refer to the destroyed engine, so only a
        // new init makes the object usable again.
        AliyunRecorderCreator.destroyRecorderInstance();
    }

    @Override
    public void setMusic(String path, long start, long duration) {
        recorder.setMusic(path, start, duration);
    }

    @Override
    public void switchBeautyStatus(boolean isOpen) {
        recorder.setBeautyStatus(isOpen);
    }

    @Override
    public int switchCamera(){
        // Returns the engine's camera type as an int; the caller compares it with
        // CameraType.BACK.type and CameraType.FRONT.type.
        return recorder.switchCamera();
    }
    @Override
    public void setCamera(boolean isBackCamera) {
        recorder.setCamera(isBackCamera ? CameraType.BACK : CameraType.FRONT);
    }

    @Override
    public void switchFlashLight(boolean isOpen) {
        // When on, the light uses TORCH mode; when off, it uses OFF.
        recorder.setLight(isOpen ? FlashType.TORCH : FlashType.OFF);
    }

    @Override
    public void changeRate(float rate) {
        recorder.setRate(rate);
    }

    @Override
    public void applyFilter(String filterPath) {
        // Each call wraps the path in a new EffectFilter before handing it to the engine.
        EffectFilter effectFilter = new EffectFilter(filterPath);
        recorder.applyFilter(effectFilter);
    }

    @Override
    public long getDuration() {
        return clipManager.getDuration();
    }

    @Override
    public void setMinDuration(int duration) {
        clipManager.setMinDuration(duration);
    }

    @Override
    public void setMaxDuration(int duration) {
        clipManager.setMaxDuration(duration);
    }

    @Override
    public void composePartsVideo() {
        // Composing is done by the engine's finishRecording; its outcome comes back through
        // recordCallback as onFinish with the output path or as onError.
        recorder.finishRecording();
    }

    @Override
    public void setRecordVideoCallback(RecordVideoCallback callback) {
        recordVideoCallback = callback;
    }
}
