/*
 * Drives the bottom function bar of a video page: the comment bar, the comment count button, the
 * share button and the title text. The constructor builds a CommentGroup whose data listener keeps
 * the count text current, registers with the player's gondar for video request results, binds the
 * views and fills them from the page. Request results switch the bar between enabled (full
 * opacity, clicks bound) and disabled (half opacity, clicks removed). onDestroy releases the
 * comment group and unregisters the observer that the constructor set up.
 */
package com.garrimex.colossus.ui.page;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.colossus.base.PagerPresenter;
import com.garrimex.colossus.data.Page;
import com.garrimex.colossus.log.ColossusConsoleLog;
import com.garrimex.colossus.log.ColossusUTLog;
import com.garrimex.colossus.play.PortraitPlayer;
import com.garrimex.colossus.util.PublishUtils;
import com.garrimex.colossus.util.ShareUtil;
import com.garrimex.comment.CommentDialog;
import com.garrimex.comment.CommentGroup;
import com.garrimex.comment.ReplyDialog;
import com.garrimex.comment.common.CommentUtils;
import com.garrimex.comment.data.CommentDataProvider;
import com.garrimex.comment.event.DataEvent;
import com.garrimex.gondar.base.player.module.PlayerSetting;
import com.garrimex.gondar.base.player.module.VideoSourceInfo;
import com.garrimex.gondar.base.player.module.VideoStatusInfo;
import com.garrimex.gondar.glue.IVideoRequestObserver;

/**
 * 功能栏展示区域
 */
public class FunctionBarPresenter extends PagerPresenter implements IVideoRequestObserver {

    /**
     * 评论view
     */
    private TextView tvCommentBar;
    /**
     * Shows either a formatted comment count or the plain comment label when the count is zero;
     * written both from page data and from comment load events.
     */
    public TextView tvCommentCount;
    /**
     * 功能栏的容器
     */
    private View functionBar;
    /**
     * 分享按钮
     */
    private ImageView btnShare;
    /**
     * 视频描述
     */
    private TextView tvDescribe;


    /**
     * 评论组件
     */
    public CommentGroup commentGroup;
    /**
     * 评论框
     */
    private CommentDialog commentDialog;

    public PortraitPlayer portraitPlayer;
    /**
     * The page last passed to setPageInfo; the comment bar and share handlers read the video id
     * and share data from it.
     */
    public Page page;

    /**
     * Attached for both comment-list and fake-comment events. Only LOADED events change the text,
     * and nothing is touched once the host Activity is finishing. A total of 0 shows the comment
     * label instead of a number, matching setPageInfo.
     */
    private CommentDataProvider.DataEventListener eventListener = new CommentDataProvider.DataEventListener() {
        @Override
        public void onEvent(DataEvent event) {
            if (event.state == DataEvent.State.LOADED && !isActivityFinishing()) {
                if (event.totalSize == 0) {
                    tvCommentCount.setText(tvCommentCount.getContext().getText(R.string.t7_wf_comment));
                } else {
                    tvCommentCount.setText(CommentUtils.getCountFmt(event.totalSize));
                }
            }
        }
    };

    public FunctionBarPresenter(VideoPageFragment videoPageFragment, View viewRoot, PortraitPlayer aPortraitPlayer) {
        super(videoPageFragment, viewRoot);
        // The comment group is built before the player check, so it exists, and onDestroy can
        // destroy it, even when the constructor returns early.
        initComment();
        portraitPlayer = aPortraitPlayer;

        // Without a player or its gondar the constructor stops here: views are not looked up and
        // no page info is set, so none of the bar's buttons get listeners.
        if (portraitPlayer == null || portraitPlayer.gondar == null) {
            ColossusConsoleLog.e("portraitPlayer is null function bar cant be created");
            return;
        }

        portraitPlayer.gondar.registerVideoRequestObserver(this);
        initViews(viewRoot);
        setPageInfo(getPage());
    }

    /**
     * Replaces any existing group, destroying the old one first. It then attaches eventListener
     * for two event types and passes the shared UT log completer to the group's log helper. The
     * comment bar click calls this again when the group or its comment manager is missing.
     */
    public void initComment() {
        if (commentGroup != null) {
            CommentGroup.destroy(commentGroup);
        }
        commentGroup = CommentGroup.create();
        commentGroup.addDataEventListener(DataEvent.Type.COMMENT_LIST, eventListener);
        commentGroup.addDataEventListener(DataEvent.Type.FAKE_COMMENT, eventListener);
        commentGroup.getUTLogHelper().setLogCompleter(ColossusUTLog.getInstance().completer);
    }

    private void initViews(View view) {
        tvCommentBar = (TextView) view.findViewById(R.id.comment_bar);
        tvCommentCount = (TextView) view.findViewById(R.id.tv_comment_count);
        functionBar = view.findViewById(R.id.function_bar);
        btnShare = (ImageView) view.findViewById(R.id.btn_share);
        tvDescribe = (TextView) view.findViewById(R.id.tv_describe);
        setTextShadow(tvDescribe);
    }

    /**
     * video.commentCount must be a decimal string: "0" shows the comment label, and anything else
     * is parsed, e.g. "1234" becomes 1234L and is formatted by CommentUtils.getCountFmt; a
     * non-numeric value makes Long.parseLong throw. The bar is enabled at the end, so it starts
     * clickable before any request result arrives.
     */
    private void setPageInfo(Page aPage) {
        if (aPage == null) {
            ColossusConsoleLog.e("failed to set page info, data is null");
            return;
        }
        page = aPage;
        if (aPage.video.commentCount.equals("0")) {
            tvCommentCount.setText(tvCommentCount.getContext().getText(R.string.t7_wf_comment));
        } else {
            tvCommentCount.setText(CommentUtils.getCountFmt(Long.parseLong(aPage.video.commentCount)));
        }
        tvDescribe.setText(aPage.video.title);
        enableFunctionBar();
    }

    /**
     * Pairs with disableFunctionBar; each call binds new listener objects to all three click
     * targets.
     */
    private void enableFunctionBar() {
        functionBar.setAlpha(1f);
        bindClick();
    }


    /**
     * Half opacity and no click listeners; the title text is left as it is.
     */
    private void disableFunctionBar() {
        functionBar.setAlpha(0.5f);
        bindNoClick();
    }

    /**
     * Clears the same three targets that bindClick sets. For the count button the tap target is
     * the parent of the count text, not the text itself.
     */
    private void bindNoClick() {
        tvCommentBar.setOnClickListener(null);
        ((View) tvCommentCount.getParent()).setOnClickListener(null);
        btnShare.setOnClickListener(null);
    }
    /**
     * 绑定功能栏的点击事件
     */
    private void bindClick() {

        // 评论框
        tvCommentBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: a publishing or local video is refused with a toast first, and
                // only after that is a private video sent to the publish dialog. The reply dialog
                // opens only for a video that is neither.
                if (checkPublishing()) {
                    YCToast.show(R.string.t7_wf_publishing_video_comment_tip);
                } else if (checkPrivate()) {
                    PublishUtils.showPublishDialog(v.getContext(), getPage(), "评论");
                } else {
                    ColossusUTLog.getInstance().click(UTWidget.CommentBar);
                    // The group may have been destroyed or left without a comment manager, so it
                    // is rebuilt here, which registers eventListener again.
                    if (commentGroup == null || CommentGroup.getCommentManager(commentGroup) == null) {
                        initComment();
                    }
                    // Loads the video's comments too, so the count after posting builds on its total.
                    commentGroup.setVideoId(page.video.videoId);
                    // A new ReplyDialog is built on every tap and shares the presenter's comment
                    // group.
                    ReplyDialog dialog = new ReplyDialog(v.getContext(), commentGroup);
                    dialog.setObjectItem(page.video.videoId, "1");
                    dialog.show();
                }

            }
        });

        // 评论按钮
        ((View) tvCommentCount.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPublishing()) {
                    YCToast.show(R.string.t7_wf_publishing_video_comment_tip);
                } else if (checkPrivate()) {
                    PublishUtils.showPublishDialog(v.getContext(), getPage(), "评论");
                } else {
                    // Passes the same two checks as the comment bar, then logs the COMMENT click
                    // and opens the full comment list through showComment.
                    ColossusUTLog.getInstance().click(UTWidget.COMMENT);
                    showComment();
                }
            }
        });

        // 分享按钮
        View.OnClickListener shareListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing checks only the publishing state, so a private video can still be
                // shared. The UT event is chosen by view id: only btn_share is bound here, but the
                // listener also recognises btn_more.
                if (checkPublishing()) {
                    YCToast.show(R.string.t7_wf_publishing_video_share_tip);
                } else {
                    ShareUtil.doShareVideo(portraitPlayer.pluginViewManager, page, v.getContext());
                    int id = v.getId();
                    if (id == R.id.btn_more) {
                        ColossusUTLog.getInstance().click(UTWidget.PlayMore);
                    } else if (id == R.id.btn_share) {
                        ColossusUTLog.getInstance().click(UTWidget.ActivitySHare);
                    }
                }
            }
        };
        btnShare.setOnClickListener(shareListener);
    }

    /**
     * 展示评论
     */
    public void showComment() {

        // Needs a page. Each call points the shared comment group at the current video id and
        // builds a new CommentDialog on it. InteractionPresenter.showComment forwards here.
        if (getPage() == null) {
            ColossusConsoleLog.e("failed to show comment, getPage() is null");
            return;
        }

        commentGroup.setVideoId(getPage().video.videoId);
        commentDialog = new CommentDialog(view.getContext(), commentGroup);
        commentDialog.show();

    }

    /**
     * True only when the view's context is an Activity that is finishing. A missing view or a
     * non-Activity context counts as not finishing, so the listener still updates the text.
     */
    public boolean isActivityFinishing() {
        return view != null
                && view.getContext() != null
                && view.getContext() instanceof Activity
                && ((Activity) view.getContext()).isFinishing();
    }

    private void setTextShadow(TextView tvDescribe) {
        // Blur radius 2 px, offset 2 px downward, in semi-transparent black.
        tvDescribe.setShadowLayer(2, 0, 2, Color.parseColor("#66000000"));
    }

    @Override
    public void onVideoRequest() {

    }

    @Override
    public void onVideoRequestResult(boolean success, VideoSourceInfo videoSourceInfo, VideoStatusInfo videoStatusInfo, PlayerSetting playerSetting) {
        // Only a failed request with error code -1004 disables the bar; other failures leave it as
        // it was, and any success enables it again. videoStatusInfo is read only on failure.
        if (!success && videoStatusInfo.getPlayStatusRec().getVideoRequestErrorInfo().getErrorCode() == -1004) {
            disableFunctionBar();
        } else if (success) {
            enableFunctionBar();
        }

    }

    @Override
    public void onPageShow() {

    }

    @Override
    public void onPageHide() {

    }

    @Override
    public void onDestroy() {
        // Undoes the constructor, unregistering under the same null checks that guarded
        // registration.
        CommentGroup.destroy(commentGroup);
        if (portraitPlayer != null && portraitPlayer.gondar != null) {
            portraitPlayer.gondar.unregisterVideoRequestObserver(this);
        }
    }

    /**
     * Assumes getPage() and its video are non-null; a true result sends comment taps to the
     * publish dialog.
     */
    public boolean checkPrivate() {
        return getPage().video.isPrivate;
    }

    /**
     * A local video counts as publishing too, so both cases block comments and sharing with a
     * toast.
     */
    public boolean checkPublishing() {
        return getPage().video.isPublishing || getPage().video.isLocalVideo;
    }

}
