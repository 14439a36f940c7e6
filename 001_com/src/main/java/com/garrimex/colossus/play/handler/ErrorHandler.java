/*
 * Shows the error view or an offline toast when playback or a video request fails, and hides the
 * plugin when a particular play-info event arrives. It registers three callbacks on gondar in its
 * constructor: a media error listener, a video request observer and itself as play-info listener.
 * Both error paths log first. Then, if NetworkUtil reports internet, they show plugin 1011,
 * otherwise a toast. Request errors pass their error code to the plugin, while playback errors
 * pass -1.
 */
package com.garrimex.colossus.play.handler;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.garrimex.base.ui.YCToast;
import com.garrimex.colossus.R;
import com.garrimex.colossus.log.ColossusConsoleLog;
import com.garrimex.colossus.play.PluginViewManager;
import com.garrimex.colossus.play.PortraitPlayer;
import com.garrimex.colossus.uclog.UcVideoUtils;
import com.garrimex.colossus.util.NetworkUtil;
import com.garrimex.gondar.base.player.module.PlayerSetting;
import com.garrimex.gondar.base.player.module.VideoSourceInfo;
import com.garrimex.gondar.base.player.module.VideoStatusInfo;
import com.garrimex.gondar.glue.Gondar;
import com.garrimex.gondar.glue.IVideoRequestObserver;
import com.garrimex.gondar.player.player.PlayerCallBack;

import java.util.Objects;

/**
 * 错误管理
 */
public class ErrorHandler implements PlayerCallBack.PlayInfoListener {

    private Gondar gondar;
    public PluginViewManager pluginViewManager;
    /**
     * Bound to the main looper, so the UI work for a playback error runs on the main thread even
     * when the error callback comes from another thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public PortraitPlayer player;

    public ErrorHandler(PluginViewManager pluginViewManager, Gondar mGondar, PortraitPlayer player) {
        this.gondar = mGondar;
        this.player = player;
        this.pluginViewManager = pluginViewManager;
        // Field initializers run before the constructor body, so onErrorListener and
        // iVideoRequestObserver are already non-null when registered here.
        gondar.registerCallBack(MediaPlayer.OnErrorListener.class, onErrorListener);
        gondar.registerVideoRequestObserver(iVideoRequestObserver);
        gondar.registerCallBack(PlayerCallBack.PlayInfoListener.class, this);
    }

    private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mediaPlayer, final int what, int extra) {
            handler.post(new Runnable() {
                public void run() {
                    UcVideoUtils.sendLog(player.tdVideoInfo, 1, what);
                    ColossusConsoleLog.e("VideoPlayer::onError->" + what);
                    dealWithNetwork(what);
                }
            });
            // Returns false at once, so the error is reported as not consumed. The logging and UI
            // work happen later on the posted runnable.
            return false;
        }
    };
    private IVideoRequestObserver iVideoRequestObserver = new IVideoRequestObserver() {
        @Override
        public void onVideoRequest() {
        }

        @Override
        public void onVideoRequestResult(boolean isOpenMenuForInitPlay, VideoSourceInfo videoSourceInfo, VideoStatusInfo videoStatusInfo, PlayerSetting playerSetting) {
            // Results with isOpenMenuForInitPlay true are ignored. This callback also runs on the
            // observer's calling thread, not on the main-looper handler.
            if (!isOpenMenuForInitPlay) {
                // Assumes videoStatusInfo and its nested play-status and error-info objects are
                // all non-null whenever this branch runs.
                int errorCode = videoStatusInfo.getPlayStatusRec().getVideoRequestErrorInfo().getErrorCode();
                //播放请求回调错误而不是播放错误
                UcVideoUtils.sendLog(player.tdVideoInfo, 3, errorCode);
                ColossusConsoleLog.e("ups error occurred, error code is " + errorCode);
                if (NetworkUtil.hasInternet()) {
                    // Online, the plugin receives the request's own error code. Offline, only the
                    // toast appears and no plugin is shown.
                    pluginViewManager.show(1011, errorCode);
                } else {
                    YCToast.show(R.string.t7_wf_net_error);
                }
            }
        }
    };

    /**
     * 根据网络处理错误
     *
     * @param what
     */
    public void dealWithNetwork(int what) {
        if (NetworkUtil.hasInternet()) {
            // Playback errors have no request code, so the plugin gets -1. The what value only
            // reaches the log calls in onError.
            pluginViewManager.show(1011, -1);
        } else {
            YCToast.show(R.string.t7_wf_net_error);
        }
    }

    @Override
    public void onInfo(int i, int i1, int i2, Objects objects) {

        // Only info code 1000 is acted on, by hiding whatever plugin is showing. Every other code
        // is ignored.
        switch (i) {
            case 1000:
                pluginViewManager.hide();
                break;
        }
    }
}
