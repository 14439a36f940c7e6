/*
 * Presenter for the default waterfall card. It sizes the card root to one of two columns and sets
 * its height from the cover's aspect ratio. It binds video and user details, sets an exposure log
 * action, and wires a cover click that opens portrait playback using the page data tagged on the
 * activity's decor view.
 */
package com.garrimex.waterfall.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garrimex.android.R;
import com.garrimex.base.RippleApi;
import com.garrimex.base.model.Model;
import com.garrimex.base.model.exposure.ExposureLogAction;
import com.garrimex.base.play.portrait.PortraitPlay;
import com.garrimex.base.ui.page.PageData;
import com.garrimex.base.ui.presenter.BasePresenter;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.base.utils.DPUtils;
import com.garrimex.base.utils.ViewUtils;
import com.garrimex.waterfall.common.WaterfallBindUtils;
import com.garrimex.waterfall.utils.WaterfallActivityUtils;
import com.garrimex.waterfall.utils.WaterfallLogUtils;

/********************************
 * 瀑布流默认样式
 */
public class WaterfallDefaultCardPresenter extends BasePresenter {
//    取屏幕较短的一边作为宽度
    private int mScreenWidth;
    /**
     * One dp in pixels, taken off each column width as spacing.
     */
    private int margin1Dp;
    public WaterfallDefaultCardPresenter() {
        int width = DPUtils.getScreenWidth(RippleApi.getInstance().context);
        int height = DPUtils.getScreenHeight(RippleApi.getInstance().context);
        // The shorter screen side is used, so column width stays the same when the device is in
        // landscape.
        mScreenWidth = width < height ? width : height;
        margin1Dp = DPUtils.dp2px(1f);
    }

    @Override
    protected void bind(Model model) {
        RelativeLayout rl = (RelativeLayout)view().findViewById(R.id.yc_wf_rootview);
        LinearLayout.LayoutParams rlParams = null;
        if(rl != null){
            rlParams = (LinearLayout.LayoutParams)rl.getLayoutParams();
        }
//        设置为两列中一列的宽度
        int width = mScreenWidth / 2 - margin1Dp;
        WaterfallBindUtils.bindDefaultVideoDetail(view(), model);
        WaterfallBindUtils.bindDefaultUserDetail(view(), model);
        if(model != null && model.getVideoDetail() != null){
            int height = 0;
            int formatW = 0;
//            封面信息
            if(model.getVideoDetail().cover != null){
                height = model.entity.videoDetail.cover.height;
                formatW = model.entity.videoDetail.cover.width;
            }
            float star;
//            计算封面宽高比
            if(height > 0 && formatW > 0){
                star = (float)height / (float)formatW;
            }else{
                // A missing cover, or a size of zero, falls back to a square card.
                star = 1f;
            }
//            计算高度
            height = (int)(star * width);
            rlParams.height = height;
            rlParams.width = width;
            rl.setLayoutParams(rlParams);
            // Exposure logging is set only for models with video details; it logs the model bound
            // when the action runs.
            model.getExposureInfo().logAction = new ExposureLogAction() {
                @Override
                public void execute() {
                    WaterfallLogUtils.waterfallCardExposure(UTWidget.FeedVideo, model());
                }
            };
        }
        ViewUtils.bindClick(view(),R.id.yc_wf_cover,mItemClickListener);
    }

    @Override
    protected void unbind() {
        super.unbind();
    }

    public View.OnClickListener mItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The page data is read from the decor view's page_data tag, so the activity must have
            // set it before the click.
            PageData pageData = (PageData) ((Activity) v.getContext()).getWindow().getDecorView().getTag(R.id.page_data);

            PortraitPlay.setPageData(pageData);

            // Items without video details take no action and log no click.
            if (model().entity.videoDetail != null) {

                WaterfallActivityUtils.goPorpraitPlay(v, pageData, model());

                WaterfallLogUtils.clickWaterfallCard(UTWidget.FeedVideo, model());
            }


        }
    };
}
