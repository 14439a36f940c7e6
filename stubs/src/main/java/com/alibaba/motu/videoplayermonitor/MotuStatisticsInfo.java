// Stand-in for the Motu video-play monitor SDK (com.alibaba.motu.videoplayermonitor): one play's measures.
package com.alibaba.motu.videoplayermonitor;

public class MotuStatisticsInfo {
    public double adPlayDuration;
    public double avgKeyFrameSize;
    public double avgVideoBitrate;
    public double bufferLatency;
    public double impairmentDegree;
    public double impairmentDuration;
    public double impairmentFrequency;
    public double videoFirstFrameDuration;
    public double videoPlayDuration;
    public double videoFrameRate;
    public double duration;
    public double adUrlReqTime;
    public double videoUrlReqTime;
    public double seekDuration;
    public double seekCount;
    public double cdnUrlReqDuration;
}
