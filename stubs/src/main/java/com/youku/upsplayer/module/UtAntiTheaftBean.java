// Stand-in for the video-info request SDK (com.youku.upsplayer): the anti-theft record of one request, handed to the anti-theft log.
package com.youku.upsplayer.module;

public class UtAntiTheaftBean {
    public String vid;
    public String clientTs;
}
