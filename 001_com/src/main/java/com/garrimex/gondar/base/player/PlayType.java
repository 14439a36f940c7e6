package com.garrimex.gondar.base.player;

/**
 * 播放器类型枚举
 */

public enum PlayType {
    /**
     * Order of constants is fixed; anything relying on ordinal() changes if they are reordered.
     */
    LOCAL_USER_FILE,// 本地用户播放文件
    LOCAL_DOWNLOAD,// 本地缓存视频
    ONLINE,// 在线视频
    LIVE// 直播
}
