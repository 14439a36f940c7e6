/*
 * Routes a push-click URI by its numeric type: type 5 opens the player for videoId, type 1 opens
 * url in a web view, and any other type falls back to nativeUrl handled by JSDispatchManager, or
 * else only logs a home-page launch. The type check comes first, so a URI of type 1 or 5 ignores
 * nativeUrl.
 */
package com.garrimex.android.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.garrimex.base.play.TDVideoInfo;
import com.garrimex.base.play.TrackInfo;
import com.garrimex.base.play.portrait.PlayRequest;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.ILaunch;
import com.garrimex.base.ut.LaunchLogHelper;

/**
 * PushDispatchManager: 处理推送点击的请求（garrimex://push?type=&videoId=&url=&nativeUrl=...，
 * 由 PushActionUtils.pushClickAction 生成），按打开方式跳转所需页面
 */
public class PushDispatchManager {

    /**
     * 打开方式：H5链接
     */
    public static final int OPEN_WITH_URL = 1;

    /**
     * 打开方式：视频播放
     */
    public static final int OPEN_WITH_VIDEO = 5;

    public static void dispatch(Context context, Uri uri, String source) {
        int type = getType(uri);
        String videoId = uri.getQueryParameter("videoId");
        String url = uri.getQueryParameter("url");
        String nativeUrl = uri.getQueryParameter("nativeUrl");

        if (type == OPEN_WITH_VIDEO) {
            startPlayActivity(context, videoId);
            LaunchLogHelper.clientStart("page_yc_detailplay", source, uri);
        } else if (type == OPEN_WITH_URL) {
            // LaunchImp.goWebView 的第二个参数是链接，第三个是标题
            GarrimexService.getService(ILaunch.class).goWebView(context, url, "");
            LaunchLogHelper.clientStart("page_yc_home", source, uri);
        } else if (!TextUtils.isEmpty(nativeUrl)) {
            // 客户端内链接（jsbplay、topic、videoshoot、jsbindividual），跳转和UT统计都由 JSDispatchManager 处理
            JSDispatchManager.dispatch(context, Uri.parse(nativeUrl), source);
        } else {
            LaunchLogHelper.clientStart("page_yc_home", source, uri);
        }
    }

    /**
     * 打开播放页
     */
    private static void startPlayActivity(Context context, String videoId) {
        PlayRequest request = new PlayRequest();
        TrackInfo trackInfo = new TrackInfo();
        // Marks the playback as started from a push, so it can be told apart from other entry
        // points.
        trackInfo.spmUrl = DispatchManager.DISPATCH_FROM_PUSH;

        TDVideoInfo tdVideoInfo = new TDVideoInfo();
        tdVideoInfo.id = videoId;
        tdVideoInfo.trackInfo = trackInfo;

        request.tdVideoInfo = tdVideoInfo;
        GarrimexService.getService(ILaunch.class).goPlay(context, request);
    }

    /**
     * 打开方式，缺失或不是数字时为0
     */
    private static int getType(Uri uri) {
        try {
            // Integer.parseInt throws NumberFormatException for both null and non-numeric text, so
            // a missing type and type=x both reach the catch.
            return Integer.parseInt(uri.getQueryParameter("type"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
