// Stand-in for the video-info request SDK (com.youku.upsplayer): the DRM token.
package com.youku.upsplayer.module;

public class Token {
    public String marlin;
}
