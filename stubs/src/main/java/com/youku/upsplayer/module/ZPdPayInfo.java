// Stand-in for the video-info request SDK (com.youku.upsplayer): the uploader-channel purchase offer.
package com.youku.upsplayer.module;

public class ZPdPayInfo {
    public int play;
    public String oriprice;
    public String coprice;
    public String[] paytype;
    public int duration;
}
