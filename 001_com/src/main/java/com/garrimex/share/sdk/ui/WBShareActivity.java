/*
 * Takes a serialized ShareItemInfo, registers the app with the Weibo SDK in onCreate, then shares
 * one text message made of the title and link. The result comes back through onNewIntent, where
 * doResultIntent calls one of the three WbShareCallback methods. Each of them finishes the page.
 * Success toasts, logs and reports a Weibo share to ShareManager; failure toasts and logs; cancel
 * closes silently.
 */
package com.garrimex.share.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.garrimex.android.R;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.share.IShare;
import com.garrimex.base.service.share.ShareInfo;
import com.garrimex.base.ui.YCToast;
import com.garrimex.share.sdk.bean.ShareItemInfo;
import com.garrimex.share.sdk.http.ShareHttpManager;
import com.garrimex.share.sdk.manager.ShareManager;
import com.garrimex.share.sdk.util.LogUtil;
import com.garrimex.share.sdk.util.ShareAppUtil;
import com.garrimex.share.sdk.util.ShareConfig;

/**
 * 分享到微博的中转页（无界面，singleTask）：调起微博分享，结果经 onNewIntent 回来后提示、打点、上报分享次数并关闭
 */
public class WBShareActivity extends Activity implements WbShareCallback {

    private static final String KEY_SHARE_ITEM_INFO = "share_item_info";

    private ShareItemInfo shareItemInfo;
    private WbShareHandler wbShareHandler;

    public static void launch(Activity activity, ShareItemInfo shareItemInfo) {
        Intent intent = new Intent(activity, WBShareActivity.class);
        intent.putExtra(KEY_SHARE_ITEM_INFO, shareItemInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareItemInfo = (ShareItemInfo) getIntent().getSerializableExtra(KEY_SHARE_ITEM_INFO);

        // The SDK is installed with app id, redirect link and scope from ShareConfig before the
        // share handler is created.
        WbSdk.install(this, new AuthInfo(this, ShareConfig.WEIBO_APP_ID, ShareConfig.WEIBO_REDIRECT_URL, ShareConfig.WEIBO_SCOPE));
        wbShareHandler = new WbShareHandler(this);
        // registerApp runs before shareMessage. The handler is kept in a field because onNewIntent
        // needs it to read the result.
        wbShareHandler.registerApp();

        // Runs before the text below reads title and url.
        ShareAppUtil.buildShareTitle(shareItemInfo, this, 16, ShareInfo.SharePlatform.WEIBO, false);
        // 微博正文：标题 + 链接
        TextObject textObject = new TextObject();
        // Title and link are joined by one space; through string concatenation, a null title or
        // url appears as the text "null".
        textObject.text = shareItemInfo.title + " " + shareItemInfo.url;
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = textObject;
        wbShareHandler.shareMessage(message, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 微博的分享结果以新 intent 回到本页
        wbShareHandler.doResultIntent(intent, this);
    }

    @Override
    public void onWbShareSuccess() {
        YCToast.show(R.string.share_success);
        LogUtil.logShareClickResult(true);
        ShareInfo shareInfo = new ShareInfo();
        // videoId is filled from shareId, the same field the QQ page uses.
        shareInfo.videoId = shareItemInfo.shareId;
        // 上报用 ShareHttpManager.Platform 的编号（与分享弹窗的 platformFlag 不同）
        shareInfo.sharePlatformId = ShareHttpManager.Platform.WEIBO;
        ((ShareManager) GarrimexService.getService(IShare.class)).notifyShareSuccess(shareInfo);
        finish();
    }

    @Override
    public void onWbShareCancel() {
        // Closes with no toast, log or report.
        finish();
    }

    @Override
    public void onWbShareFail() {
        // Failure is logged but not reported.
        YCToast.show(R.string.share_failed);
        LogUtil.logShareClickResult(false);
        finish();
    }
}
