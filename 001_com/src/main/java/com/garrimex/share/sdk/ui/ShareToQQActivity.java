/*
 * Takes a serialized ShareItemInfo and a target flag, then hands the share straight to the QQ SDK
 * in onCreate. For QQ friends it sends a default share with title, summary, target link and one
 * image link. For Qzone it sends an image-text share whose image list holds the link only when it
 * is non-empty. The result comes back through onActivityResult, which passes it to the SDK with
 * this Activity as the listener, and each listener method finishes the page. Success toasts, logs
 * and reports the share to ShareManager. Failure toasts and logs, and cancel just closes.
 */
package com.garrimex.share.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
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

import java.util.ArrayList;

/**
 * 分享到QQ好友 / QQ空间的中转页（无界面）：调起QQ分享，结果回来后提示、打点、上报分享次数并关闭
 */
public class ShareToQQActivity extends Activity implements IUiListener {

    /**
     * Extra names written by launch and read back in onCreate.
     */
    private static final String KEY_SHARE_ITEM_INFO = "share_item_info";
    private static final String KEY_TO_QQ = "to_qq";

    private ShareItemInfo shareItemInfo;
    //true：QQ好友  false：QQ空间
    private boolean toQQ;

    /**
     * @param toQQ true:QQ好友  false：QQ空间
     */
    public static void launch(Activity activity, ShareItemInfo shareItemInfo, boolean toQQ) {
        Intent intent = new Intent(activity, ShareToQQActivity.class);
        // ShareItemInfo travels as a Serializable extra and is read back with
        // getSerializableExtra.
        intent.putExtra(KEY_SHARE_ITEM_INFO, shareItemInfo);
        intent.putExtra(KEY_TO_QQ, toQQ);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareItemInfo = (ShareItemInfo) getIntent().getSerializableExtra(KEY_SHARE_ITEM_INFO);
        // Defaults to QQ friends when the extra is missing.
        toQQ = getIntent().getBooleanExtra(KEY_TO_QQ, true);

        // The app id comes from ShareConfig, and the SDK instance gets the application context
        // rather than this Activity.
        Tencent tencent = Tencent.createInstance(ShareConfig.QQ_APP_ID, getApplicationContext());
        // Runs before either bundle builder reads shareItemInfo, with the platform matching the
        // chosen target.
        ShareAppUtil.buildShareTitle(shareItemInfo, this, 16, toQQ ? ShareInfo.SharePlatform.QQ : ShareInfo.SharePlatform.QQZONE, false);
        if (toQQ) {
            // this serves both as the launching Activity and as the IUiListener for the result.
            tencent.shareToQQ(this, buildQQParams(), this);
        } else {
            tencent.shareToQzone(this, buildQzoneParams(), this);
        }
    }

    private Bundle buildQQParams() {
        Bundle params = new Bundle();
        // Default type: a link share carrying title, summary, target link and a single image link
        // string.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, shareItemInfo.title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareItemInfo.description);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareItemInfo.url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareItemInfo.imageUrl);
        return params;
    }

    private Bundle buildQzoneParams() {
        Bundle params = new Bundle();
        // Qzone takes its image as a list, unlike the single string used for QQ friends.
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, shareItemInfo.title);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, shareItemInfo.description);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, shareItemInfo.url);
        ArrayList<String> imageUrls = new ArrayList<>();
        // A null or empty imageUrl leaves the list empty instead of adding a blank entry.
        if (!TextUtils.isEmpty(shareItemInfo.imageUrl)) {
            imageUrls.add(shareItemInfo.imageUrl);
        }
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
        return params;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ 的分享结果经此交给 SDK，再回调到本页
        Tencent.handleResultData(data, this);
    }

    @Override
    public void onComplete(Object response) {
        // The response object is not read; any completion counts as success.
        YCToast.show(R.string.share_success);
        LogUtil.logShareClickResult(true);
        ShareInfo shareInfo = new ShareInfo();
        // videoId is filled from the item's shareId.
        shareInfo.videoId = shareItemInfo.shareId;
        // 上报用 ShareHttpManager.Platform 的编号（与分享弹窗的 platformFlag 不同）
        shareInfo.sharePlatformId = toQQ ? ShareHttpManager.Platform.QQ : ShareHttpManager.Platform.QQZONE;
        ((ShareManager) GarrimexService.getService(IShare.class)).notifyShareSuccess(shareInfo);
        finish();
    }

    @Override
    public void onError(UiError e) {
        // On error only the toast and the failed-click log happen; nothing is reported.
        YCToast.show(R.string.share_failed);
        LogUtil.logShareClickResult(false);
        finish();
    }

    @Override
    public void onCancel() {
        // Cancel is silent: no toast, no log, no report.
        finish();
    }
}
