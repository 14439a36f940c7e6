// Stand-in for the SmartRefreshLayout library's RefreshState enum.
package com.garrimex.base.ui.smartrefreshlayout.constant;

/**
 * States of a SmartRefreshLayout; headers and footers hear every change through onStateChanged.
 */
public enum RefreshState {
    /** At rest, nothing pulled. */
    None,
    /** Pulled down less than the header height; releasing now springs back. */
    PullDownToRefresh,
    /** Pulled down at least the header height; releasing now refreshes. */
    ReleaseToRefresh,
    /** Refreshing until finishRefresh. */
    Refreshing,
    /** finishRefresh was called; the header is showing its finish for the delay it asked for. */
    RefreshFinish,
    /** Pulled up less than the footer height. */
    PullUpToLoad,
    /** Pulled up at least the footer height; releasing now loads more. */
    ReleaseToLoad,
    /** Loading more until finishLoadmore. */
    Loading,
    /** finishLoadmore was called; the footer is showing its finish for the delay it asked for. */
    LoadFinish
}
