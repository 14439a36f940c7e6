// Stand-in for the SmartRefreshLayout library's OnRefreshLoadmoreListener interface.
package com.garrimex.base.ui.smartrefreshlayout.listener;

import com.garrimex.base.ui.smartrefreshlayout.api.RefreshLayout;

/**
 * Told when a refresh or a load-more starts; each must be ended with finishRefresh or
 * finishLoadmore on the layout passed in.
 */
public interface OnRefreshLoadmoreListener {

    void onRefresh(RefreshLayout refreshLayout);

    void onLoadmore(RefreshLayout refreshLayout);
}
