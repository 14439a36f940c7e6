// Stand-in for the short-video SDK's (com.aliyun) output video parameters.
package com.aliyun.struct.common;

/**
 * Public output encoding fields; Builder writes into one instance and build returns that same
 * object, so further builder calls still change it.
 */
public class AliyunVideoParam {

    public int gop;
    public int bitrate;
    public int frameRate;
    public VideoQuality videoQuality;
    public ScaleMode scaleMode;
    public int outputWidth;
    public int outputHeight;

    public static class Builder {
        private final AliyunVideoParam param = new AliyunVideoParam();

        public Builder gop(int gop) {
            param.gop = gop;
            return this;
        }

        public Builder bitrate(int bitrate) {
            param.bitrate = bitrate;
            return this;
        }

        public Builder frameRate(int frameRate) {
            param.frameRate = frameRate;
            return this;
        }

        public Builder videoQuality(VideoQuality quality) {
            param.videoQuality = quality;
            return this;
        }

        public Builder scaleMode(ScaleMode scaleMode) {
            param.scaleMode = scaleMode;
            return this;
        }

        public Builder outputWidth(int width) {
            param.outputWidth = width;
            return this;
        }

        public Builder outputHeight(int height) {
            param.outputHeight = height;
            return this;
        }

        public AliyunVideoParam build() {
            return param;
        }
    }
}
