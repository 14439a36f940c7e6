/*
 * Binds a subject card in the waterfall. Its width is half the shorter screen side minus 1dp, and
 * its height follows a fixed 665:374 ratio. The card's views are filled from the model's subject
 * detail, and an exposure log action is attached. A click anywhere on the card logs the click and
 * opens the subject screen.
 */
package com.garrimex.waterfall.presenter.cardpresenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garrimex.android.R;
import com.garrimex.base.RippleApi;
import com.garrimex.base.model.Model;
import com.garrimex.base.model.exposure.ExposureLogAction;
import com.garrimex.base.ui.presenter.BasePresenter;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.base.utils.DPUtils;
import com.garrimex.base.utils.ViewUtils;
import com.garrimex.waterfall.common.WaterfallBindUtils;
import com.garrimex.waterfall.utils.WaterfallActivityUtils;
import com.garrimex.waterfall.utils.WaterfallUtLogUtils;

public class WaterfallSubCardPresenter extends BasePresenter {

    private int mScreenWidth;
    private int margin1Dp;

    public WaterfallSubCardPresenter() {
        int screenWidth = (int) DPUtils.getScreenWidth(RippleApi.getInstance().context);
        int screenHeight = (int) DPUtils.getScreenHeight(RippleApi.getInstance().context);
        // The shorter side keeps the column width the same in either orientation.
        mScreenWidth = screenWidth >= screenHeight ? screenHeight : screenWidth;
        margin1Dp = DPUtils.dp2px(1);
    }

    @Override
    protected void bind(Model m) {
        RelativeLayout masonry_layout = (RelativeLayout) view().findViewById(R.id.yc_wf_sub_rootview);
        LinearLayout.LayoutParams recyclerParams = (LinearLayout.LayoutParams) masonry_layout.getLayoutParams();
        int itemWidth = mScreenWidth / 2 - margin1Dp;
        WaterfallBindUtils.bindSubjectDetail(view(), m);
        // The fixed ratio ignores cover size. For example, a 537px column gives (int)(537 × 665 /
        // 374) = 954px.
        int maxHeight = (int) (itemWidth * (665 / 374f));
        recyclerParams.height = maxHeight;
        recyclerParams.width = itemWidth;
        masonry_layout.setLayoutParams(recyclerParams);

        ViewUtils.bindClick(view(), R.id.yc_wf_sub_rootview, mItemClickListener);
        // The exposure action reads model() when it runs, so it logs the card bound at that time.
        m.getExposureInfo().logAction = new ExposureLogAction() {
            @Override
            public void execute() {
                WaterfallUtLogUtils.waterfallCardExposure(UTWidget.FeedVideo, model());
            }
        };
    }

    public View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The click is logged before the view check, so it is counted even when no view is
            // bound and nothing opens.
            WaterfallUtLogUtils.clickWaterfallCard(UTWidget.FeedVideo, model());
            if (view() == null) {
                return;
            }
            WaterfallActivityUtils.goSubjectActivity(view().getContext(), model());
        }
    };

}
