/*
 * Runs one video info request and reports it to a RequestListener unless the request was
 * cancelled. request wraps the listener, and requestVideo sends the request through a new
 * RequestProxy. The proxy's result then goes to onCallbackSuccess or onCallbackFailed. DRM sources
 * are passed to the IRequestHandler together with the callback, so the handler decides when it
 * fires. Other sources are reported to the handler before the callback runs.
 */
package com.garrimex.gondar.request.request;

import android.content.Context;

import com.garrimex.gondar.base.player.module.VideoRequestInfo;
import com.garrimex.gondar.base.player.module.VideoSourceInfo;
import com.garrimex.gondar.request.api.IRequestHandler;
import com.garrimex.gondar.request.api.RequestListener;
import com.garrimex.gondar.request.util.Logger;

public class UpsOnlineRequest extends  AbsRequest{

    private Context mContext;
    private IRequestHandler mRequestHandler;

    public UpsOnlineRequest(VideoRequestInfo info, IRequestHandler requestHandler, Context context){

        super(info);
        mContext = context;
        mRequestHandler = requestHandler;
    }

    @Override
    public void request(final RequestListener listener) {

        AbsRequest playRequest = this;
        VideoRequestInfo playVideoInfo = getPlayVideoinfo();
        requestVideo(playRequest, playVideoInfo, new IVideoInfoCallBack() {
            @Override
            public void onSuccess(VideoSourceInfo videoUrlInfo) {

                Logger.d("UpsOnlineRequest done,success; isCanceled:" + isCanceled());
                // Cancellation is checked when the result arrives, so a cancel() issued while the
                // fetch is running suppresses delivery.
                if(!isCanceled()){

                    listener.onResponse(videoUrlInfo);
                }

            }

            @Override
            public void onFailed(RequestException exception) {

                Logger.d("UpsOnlineRequest done,failed: isCanceled:" + isCanceled());
                if(!isCanceled()){

                    listener.onError(exception);
                }

            }
        });
    }

    public void requestVideo(final AbsRequest playRequest, final VideoRequestInfo playVideoInfo, final IVideoInfoCallBack listener) {

        RequestProxy requestProxy = new RequestProxy(mContext, mRequestHandler);
        // ignoreCache=false lets RequestProxy choose local playback when the source is cached or
        // the network is down.
        requestProxy.request(playVideoInfo, false, false, new IVideoInfoCallBack() {
            @Override
            public void onSuccess(VideoSourceInfo videoUrlInfo) {

                onCallbackSuccess(videoUrlInfo, playVideoInfo, listener);
            }

            @Override
            public void onFailed(RequestException exception) {

                onCallbackFailed(playRequest, exception, listener);
            }
        });
    }


    public void onCallbackSuccess(VideoSourceInfo videoUrlInfo, VideoRequestInfo playVideoInfo, IVideoInfoCallBack
            listener) {

        Logger.d("ups success");
        if (videoUrlInfo.getSourceInfo().isDrmVideo()) {

            mRequestHandler.handleDRMVideo(videoUrlInfo, playVideoInfo, listener);
        } else {

            // The handler is told of success before the listener, so its state is already updated
            // when onSuccess runs.
            mRequestHandler.requestVideoInfoSuccess(videoUrlInfo, playVideoInfo);
            listener.onSuccess(videoUrlInfo);
        }
    }

    public void onCallbackFailed(final AbsRequest playRequest, RequestException exception, final IVideoInfoCallBack
            listener) {

        Logger.d("ups failed");
        // Failures for cancelled requests are dropped here, and request's own callback checks the
        // flag again.
        if (playRequest.isCanceled()) {
            Logger.d("request isCanceled, return");
            return;
        }

        listener.onFailed(exception);
    }
}
