package com.youku.player.statistics;

/**
 * 播放请求失败记录（TrackGoplayException）携带的付费信息
 */
public class PayInfo {
}
