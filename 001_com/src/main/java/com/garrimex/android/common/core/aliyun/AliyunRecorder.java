/*
 * Adapts the Aliyun recorder to RecorderInterface. init obtains the shared recorder instance and
 * its clip manager, applies fixed recording settings and registers recordCallback, which forwards
 * segment completion, final output, errors, readiness, progress and max-duration events to
 * recordVideoCallback and ignores draw-ready and picture events. Each startRecord and stopRecord
 * pair records a segment, deleteLastRecord removes one through the clip manager, and
 * composePartsVideo finishes recording, with the result reported through onFinish. destroyRecorder
 * releases the shared instance, after which init must run again before use.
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

public class AliyunRecorder implements RecorderInterface {
    private AliyunIRecorder recorder;
    private AliyunIClipManager clipManager;
    /**
     * Forwarding dereferences recordVideoCallback without a null check, so setRecordVideoCallback
     * must be called before the recorder can raise these events.
     */
    private RecordCallback recordCallback = new RecordCallback() {
        // 单段录制完成
        @Override public void onComplete(boolean validClip, long clipDuration) {
            recordVideoCallback.onComplete(validClip, clipDuration);
        }

        @Override public void onFinish(String outputPath) {
            // 录制完成
            recordVideoCallback.onFinish(outputPath);
        }

        @Override public void onError(int errorCode) {
            // 录制错误
            recordVideoCallback.onError(errorCode);
        }

        @Override public void onInitReady() {
            // 录制界面初始化成功。
            recordVideoCallback.onInitReady();
        }

        @Override public void onDrawReady() {
            // 录制界面OpenGL初始化成功
        }

        @Override public void onPictureBack(Bitmap bitmap) {
            // 拍摄的帧图片回调
        }

        @Override public void onProgress(long duration) {
            // 录制进度
            recordVideoCallback.onProgress(duration);
        }

        @Override public void onMaxDuration() {
            // 达到最长录制时间的动作，通知更新主界面
            recordVideoCallback.onMaxDuration();
        }

        @Override public void onPictureDataBack(byte[] bytes) {
            // 针对拍照录制使用
        }
    };
    public RecordVideoCallback recordVideoCallback;

    @Override
    public void init(Context context) {
        recorder = AliyunRecorderCreator.getRecorderInstance(context);
        clipManager = recorder.getClipManager();

        MediaInfo mediaInfo = new MediaInfo();
        // The output frame size is fixed at 480 by 854, a portrait frame.
        mediaInfo.videoWidth = 480;
        mediaInfo.videoHeight = 854;
        recorder.setMediaInfo(mediaInfo);// 配置视频的录制参数

        // These numeric encoder and focus settings are passed to the SDK unchanged and cannot be
        // changed through this class.
        recorder.setGop(5);
        recorder.setVideoBitrate(0);
        recorder.setVideoQuality(VideoQuality.HD);
        recorder.setExposureCompensationRatio(0.5f);
        recorder.setFocusMode(0);
        //美颜系数
        recorder.setBeautyLevel(80);
        //闪光灯开关
        recorder.setLight(FlashType.OFF);

        recorder.setRecordCallback(recordCallback);
    }

    @Override public void setDisplayView(GLSurfaceView surfaceView) {
        recorder.setDisplayView(surfaceView);
    }

    @Override
    public void startRecord(String tmpFileName) {
        // The output path is set anew before every segment, so each startRecord call writes to the
        // name it is given.
        recorder.setOutputPath(tmpFileName);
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

    @Override public void startPreview() {
        recorder.startPreview();
    }

    @Override public void stopPreview() {
        recorder.stopPreview();
    }

    @Override
    public void deleteLastRecord() {
        // Deletes a segment through the clip manager; getDuration reads the same manager, so it
        // reflects the clips that remain.
        clipManager.deletePart();
    }

    @Override public void destroyRecorder() {
        // The recorder is destroyed before the creator's shared instance is released; recorder and
        // clipManager keep pointing at the destroyed objects until init runs again.
        recorder.destroy();
        AliyunRecorderCreator.destroyRecorderInstance();
    }

    @Override public void setMusic(String musicPath, long musicDuration, long startTime) {
        recorder.setMusic(musicPath, musicDuration, startTime);
    }

    @Override public void switchBeautyStatus(boolean state) {
        recorder.setBeautyStatus(state);
    }

    @Override public int switchCamera() {
        return recorder.switchCamera();
    }

    @Override public void setCamera(boolean back) {
        recorder.setCamera(back ? CameraType.BACK : CameraType.FRONT);
    }

    @Override public void switchFlashLight(boolean state) {
        // Turning the light on selects torch mode; turning it off restores FlashType.OFF, the
        // value init starts with.
        recorder.setLight(state ? FlashType.TORCH : FlashType.OFF);
    }

    @Override
    public void changeRate(float rate) {
        recorder.setRate(rate);
    }

    @Override public void applyFilter(String path) {
        // A new EffectFilter is built from the given path on each call and applied to the live
        // recording.
        EffectFilter filter = new EffectFilter(path);
        recorder.applyFilter(filter);
    }

    @Override public long getDuration() {
        // Total recorded duration as tracked by the clip manager, whose min and max limits are set
        // through the two setters below.
        return clipManager.getDuration();
    }

    @Override public void setMinDuration(int duration) {
        clipManager.setMinDuration(duration);
    }

    @Override public void setMaxDuration(int duration) {
        clipManager.setMaxDuration(duration);
    }

    @Override
    public void composePartsVideo() {
        // 结束录制并合成已录制的分段
        recorder.finishRecording();
    }

    @Override
    public void setRecordVideoCallback(RecordVideoCallback recordVideoCallback) {
        this.recordVideoCallback = recordVideoCallback;
    }
}
