// Stand-in for the SmartRefreshLayout library's RefreshLayout interface.
package com.garrimex.base.ui.smartrefreshlayout.api;

/**
 * The layout as seen from listeners, headers and footers.
 */
public interface RefreshLayout {

    /**
     * Ends a refresh; does nothing unless the layout is refreshing.
     */
    void finishRefresh();

    /**
     * Ends a load-more; does nothing unless the layout is loading more.
     */
    void finishLoadmore();
}
