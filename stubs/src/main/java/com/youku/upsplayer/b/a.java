// Stand-in for the video-info request SDK (com.youku.upsplayer): network parameters of a request.
package com.youku.upsplayer.b;

public class a {
    /** ms */
    public int connect_timeout;
    /** ms */
    public int read_timeout;
    public String cookie;
    public String userAgent;
}
