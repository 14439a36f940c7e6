/*
 * Supplies the recommend feed's page data, created on the first request and pointed at the
 * recommend URL. The presenter keeps the attached view until onDestroy and has no other lifecycle
 * behaviour.
 */
package com.garrimex.waterfall.presenter;

import android.content.Context;

import com.garrimex.base.ui.page.PageData;
import com.garrimex.waterfall.common.WaterfallUrls;
import com.garrimex.waterfall.contract.WFRecommendContract;

public class WFRecommendPresenter implements WFRecommendContract.Presenter {

    private Context mCtx;
    private PageData mPageData;
    private WFRecommendContract.View mRecommendView;

    @Override
    public void onCreate(final Context context) {
        mCtx = context;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        mRecommendView = null;
    }

    @Override
    public void attach(WFRecommendContract.View view) {
        mRecommendView = view;
    }

    @Override
    public PageData getPageData() {
        if (mPageData == null) {
            mPageData = new PageData();
        }
        // The URL is set on every call, not only when the data is created.
        mPageData.getDataProvider().url = WaterfallUrls.WATERFALL_RECOMMEND_URL;
        return mPageData;
    }
}
