// Stand-in for the short-video SDK's (com.aliyun) crop parameters; times in us.
package com.aliyun.crop.struct;

import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoQuality;

public class CropParam {
    public String inputPath;
    public String outputPath;
    public int outputWidth;
    public int outputHeight;
    public long startTime;
    public long endTime;
    public int frameRate;
    public int gop;
    public VideoQuality quality;
    public boolean isUseGPU;
    public ScaleMode scaleMode;
    public int videoBitrate;
    public int fillColor;

    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }
}
