// Stand-in for the video-info request SDK (com.youku.upsplayer): the viewer part of the play info.
package com.youku.upsplayer.module;

public class User {
    public String uid;
    public boolean vip;
}
