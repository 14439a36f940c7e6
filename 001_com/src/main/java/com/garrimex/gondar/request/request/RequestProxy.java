/*
 * Chooses between local and network playback for one request. request builds a VideoSourceInfo
 * from the request info. It then either hands that source to the IRequestHandler for local play,
 * or records history on the handler and starts a GetUpsService fetch. Any exception thrown during
 * this synchronous part becomes a RequestException with code 107; failures of the asynchronous
 * fetch arrive through the callback instead.
 */
package com.garrimex.gondar.request.request;

import android.content.Context;

import com.garrimex.gondar.base.player.module.VideoRequestInfo;
import com.garrimex.gondar.base.player.module.VideoSourceInfo;
import com.garrimex.gondar.base.player.util.NetworkUtil;
import com.garrimex.gondar.request.api.IRequestHandler;
import com.garrimex.gondar.request.util.Logger;
import com.garrimex.gondar.request.util.RequestUtils;

public class RequestProxy {

    private Context mContext;
    private IRequestHandler mRequestHandler;

    RequestProxy(Context context, IRequestHandler requestHandler) {

        mContext = context;
        mRequestHandler = requestHandler;
    }

    public void request(VideoRequestInfo info, boolean ignoreCache, boolean preReSolution, IVideoInfoCallBack
            callBack) {

        try {
            final VideoSourceInfo playVideoInfo = RequestUtils.buildFromRequestInfo(info);

            final boolean isNetworkAvailable = NetworkUtil.hasInternet(mContext);

            // The local path is taken when the cache is not ignored and the source is either
            // cached or offline. For example, ignoreCache=false, isCached=false and offline goes
            // local with isNetworkAvailable=false.
            if (!ignoreCache && (playVideoInfo.getSourceInfo().isCached || !isNetworkAvailable)) {
                mRequestHandler.playVideoFromLocal(playVideoInfo,
                        isNetworkAvailable, callBack);
            } else {
                mRequestHandler.handleRequestByHistory(playVideoInfo);

                Logger.d("获取播放信息 playVideoFormNetYouKu");
                getVideoUrl(info, playVideoInfo, callBack);
            }

        } catch (Exception e) {
            e.printStackTrace();
            RequestException exception = new RequestException();
            exception.errorCode = 107;
            callBack.onFailed(exception);
        }
    }

    private void getVideoUrl(VideoRequestInfo info, VideoSourceInfo playVideoInfo, IVideoInfoCallBack playInfoCallBack) {

        Logger.d("获取正片信息 getVideoUrl");
        // A new service is created for each call; it keeps no state beyond the context.
        GetUpsService getUpsService = new GetUpsService(mContext);
        getUpsService.getVideoUrl(info, playVideoInfo, playInfoCallBack);
    }
}
