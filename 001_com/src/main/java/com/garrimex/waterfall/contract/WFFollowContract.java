/*
 * Defines the follow feed's view and presenter interfaces, plus two callbacks the presenter holds.
 * One opens the follow page and the other hides the red-point badge.
 */
package com.garrimex.waterfall.contract;

import com.garrimex.base.ui.page.PageData;
import com.garrimex.waterfall.base.WaterfallBasePresenter;
import com.garrimex.waterfall.base.WaterfallBaseView;

public interface WFFollowContract {

    interface View extends WaterfallBaseView {
        void refreshData(boolean isPullRefresh, String refreshType);

        void logOut();

        void logIn();
    }

    interface Presenter extends WaterfallBasePresenter<View> {

        PageData getPageData();

        void registerReceiver();

        void onPageShow();

        void refreshData(boolean isPullRefresh, String refreshType);

        void setFollowRefresh(boolean isPullRefresh);

        void setFollowListener(IFollowListener followListener);

        IFollowListener getFollowListener();

        void setRedPointListener(IRedPointListener redPointMsgListener);

        IRedPointListener getRedPointListener();
    }

    interface IFollowListener {
        /**
         * WFFollowFragment calls this from the retry button on its empty-follow placeholder.
         */
        void goFollowPage();
    }

    interface IRedPointListener {
        /**
         * WFFollowFragment passes true when it clears the red point after a refresh.
         */
        void hideRedPoint(boolean isScrollToTop);
    }
}
