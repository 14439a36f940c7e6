/*
 * Core of the playback glue: it owns the player view, the shared PlayModel, statistics, the
 * request lifecycle tracker and the observer list, and routes every request through them. The
 * constructor works in order: settings and status go into the PlayModel first, because initUps
 * reads global settings from PlayerSetting to build request parameters. Then the player, request
 * parameters, statistics and pre-fetch tool are created. requestPlay resets statistics and the
 * player, records the request in PlayModel and RequestLifeCycleManager, notifies observers, and
 * hands off to a lazily created local or online handler. Activity pause and resume use
 * RequestLifeCycleManager to restart a request that was still in progress when paused.
 */
package com.garrimex.gondar.glue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.garrimex.gondar.base.player.module.PlayerSetting;
import com.garrimex.gondar.base.player.module.VideoRequestInfo;
import com.garrimex.gondar.base.player.module.VideoStatusInfo;
import com.garrimex.gondar.base.player.module.meta.setting.GlobalFuncSetting;
import com.garrimex.gondar.base.player.module.meta.setting.VideoFuncSetting;
import com.garrimex.gondar.base.player.util.Performance;
import com.garrimex.gondar.base.player.util.ThreadManager;
import com.garrimex.gondar.base.service.base.apiservices.IPayCallBack;
import com.garrimex.gondar.glue.player.videoview.YoukuVideoViewImpl;
import com.garrimex.gondar.glue.request.AbsPlayHandler;
import com.garrimex.gondar.glue.request.PlayLocalHandler;
import com.garrimex.gondar.glue.request.PlayOnlineHandler;
import com.garrimex.gondar.glue.request.VideoUrlParser;
import com.garrimex.gondar.glue.statistics.ITrackTool;
import com.garrimex.gondar.glue.statistics.StatisticsManager;
import com.garrimex.gondar.glue.statistics.UtTrackTool;
import com.garrimex.gondar.glue.util.GondarLogger;
import com.garrimex.gondar.glue.util.SessionUtil;
import com.garrimex.gondar.glue.util.UpsPreFetchWrapper;
import com.garrimex.gondar.player.adapter.IVideoViewControl;
import com.garrimex.gondar.player.player.LogTool;
import com.garrimex.gondar.player.player.MessageInterceptorManager;
import com.garrimex.gondar.player.player.PlayerCallBack;
import com.garrimex.gondar.player.player.TailorPlayer;
import com.garrimex.gondar.player.player.interfaces.ILayerFactory;
import com.garrimex.gondar.player.player.interfaces.IUiConcernedNodeCreator;
import com.garrimex.gondar.player.player.state.MediaPlayerStateData;
import com.garrimex.gondar.player.player.util.IVideoUtil;
import com.garrimex.gondar.player.player.util.VideoSizeUtil;
import com.garrimex.gondar.request.api.RequestManager;
import com.garrimex.gondar.request.model.VideoParams;
import com.garrimex.gondar.request.util.UpsFetchTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlayManager implements IPlayManager {
    /**
     * Created in initMediaPlayer and also returned as the host view and as IVideoViewControl; most
     * methods here dereference it without a null check.
     */
    public TailorPlayer mMediaPlayer;
    /**
     * Passed to each play handler when it is created; requestPlay, onDestroy and onKeyBack walk it
     * in insertion order.
     */
    private List<IPlayManagerObserver> mPlayManagerObserverList = new ArrayList<>();
    private UpsPreFetchWrapper fetchWrapper;
    /**
     * Built once in initUps from global settings and handed to RequestManager.
     */
    private VideoParams mVideoParams;
    /**
     * Created lazily by getPlayModel, so the constructor's first call allocates it.
     */
    private PlayModel mPlayModel;
    /**
     * Null until setPayCallback is called; other components read it through getPayCallback.
     */
    private IPayCallBack mPlayCallback;
    private ITrackTool trackTool;
    /**
     * Reset at the start of every request and every replay.
     */
    private StatisticsManager statisticsManager;
    /**
     * Handlers are created on first use and then reused for every later request of the same kind.
     */
    private AbsPlayHandler mLocalPlayHandler;
    private AbsPlayHandler mOnlinePlayHandler;
    private Context mContext;
    /**
     * A per-instance tracker, separate from the static RequestLifeCycleManager.instance;
     * getRequestLifeCycleManager exposes this one.
     */
    private RequestLifeCycleManager requestLifeCycleManager = new RequestLifeCycleManager();
    private LogTool logTool;

    public PlayManager(Context context, VideoFuncSetting videoManagerSetting, IUiConcernedNodeCreator uiConcernedNode
            , ILayerFactory layerFactory, LogTool logTool) {
        mContext = context;
        this.logTool = logTool;
        // PlayerSetting must be in the model before init, since initUps reads the app, system and
        // user info from its global settings.
        getPlayModel().setPlayerSetting(new PlayerSetting(mContext, videoManagerSetting));
        // A fresh status object makes getVideoStatusInfo non-null before any request.
        getPlayModel().setVideoStatusInfo(new VideoStatusInfo());
        Performance.beginNode("PlayManager init");
        init(uiConcernedNode, layerFactory);
        Performance.endNode("PlayManager init");
    }

    private void init(IUiConcernedNodeCreator uiConcernedNode, ILayerFactory layerFactory) {
        //初始化sApplicationConext
        SessionUtil.sApplicationContext = mContext.getApplicationContext();

        Performance.beginNode("PlayManager initMediaPlayer");
        initMediaPlayer(uiConcernedNode, layerFactory);
        Performance.endNode("PlayManager initMediaPlayer");

        Performance.beginNode("PlayManager initUps");
        initUps();
        Performance.endNode("PlayManager initUps");

        Performance.beginNode("PlayManager initStat");
        initStat();
        Performance.endNode("PlayManager initStat");

        // The pre-fetch tool is initialised with the application context before the wrapper used
        // by prefetch is created.
        UpsFetchTool.getInstance().init(mContext.getApplicationContext());
        fetchWrapper = new UpsPreFetchWrapper();
    }


    /**
     * 预加载视频
     */
    void prefetch(VideoRequestInfo request) {
        // fetchWrapper exists once the constructor has run; the request is not recorded in
        // PlayModel or in the lifecycle tracker.
        fetchWrapper.prefetch(request);
    }


    /**
     * 如果status error则结束播放流程
     * 否则通知观察者，按本地或在线视频交给对应的处理器请求播放
     */
    public void requestPlay(VideoRequestInfo request) {
        // A rejected request changes no state, so PlayModel keeps the previous request.
        if (!mMediaPlayer.isStatusOk()) {
            GondarLogger.e("media player has been destroyed!!!");
            return;
        }
        // Statistics and the player are reset before the new request is recorded, so state from
        // the previous video is cleared first.
        statisticsManager.reset();
        mMediaPlayer.reset();
        getPlayModel().setVideoRequestInfo(request);
        // Marks the request as in progress; onActivityPause snapshots that flag so
        // onActivityResume can issue this same request again.
        requestLifeCycleManager.onRequestStart(request);
        // All observers get onRequestPlay before any gets onVideoRequest; adapters made by Gondar
        // ignore the first and forward the second.
        for (IPlayManagerObserver observer : mPlayManagerObserverList) {
            observer.onRequestPlay(getPlayModel().getVideoRequestInfo(), getPlayModel().getPlayerSetting());
        }
        for (IPlayManagerObserver observer : mPlayManagerObserverList) {
            observer.onVideoRequest();
        }
        // isLocal alone picks the handler; both handlers receive this manager, the player and the
        // observer list.
        if (request.isLocal)
            getLocalPlayHandler().requestPlay(request);
        else
            getOnlinePlayHandler().requestPlay(request);
    }

    /**
     * 重新播放
     */
    public void replay() {
        // Statistics are reset and playback stopped at once; start runs later through
        // ThreadManager.postDelayed with a delay of 100.
        if (mMediaPlayer != null) {
            statisticsManager.reset();
            mMediaPlayer.stop();
            ThreadManager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMediaPlayer.start();
                }
            }, 100L, 0);
        }
    }

    public void setScaleType(VideoSizeUtil.ScaleType scaleType) {
        mMediaPlayer.setScaleType(scaleType);
    }

    @Override
    public PlayModel getPlayModel() {
        if (mPlayModel == null)
            mPlayModel = new PlayModel();
        return mPlayModel;
    }

    public void onActivityPause() {
        // Whether a request is in progress is snapshotted before the player is paused.
        requestLifeCycleManager.onPause();
        mMediaPlayer.pause();
    }

    public void onActivityResume() {
        // True when a request was in progress at pause; the tracker has then already called
        // requestPlay again with it, which resets the player and restarts the request from the
        // beginning.
        if(requestLifeCycleManager.onResume(this)){
            return;
        }
    }

    public void onActivityStop() {

    }

    public void onDestroy() {
        // The player is destroyed before any observer is told.
        mMediaPlayer.destroy();
        for (IPlayManagerObserver observer : mPlayManagerObserverList) {
            observer.onDestroy();
        }
    }

    public boolean onKeyBack() {
        // The first observer returning true consumes the back key; the player's own keyBack runs
        // only if none does.
        for (IPlayManagerObserver observer : mPlayManagerObserverList) {
            if (observer.onKeyBack())
                return true;
        }
        boolean isHandled = mMediaPlayer.keyBack();
        return isHandled;
    }

    @Override
    public void startPlay() {
        mMediaPlayer.start();
    }

    private void initMediaPlayer(IUiConcernedNodeCreator uiConcernedNode, ILayerFactory layerFactory) {
        Performance.beginNode("PlayManager initMediaPlayer newTailPlayer");
        // The player wraps a concrete video view built from the same context.
        mMediaPlayer = new TailorPlayer(mContext, new YoukuVideoViewImpl(mContext));
        Performance.endNode("PlayManager initMediaPlayer newTailPlayer");
        Performance.beginNode("PlayManager initMediaPlayer config");
        mMediaPlayer.config(uiConcernedNode, layerFactory, logTool);
        Performance.endNode("PlayManager initMediaPlayer config");
    }

    private void initUps() {
        final PlayerSetting playerSetting = getPlayModel().getPlayerSetting();
        // Every value comes from GlobalFuncSetting through PlayerSetting; a null IAppInfo,
        // ISystemInfo or user info there throws here during construction. Uplayer support is
        // always set to true.
        mVideoParams = new VideoParams.Builder()
                .setAppVer(playerSetting.getGlobalFuncSetting().getIAppInfo().getAppVer())
                .setBrand(playerSetting.getGlobalFuncSetting().getISystemInfo().getBrand())
                .setSupportUplayer(true)
                .setCcode(playerSetting.getGlobalFuncSetting().getCCode())
                .setMac(playerSetting.getGlobalFuncSetting().getISystemInfo().getMac())
                .setOsVer(playerSetting.getGlobalFuncSetting().getISystemInfo().getOsVer())
                .setUserAgent(playerSetting.getGlobalFuncSetting().getUserInfo().getUserAgent())
                .setUpsHost(playerSetting.getGlobalFuncSetting().getUpsHost())
                .setAppName(playerSetting.getGlobalFuncSetting().getIAppInfo().getAppName())
                .setPid(playerSetting.getGlobalFuncSetting().getPid())
                .setSecrete(playerSetting.getGlobalFuncSetting().getSecret())
                .setSite(playerSetting.getGlobalFuncSetting().getAdvertiseSite())
                .setUserInfo(playerSetting.getGlobalFuncSetting().getUserInfo())
                .build();

        // The built parameters go to the singleton RequestManager.
        RequestManager.getInstance().init(mVideoParams);
    }

    private void initStat() {
        // StatisticsManager gets this manager and the track tool; the same trackTool instance
        // later takes extra parameters through setExtraStatParams.
        this.trackTool = new UtTrackTool();
        statisticsManager = new StatisticsManager(this, this.trackTool);
        statisticsManager.init();
    }

    public void setVideoCutMode(CutMode mode, float width, float height) {
        // Each mode sets a FullScreen scale type with true as the last argument: VIDEO_SIZE maps
        // to FIT_Y, and FIT_WINDOW and MATCH_WIDTH both map to FIT_XY.
        switch (mode) {
            case VIDEO_SIZE:
                mMediaPlayer.setScaleType(
                        MediaPlayerStateData.DisplayStatus.FullScreen,
                        VideoSizeUtil.ScaleType.FIT_Y, true);
                break;
            case FIT_WINDOW:
                mMediaPlayer.setScaleType(
                        MediaPlayerStateData.DisplayStatus.FullScreen,
                        VideoSizeUtil.ScaleType.FIT_XY, true);
                break;
            case MATCH_WIDTH:
                mMediaPlayer.setScaleType(
                        MediaPlayerStateData.DisplayStatus.FullScreen,
                        VideoSizeUtil.ScaleType.FIT_XY, true);
                break;
            default:
                break;
        }
    }

    public void onConfigurationChanged() {

    }

    public View getGondarView() {
        // The player itself is the view the host adds to its layout.
        return mMediaPlayer;
    }

    public void hideAllManipulator() {
        mMediaPlayer.hideAllManipulator();
    }

    public void disableGesture() {
        mMediaPlayer.disableGesture();
    }

    public PlayerCallBack getPlayerCallBack() {
        return mMediaPlayer.getPlayerCallBack();
    }

    public IVideoViewControl getVideoViewControl() {
        // Same object as getGondarView, seen through the control interface.
        return mMediaPlayer;
    }

    public MessageInterceptorManager getMessageInterceptorManager() {
        return mMediaPlayer.getMsgInterceptManager();
    }

    public IPayCallBack getPayCallback() {
        return mPlayCallback;
    }

    public void setPayCallback(IPayCallBack callback) {
        this.mPlayCallback = callback;
    }

    public void setExtraStatParams(String page, String eventId, Map<String, String> params) {
        // Relies on initStat having created trackTool, which the constructor ensures.
        this.trackTool.assignToVideo(page, eventId, params);
    }

    public void addPlayManagerObserver(IPlayManagerObserver observer) {
        if (observer != null) {
            // Null is ignored; the same observer added twice stays in the list twice and is
            // notified twice.
            mPlayManagerObserverList.add(observer);
        }
    }

    public void removePlayManagerObserver(IPlayManagerObserver observer) {
        // List.remove drops only the first matching entry.
        mPlayManagerObserverList.remove(observer);
    }

    public FrameLayout getExtLayer() {
        // Layer key 10 is cast to FrameLayout; any other view type there throws
        // ClassCastException.
        FrameLayout layout = (FrameLayout) mMediaPlayer.getLayerManager().getLayer(10);
        return layout;
    }

    public void changeVideoQuality(int type) {
        //播放器设置类
        GlobalFuncSetting.getInstance().setVideoQuality(type);
        // The quality lives in the GlobalFuncSetting singleton rather than in this manager;
        // switchDataSource then applies it to the current video.
        switchDataSource();
    }

    public void changeLanguage(String video) {
        //播放器设置类
        GlobalFuncSetting.getInstance().setLanguage(video);
        // Same flow as changeVideoQuality, with the language stored globally before the source is
        // switched.
        switchDataSource();
    }

    public void setVideoUtil(IVideoUtil videoUtil) {
        mMediaPlayer.setVideoUtil(videoUtil);
    }

    //按当前设置重新解析播放地址，未在播放时启动播放
    private void switchDataSource() {
        // Re-resolves the URL from the current PlayModel using the updated global quality or
        // language, and hands it to the player.
        mMediaPlayer.setVideoPath(VideoUrlParser.updateSourceAndGetUrl(getPlayModel()));
        mMediaPlayer.getVideoView();
        // Start is only called when the player is not playing.
        if (!mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    private AbsPlayHandler getOnlinePlayHandler() {
        // Created on the first online request with this manager, the player and the observer list.
        if (mOnlinePlayHandler == null)
            mOnlinePlayHandler = new PlayOnlineHandler(mContext, this, mMediaPlayer, mPlayManagerObserverList);
        return mOnlinePlayHandler;
    }

    private AbsPlayHandler getLocalPlayHandler() {
        if (mLocalPlayHandler == null)
            mLocalPlayHandler = new PlayLocalHandler(mContext, this, mMediaPlayer, mPlayManagerObserverList);
        return mLocalPlayHandler;
    }

    public void enterFullScreen() {
        mMediaPlayer.enterFullScreen();
    }

    public void exitFullScreen() {
        mMediaPlayer.exitFullScreen();
    }

    public void setShowSystemBarWhenNarrow(boolean setShowSystemBarInNotFullMode) {
        // Writes the player's public field directly.
        mMediaPlayer.showSystemBarWhenNarrow = setShowSystemBarInNotFullMode;
    }

    @Override
    public RequestLifeCycleManager getRequestLifeCycleManager() {
        // Returns the same tracker that requestPlay and the activity callbacks update.
        return requestLifeCycleManager;
    }
}
