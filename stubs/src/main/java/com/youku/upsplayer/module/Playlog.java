// Stand-in for the video-info request SDK (com.youku.upsplayer): the viewer's last position.
package com.youku.upsplayer.module;

public class Playlog {
    public String lastpoint;
}
