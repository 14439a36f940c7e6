// Stand-in for the video-info request SDK (com.youku.upsplayer): the points, audio languages and attachments of the play info.
package com.youku.upsplayer.module;

public class Dvd {
    public String head;
    public String tail;
    public Point[] point;
    public AudioLang[] audiolang;
    public Attachment[] attachment;
}
