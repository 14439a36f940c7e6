/*
 * Binds a grid cell for a liked video. It loads the cover, gives the cell the same size as the
 * other user-center grid cells, and shows or hides the uploader's avatar and bottom bar based on
 * the model's user detail. Tapping the cover opens the portrait waterfall player on the
 * "uc_like_video" page data at this item's position, with tracking info tagged for the second tab.
 * It then sends a click broadcast and logs the click. An exposure action is attached to the model
 * for later logging.
 */
package com.garrimex.usercenter.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garrimex.android.R;
import com.garrimex.base.model.Model;
import com.garrimex.base.model.exposure.ExposureLogAction;
import com.garrimex.base.play.PlayUtils;
import com.garrimex.base.play.TDVideoInfo;
import com.garrimex.base.play.portrait.PlayRequest;
import com.garrimex.base.play.portrait.PortraitPlay;
import com.garrimex.base.ui.image.ImageBinder;
import com.garrimex.base.ui.page.PageData;
import com.garrimex.base.ui.presenter.BasePresenter;
import com.garrimex.base.ut.UTInfo;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.base.utils.DPUtils;
import com.garrimex.base.utils.ViewUtils;
import com.garrimex.usercenter.adapter.UserCenterViewPagerAdapter;
import com.garrimex.usercenter.data.PageDataProvider;
import com.garrimex.usercenter.utils.UtLogUtils;

public class UserCenterLikeVideoPresenter extends BasePresenter {
    @Override
    protected void bind(final Model model) {
        final View host = view();
        // videoLength holds the cover width and videoWidth holds the cover height. They are passed
        // to bindNormalSize in that order, after the URL.
        int videoLength = model.getVideoDetail().cover.width;
        int videoWidth = model.getVideoDetail().cover.height;
        ImageBinder.bindNormalSize((ImageView) host.findViewById(R.id.uc_video_item_img),
                model.getVideoDetail().cover.url, videoLength, videoWidth, R.drawable.t7_default_pic, null);

        int screenWidth = DPUtils.getScreenWidth(host.getContext());
        int screenHeight = DPUtils.getScreenHeight(host.getContext());

        // Same sizing as the other grid presenters: a third of the narrower side after subtracting
        // two 1dp gaps, and a height of four thirds of the width.
        int minWidth = screenWidth < screenHeight ? screenWidth : screenHeight;
        int itemWith = (minWidth - (DPUtils.dp2px(1.0F) << 1)) / 3;

        host.setLayoutParams(new ViewGroup.LayoutParams(itemWith, (itemWith << 2) / 3));

        ViewUtils.bindClick(host, R.id.uc_video_item_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is built from the shared liked-list page data. It starts at
                // model().position, which is read at click time.
                PageData pageData = PageDataProvider.getInstance().getPageData("uc_like_video");
                PlayRequest request = new PlayRequest(pageData);
                request.setAnimationView(host.findViewById(R.id.uc_video_item_img));
                request.setPlayAt(model().position);
                TDVideoInfo tdVideoInfo = PlayUtils.buildTdVideoInfo(model(), new UTInfo(UTWidget.FeedVideo).spm());
                // Index 1 of TAB_TITLES pairs with rTabPos "2", because the array index is
                // zero-based and the position string is one-based.
                tdVideoInfo.trackInfo.rTabName = UserCenterViewPagerAdapter.TAB_TITLES[1];
                tdVideoInfo.trackInfo.rTabPos = "2";
                request.tdVideoInfo = tdVideoInfo;
                // The host's context must be an Activity. Any other context makes this cast throw
                // ClassCastException.
                PortraitPlay.navToWaterfall((Activity) host.getContext(), request);
                sendVideoClickBroadcast(v.getContext());
                UtLogUtils.clickVideo(UTWidget.FeedVideo, model, 1);
            }
        });

        // With no user detail, only the avatar is hidden. The bottom bar and the name text keep
        // their current state, and an error is logged.
        if (model.getUserDetail() != null) {
            // When showIcon is false, both the avatar and the bottom bar are hidden. When it is
            // true, both are shown and the avatar loads as a circle with a default placeholder.
            // The username is set in either case.
            if (!model.getUserDetail().showIcon) {
                ViewUtils.setVisibility(host, R.id.uc_like_video_item_icon, View.GONE);
                ViewUtils.setVisibility(host, R.id.uc_like_video_bottom_bar, View.GONE);
            } else {
                ViewUtils.setVisibility(host, R.id.uc_like_video_item_icon, View.VISIBLE);
                ImageBinder.bindCircleImage((ImageView) host.findViewById(R.id.uc_like_video_item_icon), model.getUserDetail().icon, R.drawable.t7_default_avatar);
                ViewUtils.setVisibility(host, R.id.uc_like_video_bottom_bar, View.VISIBLE);
            }
            ViewUtils.setText(host, R.id.uc_like_video_item_user_name, model.getUserDetail().username);
        } else {
            ViewUtils.setVisibility(host, R.id.uc_like_video_item_icon, View.GONE);
            Log.e("userCenter", "getUserDetail(): null");
        }

        // Exposure uses the same final 1 as the click log, and it logs the model captured by bind.
        model.getExposureInfo().logAction = new ExposureLogAction() {
            @Override
            public void execute() {
                UtLogUtils.exposureVideo(UTWidget.FeedVideo, model, 1);
            }
        };
    }

    /**
     * This click action differs from the invalid-item presenter's refresh action, so receivers can
     * tell the two apart.
     */
    public void sendVideoClickBroadcast(Context context) {
        Intent intent = new Intent("com.garrimex.uc.like.video.click");
        context.sendBroadcast(intent);
    }
}
