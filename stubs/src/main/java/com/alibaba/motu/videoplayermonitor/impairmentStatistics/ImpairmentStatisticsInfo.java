// Stand-in for the Motu video-play monitor SDK (com.alibaba.motu.videoplayermonitor): stall measures.
package com.alibaba.motu.videoplayermonitor.impairmentStatistics;

public class ImpairmentStatisticsInfo {
    public double impairmentDuration;
    public double impairmentInterval;
}
