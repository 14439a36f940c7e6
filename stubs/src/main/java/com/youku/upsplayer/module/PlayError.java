// Stand-in for the video-info request SDK (com.youku.upsplayer): the server's error (code, note, link).
package com.youku.upsplayer.module;

public class PlayError {
    public int code;
    public String note;
    public String link;
}
