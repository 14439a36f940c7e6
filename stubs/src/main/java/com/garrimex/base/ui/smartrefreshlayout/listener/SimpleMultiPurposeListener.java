// Stand-in for the SmartRefreshLayout library's SimpleMultiPurposeListener class.
package com.garrimex.base.ui.smartrefreshlayout.listener;

import com.garrimex.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.garrimex.base.ui.smartrefreshlayout.api.RefreshLayout;

/**
 * Listener with empty bodies; override only what is needed. Set with
 * SmartRefreshLayout.setOnMultiPurposeListener, it also serves as the refresh/load-more listener.
 */
public class SimpleMultiPurposeListener implements OnRefreshLoadmoreListener {

    /**
     * Called on every move while the finger pulls the header down; same arguments as
     * RefreshHeader.onPullingDown.
     */
    public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
    }
}
