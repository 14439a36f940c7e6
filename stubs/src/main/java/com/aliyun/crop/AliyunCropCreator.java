// Stand-in for the short-video SDK's (com.aliyun) cropper factory. A video crop or an audio crop
// copies the source file to the output on a worker thread (no decoder: the whole file stands for
// the range) and reports progress and the range's length on the main thread.
package com.aliyun.crop;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.aliyun.common.utils.StandInFiles;
import com.aliyun.crop.struct.CropParam;
import com.aliyun.crop.supply.AliyunICrop;
import com.aliyun.crop.supply.CropCallback;

import java.io.File;
import java.io.IOException;

public class AliyunCropCreator {

    public static final int ERROR_NO_PARAM = -1;
    public static final int ERROR_WRITE = -2;

    private static Cropper instance;

    public static synchronized AliyunICrop getCropInstance(Context context) {
        if (instance == null) {
            instance = new Cropper();
        }
        return instance;
    }

    public static synchronized void destroyCropInstance() {
        if (instance != null) {
            instance.cancel();
        }
        instance = null;
    }

    /** The stand-in cropper; param is the last crop param given. */
    public static class Cropper implements AliyunICrop {
        private CropCallback callback;
        public CropParam param;
        private volatile boolean canceled;

        @Override
        public void setCropCallback(CropCallback callback) {
            this.callback = callback;
        }

        @Override
        public void setCropParam(CropParam param) {
            this.param = param;
        }

        @Override
        public int startCrop() {
            if (param == null || param.inputPath == null || param.outputPath == null) {
                return ERROR_NO_PARAM;
            }
            // Only the input path, output path and time range are used here: output size, frame
            // rate, GOP, quality, GPU use, scale mode, bitrate and fill color have no effect,
            // whereas the SDK's cropper encodes the output to them.
            copyInBackground(param.inputPath, param.outputPath, (param.endTime - param.startTime) / 1000);
            return 0;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public long getVideoDuration(String path) throws Exception {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
            } finally {
                retriever.release();
            }
        }

        @Override
        public int startCropAudio(String src, String dest, long startUs, long endUs) {
            copyInBackground(src, dest, (endUs - startUs) / 1000);
            return 0;
        }

        private void copyInBackground(final String src, final String dest, final long durationMs) {
            canceled = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean written;
                    try {
                        StandInFiles.copy(new File(src), new File(dest));
                        written = true;
                    } catch (IOException e) {
                        written = false;
                    }
                    if (written && canceled) {
                        new File(dest).delete();
                    }
                    final boolean ok = written;
                    // the callback is read when the answer is delivered: none after setCropCallback(null)
                    StandInFiles.MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback == null) {
                                return;
                            }
                            if (!ok) {
                                callback.onError(ERROR_WRITE);
                            } else if (canceled) {
                                callback.onCancelComplete();
                            } else {
                                // Progress is reported once, at 100, after the whole copy, where
                                // the SDK's cropper reports it step by step as it works.
                                callback.onProgress(100);
                                callback.onComplete(durationMs);
                            }
                        }
                    });
                }
            }).start();
        }
    }
}
