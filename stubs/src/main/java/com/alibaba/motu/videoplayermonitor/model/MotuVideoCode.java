// Stand-in for the Motu video-play monitor SDK (com.alibaba.motu.videoplayermonitor): video codec.
package com.alibaba.motu.videoplayermonitor.model;

public enum MotuVideoCode {
    H264, HEVC, VP9, H263, MP4, OTHER
}
