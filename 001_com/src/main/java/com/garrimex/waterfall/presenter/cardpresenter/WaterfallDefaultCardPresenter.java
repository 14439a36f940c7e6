/*
 * Binds one video card in the two-column waterfall. The card is sized to half the shorter screen
 * side, with height taken from the cover's aspect ratio. Video, user, like and time views are
 * filled from the model, and an exposure log action is attached. A click on the cover opens
 * portrait play. A favorite listener, added on bind and removed on unbind, keeps the like state in
 * sync. Listeners read the model through model() when they fire, so they act on whatever model is
 * bound then.
 */
package com.garrimex.waterfall.presenter.cardpresenter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garrimex.android.R;
import com.garrimex.base.RippleApi;
import com.garrimex.base.model.Model;
import com.garrimex.base.model.exposure.ExposureLogAction;
import com.garrimex.base.play.portrait.PortraitPlay;
import com.garrimex.base.service.IFavorite;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.ui.page.PageData;
import com.garrimex.base.ui.presenter.BasePresenter;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.base.utils.DPUtils;
import com.garrimex.base.utils.ViewUtils;
import com.garrimex.waterfall.common.WaterfallBindUtils;
import com.garrimex.waterfall.utils.WaterfallActivityUtils;
import com.garrimex.waterfall.utils.WaterfallUtLogUtils;

public class WaterfallDefaultCardPresenter extends BasePresenter {

    private int mScreenWidth;
    private int margin1Dp;
    private IFavorite mIFavorite;

    public WaterfallDefaultCardPresenter() {
        int screenWidth = (int) DPUtils.getScreenWidth(RippleApi.getInstance().context);
        int screenHeight = (int) DPUtils.getScreenHeight(RippleApi.getInstance().context);
        // Uses the shorter side so the column width is the same in portrait and landscape.
        mScreenWidth = screenWidth >= screenHeight ? screenHeight : screenWidth;
        margin1Dp = DPUtils.dp2px(1);
        mIFavorite = GarrimexService.getService(IFavorite.class);
    }

    @Override
    protected void bind(Model m) {
        RelativeLayout masonry_layout = (RelativeLayout) view().findViewById(R.id.yc_wf_rootview);
        LinearLayout.LayoutParams recyclerParams = null;
        if (masonry_layout != null)
            recyclerParams = (LinearLayout.LayoutParams) masonry_layout.getLayoutParams();
        // For example, a shorter side of 1080px with 1dp = 3px gives 540 - 3 = 537px per column.
        int itemWidth = mScreenWidth / 2 - margin1Dp;
        WaterfallBindUtils.bindDefaultVideoDetail(view(), m);
        WaterfallBindUtils.bindDefaultUserDetail(view(), m);
        WaterfallBindUtils.bindDefaultZanDesc(view(), m);
        WaterfallBindUtils.bindFollowDefaultTimeDesc(view(), m);

        if (m != null && m.getVideoDetail() != null) {
            int width = 0;
            int height = 0;
            if (m.getVideoDetail().cover != null) {
                height = m.entity.videoDetail.cover.height;
                width = m.entity.videoDetail.cover.width;
            }
            // The default ratio of about 1.78 is used when the cover is missing or has a
            // non-positive size.
            float j = 1920 / 1080f;
            if (height > 0 && width > 0) {
                // For example, a 720-wide, 1280-high cover gives about 1.778, so a 537px column
                // gets (int)(537 × 1.778) = 954px of height.
                j = height / (float) width;
            }
            int maxHeight = (int) (itemWidth * j);
            recyclerParams.height = maxHeight;
            recyclerParams.width = itemWidth;
            masonry_layout.setLayoutParams(recyclerParams);
            // The action logs a card exposure for whatever model is bound when it runs.
            m.getExposureInfo().logAction = new ExposureLogAction() {
                @Override
                public void execute() {
                    WaterfallUtLogUtils.waterfallCardExposure(UTWidget.FeedVideo, model());
                }
            };

        }

        ViewUtils.bindClick(view(), R.id.yc_wf_cover, mItemClickListener);

        // The listener is added on every bind, and unbind removes it. The service is fetched again
        // if the constructor got none.
        if (mIFavorite != null) {
            mIFavorite.addFavoriteChangeListener(mFavoriteListener);
        } else {
            mIFavorite = GarrimexService.getService(IFavorite.class);
            mIFavorite.addFavoriteChangeListener(mFavoriteListener);
        }
    }

    @Override
    protected void unbind() {
        super.unbind();
        if (mIFavorite != null) {
            mIFavorite.removeFavoriteChangeListener(mFavoriteListener);
        }
    }

    public void setClickZan(Model model) {
        WaterfallBindUtils.bindDefaultZanDesc(view(), model);
    }

    public View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Expects an Activity context. It reads the page data stored as a tag on the window's
            // decor view and hands it to PortraitPlay before navigating, so the player gets the
            // list this card belongs to.
            Activity content = (Activity) v.getContext();
            PageData pd = (PageData) content.getWindow().getDecorView().getTag(R.id.page_data);
            PortraitPlay.setPageData(pd);
            // Opens the player and logs the click only when the model has video detail.
            if (model().entity.videoDetail != null) {
                WaterfallActivityUtils.goPorpraitPlay(v, pd, model());
                WaterfallUtLogUtils.clickWaterfallCard(UTWidget.FeedVideo, model());
            }
        }
    };

    private IFavorite.FavoriteListener mFavoriteListener = new IFavorite.FavoriteListener() {
        @Override
        public void onFavoriteChanged(boolean zan, String vid) {
            if (!TextUtils.isEmpty(vid) && model() != null && model().getVideoDetail() != null) {
                // Matches on the encoded video id, then updates the like flag and redraws only the
                // like view.
                if (vid.equals(model().getVideoDetail().videoIdEncoded)) {
                    model().getVideoDetail().like = zan;
                    setClickZan(model());
                }
            }
        }

        @Override
        public @Nullable
        String getVideoId() {
            // Returns null while no model or video detail is bound.
            if (model() != null && model().getVideoDetail() != null) {
                return model().getVideoDetail().videoIdEncoded;
            } else {
                return null;
            }
        }
    };

}
