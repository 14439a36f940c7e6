// Stand-in for the Motu video-play monitor SDK (com.alibaba.motu.videoplayermonitor): fluency record.
package com.alibaba.motu.videoplayermonitor.fluentStatistics;

import com.alibaba.motu.videoplayermonitor.model.MotuMediaBase;

public class FluentInfo extends MotuMediaBase {
    public String playType;
}
