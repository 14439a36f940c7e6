/*
 * Takes a share item from a chooser dialog to WeChat, QQ, Qzone or Weibo, or copies its link to
 * the clipboard. Showing the dialog builds a list of platform entries, five for normal shares and
 * two for GIF shares. Each entry carries a package name, and that name later picks the send path.
 * A ShareItemClick listener receives the user's choice; the first two positions fetch a thumbnail
 * into the shared loadedImage field before sending. shareToThirdPlatform rewrites the item's url
 * in place with tracking parameters and dispatches: WeChat requests are built here, while QQ,
 * Qzone and Weibo go through their own activities.
 */
package com.garrimex.share.sdk.manager;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garrimex.android.R;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.feedback.FeedbackDirector;
import com.garrimex.base.service.feedback.FeedbackInfo;
import com.garrimex.base.service.feedback.FeedbackStyle;
import com.garrimex.base.service.feedback.IFeedback;
import com.garrimex.base.service.share.IShare;
import com.garrimex.base.service.share.ShareInfo;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.share.sdk.adapter.ChooserAdapter;
import com.garrimex.share.sdk.bean.ShareItemInfo;
import com.garrimex.share.sdk.bean.ShareResolveInfo;
import com.garrimex.share.sdk.http.ShareHttpManager;
import com.garrimex.share.sdk.sharelistener.OnItemSelectedListener;
import com.garrimex.share.sdk.ui.ShareToQQActivity;
import com.garrimex.share.sdk.ui.WBShareActivity;
import com.garrimex.share.sdk.util.ImageUtil;
import com.garrimex.share.sdk.util.LogUtil;
import com.garrimex.share.sdk.util.OkhttpUtils;
import com.garrimex.share.sdk.util.ShareAppUtil;
import com.garrimex.share.sdk.util.ShareConfig;
import com.garrimex.share.sdk.view.ShareNormalDialog;
import com.garrimex.share.sdk.view.YCShareDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ShareThirdManager {
    /**
     * Created once in the constructor, so it exists before any WeChat send.
     */
    public IWXAPI weixinApi;
    private ShareNormalDialog shareNormalDialog;
    private YCShareDialog ycShareDialog;
    /**
     * Thumbnail handed from downloadImageAndShare to the WeChat path; nothing here clears it, so
     * it keeps its value between shares.
     */
    Bitmap loadedImage;
    public Activity activity;
    private WbShareHandler wbShareHandler;


    /**
     * sendSeqToWeixin scales the thumbnail to this width and the matching height, ignoring the
     * source aspect ratio.
     */
    private static final int WEIXIN_WIDTH_THUMB_SIZE = 100;
    private static final int WEIXIN_HEIGHT_THUMB_SIZE = 100;

    private static final int WEIBO_WIDTH_THUMB_SIZE = 500;

    public ShareThirdManager(Activity activity) {
        this.activity = activity;
        registerToWeixin();

    }

    /**
     * 弹出分享平台dialog
     */
    public void showChoosePlatformDialogAndUploadFeedback(String feedbackType, String videoid, String sharePlatformId, ShareItemInfo shareItemInfo) {
        // The dialog is shown first and the feedback report is sent right away, whatever the user
        // later picks.
        showChoosePlatformDialog(shareItemInfo);
        uploadFeedbackInfo(feedbackType, videoid, sharePlatformId);

    }

    private void showChoosePlatformDialog(ShareItemInfo shareItemInfo) {
        // GIF shares get the reduced list of WeChat and QQ only.
        if (shareItemInfo.dialogType == ShareInfo.DialogType.HPGIF) {

            setNormalDialogAdapter(shareItemInfo, getSupportInfoForGif());
          //换成gif分享对话框
            return;
        }
        setNormalDialogAdapter(shareItemInfo, getPlatformInfoList());
    }


    /**
     * 设置adpater
     */
    public void setNormalDialogAdapter(ShareItemInfo shareItemInfo, List<ShareResolveInfo> normalPlatformInfoList) {
        // Each call makes a new dialog and replaces the field, so sharedInfoClick only ever
        // dismisses the latest one.
        ycShareDialog = new YCShareDialog(activity, shareItemInfo);
        ChooserAdapter chooserAdapter = new ChooserAdapter();
        chooserAdapter.setData(normalPlatformInfoList);
        ycShareDialog.setChooserAdapter(chooserAdapter);
        // The listener holds this same ShareItemInfo object, so url and shareType edits made while
        // sharing stay on it.
        ycShareDialog.onItemSelectedListener = new ShareItemClick(shareItemInfo);
        ycShareDialog.show();
    }


    /**
     * 上报反馈
     */
    private void uploadFeedbackInfo(String feedbackType, String videoid, String sharePlatformId) {
        // The report is skipped only when all three values are empty; any single non-empty value
        // still sends one.
        if (TextUtils.isEmpty(feedbackType) && TextUtils.isEmpty(videoid) && TextUtils.isEmpty(sharePlatformId)) {
            return;
        }
        FeedbackDirector feedbackDirector = GarrimexService.getService(IFeedback.class).newInstance();
        feedbackDirector.setFeedbackStyle(FeedbackStyle.SHARE);
        // The argument order here (video id, platform id, type) differs from this method's own
        // parameter order.
        FeedbackInfo feedbackInfo = feedbackDirector.buildFeedbackInfo(videoid, sharePlatformId, feedbackType);
        GarrimexService.getService(IFeedback.class).positiveFeedback(feedbackInfo);
    }

    /**
     * 构建分享平台ResolveInfoList
     */
    private List<ShareResolveInfo> getPlatformInfoList() {
        // The order matters: ShareItemClick sends positions 0 and 1, the two WeChat entries,
        // through the thumbnail download.
        List<ShareResolveInfo> shareResolveInfoList = new ArrayList<>();
        shareResolveInfoList.add(buildWeiXinResolveInfo());
        shareResolveInfoList.add(buildWXCircleResolveInfo());
        shareResolveInfoList.add(buildQQResolveInfo());
        shareResolveInfoList.add(buildQQZoneResolveInfo());
        shareResolveInfoList.add(buildWBResolveInfo());
        return shareResolveInfoList;
    }

    /**
     * 构建gif分享支持的平台ResolveInfoList
     */
    private List<ShareResolveInfo> getSupportInfoForGif() {
        // Choices from this list still go through ShareItemClick and shareToThirdPlatform;
        // position 1 here is QQ, so it also takes the download step.
        List<ShareResolveInfo> shareResolveInfoList = new ArrayList<>();
        shareResolveInfoList.add(buildWeiXinResolveInfo());
        shareResolveInfoList.add(buildQQResolveInfo());
        return shareResolveInfoList;
    }

    /**
     * 构建微信分享options
     */
    private ShareResolveInfo buildWeiXinResolveInfo() {
        ShareResolveInfo wxResolveInfo = new ShareResolveInfo();
        wxResolveInfo.resolveInfoDrawable = activity.getResources().getDrawable(R.drawable.yc_share_weixin);
        wxResolveInfo.resolveInfoTitle = activity.getResources().getString(R.string.share_title_weixin);
        wxResolveInfo.platformFlag = 1;
        // The package name is the key shareToThirdPlatform matches to choose the send path.
        wxResolveInfo.resolvePackageName = "com.tencent.mm";
        return wxResolveInfo;
    }

    /**
     * 构建微信朋友圈分享options
     */
    private ShareResolveInfo buildWXCircleResolveInfo() {
        ShareResolveInfo wxcirclResolveInfo = new ShareResolveInfo();
        wxcirclResolveInfo.resolveInfoDrawable = activity.getResources().getDrawable(R.drawable.yc_share_weixin_friend);
        wxcirclResolveInfo.resolveInfoTitle = activity.getResources().getString(R.string.share_title_weixin_circle);
        wxcirclResolveInfo.platformFlag = 2;
        // This string is only compared with the same literal in shareToThirdPlatform, so both must
        // change together.
        wxcirclResolveInfo.resolvePackageName = "com.tecent.friend";
        return wxcirclResolveInfo;
    }


    /**
     * 构建qq分享options
     */
    private ShareResolveInfo buildQQResolveInfo() {
        ShareResolveInfo qqResolveInfo = new ShareResolveInfo();
        qqResolveInfo.resolveInfoDrawable = activity.getResources().getDrawable(R.drawable.yc_share_qq);
        qqResolveInfo.resolveInfoTitle = activity.getResources().getString(R.string.share_title_qq);
        qqResolveInfo.platformFlag = 5;
        qqResolveInfo.resolvePackageName = "com.tencent.mobileqq";
        return qqResolveInfo;
    }

    /**
     * 构建qq空间分享options
     */
    private ShareResolveInfo buildQQZoneResolveInfo() {
        ShareResolveInfo qqzoneqqResolveInfo = new ShareResolveInfo();
        qqzoneqqResolveInfo.resolveInfoDrawable = activity.getResources().getDrawable(R.drawable.yc_share_qzone);
        qqzoneqqResolveInfo.resolveInfoTitle = activity.getResources().getString(R.string.share_title_qzone);
        qqzoneqqResolveInfo.platformFlag = 4;
        qqzoneqqResolveInfo.resolvePackageName = "com.qzone";
        return qqzoneqqResolveInfo;
    }

    /**
     * 构建wb分享options
     */
    private ShareResolveInfo buildWBResolveInfo() {
        ShareResolveInfo qqResolveInfo = new ShareResolveInfo();
        qqResolveInfo.resolveInfoDrawable = activity.getResources().getDrawable(R.drawable.yc_share_weibo);
        qqResolveInfo.resolveInfoTitle = activity.getResources().getString(R.string.share_title_weibo);
        qqResolveInfo.platformFlag = 3;
        qqResolveInfo.resolvePackageName = "com.sina.weibo";
        return qqResolveInfo;
    }


    /**
     * 注册到微信
     */
    private void registerToWeixin() {
        // Builds the WeChat API handle that sendSeqToWeixin uses for every request.
        weixinApi = WXAPIFactory.createWXAPI(activity, "WEIXIN_APP_ID");
    }

    /**
     * 注册到微博
     */

    private void registerToWeibo() {
        // Installs the Weibo SDK with the app key, redirect URL and a comma-separated permission
        // scope list; this must happen before the handler below is created and registered.
        WbSdk.install(activity, new AuthInfo(activity, "WEIBO_APP_KEY", "http://mobile.example", "email,direct_messages_read," +
                "direct_messages_write," +
                "friendships_groups_read," +
                "friendships_groups_write," +
                "statuses_to_me_read," +
                "follow_app_official_microblog," + "invitation_write"));
        wbShareHandler = new WbShareHandler(activity);
        wbShareHandler.registerApp();
    }


    /**
     * 下载分享缩略图后再分享
     */
    public void downloadImageAndShare(final ShareResolveInfo shareResolveInfo, final ShareItemInfo shareItemInfo) {
        // With no image URL, or one that Patterns.WEB_URL rejects, the bundled icon becomes the
        // thumbnail and the share runs at once, without a network call.
        if (TextUtils.isEmpty(shareItemInfo.imageUrl) || !Patterns.WEB_URL.matcher(shareItemInfo.imageUrl).matches()) {
            loadedImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.garrimex_icon);
            sharedInfoClick(shareResolveInfo, shareItemInfo);
            return;
        }
        // The share happens inside the callback, so it runs, and the dialog is dismissed, only
        // after the request finishes.
        OkhttpUtils.loadData(shareItemInfo.imageUrl, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A failed download falls back to the icon, so the share still goes ahead.
                loadedImage = BitmapFactory.decodeResource(activity.getResources(), R.drawable.garrimex_icon);
                sharedInfoClick(shareResolveInfo, shareItemInfo);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] Picture_bt = response.body().bytes();
                // decodeByteArray returns null for bytes it cannot decode; sendSeqToWeixin then
                // uses the icon in place of the null.
                Bitmap loaded = BitmapFactory.decodeByteArray(Picture_bt, 0, Picture_bt.length);
                loadedImage = loaded;
                sharedInfoClick(shareResolveInfo, shareItemInfo);
            }
        });
    }

    public void shareToThirdPlatform(ShareResolveInfo shareResolveInfo, ShareItemInfo shareItemInfo) {
        // Both arguments are required; with either one null nothing is sent and the url is left
        // unchanged.
        if (shareResolveInfo == null || shareItemInfo == null) {
            return;
        }
        // Appends fr, the platform position for the package name, and ud, the device id. For
        // example "a/v?id=3" becomes "a/v?id=3&fr=…&ud=…", while "a/v" gets "?fr=". The url is
        // overwritten, so each call adds one more pair to the same object; an empty url is left as
        // is.
        if (!TextUtils.isEmpty(shareItemInfo.url) && shareItemInfo.url.contains("?")) {
            shareItemInfo.url = shareItemInfo.url + "&fr=" + ShareAppUtil.getSharePlatformPos(shareResolveInfo.resolvePackageName)
                    + "&ud=" + GarrimexService.getService(IDataSource.class).getUtdid();
        } else if (!TextUtils.isEmpty(shareItemInfo.url) && !shareItemInfo.url.contains("?")) {
            shareItemInfo.url = shareItemInfo.url + "?fr=" + ShareAppUtil.getSharePlatformPos(shareResolveInfo.resolvePackageName)
                    + "&ud=" + GarrimexService.getService(IDataSource.class).getUtdid();
        }
        // Moments uses the same WeChat sender with toMoments true; a package name that matches no
        // branch sends nothing.
        if (TextUtils.equals("com.tencent.mm", shareResolveInfo.resolvePackageName)) {
            sendSeqToWeixin(activity, loadedImage, shareItemInfo, false);
        } else if (TextUtils.equals("com.tecent.friend", shareResolveInfo.resolvePackageName)) {
            sendSeqToWeixin(activity, loadedImage, shareItemInfo, true);
        } else if (TextUtils.equals("com.sina.weibo", shareResolveInfo.resolvePackageName)) {
            sendSeqToWeibo(activity, shareItemInfo);
        } else if (TextUtils.equals("com.tencent.mobileqq", shareResolveInfo.resolvePackageName)) {
            sendSeqToQQ(activity, shareItemInfo);
        } else if (TextUtils.equals("com.qzone", shareResolveInfo.resolvePackageName)) {
            sendSeqToQZone(activity, shareItemInfo);
        }

    }


    /**
     * 分享gif图
     */
    public void shareGifToThirdPlatform(ShareResolveInfo shareResolveInfo, ShareItemInfo shareItemInfo) {
        // Unlike shareToThirdPlatform, this adds no tracking parameters and only handles the
        // WeChat session and QQ.
        if (shareResolveInfo == null) {
            return;
        }
        if (TextUtils.equals("com.tencent.mm", shareResolveInfo.resolvePackageName)) {
            sendSeqToWeixin(activity, loadedImage, shareItemInfo, false);
        } else if (TextUtils.equals("com.tencent.mobileqq", shareResolveInfo.resolvePackageName)) {
            sendSeqToQQ(activity, shareItemInfo);
        }

    }

    //分享到微博
    private void sendSeqToWeibo(Activity activity, ShareItemInfo shareItemInfo) {
        // The Weibo send is handed off to a separate activity that receives the whole item.
        WBShareActivity.launch(activity, shareItemInfo);

    }

    private void sendSeqToQQ(Activity activity, ShareItemInfo shareItemInfo) {
        // QQ and Qzone share one activity; the boolean is true for QQ and false for Qzone.
        ShareToQQActivity.launch(activity, shareItemInfo, true);
    }

    private void sendSeqToQZone(Activity activity, ShareItemInfo shareItemInfo) {
        ShareToQQActivity.launch(activity, shareItemInfo, false);
    }


    /**
     * 分享到微信平台
     *
     * @param toMoments true:微信朋友圈  false：微信会话
     */

    private void sendSeqToWeixin(Context context, Bitmap loadedImage, ShareItemInfo shareItemInfo, boolean toMoments) {

        // Stored in static fields so code outside this class (WXEntryActivity) can tell which video
        // and platform (ShareHttpManager.Platform numbering) the WeChat response belongs to.
        ShareConfig.SHARE_VIDEOID = shareItemInfo.shareId;
        ShareConfig.SHAREPLATFORMID = toMoments ? ShareHttpManager.Platform.WXMOMENT : ShareHttpManager.Platform.WX;

        // 朋友圈不分享视频，改为网页
        if (toMoments && shareItemInfo.shareType == ShareInfo.ShareType.VIDEO) {
            shareItemInfo.shareType = ShareInfo.ShareType.WEBVIEWURL;
        }
        WXMediaMessage msg = null;
        // Every type other than VIDEO becomes a web page link; VIDEO sends the url as a video
        // link.
        if (shareItemInfo.shareType != ShareInfo.ShareType.VIDEO) {
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = shareItemInfo.url;
            msg = new WXMediaMessage(webPage);
        } else {
            WXVideoObject video = new WXVideoObject();
            video.videoUrl = shareItemInfo.url;
            msg = new WXMediaMessage(video);
        }
        // Runs before title and description are copied into the message, so any changes it makes
        // to the item are picked up below.
        ShareAppUtil.buildShareTitle(shareItemInfo, context, 16, (toMoments ? ShareInfo.SharePlatform.WEIXIN_MOMENTS : ShareInfo.SharePlatform.WEIXIN), toMoments);
        if (msg != null) {
            msg.title = shareItemInfo.title;
            msg.description = shareItemInfo.description;
        }

        Bitmap thumb;
        // This assigns to the parameter, which hides the field, so the fallback icon applies to
        // this call only and the field stays null.
        if (loadedImage == null) {
            loadedImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.garrimex_icon);
        }
        // Always 100×100 with filtering; a 640×360 image, for example, is squeezed to a square
        // rather than cropped.
        thumb = Bitmap.createScaledBitmap(loadedImage, WEIXIN_WIDTH_THUMB_SIZE, WEIXIN_HEIGHT_THUMB_SIZE, true);
        if (msg != null) {
            msg.thumbData = ImageUtil.bmpToByteArray(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The id is "image" followed by the current millisecond time, so two requests in the same
        // millisecond get the same id.
        req.transaction = buildTransaction("image");
        Log.e("shareVideoDetail", "req.transaction:" + req.transaction);
        req.message = msg;
        // Moments posts to the timeline; otherwise the message goes to a chat session.
        req.scene = toMoments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        Log.e("shareVideoDetail", "req.scene:" + req.scene);

        // The result comes back asynchronously; the static ShareConfig values set above are what
        // tie that response to this share.
        weixinApi.sendReq(req);

    }


    private String buildTransaction(final String type) {
        // A null type gives the bare millisecond timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * One listener per dialog, bound to the item that dialog was opened for.
     */
    class ShareItemClick implements OnItemSelectedListener {
        private ShareItemInfo shareItemInfo;

        private ShareItemClick(ShareItemInfo shareItemInfo) {
            this.shareItemInfo = shareItemInfo;
        }

        @Override
        public void onItemSelected(ShareResolveInfo info, int clickPosition) {
            if (shareItemInfo != null) {
                // Stored before the branch, so the click log and later code read the chosen
                // position from the item.
                shareItemInfo.clickPosition = clickPosition;
                // Position 5 copies the link rather than opening a platform.
                if (clickPosition == 5) {
                    copyUrl(shareItemInfo);
                } else {
                    Log.e("shareVideoDetail", "resolveInfo:" + info.toString());

                    // The WeChat positions wait for the thumbnail download; the others share and
                    // dismiss the dialog at once.
                    if (clickPosition == 0 || clickPosition == 1) {
                        downloadImageAndShare(info, shareItemInfo);
                    } else {
                        sharedInfoClick(info, shareItemInfo);
                    }
                    //上报点击 【qq分享也在这里上报】
                    LogUtil.sharePlatformClick(UTWidget.ShareTo, shareItemInfo);

                }
            }

        }
    }

    public void copyUrl(ShareItemInfo shareItemInfo) {
        // The toast appears before the url is changed and copied.
        YCToast.show(activity.getString(R.string.share_title_link_toast));
        // Same append rule as shareToThirdPlatform, but with the fixed value fr=5.
        if (!TextUtils.isEmpty(shareItemInfo.url) && shareItemInfo.url.contains("?")) {
            shareItemInfo.url = shareItemInfo.url + "&fr=5&ud=" + GarrimexService.getService(IDataSource.class).getUtdid();
        } else if (!TextUtils.isEmpty(shareItemInfo.url) && !shareItemInfo.url.contains("?")) {
            shareItemInfo.url = shareItemInfo.url + "?fr=5&ud=" + GarrimexService.getService(IDataSource.class).getUtdid();
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", shareItemInfo.url);
        clipboard.setPrimaryClip(clip);
        LogUtil.sharePlatformClick(UTWidget.ShareTo, shareItemInfo);
        // A copy counts as a successful share right away, with no wait for any outside response.
        shareCallBack(shareItemInfo);

    }


    /**
     * 分享视频回调
     */
    private void shareCallBack(ShareItemInfo shareItemInfo) {
        // The cast needs the registered IShare service to be a ShareManager; any other class
        // throws ClassCastException.
        ShareManager shareManager = (ShareManager) GarrimexService.getService(IShare.class);
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.videoId = shareItemInfo.shareId;
        // The copy-link path always reports the fixed platform id 6.
        shareInfo.sharePlatformId = 6;
        shareManager.notifyShareSuccess(shareInfo);
    }

    /**
     * 判断字符串是否完整匹配正则
     */
    private static boolean match(String regex, String str) {
        // The regex must match the whole string, not just a part of it; it is compiled again on
        // every call.
        return Pattern.compile(regex).matcher(str).matches();
    }

    /**
     * 分享平台点击
     */
    public void sharedInfoClick(ShareResolveInfo info, ShareItemInfo shareItemInfo) {
        // Dispatches first, then closes the dialog; the null check covers calls made before any
        // dialog was shown.
        shareToThirdPlatform(info, shareItemInfo);
        if (ycShareDialog != null) {
            ycShareDialog.dismiss();
        }
    }

}
