// Stand-in for the SmartRefreshLayout library's RefreshFooter interface.
package com.garrimex.base.ui.smartrefreshlayout.api;

import android.view.View;

import com.garrimex.base.ui.smartrefreshlayout.constant.RefreshState;
import com.garrimex.base.ui.smartrefreshlayout.constant.SpinnerStyle;

/**
 * Footer shown below the content while it is pulled up or loading more. Heights are in pixels;
 * offsets are positive distances.
 */
public interface RefreshFooter {

    /**
     * The view the layout adds below its content.
     */
    View getView();

    /**
     * Not consulted by this stand-in; the footer always moves with the content.
     */
    SpinnerStyle getSpinnerStyle();

    /**
     * Not called by this stand-in; kept for footers that take theme colours.
     */
    void setPrimaryColors(int... colors);

    /**
     * Called when the footer is set and whenever its height changes.
     */
    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

    /**
     * Not called by this stand-in, which has no horizontal drag.
     */
    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    /**
     * Not asked by this stand-in, which has no horizontal drag.
     */
    boolean isSupportHorizontalDrag();

    /**
     * Called on every move while the finger pulls the content up.
     */
    void onPullingUp(float percentDragging, int offset, int height, int extendHeight);

    /**
     * Called on every step while the content moves back down by itself (finger up).
     */
    void onPullReleasing(float percentDragging, int offset, int height, int extendHeight);

    /**
     * Not called by this stand-in; kept for footers that show a "no more data" state.
     */
    boolean setLoadmoreFinished(boolean finished);

    /**
     * Called once when loading more starts, just before the load-more listener.
     */
    void onStartAnimator(RefreshLayout layout, int height, int extendHeight);

    /**
     * Called by finishLoadmore; returns how many ms the layout waits before closing the footer.
     */
    int onFinish(RefreshLayout layout, boolean success);

    /**
     * Called on every state change of the layout.
     */
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
