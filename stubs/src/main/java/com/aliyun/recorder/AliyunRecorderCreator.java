// Stand-in for the short-video SDK's (com.aliyun) recorder factory. The recorder owns its camera
// layer (AliyunCamera over CameraProxy, on Android's camera) and hands it the camera calls; it
// stands in for the renderer: it keeps the settings the app gives it (readable by a test), times
// each clip with the clock (a clip lasts the recorded time divided by the rate), writes each clip as
// a copy of the small video the app ships (asset rec_sample.mp4), stops at the maximum duration and
// writes the whole video as a copy of the first clip. Every callback arrives on the main thread.
package com.aliyun.recorder;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.aliyun.common.utils.StandInFiles;
import com.aliyun.recorder.supply.AliyunIClipManager;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.effect.EffectFilter;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.aliyun.struct.recorder.MediaInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Gives one shared recorder until destroyRecorderInstance drops it; that recorder keeps each
 * setting in a public field, forwards camera calls to its AliyunCamera, and posts every callback
 * through StandInFiles.MAIN, so setRecordCallback, and setMediaInfo before startPreview, must come
 * first. A clip lasts the elapsed time divided by rate, capped at maxDuration minus what is
 * already recorded, and the max-duration timer fires after that remainder times rate: with
 * maxDuration 15000, 5000 recorded and rate 2, the timer fires after 20000 ms and the clip is
 * 10000 ms. onProgress is posted once, at each start. Each clip is a fresh copy of the sample
 * video in the cache folder; finishRecording copies only the first clip to outputPath, and errors
 * arrive as onError(-1) with no clips or onError(-2) on a write failure. destroy deletes the clip
 * files and releases the camera only if a preview was started.
 */
public class AliyunRecorderCreator {

    private static StandInRecorder instance;

    public static synchronized AliyunIRecorder getRecorderInstance(Context context) {
        if (instance == null) {
            instance = new StandInRecorder(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized void destroyRecorderInstance() {
        instance = null;
    }

    /** The stand-in recorder; its public fields are the settings last given by the app. */
    public static class StandInRecorder implements AliyunIRecorder, AliyunIClipManager {
        public static final int ERROR_NO_CLIP = -1;
        public static final int ERROR_WRITE = -2;

        private final Context context;
        private RecordCallback callback;
        /** The camera layer this recorder owns. */
        private final AliyunCamera cameraLayer = new AliyunCamera();
        /** The layer's preview has been built once (release needs that). */
        private boolean cameraStarted;

        public MediaInfo mediaInfo;
        public int gop;
        public int bitrate;
        public VideoQuality quality;
        public int beautyLevel;
        public boolean beautyOn;
        public FlashType light = FlashType.OFF;
        public CameraType camera = CameraType.BACK;
        public float rate = 1f;
        /** Folder of the applied filter, null for none. */
        public String filterPath;
        public String musicPath;
        public long musicStart;
        public long musicDuration;
        public GLSurfaceView displayView;
        public boolean previewing;
        public boolean recording;
        public String outputPath;
        public int minDuration;
        public int maxDuration;
        /** Clip files and their lengths (ms). */
        public final List<String> clipPaths = new ArrayList<>();
        public final List<Integer> clipDurations = new ArrayList<>();

        private long recordStart;

        private final Runnable maxDurationReached = new Runnable() {
            @Override
            public void run() {
                if (recording) {
                    callback.onMaxDuration();
                    stopRecording();
                }
            }
        };

        StandInRecorder(Context context) {
            this.context = context;
        }

        @Override
        public AliyunIClipManager getClipManager() {
            return this;
        }

        @Override
        public void setMediaInfo(MediaInfo mediaInfo) {
            this.mediaInfo = mediaInfo;
        }

        @Override
        public void setGop(int gop) {
            this.gop = gop;
        }

        @Override
        public void setVideoBitrate(int bitrate) {
            this.bitrate = bitrate;
        }

        @Override
        public void setVideoQuality(VideoQuality quality) {
            this.quality = quality;
        }

        @Override
        public void setExposureCompensationRatio(float ratio) {
            cameraLayer.setExposureCompensationRatio(ratio);
        }

        @Override
        public void setFocusMode(int mode) {
            cameraLayer.setFocusMode(mode);
        }

        @Override
        public void setBeautyLevel(int level) {
            this.beautyLevel = level;
        }

        @Override
        public void setBeautyStatus(boolean on) {
            this.beautyOn = on;
        }

        @Override
        public void setLight(FlashType flashType) {
            this.light = flashType;
            cameraLayer.setFlashMode(flashType);
        }

        @Override
        public void setRecordCallback(RecordCallback callback) {
            this.callback = callback;
        }

        @Override
        public void setDisplayView(GLSurfaceView displayView) {
            this.displayView = displayView;
            cameraLayer.setDisplayView(displayView);
        }

        @Override
        public void setOutputPath(String outputPath) {
            this.outputPath = outputPath;
        }

        @Override
        public void startPreview() {
            boolean first = !previewing;
            previewing = true;
            if (first) {
                cameraLayer.setCameraId(camera.type);
                cameraLayer.setPreviewSize(mediaInfo.videoWidth, mediaInfo.videoHeight, true);
                cameraLayer.startPreview();
                cameraStarted = true;
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onInitReady();
                    }
                });
            }
        }

        @Override
        public void stopPreview() {
            previewing = false;
            cameraLayer.stopPreview();
        }

        @Override
        public void startRecording() {
            if (recording) {
                return;
            }
            recording = true;
            recordStart = SystemClock.uptimeMillis();
            if (maxDuration > 0) {
                long left = (long) ((maxDuration - getDuration()) * rate);
                StandInFiles.MAIN.postDelayed(maxDurationReached, Math.max(0, left));
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (recording) {
                        callback.onProgress(getDuration());
                    }
                }
            });
        }

        @Override
        public void stopRecording() {
            if (!recording) {
                return;
            }
            recording = false;
            StandInFiles.MAIN.removeCallbacks(maxDurationReached);
            int duration = (int) ((SystemClock.uptimeMillis() - recordStart) / rate);
            if (maxDuration > 0) {
                duration = Math.min(duration, maxDuration - getDuration());
            }
            File clip = new File(context.getCacheDir(), "aliyun_clips/clip_" + System.nanoTime() + ".mp4");
            try {
                StandInFiles.writeSampleVideo(context, clip);
            } catch (IOException e) {
                postError(ERROR_WRITE);
                return;
            }
            clipPaths.add(clip.getPath());
            clipDurations.add(duration);
            final long clipDuration = duration;
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(true, clipDuration);
                }
            });
        }

        @Override
        public void cancelRecording() {
            if (!recording) {
                return;
            }
            recording = false;
            StandInFiles.MAIN.removeCallbacks(maxDurationReached);
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(false, 0);
                }
            });
        }

        @Override
        public void destroy() {
            StandInFiles.MAIN.removeCallbacks(maxDurationReached);
            recording = false;
            previewing = false;
            if (cameraStarted) {
                cameraLayer.release();
            }
            for (String path : clipPaths) {
                new File(path).delete();
            }
            clipPaths.clear();
            clipDurations.clear();
        }

        @Override
        public void setMusic(String path, long start, long duration) {
            this.musicPath = path;
            this.musicStart = start;
            this.musicDuration = duration;
        }

        @Override
        public int switchCamera() {
            setCamera(camera == CameraType.BACK ? CameraType.FRONT : CameraType.BACK);
            return camera.type;
        }

        @Override
        public void setCamera(CameraType cameraType) {
            if (previewing && cameraType != camera) {
                cameraLayer.switchCamera();
            }
            this.camera = cameraType;
        }

        @Override
        public void setRate(float rate) {
            this.rate = rate;
        }

        @Override
        public void applyFilter(EffectFilter filter) {
            this.filterPath = filter.getPath();
        }

        @Override
        public void finishRecording() {
            if (clipPaths.isEmpty()) {
                postError(ERROR_NO_CLIP);
                return;
            }
            final String output = outputPath;
            try {
                StandInFiles.copy(new File(clipPaths.get(0)), new File(output));
            } catch (IOException e) {
                postError(ERROR_WRITE);
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish(output);
                }
            });
        }

        @Override
        public void deletePart() {
            if (!clipPaths.isEmpty()) {
                new File(clipPaths.remove(clipPaths.size() - 1)).delete();
                clipDurations.remove(clipDurations.size() - 1);
            }
        }

        @Override
        public int getDuration() {
            int total = 0;
            for (int duration : clipDurations) {
                total += duration;
            }
            return total;
        }

        @Override
        public void setMinDuration(int minDuration) {
            this.minDuration = minDuration;
        }

        @Override
        public void setMaxDuration(int maxDuration) {
            this.maxDuration = maxDuration;
        }

        private void post(Runnable runnable) {
            StandInFiles.MAIN.post(runnable);
        }

        private void postError(final int code) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(code);
                }
            });
        }
    }
}
