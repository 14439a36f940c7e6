/*
 * Contract for a list footer that switches among loading, end-of-list and load-failed states and
 * exposes its view.
 */
package com.garrimex.base.ui;

import android.view.View;

public interface IFooterView
{

    void setOnRetryClickLisetner(View.OnClickListener l);

    void setChangeEndLoadingLayout();

    void setChangeLoadingRefreshFailLayout();

    void setHiddlenLoadingEndLayout();

    View getView();

    void setChangeLoadingLayout();
}
