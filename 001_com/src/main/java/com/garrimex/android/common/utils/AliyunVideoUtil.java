/*
 * Wraps the Aliyun crop engine and thumbnail fetcher for one video file. The constructor binds
 * both to the path, crop() encodes a time range to a new file, and getThumbnails() extracts evenly
 * spaced frames. Crop outcomes reach the caller through the CropCallback passed in. Each thumbnail
 * is saved as an image file on WorkThreadPool, and its path is then posted through HandlerUtils to
 * ThumbnailsCallBack. release() cancels any crop, clears its callback and releases the fetcher, so
 * thumbnail calls belong before it.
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
    private AliyunIThumbnailFetcher mThumbnailFetcher;
    private String videoPath;
    private Context mContext;
    private CropCallback mCropCallback;
    private AliyunICrop crop;
    public ThumbnailsCallBack thumbnailsCallBack;

    public void release() {
        if (crop != null) {
            crop.cancel();
            crop.setCropCallback(null);
        }
        if (mThumbnailFetcher != null) {
            mThumbnailFetcher.release();
        }
    }


    /**
     * destroyCropInstance runs before getCropInstance so this object starts from a newly obtained
     * crop instance rather than one left by earlier use. The fetcher is given the range 0 to
     * Integer.MAX_VALUE so the whole video is its source.
     */
    public AliyunVideoUtil(Context context, String videoPath, CropCallback mCropCallback, ThumbnailsCallBack callBack) {
        mContext = context;
        this.mCropCallback = mCropCallback;
        thumbnailsCallBack = callBack;
        this.videoPath = videoPath;
        AliyunCropCreator.destroyCropInstance();
        crop = AliyunCropCreator.getCropInstance(mContext);
        crop.setCropCallback(mCropCallback);
        mThumbnailFetcher = AliyunThumbnailFetcherFactory.createThumbnailFetcher();
        mThumbnailFetcher.addVideoSource(videoPath, 0, Integer.MAX_VALUE);
    }

    public void crop(long startTime, long endTime, String outPutPath, int videoWidth, int videoHeight) {
        CropParam cropParam = new CropParam();
        cropParam.outputPath = outPutPath;
        cropParam.setInputPath(videoPath);
        cropParam.outputWidth = videoWidth;
        cropParam.outputHeight = videoHeight;
        // Times are multiplied by 1000 before going into CropParam, so start 1500 and end 4000
        // become 1500000 and 4000000. The remaining encoding settings below are fixed here and not
        // taken from the caller.
        cropParam.startTime = startTime * 1000;
        cropParam.endTime = endTime * 1000;
        cropParam.setScaleMode(ScaleMode.PS);
        cropParam.frameRate = 30;
        cropParam.gop = 125;
        cropParam.setVideoBitrate(2000);
        cropParam.quality = VideoQuality.SSD;
        cropParam.setFillColor(Color.BLACK);
        cropParam.isUseGPU = false;
        crop.setCropParam(cropParam);
        // The callback is set again on each crop because release() clears it, so a crop started
        // after release still reports to mCropCallback.
        crop.setCropCallback(mCropCallback);
        int result = crop.startCrop();
        // A negative start result is shown in a toast with its code. The method returns nothing,
        // so the caller cannot learn from its return that the crop did not start.
        if (result < 0) {
            ToastUtil.showToast(mContext, "视频格式不支持错误码 ：" + result);
            return;
        }
    }

    /**
     * Returns -1 when there is no crop instance or the engine throws, so callers must treat a
     * negative value as unknown.
     */
    public long getVideoDuration() {
        long duration = -1;
        if (crop != null) {
            try {
                duration = crop.getVideoDuration(videoPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration;
    }


    /**
     * count must be at least 1, since the fetcher's total duration is divided by it. With a total
     * of 10000 and count 5 the step is 2000, so frames are requested at 0, 2000, 4000, 6000 and
     * 8000, and the last frame falls one step short of the end. All frames from one call go into a
     * new folder made by getShortcutsPath.
     */
    public void getThumbnails(int width,int height,final int count) {
        final String thumbnailPath = getShortcutsPath();
        mThumbnailFetcher.setParameters(width, height, AliyunIThumbnailFetcher.CropMode.Mediate, ScaleMode.LB, 50);
        long thumbnailTime = mThumbnailFetcher.getTotalDuration() / count;
        for (int i = 0; i < count; i++) {
            getSingleThumbnail(thumbnailPath, thumbnailTime * i, i, count);
        }
    }

    /**
     * Each frame is saved under path as thumbnail plus its position on WorkThreadPool, then
     * reported through HandlerUtils.post. completeGetAllThumbnails follows the report for position
     * count - 1. That is tied to the last position, not to a tally of finished saves, and each
     * save runs as a separate task.
     */
    public void getSingleThumbnail(final String path, long time, final int position, final int count) {
        mThumbnailFetcher.requestThumbnailImage(new long[]{time}, new AliyunIThumbnailFetcher.OnThumbnailCompletion() {
            @Override
            public void onThumbnailReady(final ShareableBitmap frameBitmap, long time) {
                WorkThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        final String imagePath = RecFileUtils.saveThumbnails(path, frameBitmap.getData(), "thumbnail" + position);
                        HandlerUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                // The public callback field is read when the post runs, so a
                                // callback set to null in the meantime means the report is not
                                // delivered.
                                if (AliyunVideoUtil.this.thumbnailsCallBack != null) {
                                    thumbnailsCallBack.completeGetThumbnail(imagePath, position);
                                    if(position == count -1){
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
                AliyunVideoUtil.this.thumbnailsCallBack.errorGetThumbnails(errorCode);
            }
        });
    }

    /**
     * A millisecond timestamp in the folder name keeps each batch apart, so files named
     * thumbnail0, thumbnail1 and so on from an earlier batch are not overwritten.
     */
    private String getShortcutsPath() {
        String path = RecFileUtils.ImgTempDir + "/" + System.currentTimeMillis() + "/";
        FileUtils.mkdir(path);
        return path;
    }

    public interface ThumbnailsCallBack {
        void completeGetAllThumbnails();

        void completeGetThumbnail(String imagePath, int position);

        void errorGetThumbnails(int errorCode);
    }

}
