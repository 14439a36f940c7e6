/*
 * Shows a share sheet pinned to the bottom of the screen. It slides in when attached to the
 * window, and it slides out through leaveAnim before it closes. Clicks on platform items, copy,
 * report, delete and cancel are all handled here. The isShowAnim flag is toggled by listeners on a
 * single ShareLeaveAnim and blocks touches and the back key while a slide runs. The isDelete and
 * privateFlag fields are set before leaveAnim, and its end callback reads them to choose a
 * follow-up RippleDialog. setChooserAdapter must run before onCreate, because initView hands the
 * stored adapter to the RecyclerView.
 */
package com.garrimex.share.sdk.view;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.login.YCUserInfo;
import com.garrimex.base.service.upload.IUploadVideoManager;
import com.garrimex.base.ui.RippleDialog;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.base.utils.DPUtils;
import com.garrimex.base.utils.NetUtils;
import com.garrimex.share.sdk.adapter.RecyclerShareAdapter;
import com.garrimex.share.sdk.adapter.SpaceItemDecoration;
import com.garrimex.share.sdk.bean.ShareItemInfo;
import com.garrimex.share.sdk.sharelistener.OnItemSelectedListener;
import com.garrimex.share.sdk.util.LogUtil;
import com.garrimex.share.sdk.util.WebViewUtils;

/**
 * @Description: 视频分享对话框，区分正常视频、本地视频、私有视频
 */
public class ShareNormalDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener {
    /**
     * One instance serves both slide-in and slide-out. Each playOn replaces its listener, so only
     * the latest callbacks fire.
     */
    private ShareLeaveAnim shareLeaveAnim;         //弹窗动画效果，淡入淡出效果、平移效果的代码类
    /**
     * Target view for both animations. Its alpha and translationY are reset and then animated on
     * each play.
     */
    private FrameLayout fl_share_platform;         //仿弹窗，包含弹窗界面中所有的view
    private TextView tv_cancel;                    //弹窗界面中的“取消”功能按钮，用来关闭弹窗界面

    private LinearLayout ll_delete;
    private LinearLayout ll_report;
    private LinearLayout ll_copy;

    private LinearLayout ll_bottom_util;           //弹窗底部的举报、删除、复制链接等功能栏
    private RecyclerView recyclerView;             //分享到其他平台的选择列表
    private RecyclerView.Adapter recyclerShareAdapter;
    public OnItemSelectedListener onItemSelectedListener;  //平台被选中后的监听，负责跳转和分享至其他平台的实现
    public Context context;                  //上下文
    public ShareItemInfo shareItemInfo;      //分享内容信息
    /**
     * Set true by onAnimationStart in both the attach and leave listeners, and set false on end or
     * cancel.
     */
    public boolean isShowAnim;               //标志正在执行动画，期间拦截触摸和后退键
    /**
     * Set by the delete click before leaveAnim runs. The leave end callback reads it, and
     * showDeleteDialog clears it.
     */
    public boolean isDelete;                 //是否执行删除操作
    /**
     * Empty or null means no private action is pending. leaveAnim's end callback only shows the
     * private dialog when this is non-empty, and showPrivateShareDialog then clears it to an empty
     * string.
     */
    public String privateFlag;               //私有视频触发的操作类型：share 或 copy

    private static final String PRIVATE_SHARE = "share";
    private static final String PRIVATE_COPY = "copy";

    private TextView t7_head_info; //标题
    private ImageView t7_iv_head_img; //头像


    /**
     * 收到关闭广播后，关闭弹窗
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is null-checked first, so intents without an action are ignored.
            if (intent.getAction() != null && intent.getAction().equals("com.garrimex.share.dismiss")){
                ShareNormalDialog.this.dismiss();
            }
        }
    };

    public ShareNormalDialog(Context context, ShareItemInfo shareItemInfo) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
        this.shareItemInfo = shareItemInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.t7_share_new_platform, null, false);
        setContentView(view);
        initView(view);
    }


    /**
     * 初始化view,弹窗中的是几个不同功能对应的控件,初始化recyclerview等布局
     * @param view
     */
    public void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_share);
        ll_copy = (LinearLayout) view.findViewById(R.id.ll_copy);
        ll_report = (LinearLayout) view.findViewById(R.id.ll_report);
        ll_delete = (LinearLayout) view.findViewById(R.id.ll_delete);
        fl_share_platform = (FrameLayout) view.findViewById(R.id.fl_share_platform);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        ll_bottom_util = (LinearLayout) view.findViewById(R.id.ll_bottom_util);
        ll_copy.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        ll_report.setOnClickListener(this);
        ll_delete.setOnClickListener(this);

        shareLeaveAnim = new ShareLeaveAnim();
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The row scrolls horizontally only when DPUtils reports a screen width under 720. For
        // example, 1080 gives false, so the items stay fixed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollHorizontally() {
                return DPUtils.getScreenWidth(context) < 720;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration();
        //条目间距及首项间距
        spaceItemDecoration.SetSpace(DPUtils.dp2px(context, 24));
        spaceItemDecoration.SetFirSpace(DPUtils.dp2px(context, 20));
        recyclerView.addItemDecoration(spaceItemDecoration);
        // Uses whatever setChooserAdapter stored before onCreate. If that was never called, the
        // list has no adapter.
        recyclerView.setAdapter(recyclerShareAdapter);

        //theme页面分享，不显示举报 删除
        if (!TextUtils.isEmpty(shareItemInfo.shareType_log) && shareItemInfo.shareType_log.equals("theme")) {
            ll_report.setVisibility(View.GONE);
            ll_delete.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(shareItemInfo.shareType_log) && shareItemInfo.shareType_log.equals("video")) {
            YCUserInfo ycUserInfo = GarrimexService.getService(IDataSource.class).getCachedYCUserInfo();
            // Without cached user info, the owner check compares against this fixed literal
            // instead of a real id.
            String encoderUserId = ycUserInfo == null ? "QWERT" : ycUserInfo.encoderUserId;
            //自己的视频显示删除，不显示举报
            if (shareItemInfo.userId.equals(encoderUserId)) {
                ll_delete.setVisibility(View.VISIBLE);
                ll_report.setVisibility(View.GONE);
            } else {
                ll_delete.setVisibility(View.GONE);
                ll_report.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 设置分享到第三方平台的adapter
     *
     * @param recyclerShareAdapter
     */
    public void setChooserAdapter(final RecyclerShareAdapter recyclerShareAdapter) {
        // Stored so that initView can attach it; the listener below also closes over the
        // parameter.
        this.recyclerShareAdapter = recyclerShareAdapter;

        recyclerShareAdapter.setOnItemClickListener(new RecyclerShareAdapter.OnitemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // Checks run in order: disabled, then local, then private. The first one that
                // matches returns early. The first two leave the sheet open with a toast.
                if (shareItemInfo.isDisableShare) {
                    YCToast.show(R.string.yc_can_not_share);
                    return;
                }

                if (shareItemInfo.isLoaclVideo) {
                    YCToast.show(R.string.yc_local_can_not_share);
                    return;
                }

                if (shareItemInfo.isPrivateVideo) {
                    privateFlag = PRIVATE_SHARE;
                    // Because privateFlag is now "share", the leave animation's end callback opens
                    // the private-video prompt instead of sharing.
                    leaveAnim();
                    return;
                }

                // Positions 0 to 4 map to the adapter's stored platform positions. The clicked
                // position is passed as the listener's index. A platform whose package is not
                // installed only shows a toast. Any other position shares nothing, but the sheet
                // still closes below.
                switch (position) {
                    case 0://微信好友
                        if (recyclerShareAdapter.isAppInstall("com.tencent.mm")) {
                            onItemSelectedListener.onItemSelected(recyclerShareAdapter.getItem(recyclerShareAdapter.weixinPos), 0);
                        } else {
                            YCToast.show(getContext().getString(R.string.share_app_not_install, getContext().getString(R.string.share_title_weixin)));
                        }
                        break;
                    case 1://微信朋友圈
                        if (recyclerShareAdapter.isAppInstall("com.tencent.mm")) {
                            onItemSelectedListener.onItemSelected(recyclerShareAdapter.getItem(recyclerShareAdapter.weixinCirclePos), 1);
                        } else {
                            YCToast.show(getContext().getString(R.string.share_app_not_install, getContext().getString(R.string.share_title_weixin)));
                        }

                        break;
                    case 2://QQ好友
                        if (recyclerShareAdapter.isAppInstall("com.tencent.mobileqq")) {
                            onItemSelectedListener.onItemSelected(recyclerShareAdapter.getItem(recyclerShareAdapter.qqPos), 2);
                        } else {
                            YCToast.show(getContext().getString(R.string.share_app_not_install, getContext().getString(R.string.share_title_qq)));
                        }

                        break;
                    case 3://QQ空间
                        if (recyclerShareAdapter.isAppInstall("com.tencent.mobileqq")) {
                            onItemSelectedListener.onItemSelected(recyclerShareAdapter.getItem(recyclerShareAdapter.qzonePos), 3);
                        } else {
                            YCToast.show(getContext().getString(R.string.share_app_not_install, getContext().getString(R.string.share_title_qq)));
                        }

                        break;
                    case 4://新浪微博
                        if (recyclerShareAdapter.isAppInstall("com.sina.weibo")) {
                            onItemSelectedListener.onItemSelected(recyclerShareAdapter.getItem(recyclerShareAdapter.weiboPos), 4);
                        } else {
                            YCToast.show(getContext().getString(R.string.share_app_not_install, getContext().getString(R.string.share_title_weibo)));
                        }
                        break;
                    default:
                        break;
                }

                //关闭弹窗
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // When offline, every button except cancel shows a toast and closes the sheet at once,
        // without the slide-out.
        if (!NetUtils.isNetworkAvailable() && id != R.id.tv_cancel) {//网络检查通过后才给分享操作
            YCToast.show(R.string.toast_net_error);
            dismiss();
            return;
        }

        // Copy repeats the item-click checks in the same order, but uses its own local-video
        // message.
        if (id == R.id.ll_copy) {
            if (shareItemInfo.isDisableShare) {
                YCToast.show(R.string.yc_can_not_share);
                return;
            }

            if (shareItemInfo.isLoaclVideo) {
                YCToast.show(R.string.yc_local_can_not_copy);
                return;
            }

            // Setting "copy" makes the leave end callback show the copy variant of the private
            // prompt.
            if (shareItemInfo.isPrivateVideo) {
                privateFlag = PRIVATE_COPY;
                leaveAnim();
                return;
            }

            // A null item with index 5 tells the listener this is the copy-link action rather than
            // a platform.
            onItemSelectedListener.onItemSelected(null, 5);
            //关闭弹窗
            dismiss();
        } else if (id == R.id.tv_cancel) {
            // Cancel plays the slide-out, and dismiss happens in its end callback.
            leaveAnim();
        } else if (id == R.id.ll_report) {
            // Report opens the feedback page and closes the sheet immediately, without animating.
            WebViewUtils.goFeedBackActivity(context);
            //弹窗点击举报采集
            LogUtil.delClick(UTWidget.ShareReport, shareItemInfo.logSpmUrl);
            dismiss();
        } else if (id == R.id.ll_delete) {
            // Set before leaveAnim so that the end callback shows the delete confirmation after
            // the sheet closes.
            isDelete = true;
            leaveAnim();
            //弹窗点击删除采集
            LogUtil.delClick(UTWidget.ShareDel, shareItemInfo.logSpmUrl);
        }
    }

    //动画执行期间拦截所有触摸事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes every event, so no child view is clicked mid-animation.
        if (isShowAnim) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    //动画执行期间禁止后退键关闭弹窗
    @Override
    public void onBackPressed() {
        // The back key is swallowed during animation. Otherwise the default back handling applies.
        if (!isShowAnim) {
            super.onBackPressed();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Plays the slide-in each time the window attaches. This listener only toggles isShowAnim
        // and never dismisses.
        shareLeaveAnim.listener(new ShareLeaveAnim.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isShowAnim = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isShowAnim = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                isShowAnim = false;
            }
        })
                .playOn(fl_share_platform, false);


    }


    @Override
    public void show() {
        // Outside touches cancel the dialog from now on. This is set before super.show so it is in
        // effect as soon as the sheet is visible.
        setCanceledOnTouchOutside(true);
        super.show();
        // Once shown, the window is anchored to the bottom at full width and wraps its content
        // height.
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        //使弹出窗的位置处于屏幕下方
        attr.gravity = Gravity.BOTTOM;
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Zero decor padding lets the sheet reach the screen edges.
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(attr);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.garrimex.share.dismiss");
        // Registered on every show; dismiss undoes it. Any sender of this action closes the sheet.
        getContext().registerReceiver(receiver, intentFilter);

    }

    @Override
    public void dismiss() {
        try{
            // Unregistering a receiver that is not registered throws IllegalArgumentException, for
            // example on a second dismiss or a dismiss without show. The catch absorbs it so
            // super.dismiss still runs.
            getContext().unregisterReceiver(receiver);
        } catch (Exception e) {}

        super.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling goes through the slide-out instead of closing abruptly.
        leaveAnim();
    }

    /**
     * Asks for confirmation before deleting. On confirm, the host is finished, so context must be
     * an Activity or the cast fails.
     */
    public void showDeleteDialog() {
        final RippleDialog mRippleDialog = new RippleDialog(context);
        mRippleDialog.setMessage(R.string.yc_delete_msg);
        mRippleDialog.setDialogCancleBtn(R.string.yc_delete_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRippleDialog.dismiss();
            }
        });
        mRippleDialog.setDialogSureBtn(R.string.yc_share_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A local video with an empty taskId, or any non-local video, is deleted by
                // shareId. A local video that has a taskId is removed through the uploading task
                // instead.
                if (shareItemInfo.isLoaclVideo) {
                    if (TextUtils.isEmpty(shareItemInfo.taskId)) {
                        GarrimexService.getService(IUploadVideoManager.class).deleteUploadInfo(shareItemInfo.shareId);
                    } else {
                        GarrimexService.getService(IUploadVideoManager.class).deleteUploadingFromLocal(shareItemInfo.taskId);
                    }

                } else {
                    GarrimexService.getService(IUploadVideoManager.class).deleteUploadInfo(shareItemInfo.shareId);
                }
                ((Activity) context).finish();
            }
        });
        mRippleDialog.show();
        mRippleDialog.setDialogCancleTvColor(R.color.yc_delete_cancel_color);
        mRippleDialog.setDialogSureColor(R.color.yc_delete_sure_color);

        // Cleared right after showing, so a later leaveAnim, such as a cancel, does not reopen
        // this prompt.
        isDelete = false;

    }

    public void showPrivateShareDialog() {
        final RippleDialog dialog = new RippleDialog(context);
        // Only "share" selects the share message. Any other non-empty flag, meaning "copy", gets
        // the copy message.
        if (privateFlag.equals(PRIVATE_SHARE)) {
            dialog.setMessage(R.string.yc_share_private_video);
        } else {
            dialog.setMessage(R.string.yc_copy_private_video);
        }
        dialog.setDialogSureBtn(R.string.yc_set_public, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //自己的视频设置成公开，的打点
                LogUtil.setPublicClick(shareItemInfo);
                // Passes the shareId with 0 to the upload manager. The prompt itself is not closed
                // here.
                GarrimexService.getService(IUploadVideoManager.class).updateRemoteUploadInfo(shareItemInfo.shareId, 0);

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

        // Cleared so that the next slide-out does not show this prompt again.
        privateFlag = "";
    }


    /**
     * Replaces the attach listener with one that closes the sheet when the slide-out ends. A
     * pending delete takes precedence over a pending private prompt. A cancelled animation only
     * clears isShowAnim and leaves the sheet open.
     */
    public void leaveAnim() {
        shareLeaveAnim.listener(new ShareLeaveAnim.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isShowAnim = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isShowAnim = false;
                // The sheet is dismissed first, which also unregisters the receiver, before any
                // follow-up dialog opens on the same context.
                ShareNormalDialog.this.dismiss();
                if (isDelete) {
                    showDeleteDialog();
                } else if (!TextUtils.isEmpty(privateFlag) && shareItemInfo.isPrivateVideo) {
                    showPrivateShareDialog();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                isShowAnim = false;
            }
        })
                .playOn(fl_share_platform, true);
    }
}
