/*
 * Opens the page named by a Uri host and logs the launch, all through the ILaunch service: jsbplay
 * opens the player for a vid, topic a subject page, videoshoot the recorder, and jsbindividual a
 * guest user page. jsbhome opens nothing here but is still logged, and unknown hosts are neither
 * opened nor logged. The source from DispatchManager is carried into the track info, the recorder
 * config or the user bundle.
 */
package com.garrimex.android.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.garrimex.base.model.RecorderConfig;
import com.garrimex.base.play.TDVideoInfo;
import com.garrimex.base.play.TrackInfo;
import com.garrimex.base.play.portrait.PlayRequest;
import com.garrimex.base.service.ILaunch;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.ut.LaunchLogHelper;

/**
 * JSDispatchManager: 处理H5的请求，具体跳转直接跳转所需页面
 */
public class JSDispatchManager {

    public static void dispatch(Context context, Uri uri, String source) {
        String host = uri.getHost();

        // jsbhome has no page action here; only the statistics block below handles it.
        if ("jsbhome".equals(host)) {
        } else if ("jsbplay".equals(host)) {
            startPlayActivity(context, uri, source);
        } else if ("topic".equals(host)) {
            startTopicActivity(context, uri);
        } else if ("videoshoot".equals(host)){

            startRecorderActivity(context, uri, source);

        } else if ("jsbindividual".equals(host)){

            startUserActivity(context, uri, source);
        }

        /******UT 统计处理*********/
        if ("jsbhome".equals(host)) {
            LaunchLogHelper.clientStart("page_yc_home", source, uri);
        } else if ("jsbplay".equals(host)) {
            LaunchLogHelper.clientStart("page_yc_detailplay", source, uri);
        } else if ("topic".equals(host)) {
            LaunchLogHelper.clientStart("page_yc_theme", source, uri);
        } else if ("videoshoot".equals(host)){
            LaunchLogHelper.clientStart("page_yc_rec_home", source, uri);
        } else if ("jsbindividual".equals(host)){
            LaunchLogHelper.clientStart("page_yc_chlpage", source, uri);
        }
    }

    /**
     * 打开播放页
     */
    public static void startPlayActivity(Context context, Uri uri, final String source) {
        String vid = uri.getQueryParameter("vid");

        PlayRequest request = new PlayRequest();
        TrackInfo trackInfo = new TrackInfo();

        // Only the push and h5 sources set spmUrl; any other source, including other, leaves it
        // unset.
        if (DispatchManager.DISPATCH_FROM_PUSH.equals(source)) {
            trackInfo.spmUrl = DispatchManager.DISPATCH_FROM_PUSH;
        } else if (DispatchManager.DISPATCH_FROM_H5.equals(source)) {
            trackInfo.spmUrl = DispatchManager.DISPATCH_FROM_H5;
        }

        TDVideoInfo tdVideoInfo = new TDVideoInfo();
        // A missing vid query leaves the id null, and goPlay is called anyway.
        tdVideoInfo.id = vid;
        tdVideoInfo.trackInfo = trackInfo;

        request.tdVideoInfo = tdVideoInfo;
        GarrimexService.getService(ILaunch.class).goPlay(context, request);
    }

    public static void startTopicActivity(Context context, Uri uri) {

        Bundle bundle = new Bundle();
        // The Uri's tid query is stored under the key sid, with an empty title and spm-url.
        bundle.putString("sid", uri.getQueryParameter("tid"));
        bundle.putString("title", "");
        bundle.putString("spm-url", "");

        GarrimexService.getService(ILaunch.class).goSubject(context, bundle);
    }

    public static void startRecorderActivity(Context context, Uri uri, String source) {
        RecorderConfig config = new RecorderConfig();
        // The activity and hint queries are null when absent.
        config.activity = uri.getQueryParameter("activity");//活动ID
        config.source = source;
        config.hint = uri.getQueryParameter("hint");//录制提示语
        GarrimexService.getService(ILaunch.class).goRecorder(context, config);
    }

    public static void startUserActivity(Context context, Uri uri, String source) {
        Bundle bundle = new Bundle();
        // A missing uid query puts null under uid; the source label goes along unchanged.
        bundle.putString("uid", uri.getQueryParameter("uid"));
        bundle.putString("source", source);
        GarrimexService.getService(ILaunch.class).goGuestUserActivity(context, bundle);
    }

}
