// Stand-in for the short-video SDK's (com.aliyun) recorder.
package com.aliyun.recorder.supply;

import android.opengl.GLSurfaceView;

import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.effect.EffectFilter;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.aliyun.struct.recorder.MediaInfo;

public interface AliyunIRecorder {

    AliyunIClipManager getClipManager();

    void setMediaInfo(MediaInfo mediaInfo);

    void setGop(int gop);

    void setVideoBitrate(int bitrate);

    void setVideoQuality(VideoQuality quality);

    void setExposureCompensationRatio(float ratio);

    void setFocusMode(int mode);

    void setBeautyLevel(int level);

    void setBeautyStatus(boolean on);

    void setLight(FlashType flashType);

    void setRecordCallback(RecordCallback callback);

    void setDisplayView(GLSurfaceView displayView);

    /** Where the next clip, and finishRecording's whole video, are written. */
    void setOutputPath(String outputPath);

    void startRecording();

    void stopRecording();

    void cancelRecording();

    void startPreview();

    void stopPreview();

    void destroy();

    /** Background music: path, start and duration in ms; an empty path removes it. */
    void setMusic(String path, long start, long duration);

    /** Switches between back and front camera and returns the new CameraType.type. */
    int switchCamera();

    void setCamera(CameraType cameraType);

    /** Recording speed: the video of a clip lasts the recorded time divided by rate. */
    void setRate(float rate);

    void applyFilter(EffectFilter filter);

    /** Joins the clips into the video at the output path; the answer is onFinish. */
    void finishRecording();
}
