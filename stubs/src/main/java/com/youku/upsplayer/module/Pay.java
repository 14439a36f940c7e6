// Stand-in for the video-info request SDK (com.youku.upsplayer): whether the viewer may play a paid video and its price.
package com.youku.upsplayer.module;

public class Pay {
    public boolean can_play;
    public double price;
    public double discount_price;
    public int duration;
}
