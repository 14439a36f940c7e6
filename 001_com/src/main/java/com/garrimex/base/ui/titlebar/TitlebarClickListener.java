/*
 * Callbacks for taps on a title bar's back, close and more buttons.
 */
package com.garrimex.base.ui.titlebar;

public interface TitlebarClickListener {
    void onTilteBarBackClick();
    void onTilteBarCloseClick();
    void onTilteBarMoreClick();
}
