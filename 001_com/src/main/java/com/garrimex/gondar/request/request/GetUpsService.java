/*
 * Fetches playback info for one video through the UpsFetchTool singleton and turns the reply into
 * a callback outcome. getVideoUrl starts the fetch. onUpsResponse first copies the reply into the
 * caller's VideoSourceInfo via UpsConverter. It then posts to a MainThreadExecutor, where exactly
 * one of onFailed or onSuccess is invoked.
 */
package com.garrimex.gondar.request.request;

import android.content.Context;
import android.text.TextUtils;

import com.garrimex.gondar.base.player.module.VideoRequestInfo;
import com.garrimex.gondar.base.player.module.VideoSourceInfo;
import com.garrimex.gondar.request.model.UpsConverter;
import com.garrimex.gondar.request.util.Logger;
import com.garrimex.gondar.request.util.MainThreadExecutor;
import com.garrimex.gondar.request.util.UpsFetchTool;
import com.youku.upsplayer.c;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.PlayError;
import com.youku.upsplayer.module.VideoInfo;

class GetUpsService {

    private Context mContext;

    GetUpsService(Context applicationContext) {

        this.mContext = applicationContext;
    }

    /**
     * UpsFetchTool.init must have run first, because fetch reads the cache and getUps object that
     * init creates. The videoUrlInfo passed here is the object that is later filled and handed to
     * onSuccess.
     */
    void getVideoUrl(final VideoRequestInfo info, final VideoSourceInfo videoUrlInfo, final IVideoInfoCallBack callBack) {

        UpsFetchTool.getInstance().fetch(info, new c() {
            @Override
            public void onGetVideoInfoResult(final VideoInfo videoInfo, final ConnectStat connectStat) {

                Logger.v("UPS: ups response");
                GetUpsService.this.onUpsResponse(videoInfo, connectStat, videoUrlInfo, callBack);
            }
        });
    }

    public void onUpsResponse(final VideoInfo upsInfo, final ConnectStat stat, final VideoSourceInfo videoUrlInfo, final IVideoInfoCallBack callBack) {

        // Conversion runs on the thread that delivers the reply, before the post, so the source
        // info is already filled when the posted branch reads it.
        convertUps(videoUrlInfo, upsInfo);
        new MainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {

                // A connection failure takes priority over any payload: the error code comes from
                // the response code, and both message fields get errMsg.
                if (!stat.connect_success) {
                    RequestException exception = new RequestException();
                    exception.errorCode = stat.response_code;
                    exception.errorMsg = stat.errMsg;
                    exception.errorInfo = stat.errMsg;
                    callBack.onFailed(exception);
                } else if (upsInfo == null || upsInfo.error == null) {
                    if (videoUrlInfo != null) {

                        videoUrlInfo.setAntiTheaftBean(stat.utMsg);
                    }
                    callBack.onSuccess(videoUrlInfo);
                } else {
                    PlayError error = upsInfo.error;
                    RequestException exception = new RequestException();
                    exception.errorCode = error.code;
                    exception.errorMsg = error.note;
                    exception.errorInfo = error.note;
                    exception.errorLink = error.link;
                    Logger.d("server err: " + error.code);
                    if (!TextUtils.isEmpty(error.note)) {
                        Logger.d("note " + error.note);
                    }
                    callBack.onFailed(exception);
                }
            }
        });
    }

    private void convertUps(VideoSourceInfo info, VideoInfo videoInfo) {

        UpsConverter.convert(videoInfo, info);
    }
}
