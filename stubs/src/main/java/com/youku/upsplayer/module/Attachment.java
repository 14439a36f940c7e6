// Stand-in for the video-info request SDK (com.youku.upsplayer): an attachment (subtitle) of the video.
package com.youku.upsplayer.module;

public class Attachment {
    public String type;
    public String lang;
    public String url;
}
