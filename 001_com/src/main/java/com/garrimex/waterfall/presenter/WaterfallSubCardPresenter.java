/*
 * Presenter for the collection card in the waterfall. It binds subject details and sizes the card
 * root to one of two columns at a fixed portrait ratio. It sets exposure logging, and on click
 * logs the card and opens the subject screen.
 */
package com.garrimex.waterfall.presenter;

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
import com.garrimex.waterfall.utils.WaterfallLogUtils;

/********************************
 * 瀑布流合集样式
 */
public class WaterfallSubCardPresenter extends BasePresenter {
    private int mScreenWidth;
    private int margin1Dp;
    public WaterfallSubCardPresenter() {
        int width = DPUtils.getScreenWidth(RippleApi.getInstance().context);
        int height = DPUtils.getScreenHeight(RippleApi.getInstance().context);
        mScreenWidth = width < height ? width : height;
        margin1Dp = DPUtils.dp2px(1f);
    }

    @Override
    protected void bind(Model model) {
        RelativeLayout rl = (RelativeLayout) view().findViewById(R.id.yc_wf_sub_rootview);
        LinearLayout.LayoutParams rlParams = (LinearLayout.LayoutParams)rl.getLayoutParams();

        // Same column width as the default card: half the shorter screen side minus one dp.
        int width = mScreenWidth / 2 - margin1Dp;
        WaterfallBindUtils.bindSubjectDetail(view(),model);
        // The ratio is fixed, not read from the model. With a 537px column this gives (int)(1.778…
        // × 537) = 954px, the same height as a 720×1280 default cover.
        float star = (float)665 / (float)374;
        int height = (int)(star * width);
        rlParams.height = height;
        rlParams.width = width;
        rl.setLayoutParams(rlParams);
        // The whole card root is clickable here, not just the cover.
        ViewUtils.bindClick(view(),R.id.yc_wf_sub_rootview,mItemClickListener);
        model.getExposureInfo().logAction = new ExposureLogAction() {
            @Override
            public void execute() {
                WaterfallLogUtils.waterfallCardExposure(UTWidget.FeedVideo, model());
            }
        };
    }


    public View.OnClickListener mItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The click is logged before the view check, so it is recorded even when no screen
            // opens.
            WaterfallLogUtils.clickWaterfallCard(UTWidget.FeedVideo, model());
            if(view() != null){
                WaterfallActivityUtils.goSubjectActivity(view().getContext(), model());
            }
        }
    };
}
