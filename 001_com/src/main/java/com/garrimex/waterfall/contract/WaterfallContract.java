/*
 * Empty view and presenter pair for the waterfall container that adds nothing beyond the shared
 * base interfaces.
 */
package com.garrimex.waterfall.contract;

import com.garrimex.waterfall.base.WaterfallBasePresenter;
import com.garrimex.waterfall.base.WaterfallBaseView;

/**
 * 瀑布流契约类
 */

public interface WaterfallContract {

    interface View extends WaterfallBaseView {

    }

    interface Presenter extends WaterfallBasePresenter<View> {

    }

}
