// Stand-in for the video-info request SDK (com.youku.upsplayer): a point (head, tail, ad) of the video.
package com.youku.upsplayer.module;

public class Point {
    public String start;
    public String ctype;
    public String title;
    public String desc;
}
