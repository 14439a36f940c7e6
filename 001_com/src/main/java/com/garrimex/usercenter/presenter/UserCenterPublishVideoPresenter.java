/*
 * Binds a grid cell for one of the user's own published videos, including videos still being
 * encoded after upload. The cover comes from the server URL. While encoding is pending and no URL
 * exists, it comes from the matching local upload task's cover file instead. updateView shows a
 * publishing marker and a bottom row with either a private label or the like count. Tapping copies
 * local upload paths into the shared "uc_publish_video" page data and then opens the portrait
 * waterfall player at this position. favoriteListener redraws the bottom row on favorite changes.
 * It is registered in onShow and removed in onHide, which both use the iFavorite reference set in
 * bind, so bind must run before onShow.
 */
package com.garrimex.usercenter.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.garrimex.base.service.IFavorite;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.upload.IUploadVideoManager;
import com.garrimex.base.service.upload.model.UploadInfo;
import com.garrimex.base.ui.image.ImageBinder;
import com.garrimex.base.ui.page.PageData;
import com.garrimex.base.ui.presenter.BasePresenter;
import com.garrimex.base.ut.UTInfo;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.base.utils.CollectionUtils;
import com.garrimex.base.utils.DPUtils;
import com.garrimex.base.utils.ViewUtils;
import com.garrimex.usercenter.adapter.UserCenterViewPagerAdapter;
import com.garrimex.usercenter.data.PageDataProvider;
import com.garrimex.usercenter.utils.NumUtils;
import com.garrimex.usercenter.utils.UtLogUtils;

import java.util.List;

public class UserCenterPublishVideoPresenter extends BasePresenter {
    /**
     * Set in bind, and used later by onShow and onHide.
     */
    private IFavorite iFavorite;

    /**
     * On any favorite change this redraws the status row from the model bound now. It ignores the
     * status and id it receives.
     */
    IFavorite.FavoriteListener favoriteListener = new IFavorite.FavoriteListener() {
        @Override
        public void onFavoriteChanged(boolean status, String videoId) {
            // Skips the redraw when a callback arrives while no view or model is bound.
            if (view() == null || model() == null) {
                return;
            }
            updateView(view(), model().getVideoDetail());

        }

        @Nullable
        @Override
        public String getVideoId() {
            // Returns an empty string instead of null when no model is bound.
            return model() == null ? "" : model().getVideoDetail().videoIdEncoded;
        }
    };

    @Override
    protected void bind(final Model model) {
        iFavorite = GarrimexService.getService(IFavorite.class);
        final View host = view();
        ImageView imageView = (ImageView) host.findViewById(R.id.uc_video_item_img);
        final VideoDetail videoDetail = model.getVideoDetail();
        // getImageUrl may return a local file path instead of a URL, and that path goes to the
        // same binder.
        ImageBinder.bindNormalSize(imageView, getImageUrl(model), videoDetail.cover.width, videoDetail.cover.height,
                R.drawable.t7_default_pic, null);

        int screenWidth = DPUtils.getScreenWidth(host.getContext());
        int screenHeight = DPUtils.getScreenHeight(host.getContext());

        // Same one-third-of-the-narrower-side width and four-thirds height as the other
        // user-center grid cells.
        int minWidth = screenWidth < screenHeight ? screenWidth : screenHeight;
        int itemWith = (minWidth - (DPUtils.dp2px(1.0F) << 1)) / 3;

        host.setLayoutParams(new ViewGroup.LayoutParams(itemWith, (itemWith << 2) / 3));

        ViewUtils.bindClick(host, R.id.uc_video_item_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageData pageData = PageDataProvider.getInstance().getPageData("uc_publish_video");
                // This must run before the PlayRequest is built. Otherwise page items that are
                // still encoding would not carry their local video path, task id and cover path
                // when the player receives the page data.
                bindLocalInfo(pageData);
                PlayRequest request = new PlayRequest(pageData);
                request.setAnimationView(host.findViewById(R.id.uc_video_item_img));
                request.setPlayAt(model().position);
                TDVideoInfo tdVideoInfo = PlayUtils.buildTdVideoInfo(model(), new UTInfo(UTWidget.FeedVideo).spm());
                // Index 0 pairs with rTabPos "1": the publish tab is first, and the position is
                // reported one-based.
                tdVideoInfo.trackInfo.rTabName = UserCenterViewPagerAdapter.TAB_TITLES[0];
                tdVideoInfo.trackInfo.rTabPos = "1";
                request.tdVideoInfo = tdVideoInfo;
                PortraitPlay.navToWaterfall((Activity) host.getContext(), request);
                sendVideoClickBroadcast(v.getContext());
                // The final 0 here is where the like-tab presenters pass 1.
                UtLogUtils.clickVideo(UTWidget.FeedVideo, model, 0);
            }
        });

        // The status row is drawn here once at bind. Later redraws come only from favoriteListener
        // while the cell is shown.
        updateView(host, videoDetail);

        model.getExposureInfo().logAction = new ExposureLogAction() {
            @Override
            public void execute() {
                UtLogUtils.exposureVideo(UTWidget.FeedVideo, model, 0);
            }
        };
    }

    /**
     * Chooses among four layouts using encodeStatus and privacy. Succeeded and private: marker
     * hidden, bottom row shows the private icon and label. Succeeded and not private: like icon
     * plus the formatted like count in the top font. Not succeeded and private: marker shown, plus
     * the private row. Not succeeded and not private: marker shown and bottom row hidden. Any
     * status other than exactly "succeeded", including null, counts as still encoding.
     */
    public void updateView(View host, VideoDetail videoDetail) {
        if ("succeeded".equals(videoDetail.encodeStatus)) {
            ViewUtils.setVisibility(host, R.id.uc_video_publishing, View.GONE);
            ViewUtils.setVisibility(host, R.id.uc_video_item_bottom, View.VISIBLE);
            if ("private".equals(videoDetail.privacy)) {
                ViewUtils.setImage(host, R.id.uc_video_item_bottom_icon, R.drawable.t7_uc_private_icon);
                ViewUtils.setText(host, R.id.uc_video_item_bottom_text, "私密");
            } else {
                ViewUtils.setImage(host, R.id.uc_video_item_bottom_icon, R.drawable.t7_uc_like_icon);
                ViewUtils.setText(host, R.id.uc_video_item_bottom_text, NumUtils.numberFormat(Long.valueOf(videoDetail.likeCount)));
                // The typeface is set only on this branch, so private rows keep the text view's
                // existing font.
                ViewUtils.setTypeface(host, R.id.uc_video_item_bottom_text, RippleApi.getInstance().getFontFamily().getTopFont());
            }
        } else {
            ViewUtils.setVisibility(host, R.id.uc_video_publishing, View.VISIBLE);
            if ("private".equals(videoDetail.privacy)) {
                ViewUtils.setVisibility(host, R.id.uc_video_item_bottom, View.VISIBLE);
                ViewUtils.setImage(host, R.id.uc_video_item_bottom_icon, R.drawable.t7_uc_private_icon);
                ViewUtils.setText(host, R.id.uc_video_item_bottom_text, "私密");
            } else {
                ViewUtils.setVisibility(host, R.id.uc_video_item_bottom, View.GONE);
            }
        }
    }

    /**
     * Example: cover.url is empty, encodeStatus is "encoding", and an upload task has the same
     * vid, so that task's coverPath is returned (the first match wins). If cover.url is non-empty,
     * the status is "succeeded", or no task matches, cover.url is returned even when it is empty.
     */
    private String getImageUrl(Model model) {
        VideoDetail videoDetail = model.getVideoDetail();
        IUploadVideoManager manager = GarrimexService.getService(IUploadVideoManager.class);
        List<UploadInfo> uploadInfoList = manager.getAllTasks();
        if (TextUtils.isEmpty(videoDetail.cover.url) && !"succeeded".equals(videoDetail.encodeStatus)) {
            for (UploadInfo uploadInfo : uploadInfoList) {
                if (videoDetail.videoIdEncoded.equals(uploadInfo.vid)) {
                    return uploadInfo.coverPath;
                }
            }
        }
        return model.getVideoDetail().cover.url;
    }

    @Override
    protected void unbind() {
        super.unbind();
    }

    /**
     * The listener is tied to visibility, not to bind and unbind, so hidden cells do not redraw.
     */
    @Override
    public void onShow() {
        iFavorite.addFavoriteChangeListener(favoriteListener);
    }

    @Override
    public void onHide() {
        iFavorite.removeFavoriteChangeListener(favoriteListener);
    }

    /**
     * Edits the shared page items in place, and only items whose status is not "succeeded".
     * Nothing changes when pageData is null or there are no upload tasks. The inner loop does not
     * stop at a match, so if several tasks share a vid, the last one's values remain.
     */
    public void bindLocalInfo(PageData pageData) {
        IUploadVideoManager manager = GarrimexService.getService(IUploadVideoManager.class);
        List<UploadInfo> uploadInfoList = manager.getAllTasks();
        if (pageData != null && !CollectionUtils.isEmpty(uploadInfoList)) {
            List<Model> models = pageData.items;
            for (Model item : models) {
                // Attach local upload data to videos that are still being encoded
                if (!"succeeded".equals(item.getVideoDetail().encodeStatus)) {
                    String vid = item.getVideoDetail().videoIdEncoded;
                    for (UploadInfo uploadInfo : uploadInfoList) {
                        if (vid.equals(uploadInfo.vid)) {
                            // hasLocal marks the item as having local upload data, and the three
                            // paths and id come from the matching task.
                            item.getLocalVideoDetail().hasLocal = true;
                            item.getLocalVideoDetail().videoPath = uploadInfo.filePath;
                            item.getLocalVideoDetail().taskId = uploadInfo.taskId;
                            item.getLocalVideoDetail().imagePath = uploadInfo.coverPath;
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a publish-specific action with no extras, distinct from the like-tab click action.
     */
    public void sendVideoClickBroadcast(Context context) {
        Intent intent = new Intent("com.garrimex.uc.publish.video.click");
        context.sendBroadcast(intent);
    }
}
