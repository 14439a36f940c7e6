// Stand-in for the Motu video-play monitor SDK (com.alibaba.motu.videoplayermonitor): a play error.
package com.alibaba.motu.videoplayermonitor.errorStatistics;

import com.alibaba.motu.videoplayermonitor.model.MotuMediaBase;

import java.util.Map;

public class MotuVideoPlayErrInfo extends MotuMediaBase {
    public String playWay;
    public boolean isSuccess;
    public String errorMsg;
    public String errorCode;
    public String bussinessType;
    public String videoPlayType;
    public String cdnIP;
    public Map<String, String> extInfoData;
}
