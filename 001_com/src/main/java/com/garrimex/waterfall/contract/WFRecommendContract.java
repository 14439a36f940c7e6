/*
 * Declares the recommend feed's view, which only adds a refreshView hook, and a presenter that
 * supplies the PageData the list binds to.
 */
package com.garrimex.waterfall.contract;

import com.garrimex.base.ui.page.PageData;
import com.garrimex.waterfall.base.WaterfallBasePresenter;
import com.garrimex.waterfall.base.WaterfallBaseView;

public interface WFRecommendContract {

    interface View extends WaterfallBaseView {

        void refreshView();
    }

    interface Presenter extends WaterfallBasePresenter<View> {

        PageData getPageData();

    }

}
