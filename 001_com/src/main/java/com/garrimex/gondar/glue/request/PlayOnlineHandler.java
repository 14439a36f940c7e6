/*
 * Requests the source of an online video, stores it in the play model and starts playback of the
 * URL chosen for the requested quality. Observers hear the request result, success or failure, and
 * then onVideoStart once a URL is set. Only one request is tracked, and a new requestPlay cancels
 * the one still held.
 */
package com.garrimex.gondar.glue.request;

import android.content.Context;

import com.garrimex.gondar.base.player.VideoRequestErrorInfo;
import com.garrimex.gondar.base.player.module.VideoRequestInfo;
import com.garrimex.gondar.base.player.module.VideoSourceInfo;
import com.garrimex.gondar.glue.IPlayManager;
import com.garrimex.gondar.glue.IPlayManagerObserver;
import com.garrimex.gondar.glue.util.GondarLogger;
import com.garrimex.gondar.player.player.TailorPlayer;
import com.garrimex.gondar.request.api.RequestListener;
import com.garrimex.gondar.request.api.RequestManager;
import com.garrimex.gondar.request.request.AbsRequest;
import com.garrimex.gondar.request.request.RequestException;

import java.util.List;

public class PlayOnlineHandler extends AbsPlayHandler {
    /**
     * The latest request made, kept so the next requestPlay can cancel it.
     */
    private AbsRequest recentRequest;
    public PlayOnlineHandler(Context context, IPlayManager playManager, TailorPlayer mediaPlayerInstance, List<IPlayManagerObserver> playManagerObserverList) {
        super(context, playManager, mediaPlayerInstance, playManagerObserverList);
    }

    @Override
    public void requestPlay(final VideoRequestInfo requestInfo) {

        if (recentRequest != null) {
            recentRequest.cancel();
        }
        recentRequest = createRequest(requestInfo);
        recentRequest.request(new RequestListener() {
            @Override
            public void onResponse(VideoSourceInfo videoSourceInfo) {
                mPlayManager.getRequestLifeCycleManager().onRequestEnd();
                mPlayManager.getPlayModel().setVideoSourceInfo(videoSourceInfo);

                for (IPlayManagerObserver playManagerObserver : mPlayManagerObserverList) {
                    playManagerObserver.onVideoRequestResult(true,
                            mPlayManager.getPlayModel().getVideoSourceInfo(),
                            mPlayManager.getPlayModel().getVideoStatusInfo(),
                            mPlayManager.getPlayModel().getPlayerSetting());
                }

                // play picks its URL from the source just stored in the model.
                play(requestInfo, videoSourceInfo);
            }

            @Override
            public void onError(RequestException error) {
                mPlayManager.getRequestLifeCycleManager().onRequestEnd();
                // The error code and message go into the play status record, with 0 as the middle
                // field. Observers then get false, along with whatever source the model already
                // holds.
                mPlayManager.getPlayModel().getVideoStatusInfo().getPlayStatusRec().setVideoRequestErrorInfo(new VideoRequestErrorInfo(error.errorCode, 0, error.errorMsg));
                for (IPlayManagerObserver playManagerObserver : mPlayManagerObserverList) {
                    playManagerObserver.onVideoRequestResult(false,
                            mPlayManager.getPlayModel().getVideoSourceInfo(),
                            mPlayManager.getPlayModel().getVideoStatusInfo(),
                            mPlayManager.getPlayModel().getPlayerSetting());
                }
                GondarLogger.e("ERROR!!! request error");
            }
        });
    }

    private AbsRequest createRequest(VideoRequestInfo videoRequestInfo) {
        VideoRequestInfo requestInfo = new VideoRequestInfo(videoRequestInfo);
        RequestHandlerAdapter requestHandler = new RequestHandlerAdapter(mContext, mPlayManager.getPlayModel().getPlayerSetting());
        return RequestManager.getInstance().newRequest(requestInfo, requestHandler, mContext);
    }

    public void play(VideoRequestInfo requestInfo, VideoSourceInfo sourceInfo) {
        // When the request lifecycle reports work while paused, nothing is set or started and
        // observers get no onVideoStart.
        if (!mPlayManager.getRequestLifeCycleManager().isWorkingWhenPaused()) {
            // The parser updates the model's source for targetQuality and returns the URL to play.
            String playUrl = VideoUrlParser.updateSourceAndGetUrl(
                    mPlayManager.getPlayModel(),
                    requestInfo.targetQuality);
            GondarLogger.e("play url is %s ", playUrl);
            mMediaPlayerInstance.setVideoPath(playUrl);
            for(IPlayManagerObserver listener : mPlayManagerObserverList) {
                listener.onVideoStart();
            }
            // startPlay comes after setVideoPath and the observer calls, so the player has its
            // source before playback is requested.
            mPlayManager.startPlay();
        }
    }

}
