/*
 * Shows a publish button only for private videos. Tapping it asks for confirmation in a
 * RippleDialog and, on confirm, hands the page to PublishUtils.doPublish. An upload change
 * listener, registered with the upload service in the constructor and removed in onDestroy, waits
 * for a successful update of this page's video. It then hides the button and marks the page data
 * public.
 */
package com.garrimex.colossus.ui.page;

import android.view.View;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.upload.IUploadVideoManager;
import com.garrimex.base.ui.RippleDialog;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.colossus.base.PagerPresenter;
import com.garrimex.colossus.data.Page;
import com.garrimex.colossus.log.ColossusUTLog;
import com.garrimex.colossus.util.PublishUtils;

import java.util.List;

/**
 * 发布按钮区域
 */
public class PublishPresenter extends PagerPresenter {

    public TextView btnPublish;

    public PublishPresenter(VideoPageFragment videoPageFragment, final View viewRoot) {
        super(videoPageFragment, viewRoot);
        // uploadListener is a field initialiser, which Java runs before this constructor body, so
        // it is already set when registered here.
        GarrimexService.getService(IUploadVideoManager.class).addUploadChangeListener(uploadListener);
        btnPublish = ((TextView) viewRoot.findViewById(R.id.btn_publish));

        btnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColossusUTLog.getInstance().click(UTWidget.Publish);
                // A new confirmation dialog is built on every tap.
                final RippleDialog dialog = new RippleDialog(viewRoot.getContext());
                dialog.setMessage(R.string.t7_tw_ask_publish);
                dialog.setDialogSureBtn(R.string.t7_tw_publish, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming logs the UT confirm event and publishes the page current at
                        // that moment.
                        ColossusUTLog.getInstance().clickPublishConfrim();
                        PublishUtils.doPublish(getPage());
                    }
                });
                dialog.setDialogCancleBtn(R.string.t7_tw_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });
        setPageInfo(getPage());
    }

    private void setPageInfo(Page aPage) {
        // With no page or video the button keeps its layout visibility; otherwise only a private
        // video shows it.
        if (aPage == null || aPage.video == null) {
            return;
        }

        if (!aPage.video.isPrivate) {
            btnPublish.setVisibility(View.GONE);
        } else {
            btnPublish.setVisibility(View.VISIBLE);
        }
    }

    /** 监听发布情况*/
    private IUploadVideoManager.IUploadChangeListener uploadListener =
            new IUploadVideoManager.IUploadChangeListener() {
                @Override
                public void onUpdateStatus(String videoId, boolean isSuccess) {
                    // Acts only on a successful update for this page's own video id; other videos
                    // and failures are ignored. It hides the button and marks both the video and
                    // the model's video detail public ("anybody"), so later reads of the page data
                    // agree with the new state.
                    if (getPage() != null && getPage().video != null
                            && getPage().video.videoId.equals(videoId) && isSuccess) {
                        btnPublish.setVisibility(View.GONE);
                        getPage().video.isPrivate = false;
                        getPage().model.getVideoDetail().privacy = "anybody";
                    }
                }

                @Override
                public void onDeleteStatus(List<String> videoIds, boolean isSuccess) {

                }
            };


    @Override
    public void onDestroy() {
        // The parent cleanup runs first, then the listener is removed from the upload service.
        super.onDestroy();
        GarrimexService.getService(IUploadVideoManager.class).removeUploadChangeListener(uploadListener);
    }
}
