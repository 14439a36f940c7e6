/*
 * Contract for a camera recorder that previews on a GLSurfaceView and records clips to a storage
 * path within minimum and maximum durations. It applies music, filters, rate, beauty and flash,
 * and switches cameras. Events arrive through a RecordVideoCallback, and recorded parts can be
 * deleted from the end, cancelled or composed into one video.
 */
package com.garrimex.android.common.core.inter;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.garrimex.android.common.core.callback.RecordVideoCallback;

/**
 * 录制
 */
public interface RecorderInterface {

    void init(Context context);

    void setMinDuration(int minDuration);

    void setMaxDuration(int maxDuration);

    void setDisplayView(GLSurfaceView displayView);

    void setMusic(String musicPath, long musicStartTime, long musicEndTime);

    void applyFilter(String filterPath);

    void setCamera(boolean faceBack);

    void destroyRecorder();

    void stopRecord();

    void startPreview();

    void stopPreview();

    void changeRate(float rate);

    void startRecord(String storagePath);

    void setRecordVideoCallback(RecordVideoCallback callback);

    long getDuration();

    /**
     * 切换相机
     */
    int switchCamera();

    void switchFlashLight(boolean open);

    void switchBeautyStatus(boolean beauty);

    /**
     * 合成视频分片
     */
    void composePartsVideo();

    void deleteLastRecord();

    void cancelRecord();
}
