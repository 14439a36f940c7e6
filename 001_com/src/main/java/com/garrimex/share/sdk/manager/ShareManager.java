/*
 * Builds the data for a share request and hands it to ShareThirdManager, which shows a platform
 * picker, shares straight to a preset platform, or copies a link. share() runs doShare, which
 * drops calls that come within 750 ms of the last accepted one. It then fills a fresh
 * ShareItemInfo, first with the common fields and then with fields for the share type, and goShare
 * picks the action. A separate listener path counts shares: the constructor registers a listener
 * that posts a count-up request each time notifyShareSuccess is called.
 */
package com.garrimex.share.sdk.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.garrimex.android.R;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.follow.IFollow;
import com.garrimex.base.service.share.IShare;
import com.garrimex.base.service.share.ShareInfo;
import com.garrimex.base.utils.NetUtils;
import com.garrimex.share.sdk.bean.ShareItemInfo;
import com.garrimex.share.sdk.bean.ShareResolveInfo;
import com.garrimex.share.sdk.http.ShareHttpManager;
import com.garrimex.share.sdk.http.SimpleResponse;
import com.garrimex.share.sdk.util.ShareConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareManager implements IShare {

    /**
     * Static, so shared by every ShareManager. In this code it is written only by
     * buildWebviewInfo, with the caller's image URL, when the web URL begins with the topic
     * prefix.
     */
    public static String imageURL;

    /**
     * Listeners called in the order they were added. Nothing stops the same listener being added
     * twice, and then it is called twice.
     */
    private List<IShareListener> iShareListenerList;

    public ShareManager() {
        iShareListenerList = new ArrayList<>();
        // Registered first, so it runs before any listener added later. Each notifyShareSuccess
        // sends one count-up request keyed by videoId and sharePlatformId; the result is only
        // logged.
        addShareListener(new IShareListener() {
            @Override
            public void onUploadStatus(ShareInfo shareInfo) {
                ShareHttpManager.getInstance().countUp(shareInfo.videoId, shareInfo.sharePlatformId)
                        .enqueue(new Callback<SimpleResponse>() {
                            @Override
                            public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
                                Log.e("ShareManager", "share count up success -> " + response.toString());
                            }

                            @Override
                            public void onFailure(Call<SimpleResponse> call, Throwable t) {
                                Log.e("ShareManager", "share count up failed", t);
                            }
                        });
            }
        });
    }

    /**
     * Millisecond time of the last accepted share call on this instance; 0 means none has been
     * accepted yet.
     */
    private long prelongTime;

    /**
     * The first call always passes and records the time. A later call passes only when at least
     * 750 ms have gone by, and only a passing call moves the mark. Example: calls at 1000, 1500
     * and 1800 ms; 1500 is rejected and the mark stays at 1000, so 1800 passes (800 ms later).
     */
    private boolean isCanShowDialog() {
        if (0 == prelongTime) {
            prelongTime = new Date().getTime();
        } else {
            long time = new Date().getTime();
            if (time - prelongTime < 750) {
                return false;
            }
            prelongTime = time;
        }
        return true;
    }

    @Override
    public void share(Activity activity, ShareInfo info) {
        doShare(activity, info);
    }

    @Override
    public void addShareListener(IShareListener listener) {
        iShareListenerList.add(listener);
    }

    @Override
    public void removeShareListener(IShareListener listener) {
        iShareListenerList.remove(listener);
    }

    /**
     * Loops by index over the live list, so each listener runs on the calling thread, one after
     * another.
     */
    public void notifyShareSuccess(ShareInfo info) {
        if (iShareListenerList != null) {
            for (int i = 0; i < iShareListenerList.size(); i++) {
                iShareListenerList.get(i).onUploadStatus(info);
            }
        }
    }

    private void doShare(Activity activity, ShareInfo shareInfo) {

        // Rejected calls return before anything is built, so a quick double tap opens one dialog.
        if (!isCanShowDialog())
            return;

        ShareItemInfo itemInfo = new ShareItemInfo();

        ShareThirdManager shareThirdManager = new ShareThirdManager(activity);

        // GIF shares skip the common fields; buildCommentGifInfo sets the few that GIF needs.
        // COPYURL shares still receive the common fields.
        if (shareInfo.shareType != ShareInfo.ShareType.GIF) {
            // Must run before buildWebviewInfo, which reads the imageUrl set here.
            buildCommentInfo(itemInfo, shareInfo);
        }

        if (shareInfo.shareType == ShareInfo.ShareType.VIDEO) {
            // Starts the follow check before the video fields are built; its answer comes through
            // a callback, not a return value.
            getIsFlow(shareInfo);
            buildVideoInfo(itemInfo, shareInfo, activity);

        } else if (shareInfo.shareType == ShareInfo.ShareType.WEBVIEWURL || shareInfo.shareType == ShareInfo.ShareType.THEME
                || shareInfo.shareType == ShareInfo.ShareType.CHANNEL) {
            buildWebviewInfo(itemInfo, shareInfo, activity);

        } else if (shareInfo.shareType == ShareInfo.ShareType.GIF) {
            buildCommentGifInfo(itemInfo, shareInfo);
            buildFullScreenGIFInfo(itemInfo, shareInfo);

        } else if (shareInfo.shareType == ShareInfo.ShareType.COPYURL) {
            buildCopyUrlInfo(itemInfo, shareInfo);
        }
        goShare(activity, shareThirdManager, itemInfo, shareInfo);
    }

    /**
     * Runs only when the network is up. It saves the answer to the static ShareConfig.ISFOLLOWED
     * (1 or 0) only if the callback's user id matches this share's user, so a reply about another
     * user is ignored. On failure the flag is left as it was.
     */
    private void getIsFlow(ShareInfo shareInfo) {
        if (NetUtils.isNetworkAvailable()) {
            GarrimexService.getService(IFollow.class).isFollowed(shareInfo.userId, new IFollow.IFollowCallback() {
                @Override
                public void onSuccess(boolean isFollow, String userId) {
                    if (userId.equals(shareInfo.userId)) {
                        ShareConfig.ISFOLLOWED = isFollow ? 1 : 0;
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {

                }
            });
        }
    }

    /**
     * Does nothing once the activity is null or finishing. GIF and COPYURL act without checking
     * the URL. Other types need a non-empty url: a VIDEO with a preset platform downloads the
     * image and shares to it directly, a VIDEO with no preset opens the picker with its recoid,
     * itemId and videoId, and every other type opens the picker with null ids. If no builder set a
     * url, nothing is shown.
     */
    private void goShare(Activity activity, ShareThirdManager shareThirdManager, ShareItemInfo itemInfo, ShareInfo shareInfo) {
        if (activity == null || activity.isFinishing())
            return;
        if (shareInfo.shareType == ShareInfo.ShareType.GIF) {
            if (null != itemInfo.sharePlatform) {
                shareThirdManager.shareGifToThirdPlatform(buildResolveInfo(itemInfo.sharePlatform), itemInfo);
            } else {
                shareThirdManager.showChoosePlatformDialogAndUploadFeedback(null, null, null, itemInfo);
            }

        } else if (shareInfo.shareType == ShareInfo.ShareType.COPYURL) {
            shareThirdManager.copyUrl(itemInfo);

        } else {
            if (itemInfo != null && !TextUtils.isEmpty(itemInfo.url)) {

                if (shareInfo.shareType == ShareInfo.ShareType.VIDEO) {
                    if (null != itemInfo.sharePlatform) {
                        shareThirdManager.downloadImageAndShare(buildResolveInfo(itemInfo.sharePlatform), itemInfo);
                    } else {
                        shareThirdManager.showChoosePlatformDialogAndUploadFeedback(shareInfo.recoid, shareInfo.itemId, shareInfo.videoId, itemInfo);
                    }

                } else {
                    shareThirdManager.showChoosePlatformDialogAndUploadFeedback(null, null, null, itemInfo);
                }
            }
        }
    }

    /**
     * Copies the fields shared by all types except GIF. Image, spm URL, theme id and theme title
     * are copied only when non-empty, so empty source values leave the item's own values alone.
     * shareType_log is "theme" or "video", and "" for any other type.
     */
    private void buildCommentInfo(ShareItemInfo itemInfo, ShareInfo shareInfo) {
        if (!TextUtils.isEmpty(shareInfo.imgUrl)) {
            itemInfo.imageUrl = shareInfo.imgUrl;
        }
        itemInfo.sharePlatform = shareInfo.sharePlatform;

        if (!TextUtils.isEmpty(shareInfo.spm_url))
            itemInfo.logSpmUrl = shareInfo.spm_url;

        itemInfo.shareType = shareInfo.shareType;

        itemInfo.dialogType = shareInfo.dialogType;
        itemInfo.total_vv = shareInfo.total_vv;

        itemInfo.nickname = shareInfo.nickname;

        if (shareInfo.shareType == ShareInfo.ShareType.THEME) {
            itemInfo.shareType_log = "theme";

        } else if (shareInfo.shareType == ShareInfo.ShareType.VIDEO) {
            itemInfo.shareType_log = "video";

        } else {
            itemInfo.shareType_log = "";
        }

        if (!TextUtils.isEmpty(shareInfo.theme_id))
            itemInfo.theme_id = shareInfo.theme_id;

        if (!TextUtils.isEmpty(shareInfo.theme_title)) {
            itemInfo.theme_title = shareInfo.theme_title;
        }
        itemInfo.sub_status = shareInfo.sub_status ? 1 : 0;

        itemInfo.share_title = shareInfo.title;

        itemInfo.isDisableShare = shareInfo.isDisableShare;
    }

    /**
     * Changes the caller's ShareInfo as well: it may replace imgUrl and it trims description.
     */
    private void buildWebviewInfo(ShareItemInfo itemInfo, ShareInfo shareInfo, Activity activity) {

        if (!TextUtils.isEmpty(shareInfo.webUrl) && shareInfo.webUrl.startsWith("http://share.example/topic/"))
            imageURL = shareInfo.imgUrl;

        // Falls back to the default image when the source image is empty or the image taken from
        // buildCommentInfo does not begin with "http".
        if (TextUtils.isEmpty(shareInfo.imgUrl) || !itemInfo.imageUrl.startsWith("http")) {
            shareInfo.imgUrl = "https://images.example/share/ailuicon.png";
        }
        itemInfo.title = shareInfo.title;
        itemInfo.imageUrl = shareInfo.imgUrl;
        itemInfo.shareId = shareInfo.videoId;
        // THEME links are built from videoId, CHANNEL links from channel_id, and WEBVIEWURL uses
        // the web URL as given.
        if (shareInfo.shareType == ShareInfo.ShareType.THEME) {
            itemInfo.url = "http://share.example/topic/" + itemInfo.shareId;

        } else if (shareInfo.shareType == ShareInfo.ShareType.CHANNEL) {
            itemInfo.url = "https://share.example/profile/" + shareInfo.channel_id;
        } else {
            itemInfo.url = shareInfo.webUrl;

        }
        if (!TextUtils.isEmpty(shareInfo.channel_id))
            itemInfo.channel_id = shareInfo.channel_id;

        if (!TextUtils.isEmpty(shareInfo.channel_title))
            itemInfo.channel_title = shareInfo.channel_title;

        // Trimming first means an all-space description counts as empty and falls through to the
        // default text.
        if (shareInfo.description != null)
            shareInfo.description = shareInfo.description.trim();

        if (!TextUtils.isEmpty(shareInfo.description)) {
            itemInfo.description = shareInfo.description;
        } else {
            if (shareInfo.shareType == ShareInfo.ShareType.THEME) {
                itemInfo.description = activity.getResources().getString(R.string.yc_url_no_describe);
            } else if (shareInfo.shareType == ShareInfo.ShareType.CHANNEL) {
                // The CHANNEL default text is formatted with the nickname and the total view
                // count.
                itemInfo.description = activity.getResources().getString(R.string.yc_channel_no_describe, shareInfo.nickname, shareInfo.total_vv);
            } else {
                itemInfo.description = activity.getResources().getString(R.string.webview_describe);

            }
        }
    }

    /**
     * The link is built only when videoId is non-empty; otherwise url stays unset and goShare
     * shows nothing. With no title, the description is a resource string formatted with total_vv.
     */
    private void buildVideoInfo(ShareItemInfo itemInfo, ShareInfo shareInfo, Activity activity) {
        itemInfo.title = shareInfo.title;
        itemInfo.shareId = shareInfo.videoId;

        if (!TextUtils.isEmpty(shareInfo.videoId))
            itemInfo.url = "http://share.example/video/" + shareInfo.videoId;

        if (!TextUtils.isEmpty(shareInfo.playStatus)) {
            itemInfo.playStatus = shareInfo.playStatus;
        }
        if (TextUtils.isEmpty(shareInfo.title)) {
            itemInfo.description = activity.getString(R.string.yc_video_describe, shareInfo.total_vv);
        } else {
            itemInfo.description = shareInfo.title;
        }

        itemInfo.userId = shareInfo.userId;
        itemInfo.taskId = shareInfo.taskId;
        itemInfo.isLoaclVideo = shareInfo.isLocalVideo;
        itemInfo.isPrivateVideo = shareInfo.isPrivateVideo;
    }

    private void buildCopyUrlInfo(ShareItemInfo itemInfo, ShareInfo shareInfo) {

        itemInfo.title = shareInfo.title;
        itemInfo.url = "http://share.example/video/" + shareInfo.videoId;
    }

    /**
     * Fills the GIF share from scratch; imgUrl goes into localImageUrl rather than imageUrl.
     */
    private void buildCommentGifInfo(ShareItemInfo itemInfo, ShareInfo shareInfo) {
        itemInfo.shareType = ShareInfo.ShareType.GIF;
        itemInfo.logSpmUrl = shareInfo.spm_url;
        itemInfo.title = shareInfo.title;
        itemInfo.localImageUrl = shareInfo.imgUrl;
        itemInfo.dialogType = shareInfo.dialogType;
        itemInfo.sharePlatform = shareInfo.sharePlatform;
    }

    private void buildFullScreenGIFInfo(ShareItemInfo itemInfo, ShareInfo shareInfo) {
    }

    /**
     * Maps a platform to a fixed slot: moments 1, QQ 2, QQ zone 3, Weibo 4. Every other value,
     * WEIXIN included, gives 0. Switching on a null enum throws NullPointerException.
     */
    private int getSharePosition(ShareInfo.SharePlatform sharePlatform) {
        int position = 0;
        switch (sharePlatform) {
            case WEIXIN_MOMENTS:
                position = 1;
                break;
            case QQZONE:
                position = 3;
                break;
            case QQ:
                position = 2;
                break;
            case WEIBO:
                position = 4;
                break;
            default:
                break;
        }
        return position;
    }

    /**
     * Sets the target package name for five platform values; any other value returns an object
     * whose package name is left unset.
     */
    private ShareResolveInfo buildResolveInfo(ShareInfo.SharePlatform platform) {
        ShareResolveInfo resolveInfo = new ShareResolveInfo();
        if (platform == ShareInfo.SharePlatform.WEIXIN) {
            resolveInfo.resolvePackageName = "com.tencent.mm";
        } else if (platform == ShareInfo.SharePlatform.WEIXIN_MOMENTS) {
            resolveInfo.resolvePackageName = "com.tecent.friend";
        } else if (platform == ShareInfo.SharePlatform.WEIBO) {
            resolveInfo.resolvePackageName = "com.sina.weibo";
        } else if (platform == ShareInfo.SharePlatform.QQZONE) {
            resolveInfo.resolvePackageName = "com.qzone";
        } else if (platform == ShareInfo.SharePlatform.QQ) {
            resolveInfo.resolvePackageName = "com.tencent.mobileqq";
        }
        return resolveInfo;
    }


}
