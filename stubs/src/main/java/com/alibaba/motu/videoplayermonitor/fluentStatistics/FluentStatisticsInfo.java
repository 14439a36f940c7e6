// Stand-in for the Motu video-play monitor SDK (com.alibaba.motu.videoplayermonitor): fluency measures.
package com.alibaba.motu.videoplayermonitor.fluentStatistics;

public class FluentStatisticsInfo {
    public double playFluentSlices;
    public double playSlices;
}
