/*
 * Drives the Aliyun crop SDK and thumbnail fetcher for one source video. The constructor swaps in
 * a fresh crop instance bound to the given CropCallback and registers the video with a new
 * thumbnail fetcher. crop() configures and starts a trim-and-scale job whose results arrive
 * through that callback. getThumbnails requests evenly spaced frames, saves each one on
 * WorkThreadPool and reports it back through HandlerUtils to ThumbnailsCallBack. release() cancels
 * the crop and frees the fetcher once the owner is done.
 */
package com.garrimex.android.common.utils;

import android.content.Context;
import android.graphics.Color;

import com.aliyun.common.media.ShareableBitmap;
import com.aliyun.common.utils.ToastUtil;
import com.aliyun.crop.AliyunCropCreator;
import com.aliyun.crop.struct.CropParam;
import com.aliyun.crop.supply.AliyunICrop;
import com.aliyun.crop.supply.CropCallback;
import com.aliyun.qupai.editor.AliyunIThumbnailFetcher;
import com.aliyun.qupai.editor.AliyunThumbnailFetcherFactory;
import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoQuality;
import com.garrimex.android.common.core.WorkThreadPool;
import com.garrimex.base.utils.FileUtils;

public class AliyunVideoUtil {

    private Context mContext;
    private String videoPath;
    private AliyunIThumbnailFetcher mThumbnailFetcher;

    private AliyunICrop crop;
    private CropCallback mCropCallback;
    public ThumbnailsCallBack thumbnailsCallBack;

    public AliyunVideoUtil(Context context, String path, CropCallback callback, ThumbnailsCallBack thumbnailsCallBack) {
        this.mContext = context;
        this.mCropCallback = callback;
        this.thumbnailsCallBack = thumbnailsCallBack;
        this.videoPath = path;
        // Destroys the existing crop instance before getting one for this context and binding the
        // callback.
        AliyunCropCreator.destroyCropInstance();
        crop = AliyunCropCreator.getCropInstance(mContext);
        crop.setCropCallback(mCropCallback);

        mThumbnailFetcher = AliyunThumbnailFetcherFactory.createThumbnailFetcher();
        // The range from 0 to Integer.MAX_VALUE registers the full source.
        mThumbnailFetcher.addVideoSource(this.videoPath, 0, Integer.MAX_VALUE);
    }

    public void release() {
        if (crop != null) {
            crop.cancel();
            crop.setCropCallback(null);
        }
        if (mThumbnailFetcher != null)
            mThumbnailFetcher.release();
    }

    /**
     * Both times are multiplied by 1000 before being stored in CropParam; for example, a start of
     * 2500 becomes 2500000.
     */
    public void crop(long startTime, long endTime, String outPath, int outputWidth, int outputHeight) {
        CropParam cropParam = new CropParam();
        cropParam.outputPath = outPath;
        cropParam.setInputPath(videoPath);
        cropParam.outputWidth = outputWidth;
        cropParam.outputHeight = outputHeight;
        cropParam.startTime = startTime * 1000;
        cropParam.endTime = endTime * 1000;
        cropParam.setScaleMode(ScaleMode.PS);
        // Fixed encoding settings: 30 fps, a GOP of 125 (5 * 25), bitrate 2000, SSD quality, a
        // black fill color and no GPU.
        cropParam.frameRate = 30;
        cropParam.gop = 5 * 25;
        cropParam.setVideoBitrate(2000);
        cropParam.quality = VideoQuality.SSD;
        cropParam.setFillColor(Color.BLACK);
        cropParam.isUseGPU =false;
        crop.setCropParam(cropParam);

        // The callback is bound again on each crop, since release() clears it.
        crop.setCropCallback(mCropCallback);
        int ret = crop.startCrop();
        // A negative return means the job did not start, and the user sees a toast containing the
        // code.
        if (ret < 0) {
            ToastUtil.showToast(mContext, "视频格式不支持错误码 ：" + ret);
        }
    }

    public long getVideoDuration() {
        if (crop != null) {
            try {
                return crop.getVideoDuration(videoPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns -1 when there is no crop instance or when the SDK throws.
        return -1;
    }

    // 获取缩略图
    public void getThumbnails(int width, int height, final int count) {
        // Each call writes into a new directory named after the current time in milliseconds, so
        // later calls do not overwrite earlier thumbnails.
        String outputDir = getShortcutsPath(System.currentTimeMillis());
        mThumbnailFetcher.setParameters(width, height, AliyunIThumbnailFetcher.CropMode.Mediate, ScaleMode.LB, 50);
        long totalDuration = mThumbnailFetcher.getTotalDuration();
        // Frames are spaced evenly from time 0. For example, a total of 10000 with count 5 gives a
        // spacing of 2000 and requests at 0, 2000, 4000, 6000 and 8000. A count of 0 makes this
        // division throw.
        long timeSpace = totalDuration / count;
        for (int i = 0; i < count; i++) {
            getSingleThumbnail(outputDir, timeSpace * i, i, count);
        }
    }

    // 获取单张图片的封面
    public void getSingleThumbnail(final String outputDir, long timeSpace, final int position, final int count) {
        // Each position gets its own request, so the completions for different positions are
        // independent of each other.
        mThumbnailFetcher.requestThumbnailImage(new long[]{timeSpace}, new AliyunIThumbnailFetcher.OnThumbnailCompletion() {
            @Override
            public void onThumbnailReady(final ShareableBitmap frameBitmap, long time) {
                WorkThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The file is written on the worker pool, and the saved path is handed
                        // back through HandlerUtils.post.
                        final String imagePath = RecFileUtils.saveThumbnails(outputDir, frameBitmap.getData(), "thumbnail" + position);
                        HandlerUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                if (thumbnailsCallBack != null) {
                                    thumbnailsCallBack.completeGetThumbnail(imagePath, position);
                                    // The all-done call is tied to the completion of the last
                                    // position, not to a count of finished positions.
                                    if (position == count - 1) {
                                        thumbnailsCallBack.completeGetAllThumbnails();
                                    }
                                }

                            }
                        });
                    }
                });
            }

            @Override
            public void onError(int errorCode) {
                // 请求失败
                if (thumbnailsCallBack != null) {
                    // Errors are reported per request, so a single getThumbnails call can report
                    // several errors.
                    thumbnailsCallBack.errorGetThumbnails(errorCode);
                }
            }
        });

    }

    // 获取封面的临时存放地址
    private String getShortcutsPath(long fileName) {
        // The path has the form ImgTempDir/<millis>/ with a trailing slash, and the directory is
        // created before it is returned.
        String outputDir = RecFileUtils.ImgTempDir + "/" + fileName + "/";
        FileUtils.mkdir(outputDir);
        return outputDir;
    }

    /**
     * completeGetThumbnail fires for each saved image, completeGetAllThumbnails after the last
     * position, and errorGetThumbnails for each failed request.
     */
    public interface ThumbnailsCallBack {
        void completeGetThumbnail(String thumbnailsPath, int position);

        void completeGetAllThumbnails();

        void errorGetThumbnails(int errorCode);
    }

}
