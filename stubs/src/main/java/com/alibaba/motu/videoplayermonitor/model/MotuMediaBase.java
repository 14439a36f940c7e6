// Stand-in for the Motu video-play monitor SDK (com.alibaba.motu.videoplayermonitor): media description.
package com.alibaba.motu.videoplayermonitor.model;

public class MotuMediaBase {
    public String videoFormat;
    public MotuMediaType mediaType;
    public String playerCore;
}
