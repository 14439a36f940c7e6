/*
 * String constants that label statistics as local-file or network playback.
 */
package com.garrimex.gondar.base.player.util;

/**
 * 统计通用的变量
 */
public class StaticsUtil {

    public static final String PLAY_TYPE_LOCAL = "local";
    public static final String PLAY_TYPE_NET   = "net";
}
