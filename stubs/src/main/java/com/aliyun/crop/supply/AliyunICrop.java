// Stand-in for the short-video SDK's (com.aliyun) cropper (video range and audio range).
package com.aliyun.crop.supply;

import com.aliyun.crop.struct.CropParam;

public interface AliyunICrop {

    void setCropCallback(CropCallback callback);

    void setCropParam(CropParam param);

    /** Starts cropping the video of the crop param; a negative result: not started. */
    int startCrop();

    void cancel();

    /** Length of a video, us. */
    long getVideoDuration(String path) throws Exception;

    /** Cuts the range startUs-endUs of an audio file into dest. */
    int startCropAudio(String src, String dest, long startUs, long endUs);
}
