/*
 * Declares setting ids; only DANMAKU_SWITCH, valued 0, exists.
 */
package com.garrimex.gondar.base.player.module;

public interface SettingId {
    int DANMAKU_SWITCH = 0;
}
