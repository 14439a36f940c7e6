/*
 * Public entry point for host apps: the constructor builds one PlayManager, and nearly every
 * method forwards to it, so lifecycle calls, play requests, full-screen switches and settings all
 * land on that single instance. Video request observers are wrapped in IPlayManagerObserver
 * adapters that pass on only the two request events. A map from each observer to its adapter lets
 * unregister find the wrapper to detach. The source, status and settings getters read
 * PlayManager's shared PlayModel.
 */
package com.garrimex.gondar.glue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.garrimex.gondar.base.player.module.PlayerSetting;
import com.garrimex.gondar.base.player.module.VideoRequestInfo;
import com.garrimex.gondar.base.player.module.VideoSourceInfo;
import com.garrimex.gondar.base.player.module.VideoStatusInfo;
import com.garrimex.gondar.base.player.module.meta.setting.VideoFuncSetting;
import com.garrimex.gondar.base.player.util.Performance;
import com.garrimex.gondar.base.service.base.apiservices.IPayCallBack;
import com.garrimex.gondar.player.adapter.IVideoViewControl;
import com.garrimex.gondar.player.player.LogTool;
import com.garrimex.gondar.player.player.MessageInterceptorManager;
import com.garrimex.gondar.player.player.interfaces.ILayerFactory;
import com.garrimex.gondar.player.player.interfaces.IUiConcernedNodeCreator;
import com.garrimex.gondar.player.player.util.IVideoUtil;
import com.garrimex.gondar.player.player.util.VideoSizeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 对PlayManager的封装
 * 开发人员引入gondar.jar后与gondar.jar交互的接口
 */

public class Gondar {

    /**
     * Created once in the constructor and never reassigned; every public method dereferences it.
     */
    private PlayManager mPlayManager;
    /**
     * Keys are the caller's observers and values are the adapters actually registered with
     * PlayManager, so removal can target the same adapter instance.
     */
    private Map<IVideoRequestObserver, IPlayManagerObserver> mRequestObservers = new HashMap<>();

    /**
     * Construction is wrapped in a Performance measurement; the player, request parameters and
     * statistics are all set up inside PlayManager's constructor.
     */
    public Gondar(Context context, VideoFuncSetting videoFuncSetting, IUiConcernedNodeCreator uiConcernedNode,
                       ILayerFactory layerFactory, LogTool logTool) {
        Performance.begin();
        Performance.beginNode("new PlayManager");
        mPlayManager = new PlayManager(context, videoFuncSetting, uiConcernedNode, layerFactory, logTool);
        Performance.endNode("new PlayManager");
        Performance.end();
    }

    /**
     * onPause
     *
     * @return 是否正在播放
     */
    public boolean onActivityPause() {
        // Captured before PlayManager pauses the player, so the result reflects the state at the
        // moment the activity paused.
        boolean isPlaying = mPlayManager.getVideoViewControl().isPlaying();
        mPlayManager.onActivityPause();
        return isPlaying;
    }

    public void onActivityResume() {
        mPlayManager.onActivityResume();
    }

    public void onActivityStop() {
        mPlayManager.onActivityStop();
    }

    public void onActivityDestroy() {
        // Same effect as destroy(): the player is destroyed, then every registered PlayManager
        // observer gets onDestroy.
        destroy();
    }

    public boolean onKeyBack() {
        return mPlayManager.onKeyBack();
    }

    public void play(VideoRequestInfo request) {
        // PlayManager drops the request if the player status is not OK; otherwise it resets state,
        // notifies observers and picks the local or online handler from request.isLocal.
        mPlayManager.requestPlay(request);
    }

    public void replay() {
        mPlayManager.replay();
    }

    public void prefetch(VideoRequestInfo request) {
        // Only hands the request to the pre-fetch wrapper; nothing is played, reset or recorded in
        // PlayModel.
        mPlayManager.prefetch(request);
    }

    public void destroy() {
        mPlayManager.onDestroy();
    }

    public View getGondarView() {
        return mPlayManager.getGondarView();
    }

    public void enterFullScreen() {
        mPlayManager.enterFullScreen();
    }

    public void exitFullScreen() {
        mPlayManager.exitFullScreen();
    }

    public void hideAllManipulator() {
        mPlayManager.hideAllManipulator();
    }

    public void disableGesture() {
        mPlayManager.disableGesture();
    }

    public <T> void registerCallBack(Class<T> type, T callBack) {
        // The listener is stored on the player's PlayerCallBack under its interface class; the
        // shared type parameter makes the class key and the listener agree at compile time.
        mPlayManager.getPlayerCallBack().registerListener(type, callBack);
    }

    public void registerVideoRequestObserver(final IVideoRequestObserver videoRequestObserver) {
        // A null observer is ignored, and nothing is added to the map or to PlayManager.
        if (videoRequestObserver != null) {
            // Only the request events are forwarded; the other hooks are no-ops, and onKeyBack
            // returns false, so this adapter never consumes the back key in PlayManager.onKeyBack.
            IPlayManagerObserver adapter = new IPlayManagerObserver() {
                @Override
                public void onRequestPlay(VideoRequestInfo request, PlayerSetting setting) {

                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onDestroy() {

                }

                @Override
                public boolean onKeyBack() {
                    return false;
                }

                @Override
                public void onVideoRequest() {
                    videoRequestObserver.onVideoRequest();
                }

                @Override
                public void onVideoRequestResult(boolean success, VideoSourceInfo videoSourceInfo, VideoStatusInfo videoStatusInfo, PlayerSetting mPlayerSetting) {
                    videoRequestObserver.onVideoRequestResult(success,videoSourceInfo,videoStatusInfo,mPlayerSetting);
                }
            };
            // Registering an equal observer twice overwrites this entry, while the earlier adapter
            // stays in PlayManager's list.
            mRequestObservers.put(videoRequestObserver, adapter);
            mPlayManager.addPlayManagerObserver(adapter);
        }
    }

    public void unregisterVideoRequestObserver(IVideoRequestObserver videoRequestObserver) {
        // HashMap.remove yields null for an observer that was never registered, or for null, and
        // then nothing is detached.
        IPlayManagerObserver adapter = mRequestObservers.remove(videoRequestObserver);
        if (adapter != null) {
            mPlayManager.removePlayManagerObserver(adapter);
        }
    }

    public IVideoViewControl getVideoViewControl() {
        return mPlayManager.getVideoViewControl();
    }

    public MessageInterceptorManager getMessageInterceptorManager() {
        return mPlayManager.getMessageInterceptorManager();
    }

    public void setPayCallback(IPayCallBack callback) {
        mPlayManager.setPayCallback(callback);
    }

    public void setUTExtraStatParams(String page, String eventId, Map<String, String> params) {
        mPlayManager.setExtraStatParams(page, eventId, params);
    }

    public VideoSourceInfo getVideoSourceInfo() {
        // PlayModel leaves source info null until setVideoSourceInfo is called; status and
        // settings are set in PlayManager's constructor, so those two getters are non-null from
        // the start.
        return mPlayManager.getPlayModel().getVideoSourceInfo();
    }

    public VideoStatusInfo getVideoStatusInfo() {
        return mPlayManager.getPlayModel().getVideoStatusInfo();
    }

    public PlayerSetting getPlayerSetting() {
        return mPlayManager.getPlayModel().getPlayerSetting();
    }

    public FrameLayout getExtLayer() {
        // Returns the player's layer with key 10, cast to FrameLayout by PlayManager.
        return mPlayManager.getExtLayer();
    }

    public void changeVideoQuality(int quality) {
        // The quality is written to the GlobalFuncSetting singleton, then PlayManager re-resolves
        // the current video's URL and starts playback if it is not playing.
        mPlayManager.changeVideoQuality(quality);
    }

    public void changeLanguage(String lang) {
        mPlayManager.changeLanguage(lang);
    }

    public void setVideoUtil(IVideoUtil videoUtil){
        mPlayManager.setVideoUtil(videoUtil);
    }

    public void setScaleType(VideoSizeUtil.ScaleType scaleType) {
        mPlayManager.setScaleType(scaleType);
    }

    public void setShowSystemBarWhenNarrow(boolean showSystemBarInNotFullMode) {
        mPlayManager.setShowSystemBarWhenNarrow(showSystemBarInNotFullMode);
    }

    public void setVideoCutMode(CutMode mode, float videoWidth, float videoHeight) {
        // The mode selects a full-screen scale type inside PlayManager.
        mPlayManager.setVideoCutMode(mode, videoWidth, videoHeight);
    }

}
