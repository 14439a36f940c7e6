/*
 * Bottom-sheet dialog that offers share targets, copy, report, delete and cancel for one
 * ShareItemInfo. onCreate inflates the layout, and initView sends every row to one click listener.
 * setViewStatus, once a ChooserAdapter is set, records the adapter index that serves each target
 * and greys out targets that have none. Clicks either pass the adapter item and a fixed index to
 * onItemSelectedListener or play the leave animation. The animation's end dismisses the dialog and
 * may open a delete confirmation or a set-public prompt; while any animation runs, isShowAnim
 * blocks touches and back presses.
 */
package com.garrimex.share.sdk.view;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.login.YCUserInfo;
import com.garrimex.base.service.share.ShareInfo;
import com.garrimex.base.service.upload.IUploadVideoManager;
import com.garrimex.base.ui.RippleDialog;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.base.utils.NetUtils;
import com.garrimex.share.sdk.adapter.ChooserAdapter;
import com.garrimex.share.sdk.bean.ShareItemInfo;
import com.garrimex.share.sdk.sharelistener.OnItemSelectedListener;
import com.garrimex.share.sdk.util.LogUtil;
import com.garrimex.share.sdk.util.WebViewUtils;

import java.util.ArrayList;
import java.util.List;

public class YCShareDialog extends Dialog {
    /**
     * Marks a target with no adapter index, either because its app check failed or because no
     * adapter entry carries its platformFlag.
     */
    private static final int INVALID_POS = -1;

    public Context context;
    /**
     * Each position is -1 until setViewStatus stores the first matching adapter index, and nothing
     * here resets it. A click treats -1 as "app not installed" and keeps the dialog open.
     */
    public int weiboPos = -1;
    public int qzonePos = -1;
    public int qqPos = -1;
    public int weixinPos = -1;
    public int weixinCirclePos = -1;
    /**
     * Holds PRIVATE_SHARE or PRIVATE_COPY after a private video's share or copy row is tapped. The
     * leave animation's end reads it to open showPrivateShareDialog, which resets it to an empty
     * string.
     */
    public String privateFlag;
    private static final String PRIVATE_COPY = "copy";
    private static final String PRIVATE_SHARE = "share";
    // The upload manager holds its listeners weakly; each set-public listener is kept here until it is removed.
    private static final List<IUploadVideoManager.IUploadChangeListener> setPublicListeners = new ArrayList<>();
    public OnItemSelectedListener onItemSelectedListener;
    /**
     * Set at the end of initView, so setChooserAdapter only refreshes rows whose views exist. An
     * adapter set before onCreate is picked up by initView's own setViewStatus call.
     */
    private boolean viewInited = false;
    public ChooserAdapter chooserAdapter;
    private LinearLayout ll_share_platform;
    private LinearLayout ll_yc_weixin;
    public ImageView shareWeixinIcon;
    public TextView shareWeixinTitle;
    private LinearLayout ll_yc_friend;
    public ImageView shareWeixinCircleIcon;
    public TextView shareWeixinCircleTitle;
    private LinearLayout ll_yc_qq;
    public ImageView shareQQIcon;
    public TextView shareQQTitle;
    private LinearLayout ll_yc_qqzone;
    public ImageView shareQzoneIcon;
    public TextView shareQzoneTitle;
    private LinearLayout ll_yc_weibo;
    public ImageView shareWeiboIcon;
    public TextView shareWeiboTitle;
    private LinearLayout ll_copy;
    private LinearLayout ll_report;
    private LinearLayout ll_delete;
    private TextView tv_cancel;
    private ShareLeaveAnim shareLeaveAnim;
    /**
     * Set by the delete click and read when the leave animation ends; showDeleteDialog clears it.
     */
    public boolean isDelete;
    /**
     * True from an animation's start until its end or cancel, for both the attach animation and
     * leaveAnim.
     */
    public boolean isShowAnim = false;
    public ShareItemInfo shareItemInfo;

    public YCShareDialog(Context context, ShareItemInfo shareItemInfo) {
        super(context, R.style.ActionSheetDialogStyle);
        this.shareItemInfo = shareItemInfo;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_choose_share_platform, null, false);
        setContentView(view);
        // initView must run after setContentView, because findViewById searches the content view
        // set here.
        initView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Plays the same ShareLeaveAnim on the platform container, but with false where leaveAnim
        // passes true. The listener only toggles isShowAnim and does not dismiss.
        shareLeaveAnim.listener(new ShareLeaveAnim.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isShowAnim = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isShowAnim = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isShowAnim = false;
            }
        }).playOn(ll_share_platform, false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Consumes every touch while animating, so no row can be clicked and no outside touch can
        // cancel partway through.
        if (isShowAnim) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored during an animation, so the dialog cannot close before leaveAnim's end
        // handler runs.
        if (!isShowAnim) {
            super.onBackPressed();
        }
    }

    /**
     * Safe to call before or after onCreate. Positions already found are kept, because the scan
     * only fills positions that are still -1.
     */
    public void setChooserAdapter(ChooserAdapter chooserAdapter) {
        this.chooserAdapter = chooserAdapter;
        if (viewInited) {
            setViewStatus();
        }
    }

    private void initView() {
        ll_share_platform = (LinearLayout) findViewById(R.id.ll_share_platform);
        ll_yc_weixin = (LinearLayout) findViewById(R.id.ll_yc_weixin);
        shareWeixinIcon = (ImageView) findViewById(R.id.iv_yc_weixin);
        shareWeixinTitle = (TextView) findViewById(R.id.tv_yc_weixin);
        ll_yc_friend = (LinearLayout) findViewById(R.id.ll_yc_friend);
        shareWeixinCircleIcon = (ImageView) findViewById(R.id.iv_yc_friend);
        shareWeixinCircleTitle = (TextView) findViewById(R.id.tv_yc_friend);
        ll_yc_qq = (LinearLayout) findViewById(R.id.ll_yc_qq);
        shareQQIcon = (ImageView) findViewById(R.id.iv_yc_qq);
        shareQQTitle = (TextView) findViewById(R.id.tv_yc_qq);
        ll_yc_qqzone = (LinearLayout) findViewById(R.id.ll_yc_qqzone);
        shareQzoneIcon = (ImageView) findViewById(R.id.iv_yc_qqzone);
        shareQzoneTitle = (TextView) findViewById(R.id.tv_yc_qqzone);
        ll_yc_weibo = (LinearLayout) findViewById(R.id.ll_yc_weibo);
        shareWeiboIcon = (ImageView) findViewById(R.id.iv_yc_weibo);
        shareWeiboTitle = (TextView) findViewById(R.id.tv_yc_weibo);
        ll_copy = (LinearLayout) findViewById(R.id.ll_copy);
        ll_report = (LinearLayout) findViewById(R.id.ll_report);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        ll_yc_weixin.setOnClickListener(onClickListener);
        ll_yc_friend.setOnClickListener(onClickListener);
        ll_yc_qq.setOnClickListener(onClickListener);
        ll_yc_qqzone.setOnClickListener(onClickListener);
        ll_yc_weibo.setOnClickListener(onClickListener);
        ll_copy.setOnClickListener(onClickListener);
        ll_report.setOnClickListener(onClickListener);
        ll_delete.setOnClickListener(onClickListener);
        tv_cancel.setOnClickListener(onClickListener);

        // Does nothing yet if no adapter has been set.
        setViewStatus();

        // onAttachedToWindow and leaveAnim both use this object, so onCreate must run before
        // either.
        shareLeaveAnim = new ShareLeaveAnim();

        viewInited = true;
        // THEME and CHANNEL hide report and delete but keep their space. For a "video" log type,
        // the owner sees delete and anyone else sees report. All other types keep the layout's
        // default visibility.
        if (shareItemInfo.shareType == ShareInfo.ShareType.THEME || shareItemInfo.shareType == ShareInfo.ShareType.CHANNEL) {
            ll_report.setVisibility(View.INVISIBLE);
            ll_delete.setVisibility(View.INVISIBLE);

        } else if (!TextUtils.isEmpty(shareItemInfo.shareType_log) && shareItemInfo.shareType_log.equals("video")) {
            YCUserInfo ycUserInfo = GarrimexService.getService(IDataSource.class).getCachedYCUserInfo();
            // With no cached user, a fixed string is compared with shareItemInfo.userId instead.
            String encoderUserId = ycUserInfo == null ? "QWERT" : ycUserInfo.encoderUserId;
            if (encoderUserId != null && shareItemInfo != null && encoderUserId.equals(shareItemInfo.userId)) {
                ll_delete.setVisibility(View.VISIBLE);
                ll_report.setVisibility(View.GONE);
            } else {
                ll_delete.setVisibility(View.GONE);
                ll_report.setVisibility(View.VISIBLE);
            }
        }

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean shouldDismiss = true;
            int viewId = v.getId();

            // A disabled share blocks every row except delete and cancel, report included. It
            // shows a toast and returns without dismissing.
            if (shareItemInfo.isDisableShare && (viewId != R.id.ll_delete && viewId != R.id.tv_cancel)) {
                YCToast.show(R.string.yc_can_not_share);
                return;
            }

            // A local video blocks share rows and copy, each with its own toast, but lets delete,
            // report and cancel through.
            if (shareItemInfo.isLoaclVideo && (viewId != R.id.ll_delete && viewId != R.id.ll_report && viewId != R.id.tv_cancel)) {

                if (viewId != R.id.ll_copy) {
                    YCToast.show(R.string.yc_local_can_not_share);
                } else {
                    YCToast.show(R.string.yc_local_can_not_copy);
                }

                return;
            }

            // A private video's share and copy rows do not share. They record which row was tapped
            // and play the leave animation, whose end opens the set-public prompt. Returning early
            // skips the dismiss below, because the animation end dismisses.
            if (shareItemInfo.isPrivateVideo && (viewId != R.id.ll_delete && viewId != R.id.ll_report && viewId != R.id.tv_cancel)) {
                if (viewId != R.id.ll_copy) {
                    privateFlag = PRIVATE_SHARE;
                } else {
                    privateFlag = PRIVATE_COPY;
                }

                leaveAnim();
                return;
            }

            // The second argument is a fixed index per row, 0 to 5. For example, tapping QQ with
            // qqPos 2 passes chooserAdapter.getItem(2) and 2.
            if (v.getId() == R.id.ll_yc_weixin) {
                if (weixinPos == INVALID_POS) {
                    YCToast.show(getContext().getString(R.string.share_app_not_install, getContext().getString(R.string.share_title_weixin)));
                    shouldDismiss = false;
                } else {
                    onItemSelectedListener.onItemSelected(chooserAdapter.getItem(weixinPos), 0);
                }
            } else if (v.getId() == R.id.ll_yc_friend) {
                if (weixinCirclePos == INVALID_POS) {
                    // Both rows that are checked against the same package use one app title in the
                    // toast.
                    YCToast.show(getContext().getString(R.string.share_app_not_install, getContext().getString(R.string.share_title_weixin)));
                    shouldDismiss = false;
                } else {
                    onItemSelectedListener.onItemSelected(chooserAdapter.getItem(weixinCirclePos), 1);
                }
            } else if (v.getId() == R.id.ll_yc_qq) {
                if (qqPos == INVALID_POS) {
                    YCToast.show(getContext().getString(R.string.share_app_not_install, getContext().getString(R.string.share_title_qq)));
                    shouldDismiss = false;
                } else {
                    onItemSelectedListener.onItemSelected(chooserAdapter.getItem(qqPos), 2);
                }
            } else if (v.getId() == R.id.ll_yc_qqzone) {
                if (qzonePos == INVALID_POS) {
                    YCToast.show(getContext().getString(R.string.share_app_not_install, getContext().getString(R.string.share_title_qq)));
                    shouldDismiss = false;
                } else {
                    onItemSelectedListener.onItemSelected(chooserAdapter.getItem(qzonePos), 3);
                }
            } else if (v.getId() == R.id.ll_yc_weibo) {
                if (weiboPos == INVALID_POS) {
                    YCToast.show(getContext().getString(R.string.share_app_not_install, getContext().getString(R.string.share_title_weibo)));
                    shouldDismiss = false;
                } else {
                    onItemSelectedListener.onItemSelected(chooserAdapter.getItem(weiboPos), 4);
                }
            } else if (v.getId() == R.id.ll_copy) {
                // Copy has no adapter entry, so it passes a null item with index 5.
                onItemSelectedListener.onItemSelected(null, 5);
            } else if (v.getId() == R.id.tv_cancel) {
                // Cancel does not dismiss directly; the end of leaveAnim does.
                shouldDismiss = false;
                leaveAnim();
            } else if (v.getId() == R.id.ll_report) {
                WebViewUtils.goFeedBackActivity(context);
                LogUtil.delClick(UTWidget.ShareReport, shareItemInfo.logSpmUrl);
                YCShareDialog.this.dismiss();
            } else if (v.getId() == R.id.ll_delete) {
                // Offline, delete shows a toast and leaves the dialog open. Online, it sets
                // isDelete so the confirmation opens after the leave animation.
                if (NetUtils.isNetworkAvailable()) {
                    isDelete = true;
                    shouldDismiss = false;
                    leaveAnim();
                    LogUtil.delClick(UTWidget.ShareDel, shareItemInfo.logSpmUrl);
                } else {
                    shouldDismiss = false;
                    YCToast.show(R.string.toast_net_error);
                }

            }

            if (shouldDismiss) {
                YCShareDialog.this.dismiss();
            }

        }
    };

    /**
     * Returns true only when the package manager has a launch intent for the package name. A
     * package with no launcher activity counts as not installed.
     */
    public boolean isAppInstall(String uri) {
        PackageManager pm = context.getPackageManager();
        // check if app installed
        Intent i = pm.getLaunchIntentForPackage(uri);
        if (null == i) {
            return false;
        } else {
            return true;
        }
    }

    private void setViewStatus() {
        if (null != chooserAdapter) {
            // The Handler is bound to the calling thread's Looper, so the scan and the icon
            // updates run after the current message on that thread.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // The else-if chain gives each index to at most one target, and the -1 checks
                    // keep the first match. For example, with the QQ package present and flags [5,
                    // 1, 5], qqPos becomes 0 and index 2 is skipped. Index 1 goes to weixinPos
                    // only if its own package check passes.
                    for (int i = 0; i < chooserAdapter.data.size(); i++) {
                        if (weiboPos == INVALID_POS && isAppInstall("com.sina.weibo") && chooserAdapter.data.get(i).platformFlag == 3) {
                            weiboPos = i;
                        } else if (qzonePos == INVALID_POS && isAppInstall("com.tencent.mobileqq") && chooserAdapter.data.get(i).platformFlag == 4) {
                            qzonePos = i;
                        } else if (qqPos == INVALID_POS && isAppInstall("com.tencent.mobileqq") && chooserAdapter.data.get(i).platformFlag == 5) {
                            qqPos = i;
                        } else if (weixinPos == INVALID_POS && isAppInstall("com.tencent.mm") && chooserAdapter.data.get(i).platformFlag == 1) {
                            weixinPos = i;
                        } else if (weixinCirclePos == INVALID_POS && isAppInstall("com.tencent.mm") && chooserAdapter.data.get(i).platformFlag == 2) {
                            weixinCirclePos = i;
                        }

                    }

                    // A target with an index gets its normal icon and white title; otherwise it
                    // gets the disabled icon and a shaded title.
                    shareWeixinIcon.setImageResource(weixinPos != INVALID_POS ? R.drawable.yc_share_weixin : R.drawable.yc_share_weixin_disable);
                    setTextColor(shareWeixinTitle, weixinPos != INVALID_POS);

                    shareWeixinCircleIcon.setImageResource(weixinCirclePos != INVALID_POS ? R.drawable.yc_share_weixin_friend : R.drawable.yc_share_weixin_friend_disable);
                    setTextColor(shareWeixinCircleTitle, weixinCirclePos != INVALID_POS);

                    shareWeiboIcon.setImageResource(weiboPos != INVALID_POS ? R.drawable.yc_share_weibo : R.drawable.yc_share_weibo_disable);
                    setTextColor(shareWeiboTitle, weiboPos != INVALID_POS);

                    shareQQIcon.setImageResource(qqPos != INVALID_POS ? R.drawable.yc_share_qq : R.drawable.yc_share_qq_disable);
                    setTextColor(shareQQTitle, qqPos != INVALID_POS);


                    shareQzoneIcon.setImageResource(qzonePos != INVALID_POS ? R.drawable.yc_share_qzone : R.drawable.yc_share_qzone_disable);
                    setTextColor(shareQzoneTitle, qzonePos != INVALID_POS);
                }
            });

        }
    }

    /**
     * Chooses between the white and the shaded colour resource, based on whether the target has an
     * adapter index.
     */
    public void setTextColor(TextView tv, boolean enable) {
        tv.setTextColor(enable ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.yc_white_20shade));
    }

    @Override
    public void show() {
        // Layout params are changed after super.show, once the window is set up. They pin the
        // sheet to the bottom at full width with content height and no decor padding.
        setCanceledOnTouchOutside(true);
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garrimex.share.dismiss");
        // A receiver is registered on each show. dismiss unregisters it and swallows the exception
        // thrown when it is not registered.
        getContext().registerReceiver(receiver, filter);
    }

    @Override
    public void dismiss() {
        try {
            getContext().unregisterReceiver(receiver);
        } catch (Exception e) {

        }

        super.dismiss();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any received broadcast with this action closes the dialog.
            if (intent.getAction() != null && intent.getAction().equals("com.garrimex.share.dismiss")) {
                YCShareDialog.this.dismiss();
            }
        }
    };

    /**
     * Asks for confirmation before deleting. A local video with no taskId, and any non-local
     * video, is deleted by shareId through deleteUploadInfo. A local video with a taskId goes
     * through deleteUploadingFromLocal instead. The context is then cast to Activity and finished,
     * so it must be an Activity.
     */
    public void showDeleteDialog() {
        final RippleDialog dialog = new RippleDialog(context);
        dialog.setMessage(R.string.yc_delete_msg);
        dialog.setDialogCancleBtn(R.string.yc_delete_cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setDialogSureBtn(R.string.yc_share_delete, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shareItemInfo.isLoaclVideo) {
                    if (TextUtils.isEmpty(shareItemInfo.taskId)){
                        GarrimexService.getService(IUploadVideoManager.class).deleteUploadInfo(shareItemInfo.shareId);
                    }else {
                        GarrimexService.getService(IUploadVideoManager.class).deleteUploadingFromLocal(shareItemInfo.taskId);
                    }
                } else {
                    GarrimexService.getService(IUploadVideoManager.class).deleteUploadInfo(shareItemInfo.shareId);
                }

                ((Activity) context).finish();
            }
        });
        dialog.show();
        // The button colours are applied after show.
        dialog.setDialogCancleTvColor(R.color.yc_delete_cancel_color);
        dialog.setDialogSureColor(R.color.yc_delete_sure_color);
        // Cleared at once, so a later leave animation does not reopen the confirmation.
        isDelete = false;
    }

    /**
     * The message depends on privateFlag, which leaveAnim only leaves non-empty after a private
     * share or copy tap. Confirming registers a one-shot listener and then asks the upload manager
     * to update the remote info with 0 for this shareId.
     */
    public void showPrivateShareDialog() {
        final RippleDialog dialog = new RippleDialog(context);
        if (privateFlag.equals(PRIVATE_SHARE)) {
            dialog.setMessage(R.string.yc_share_private_video);
        } else {
            dialog.setMessage(R.string.yc_copy_private_video);
        }

        dialog.setDialogSureBtn(R.string.yc_set_public, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.setPublicClick(shareItemInfo);
                final IUploadVideoManager uploadVideoManger = GarrimexService.getService(IUploadVideoManager.class);
                uploadVideoManger.addUploadChangeListener(new IUploadVideoManager.IUploadChangeListener() {
                    {
                        // The instance initializer adds the listener to the static list as soon as
                        // it is constructed, before addUploadChangeListener receives it.
                        setPublicListeners.add(this);
                    }

                    @Override
                    public void onUpdateStatus(String shareId, boolean success) {
                        // Callbacks for other shareIds are ignored, and the listener stays
                        // registered until its own id reports back. It is then removed from both
                        // the manager and the static list.
                        if (shareItemInfo.shareId.equals(shareId)){
                            if (success){
                                YCToast.show(R.string.yc_set_public_success);
                            }else{
                                YCToast.show(R.string.yc_set_public_fail);
                            }
                            uploadVideoManger.removeUploadChangeListener(this);
                            setPublicListeners.remove(this);
                        }
                    }

                    @Override
                    public void onDeleteStatus(List<String> shareIds, boolean isAdd) {

                    }
                });
                // Sent after the listener is registered, so a fast status callback is not missed.
                uploadVideoManger.updateRemoteUploadInfo(shareItemInfo.shareId, 0);
            }
        });
        dialog.setDialogCancleBtn(R.string.yc_delete_cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
        // Reset so that a later leave animation without a new private tap does not reopen this
        // prompt.
        privateFlag = "";
    }

    /**
     * Plays the animation with true and, when it ends, dismisses the dialog and then opens at most
     * one follow-up. Delete takes priority over the set-public prompt. A cancelled animation only
     * clears isShowAnim and leaves the dialog open.
     */
    public void leaveAnim() {
        shareLeaveAnim.listener(new ShareLeaveAnim.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isShowAnim = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isShowAnim = false;
                // The dialog is dismissed first, which also unregisters the receiver. The
                // follow-up RippleDialog uses the stored context, not this dialog.
                dismiss();
                if (isDelete) {
                    showDeleteDialog();
                } else if (!TextUtils.isEmpty(privateFlag) && shareItemInfo.isPrivateVideo) {
                    showPrivateShareDialog();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isShowAnim = false;
            }
        }).playOn(ll_share_platform, true);
    }

}
