/*
 * Binds one tile in the guest view's grid of published videos. The cover and tile size are set as
 * in the liked-video tile, and a tap opens the portrait waterfall player on the
 * "uc_guest_publish_video" page data tagged with the first tab, then sends a broadcast and logs
 * the click. The encoding status picks between a publishing overlay and a bottom bar with the like
 * count. An exposure action on the model logs impressions with index 0, matching the click log.
 */
package com.garrimex.usercenter.presenter.guest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garrimex.android.R;
import com.garrimex.base.RippleApi;
import com.garrimex.base.model.Model;
import com.garrimex.base.model.VideoDetail;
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
 * UserCenter Guest previously published videos
 * 用户中心(访客) 视频发布作品
 *
 */

public class UserGuestPublishVideoPresenter extends BasePresenter{

    @Override
    protected void bind(final Model model) {
        // Publish Video View
        final View host = view();
        ImageView imgItem = (ImageView) host.findViewById(R.id.uc_video_item_img);
        VideoDetail videoDetail = model.getVideoDetail();
        // The URL comes through getImageUrl while width and height come straight from the cover,
        // so detail and cover must both be non-null.
        ImageBinder.bindNormalSize(imgItem, getImageUrl(model), videoDetail.cover.width,
                videoDetail.cover.height, R.drawable.t7_default_pic, null);
        int sw = DPUtils.getScreenWidth(host.getContext());
        int sh = DPUtils.getScreenHeight(host.getContext());
        // Only the shorter screen side counts, so the tile keeps its size when the screen rotates.
        sw = sw < sh ? sw : sh;
        // Shorter side minus two 1dp gaps, split in three, and height 4/3 of width; e.g. sw 720
        // with 1dp = 2px gives pw 716 / 3 = 238 and ph 952 / 3 = 317.
        int pw = (sw - (DPUtils.dp2px(1.0F) << 1)) / 3;
        int ph = (pw << 2) / 3;
        // Fresh layout params replace the inflated ones, dropping any margins from the layout.
        host.setLayoutParams(new ViewGroup.LayoutParams(pw, ph));

        // click to play
        ViewUtils.bindClick(host, R.id.uc_video_item_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page data is fetched at tap time under this key, separate from the
                // liked-video list.
                PageData pageData = PageDataProvider.getInstance()
                        .getPageData("uc_guest_publish_video");
                PlayRequest playRequest = new PlayRequest(pageData);
                playRequest.setAnimationView(host.findViewById(R.id.uc_video_item_img));
                // model() is read when tapped, so the start index comes from the model bound at
                // that moment.
                playRequest.setPlayAt(model().position);
                TDVideoInfo tdVideoInfo = PlayUtils.buildTdVideoInfo(model(), new UTInfo(UTWidget.FeedVideo).spm());
                // Tags the track info with the first tab title and its one-based position "1".
                tdVideoInfo.trackInfo.rTabName = UserCenterViewPagerAdapter.TAB_TITLES[0];
                tdVideoInfo.trackInfo.rTabPos = "1";
                playRequest.tdVideoInfo = tdVideoInfo;
                // Casting the host's context to Activity means the tile must be inflated from an
                // Activity context.
                PortraitPlay.navToWaterfall((Activity) host.getContext(), playRequest);
                // 发送广播
                sendVideoClickBroadcast(v.getContext());
                // Index 0 here, the same as the exposure log below.
                UtLogUtils.clickVideo(UTWidget.FeedVideo, model, 0);
            }
        });
        // status
        if ("succeeded".equals(videoDetail.encodeStatus)) {
            ViewUtils.setVisibility(host, R.id.uc_video_publishing, View.GONE);
            ViewUtils.setVisibility(host, R.id.uc_video_item_bottom, View.VISIBLE);
            ViewUtils.setImage(host, R.id.uc_video_item_bottom_icon, R.drawable.t7_uc_like_icon);
            ViewUtils.setText(host, R.id.uc_video_item_bottom_text, videoDetail.likeCountFormat);
            // The like count uses the app's top font from RippleApi.
            ViewUtils.setTypeface(host, R.id.uc_video_item_bottom_text, RippleApi.getInstance().getFontFamily().getTopFont());
        } else {
            ViewUtils.setVisibility(host, R.id.uc_video_publishing, View.VISIBLE);
            ViewUtils.setVisibility(host, R.id.uc_video_item_bottom, View.GONE);
        }
        // 曝光
        model.getExposureInfo().logAction = new ExposureLogAction() {
            @Override
            public void execute() {
                // Runs when the exposure is reported, using the model captured by this bind.
                UtLogUtils.exposureVideo(UTWidget.FeedVideo, model, 0);
            }
        };
    }
    // UserCenter Guest Publish CoverUrl
    private String getImageUrl(Model model) {
        // Reads the cover URL with no null checks on the detail or the cover.
        return model.getVideoDetail().cover.url;
    }


    @Override
    protected void unbind() {
        // Adds nothing to the base unbind.
        super.unbind();
    }
    // 广播
    public void sendVideoClickBroadcast(Context context) {
        // No extras are attached, so receivers only learn that a guest published-video tile was
        // tapped.
        Intent msgIntent = new Intent("com.garrimex.uc.publish.guest_video.click");
        context.sendBroadcast(msgIntent);
    }
}
