/*
 * Builds a ShareInfo from a Page's video and user fields and passes it to the IShare service. A
 * null page shares nothing. The context must be an Activity, because it is cast before the call.
 */
package com.garrimex.colossus.util;

import android.app.Activity;
import android.content.Context;

import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.share.IShare;
import com.garrimex.base.service.share.ShareInfo;
import com.garrimex.base.ut.UTInfo;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.colossus.data.Page;
import com.garrimex.colossus.play.PluginViewManager;

public class ShareUtil {
    public static void doShareVideo(PluginViewManager mPluginViewManage, Page page,Context context) {
        if (page == null) {
            return;
        }
        ShareInfo shareInfo = initShareInfo(mPluginViewManage,page);
        if(shareInfo != null){
            GarrimexService.getService(IShare.class).share((Activity) context, shareInfo);
        }

    }

    private static ShareInfo initShareInfo(PluginViewManager mPluginViewManage, Page page) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.videoId = page.video.videoId;
        shareInfo.title = page.video.title;
        shareInfo.imgUrl = page.video.imgURL;
        shareInfo.total_vv = page.video.vv;
        // The spm value comes from a UTInfo for the ShareTo widget.
        shareInfo.spm_url = new UTInfo(UTWidget.ShareTo).spm();
        shareInfo.itemId = page.video.itemId;
        shareInfo.recoid = page.video.recId;
        // Sharing is marked disabled while the plugin view manager reports that a plugin is
        // showing.
        shareInfo.isDisableShare = mPluginViewManage.isShowingPlugin();
        shareInfo.shareType = ShareInfo.ShareType.VIDEO;
        shareInfo.nickname = page.user.userName;
        shareInfo.userId = page.user.userId;
        // The log type is fixed to "video", matching ShareType.VIDEO set above.
        shareInfo.share_type_log = "video";
        shareInfo.taskId = page.video.taskId;
        shareInfo.isLocalVideo = page.video.isLocalVideo;
        shareInfo.isPrivateVideo = page.video.isPrivate;
        return shareInfo;
    }
}
