package com.garrimex.gondar.glue.util;

import android.content.Context;

/**
 * 播放器会话级的全局数据
 */
public class SessionUtil {
    // 应用的 Application Context，由 PlayManager 初始化时设置
    public static Context sApplicationContext;
}
