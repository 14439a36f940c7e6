// Stand-in for the SmartRefreshLayout library's RefreshHeader interface.
package com.garrimex.base.ui.smartrefreshlayout.api;

import android.view.View;

import com.garrimex.base.ui.smartrefreshlayout.constant.RefreshState;

/**
 * Header shown above the content while it is pulled down or refreshing. Heights are in pixels;
 * extendHeight is how far past headerHeight the header may be pulled.
 */
public interface RefreshHeader {

    /**
     * The view the layout adds above its content.
     */
    View getView();

    /**
     * Called on every move while the finger pulls the content down; percent is offset /
     * headerHeight and passes 1 once a release would refresh.
     */
    void onPullingDown(float percent, int offset, int headerHeight, int extendHeight);

    /**
     * Called on every step while the content moves back by itself (finger up).
     */
    void onReleasing(float percent, int offset, int headerHeight, int extendHeight);

    /**
     * Called once when a refresh starts, just before the refresh listener.
     */
    void onStartAnimator(RefreshLayout layout, int headerHeight, int extendHeight);

    /**
     * Called by finishRefresh; returns how many ms the layout waits before closing the header.
     */
    int onFinish(RefreshLayout layout, boolean success);

    /**
     * Called on every state change of the layout.
     */
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
