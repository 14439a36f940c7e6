/*
 * Binds one tile in the guest view's grid of liked videos. It loads the cover, sizes the tile to a
 * third of the shorter screen side, and shows or hides the liker's avatar. A tap opens the
 * portrait waterfall player on the page data stored under "uc_guest_like_video", starting at the
 * model's position, then sends a broadcast and logs the click. An exposure action attached to the
 * model logs impressions with the same widget and index as the click.
 */
package com.garrimex.usercenter.presenter.guest;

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

/**
 * UserCenter Guest previously liked videos
 * 用户中心(访客) 之前喜欢的视频
 *
 */

public class UserGuestLikeVideoPresenter extends BasePresenter {

    /**
     * Everything here reads from the bound model, so a null video detail or cover throws at the
     * first image bind.
     */
    @Override
    protected void bind(final Model model) {
        final View host = view();
        ImageBinder.bindNormalSize((ImageView) host.findViewById(R.id.uc_video_item_img),
                model.getVideoDetail().cover.url, model.getVideoDetail().cover.width,
                model.getVideoDetail().cover.height, R.drawable.t7_default_pic, null);
        int sw = DPUtils.getScreenWidth(host.getContext());
        int sh = DPUtils.getScreenHeight(host.getContext());
        // Sizing uses the shorter screen side, so the tile is the same size in portrait and
        // landscape.
        sw = sw < sh ? sw : sh;
        // Two 1dp gaps are taken off and the rest split into three columns, and the height is 4/3
        // of the width; e.g. sw 1080 with 1dp = 3px gives pw (1080 - 6) / 3 = 358 and ph 1432 / 3
        // = 477 after integer division.
        int pw = (sw - (DPUtils.dp2px(1.0F) << 1)) / 3;
        int ph = (pw << 2) / 3;
        // New plain layout params replace those from the inflated layout, so any margins set there
        // are dropped.
        host.setLayoutParams(new ViewGroup.LayoutParams(pw, ph));

        ViewUtils.bindClick(host, R.id.uc_video_item_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page data is looked up only when tapped, under this fixed key, and the play
                // request is built on it.
                PageData pageData = PageDataProvider.getInstance().getPageData("uc_guest_like_video");
                PlayRequest playRequest = new PlayRequest(pageData);
                playRequest.setAnimationView(host.findViewById(R.id.uc_video_item_img));
                // model() is read at tap time, so the start index is that of the model bound when
                // the tap happens.
                playRequest.setPlayAt(model().position);
                TDVideoInfo tdVideoInfo = PlayUtils.buildTdVideoInfo(model(), new UTInfo(UTWidget.FeedVideo).spm());
                // Tags the track info with the second tab title and its one-based position "2".
                tdVideoInfo.trackInfo.rTabName = UserCenterViewPagerAdapter.TAB_TITLES[1];
                tdVideoInfo.trackInfo.rTabPos = "2";
                playRequest.tdVideoInfo = tdVideoInfo;
                // The host's context is cast to Activity, so the tile must be inflated with an
                // Activity context or the tap throws.
                PortraitPlay.navToWaterfall((Activity) host.getContext(), playRequest);
                // 发送广播
                sendVideoClickBroadcast(v.getContext());
                // ut Log
                UtLogUtils.clickVideo(UTWidget.FeedVideo, model, 1);
            }
        });
        // Without user detail only the avatar is hidden and the miss is logged.
        if (model.getUserDetail() != null) {
            // 是否显示小头像
            if (!model.getUserDetail().showIcon) {
                // showIcon false hides the avatar and bottom bar together; true shows both and
                // loads the avatar as a circle with a default fallback.
                ViewUtils.setVisibility(host, R.id.uc_like_video_item_icon, View.GONE);
                ViewUtils.setVisibility(host, R.id.uc_like_video_bottom_bar, View.GONE);
            } else {
                ViewUtils.setVisibility(host, R.id.uc_like_video_item_icon, View.VISIBLE);
                ViewUtils.setVisibility(host, R.id.uc_like_video_bottom_bar, View.VISIBLE);
                ImageBinder.bindCircleImage((ImageView)host.findViewById(R.id.uc_like_video_item_icon),
                        model.getUserDetail().icon, R.drawable.t7_default_avatar);
            }
            ViewUtils.setText(host, R.id.uc_like_video_item_user_name, model.getUserDetail().username);

        } else {
            ViewUtils.setVisibility(host, R.id.uc_like_video_item_icon, View.GONE);
            Log.e("UserGuestLikeVideo", "getUserDetail(): null");
        }
        // 曝光
        model.getExposureInfo().logAction = new ExposureLogAction() {
            @Override
            public void execute() {
                // Runs when the exposure is reported, not at bind time, and uses the model
                // captured by this bind.
                UtLogUtils.exposureVideo(UTWidget.FeedVideo, model, 1);
            }
        };
    }
    // 广播
    public void sendVideoClickBroadcast(Context context) {
        // The intent carries no extras, so receivers only learn that a guest liked-video tile was
        // tapped.
        Intent msgIntent = new Intent("com.garrimex.uc.guest_like.video.click");
        context.sendBroadcast(msgIntent);
    }
}
