// Stand-in for the short-video SDK's (com.aliyun) thumbnail fetcher factory: frames come from
// android.media.MediaMetadataRetriever; where it has none, a plain grey frame of the asked size.
package com.aliyun.qupai.editor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import com.aliyun.common.media.ShareableBitmap;
import com.aliyun.common.utils.StandInFiles;
import com.aliyun.struct.common.ScaleMode;

public class AliyunThumbnailFetcherFactory {

    public static AliyunIThumbnailFetcher createThumbnailFetcher() {
        return new Fetcher();
    }

    static class Fetcher implements AliyunIThumbnailFetcher {
        private String path;
        private int width = 100;
        private int height = 100;

        @Override
        public int addVideoSource(String path, long startTime, long endTime) {
            // startTime and endTime are ignored here. Times count from the file's start, and
            // getTotalDuration gives the whole file's length, where the SDK's fetcher limits both
            // to the range it is given.
            this.path = path;
            return 0;
        }

        @Override
        public int setParameters(int width, int height, CropMode cropMode, ScaleMode scaleMode, int cacheSize) {
            // cropMode, scaleMode and cacheSize are ignored, and each frame is stretched to
            // exactly width by height.
            this.width = width;
            this.height = height;
            return 0;
        }

        @Override
        public long getTotalDuration() {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                return duration == null ? 0 : Long.parseLong(duration);
            } catch (RuntimeException e) {
                return 0;
            } finally {
                release(retriever);
            }
        }

        @Override
        public int requestThumbnailImage(final long[] times, final OnThumbnailCompletion callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (final long time : times) {
                        final Bitmap frame = frameAt(time);
                        StandInFiles.MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onThumbnailReady(new ShareableBitmap(frame), time);
                            }
                        });
                    }
                }
            }).start();
            return 0;
        }

        private Bitmap frameAt(long timeMs) {
            Bitmap frame = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (RuntimeException e) {
                frame = null;
            } finally {
                release(retriever);
            }
            if (frame == null) {
                frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.DKGRAY);
            } else if (frame.getWidth() != width || frame.getHeight() != height) {
                frame = Bitmap.createScaledBitmap(frame, width, height, true);
            }
            return frame;
        }

        private static void release(MediaMetadataRetriever retriever) {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing left to free
            }
        }

        /**
         * Nothing is freed here, since each frame opens and releases its own retriever.
         */
        @Override
        public void release() {
        }
    }
}
