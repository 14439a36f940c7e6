// Stand-in for the video-info request SDK (com.youku.upsplayer): the pay types of a paid video.
package com.youku.upsplayer.module;

public class Fee {
    public String[] paid_type;
}
