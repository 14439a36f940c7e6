/*
 * Shares one Gondar player among all pages of the pager. attach moves its view under the current
 * page and hands that page to PluginViewManager. detach takes the view off only if that page still
 * holds it. play records the video and may first show the mobile-network prompt, and requestPlay
 * builds and sends the request. The StateManager retry and continue actions call back into these
 * two methods. Global settings are set in the constructor before Gondar is created, and the
 * lifecycle methods forward to StateManager and Gondar.
 */
package com.garrimex.colossus.play;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.garrimex.base.play.TDVideoInfo;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.IDataSource;
import com.garrimex.colossus.log.TrackHelper;
import com.garrimex.colossus.play.handler.MobileNetworkTrafficHandler;
import com.garrimex.colossus.play.service.GarrimexAppInfo;
import com.garrimex.colossus.play.service.GarrimexIUserInfo;
import com.garrimex.colossus.play.service.GarrimexSystemInfo;
import com.garrimex.colossus.play.service.PlayerInitConstants;
import com.garrimex.colossus.uclog.UcVideoUtils;
import com.garrimex.colossus.util.NetworkUtil;
import com.garrimex.gondar.base.player.module.VideoRequestInfo;
import com.garrimex.gondar.base.player.module.meta.setting.GlobalFuncSetting;
import com.garrimex.gondar.base.player.module.meta.setting.VideoFuncSetting;
import com.garrimex.gondar.glue.Gondar;
import com.garrimex.gondar.player.player.PlayerCallBack;

import java.util.Objects;

/**
 * 竖屏播放器：整个翻页共用一个Gondar，播放时挂到当前页面上，换页时摘下。
 */
public class PortraitPlayer {

    private static final String CCODE = "YOUR_CCODE";
    /**
     * 播放信息(ups)服务的域名，请求经HttpConsts转到替代服务器
     */
    private static final String UPS_HOST = "https://ups.media.example";

    public Gondar gondar;
    /**
     * 正在播放的视频
     */
    public TDVideoInfo tdVideoInfo;
    /**
     * 当前页面将要播放的视频，页面显示时设置，打点优先使用
     */
    public TDVideoInfo preparedVideoInfo;
    public boolean inited = false;
    /**
     * 第一次播放用进入时请求里的视频信息
     */
    public boolean firstPlay = true;
    public StateManager stateManager;
    public PluginViewManager pluginViewManager;

    /**
     * Set by attach and cleared by detach, so start and completion callbacks only reach the page
     * that currently holds the player.
     */
    private OnPlayCallback onPlayCallback;
    private ViewGroup container;
    /**
     * Holds the value returned by gondar.onActivityPause; onResume restarts playback only when it
     * is true.
     */
    private boolean playingBeforePause;

    public interface OnPlayCallback {
        void realVideoStart();

        void onCompletion();
    }

    public PortraitPlayer(Activity activity) {
        // Runs before new Gondar, which needs the global settings already in place.
        initGlobalSetting(activity);
        gondar = new Gondar(activity, new VideoFuncSetting(), new ColossusNodeCreator(),
                new ColossusLayerFactory(activity), null);
        pluginViewManager = new PluginViewManager(activity, this);
        stateManager = new StateManager(pluginViewManager, this, activity);

        // 点击重试：重新请求当前视频
        stateManager.addActionPerformer(StateManager.ActionType.RETRY, new StateManager.Action() {
            @Override
            public void onAction(StateManager.ActionType mActionType) {
                // Retry goes through play, so the mobile-network prompt check runs again;
                // "continue" calls requestPlay directly so the prompt is not shown a second time.
                pluginViewManager.hide();
                if (tdVideoInfo != null) {
                    play(tdVideoInfo);
                }
            }
        });
        // 移动网络下点了继续播放
        stateManager.addActionPerformer(StateManager.ActionType.MOBILE_NETWORK_CONTINUE, new StateManager.Action() {
            @Override
            public void onAction(StateManager.ActionType mActionType) {
                pluginViewManager.hide();
                if (tdVideoInfo != null) {
                    requestPlay();
                }
            }
        });

        // Callbacks are registered once for the shared player, and each reads the current
        // tdVideoInfo and onPlayCallback when it fires.
        gondar.registerCallBack(PlayerCallBack.PlayInfoListener.class, playInfoListener);
        gondar.registerCallBack(MediaPlayer.OnCompletionListener.class, completionListener);
        inited = true;
    }

    /**
     * 播放器的全局设置，new Gondar之前必须设置好
     */
    private static void initGlobalSetting(Context context) {
        GlobalFuncSetting setting = GlobalFuncSetting.getInstance();
        setting.init(context);
        setting.setAppInfo(new GarrimexAppInfo());
        setting.setSystemInfo(new GarrimexSystemInfo(context.getApplicationContext()));
        setting.setUserInfo(new GarrimexIUserInfo());
        setting.setCCode(CCODE);
        // The pid is read from the IDataSource service at construction time.
        setting.setPid(GarrimexService.getService(IDataSource.class).getPid());
        setting.setSecret(PlayerInitConstants.PLATFORM_SECRET);
        setting.setUpsHost(UPS_HOST);
    }

    public static String getCCODE() {
        return CCODE;
    }

    /**
     * 真正开始出画面：通知页面去掉封面，并发送播放日志
     */
    private PlayerCallBack.PlayInfoListener playInfoListener = new PlayerCallBack.PlayInfoListener() {
        @Override
        public void onInfo(int what, int extra1, int extra2, Objects second) {
            // Only info code 1000 is handled. Setting positionForLog to 0 marks this log as a
            // start log, while stop writes the real position instead.
            if (what == 1000) {
                if (onPlayCallback != null) {
                    onPlayCallback.realVideoStart();
                }
                if (tdVideoInfo != null) {
                    tdVideoInfo.positionForLog = 0;
                    UcVideoUtils.sendLog(tdVideoInfo);
                }
            }
        }
    };

    /**
     * 播完从头循环播放
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (onPlayCallback != null) {
                onPlayCallback.onCompletion();
            }
            // The video replays only while the player is attached to a page; after detach a
            // finished video stays stopped.
            if (container != null) {
                gondar.replay();
            }
        }
    };

    /**
     * 把播放器挂到页面最底层（封面之下），插件也显示在这个页面上
     */
    public void attach(ViewGroup viewGroup, OnPlayCallback callback) {
        View playerView = gondar.getGondarView();
        // A view can have only one parent, so it is taken off the previous page first; otherwise
        // addView would throw an IllegalStateException.
        if (playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        // Index 0 puts the player under the cover and the other children of the page, and plugins
        // added later sit above it.
        viewGroup.addView(playerView, 0,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container = viewGroup;
        onPlayCallback = callback;
        // setContainer also hides any plugin that was showing on the previous page.
        pluginViewManager.setContainer(viewGroup);
    }

    /**
     * 从页面上摘下播放器；播放器已经挂到别的页面时不处理
     */
    public void detach(ViewGroup viewGroup) {
        // A page can detach after the next page has already attached. The identity check keeps a
        // late detach of the old page from pulling the player off the new one.
        if (container != viewGroup) {
            return;
        }
        View playerView = gondar.getGondarView();
        if (playerView.getParent() == viewGroup) {
            viewGroup.removeView(playerView);
        }
        container = null;
        onPlayCallback = null;
        pluginViewManager.setContainer(null);
    }

    public void play(TDVideoInfo videoInfo) {
        tdVideoInfo = videoInfo;
        firstPlay = false;
        pluginViewManager.hide();
        // 移动网络下在线播放先提示流量，只提示一次，点继续后再请求
        if (TextUtils.isEmpty(videoInfo.m3u8) && NetworkUtil.hasInternet() && !NetworkUtil.isWifi()
                && !MobileNetworkTrafficHandler.hasShowPluginOnPlay) {
            MobileNetworkTrafficHandler.hasShowPluginOnPlay = true;
            pluginViewManager.show(1012, 0);
            return;
        }
        requestPlay();
    }

    private void requestPlay() {
        // Relies on tdVideoInfo being set; play assigns it and the continue action checks it
        // first.
        VideoRequestInfo request = new VideoRequestInfo(tdVideoInfo.id);
        // 本地视频直接播放文件
        if (!TextUtils.isEmpty(tdVideoInfo.m3u8)) {
            // A non-empty m3u8 means a local video, so the request is marked local and given that
            // path instead of being looked up online.
            request.setLocal(true).setM3u8(tdVideoInfo.m3u8);
        }
        TrackHelper.trackByYoukuPlayerInner(gondar, tdVideoInfo);
        gondar.play(request);
    }

    /**
     * 停止播放，同时把播放到的位置(秒)发出日志
     */
    public void stop() {
        if (tdVideoInfo != null) {
            // The position is read and logged before stop is called, while it still reflects where
            // playback reached; the player's value is divided by 1000.
            tdVideoInfo.positionForLog = gondar.getVideoViewControl().getCurrentPosition() / 1000;
            UcVideoUtils.sendLog(tdVideoInfo);
        }
        gondar.getVideoViewControl().stop();
    }

    public boolean isPlaying() {
        return gondar.getVideoViewControl().isPlaying();
    }

    public void onPause() {
        stateManager.onPause();
        playingBeforePause = gondar.onActivityPause();
    }

    /**
     * onActivityResume只会重发暂停时未完成的请求，暂停前在播放的要自己继续
     */
    public void onResume() {
        stateManager.onResume();
        gondar.onActivityResume();
        if (playingBeforePause) {
            // Cleared so that a later resume after a pause with nothing playing does not restart
            // playback.
            playingBeforePause = false;
            gondar.getVideoViewControl().start();
        }
    }

    public void onDestroy() {
        stateManager.onDestroy();
        gondar.onActivityDestroy();
    }
}
