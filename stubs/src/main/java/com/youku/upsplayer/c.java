// Stand-in for the video-info request SDK (com.youku.upsplayer): the result callback.
package com.youku.upsplayer;

import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.VideoInfo;

public interface c {
    void onGetVideoInfoResult(VideoInfo videoInfo, ConnectStat connectStat);
}
