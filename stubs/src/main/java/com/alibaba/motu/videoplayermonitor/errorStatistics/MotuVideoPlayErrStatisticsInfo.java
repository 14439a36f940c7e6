// Stand-in for the Motu video-play monitor SDK (com.alibaba.motu.videoplayermonitor): play error measures.
package com.alibaba.motu.videoplayermonitor.errorStatistics;

import java.util.Map;

public class MotuVideoPlayErrStatisticsInfo {
    public Map<String, Double> extStatisticsData;
}
