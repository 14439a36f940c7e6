/*
 * Integer IDs for the player's control views in normal and fullscreen modes. All thirteen values
 * are distinct, and the 0x00000000 + prefix adds nothing to them.
 */
package com.garrimex.gondar.player.player.view;

public class ViewId {
    public static final int NORMAL_PLAY_PAUSE = 0x00000000 + 11;
    public static final int NORMAL_BOTTOM_BAR = 0x00000000 + 10;
    public static final int NORMAL_ENTER_FULLSCREEN = 0x00000000 + 13;

    public static final int FULL_BOTTOM_BAR = 0x00000000 + 22;
    public static final int FULL_LOCK_VIEW = 0x00000000 + 24;
    public static final int FULL_BOTTOM_PLAY = 0x00000000 + 25;
    public static final int FULL_BOTTOM_TIME_PROCESS = 0x00000000 + 26;
    public static final int FULL_BOTTOM_EXT_CONTAINER = 0x00000000 + 29;
    public static final int FULL_TOP_BAR = 0x00000000 + 20;
    public static final int FULL_TOP_BACK = 0x00000000 + 31;

    public static final int FULL_MANIPULATOR = 0x00000000 + 1;//manipulator包含controllerBar包含全屏状态下btn
    public static final int NORMAL_MANIPULATOR = 0x00000000 + 2;

    /**
     * CENTER_LOADING has no prefix but shares the same numeric space, so a new ID needs a value
     * not already used here.
     */
    public static final int CENTER_LOADING = 4;
}
