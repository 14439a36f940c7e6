/*
 * Renders a grid cell for a liked video that can no longer be played, and lets the user remove it
 * from favorites after confirming in a dialog. bind registers favoriteListener with the IFavorite
 * service and unbind removes it, so the listener is active only while a model is bound. When a
 * favorite is turned off, the listener sends a refresh broadcast that other components can listen
 * for to reload the liked-video list.
 */
package com.garrimex.usercenter.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.garrimex.android.R;
import com.garrimex.base.model.Model;
import com.garrimex.base.model.exposure.ExposureLogAction;
import com.garrimex.base.service.IFavorite;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.ui.RippleDialog;
import com.garrimex.base.ui.presenter.BasePresenter;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.base.utils.DPUtils;
import com.garrimex.base.utils.ViewUtils;
import com.garrimex.usercenter.utils.UtLogUtils;

public class UserCenterInvalidPresenter extends BasePresenter {

    /**
     * getVideoId reads model() each time it is called, so it reports the model that is bound now,
     * not one captured earlier.
     */
    private IFavorite.FavoriteListener favoriteListener = new IFavorite.FavoriteListener() {
        @Override
        public void onFavoriteChanged(boolean status, String videoId) {
            // Only an un-favorite (status false) sends the refresh broadcast. Adding a favorite
            // does nothing here.
            if (!status) {
                sendVideoClickBroadcast(view().getContext());
            }

        }

        @Nullable
        @Override
        public String getVideoId() {
            return model().getVideoDetail().videoIdEncoded;
        }

    };

    @Override
    protected void bind(final Model model) {
        final View host = view();
        int screenWidth = DPUtils.getScreenWidth(host.getContext());
        int screenHeight = DPUtils.getScreenHeight(host.getContext());

        // The width comes from the narrower screen side, so cells are the same size in portrait
        // and landscape. Example: on a 1080x1920 screen where dp2px(1) returns 3, itemWith is
        // (1080 - 6) / 3 = 358 and the height is (358 << 2) / 3 = 1432 / 3 = 477.
        int minWidth = screenWidth < screenHeight ? screenWidth : screenHeight;
        int itemWith = (minWidth - (DPUtils.dp2px(1.0F) << 1)) / 3;

        host.setLayoutParams(new ViewGroup.LayoutParams(itemWith, (itemWith << 2) / 3));

        GarrimexService.getService(IFavorite.class).addFavoriteChangeListener(favoriteListener);
        ViewUtils.bindClick(host, R.id.uc_invalid_video_item_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final RippleDialog rippleDialog = new RippleDialog(v.getContext());
                rippleDialog.setMessage("作者已删除了此视频，是否要从列表中清除？");
                rippleDialog.setDialogCancleBtn("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rippleDialog.cancel();
                    }
                });
                rippleDialog.setDialogSureBtn("清除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing removes the favorite using the encoded video id of the model
                        // captured by bind.
                        GarrimexService.getService(IFavorite.class).removeFavorite(model.getVideoDetail().videoIdEncoded);
                    }
                });
                rippleDialog.show();
                // The click is logged as soon as the dialog opens, whichever button the user
                // picks. The final 1 matches the value the like-video presenter passes, while the
                // publish presenter passes 0.
                UtLogUtils.clickInvalidVideo(UTWidget.FeedVideo, model, 1);
            }
        });

        // The action is stored on the model so exposure tracking can run it later. It logs the
        // model captured by bind, not model() at run time.
        model.getExposureInfo().logAction = new ExposureLogAction() {
            @Override
            public void execute() {
                UtLogUtils.exposureInvalidVideo(UTWidget.FeedVideo, model, 1);
            }
        };
    }

    @Override
    protected void unbind() {
        super.unbind();
        GarrimexService.getService(IFavorite.class).removeFavoriteChangeListener(favoriteListener);
    }

    /**
     * The intent carries no extras, so receivers get only the refresh action.
     */
    public void sendVideoClickBroadcast(Context context) {
        Intent intent = new Intent("com.garrimex.uc.like.video.refresh");
        context.sendBroadcast(intent);
    }
}
