// Stand-in for the Motu video-play monitor SDK (com.alibaba.motu.videoplayermonitor): media type.
package com.alibaba.motu.videoplayermonitor.model;

public enum MotuMediaType {
    VOD, LIVE
}
