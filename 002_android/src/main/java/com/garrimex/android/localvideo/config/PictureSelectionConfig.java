package com.garrimex.android.localvideo.config;

/**
 * 本地媒体选择的配置
 */
public class PictureSelectionConfig {
    /**
     * 选择的媒体类型，见 PictureMimeType
     */
    public int mimeType = PictureMimeType.ofVideo();
}
