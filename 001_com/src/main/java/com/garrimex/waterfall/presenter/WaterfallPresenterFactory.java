/*
 * Maps three integer constants to new presenter instances, giving a fresh presenter on each call.
 */
package com.garrimex.waterfall.presenter;

import com.garrimex.waterfall.base.WaterfallBasePresenter;

/**
 * Tab中每个Fragment对应的Presenter
 */
public class WaterfallPresenterFactory {

    public static final int WATERFALL = 1;

    public static final int WATERFALL_FOLLOW = 2;

    public static final int WATERFALL_RECOMMEND = 3;

    /**
     * Any value other than the three constants leaves the presenter null, so callers must check
     * the result.
     */
    public static WaterfallBasePresenter newPresenter(int which) {
        WaterfallBasePresenter presenter = null;
        switch (which) {
            case WATERFALL:
                presenter = new WaterfallPresenter();
                break;
            case WATERFALL_FOLLOW:
                presenter = new WFFollowPresenter();
                break;
            case WATERFALL_RECOMMEND:
                presenter = new WFRecommendPresenter();
                break;
        }
        return presenter;
    }
}
