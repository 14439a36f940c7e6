/*
 * Receives a scroll position from PortraitPlay.notifyScroll, which calls only the newest live
 * listener.
 */
package com.garrimex.base.play.portrait;

public interface OnPortraitScroll {
    void onPortraitScroll(int position);
}
