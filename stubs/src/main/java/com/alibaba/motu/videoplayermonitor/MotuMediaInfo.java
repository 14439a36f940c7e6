// Stand-in for the Motu video-play monitor SDK (com.alibaba.motu.videoplayermonitor): one play's media.
package com.alibaba.motu.videoplayermonitor;

import com.alibaba.motu.videoplayermonitor.model.MotuMediaBase;
import com.alibaba.motu.videoplayermonitor.model.MotuVideoCode;

public class MotuMediaInfo extends MotuMediaBase {
    public String playType;
    public String playWay;
    public double screenSize;
    public MotuVideoCode videoCode;
    public int videoWidth;
    public int videoHeight;
    public String beforeDurationAdtype;
}
