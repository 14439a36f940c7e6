/*
 * Static helpers for the share flow: checking whether an app is present, turning a platform
 * package name into a position in the share dialog, and rewriting ShareItemInfo.title from string
 * resources before sharing. The title helpers write into the item passed in, and LogUtil later
 * reports that title in the share result event.
 */
package com.garrimex.share.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.garrimex.android.R;
import com.garrimex.base.service.share.ShareInfo;
import com.garrimex.share.sdk.bean.ShareItemInfo;

/**
 * appUtils
 */

public class ShareAppUtil {
    public static final String URL_VIDEO_DETAIL = "http://api.media.example/play/v1/detail?id=";
    private static final String TAG = ShareAppUtil.class.getSimpleName();
    private static final int TIME_OUT = 30 * 1000;
    public static ShareAppUtil shareAppUtil = null;

    public static ShareAppUtil getInstance() {
        // Lazily creates the instance on first call and returns the same object afterwards.
        if (shareAppUtil == null) {
            shareAppUtil = new ShareAppUtil();
        }
        return shareAppUtil;
    }

    /**
     * @param context
     * @param packageName 包名
     * @return true表示已经安装了package对应的应用
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        ApplicationInfo applicationInfo = null;
        boolean ins = false;
        // An empty or null package name returns false without asking the PackageManager.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                // With GET_UNINSTALLED_PACKAGES, apps removed but with their data kept still
                // return info, so they count as installed here; an unknown name throws
                // NameNotFoundException and leaves the result false.
                applicationInfo = context.getPackageManager().getApplicationInfo(
                        packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (PackageManager.NameNotFoundException e) {
                ins = false;
            }

            if (applicationInfo != null) {
                ins = true;
            }
        }

        return ins;
    }


    public static int getSharePlatformPos(String packageName) {
        int psnStsr = 0;
        // A string switch on a null packageName throws NullPointerException; unknown names give
        // -1, which LogUtil.getShareSource turns into "".
        switch (packageName) {
            case ShareConfig.PACKAGE_NAME_WEIXIN: {
                psnStsr = 0;
                break;
            }
            case ShareConfig.PACKAGE_NAME_WEIXIN_FRIEND: {
                psnStsr = 1;
                break;
            }
            case ShareConfig.PACKAGE_NAME_SINA_WEIBO: {
                psnStsr = 4;
                break;
            }
            case ShareConfig.PACKAGE_NAME_TECENT_QQ: {
                psnStsr = 2;
                break;
            }
            case ShareConfig.PACKAGE_NAME_QZONE: {
                psnStsr = 3;
                break;
            }
            default: {
                psnStsr = -1;
            }
        }
        return psnStsr;
    }

    public static void buildTitle(int id, ShareItemInfo shareItemInfo, Context context, int nameLen) {
        // The resource string is formatted with the nickname as its only argument, and the result
        // overwrites title.
        shareItemInfo.title = context.getString(id, shareItemInfo.nickname);
    }

    private static void buildWXFVideoTitle(int id, ShareItemInfo shareItemInfo, Context context, int nameLen) {
        // Without a view count it falls back to the nickname title; otherwise the resource gets
        // the view count and the title, cut to nameLen characters plus "..." when longer, for
        // example nameLen 10 and a 15-character title keep the first 10.
        if (TextUtils.isEmpty(shareItemInfo.total_vv)) {
            buildTitle(id, shareItemInfo, context, nameLen);
        } else if (!TextUtils.isEmpty(shareItemInfo.title)
                && shareItemInfo.title.length() > nameLen) {

            shareItemInfo.title = context.getString(id, shareItemInfo.total_vv,
                    shareItemInfo.title.substring(0, nameLen) + "...");
        } else if (!TextUtils.isEmpty(shareItemInfo.title)
                && shareItemInfo.title.length() < nameLen) {
            shareItemInfo.title = context.getString(id, shareItemInfo.total_vv,
                    shareItemInfo.title);
        }
    }

    public static void buildShareTitle(ShareItemInfo shareItemInfo, Context context, int itemStrId, ShareInfo.SharePlatform sharePlatform, boolean isPublic) {
        // Because && binds tighter than ||, this branch runs for any VIDEO item, or for a public
        // share whose log type is "video".
        if (shareItemInfo.shareType == ShareInfo.ShareType.VIDEO || isPublic &&
                !TextUtils.isEmpty(shareItemInfo.shareType_log) && shareItemInfo.shareType_log.equals(ShareConfig.SHARE_LOG_TYPE_VIDEO)) {
            if (TextUtils.isEmpty(shareItemInfo.nickname)) {
                shareItemInfo.title = context.getString(R.string.yc_name_null);
            } else {
                shareItemInfo.title = context.getString(R.string.yc_video_title_normal, shareItemInfo.nickname);
            }
        } else if (shareItemInfo.shareType == ShareInfo.ShareType.THEME &&
                shareItemInfo.url.startsWith(ShareConfig.SHARE_SUBJECT_BASEURL)) {
            shareItemInfo.title = context.getString(R.string.yc_subject_title, shareItemInfo.title);
        } else if (shareItemInfo.shareType == ShareInfo.ShareType.CHANNEL) {
            shareItemInfo.title = context.getString(R.string.yc_channel_title, shareItemInfo.nickname);
        }
    }
}
