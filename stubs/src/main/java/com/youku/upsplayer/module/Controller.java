// Stand-in for the video-info request SDK (com.youku.upsplayer): the player control hints.
package com.youku.upsplayer.module;

public class Controller {
    public int stream_mode;
    public String is_phone_stream;
}
