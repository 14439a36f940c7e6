// Stand-in for the video-info request SDK (com.youku.upsplayer): kind of anti-theft log.
package com.youku.upsplayer.module;

public enum AntiTheftChainUtLogType {
    VODSTART
}
