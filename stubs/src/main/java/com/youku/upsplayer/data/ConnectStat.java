// Stand-in for the video-info request SDK (com.youku.upsplayer): how the request went.
package com.youku.upsplayer.data;

import com.youku.upsplayer.module.UtAntiTheaftBean;

public class ConnectStat {
    public boolean connect_success;
    /** HTTP status; 0 when no answer came (no connection). */
    public int response_code;
    public String errMsg;
    public UtAntiTheaftBean utMsg;
}
