/*
 * TailorPlayer is a FrameLayout that wraps an IVideoViewAdapter video view and drives playback,
 * full screen, gestures and orientation lock through integer messages and commands. Public
 * controls and video callbacks call handleMessage, which first offers each message to the
 * MessageInterceptorManager. A message no interceptor takes, or one an interceptor passes back
 * through continueMessage, goes to beforeHandleMessage for progress, seek and prepare bookkeeping,
 * and then to the state manager unless it was consumed there. processCommand performs numbered
 * actions directly, and state changes reach outside code through PlayerCallBack. A main-looper
 * Handler runs the toolbar auto-hide, progress polling and immersive re-hide timers, and once the
 * player is destroyed every message and command is dropped.
 */
package com.garrimex.gondar.player.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garrimex.gondar.player.adapter.IVideoViewAdapter;
import com.garrimex.gondar.player.adapter.IVideoViewControl;
import com.garrimex.gondar.player.adapter.IVideoViewListener;
import com.garrimex.gondar.player.player.base.ICommandProcessor;
import com.garrimex.gondar.player.player.base.IObserver;
import com.garrimex.gondar.player.player.base.UcParams;
import com.garrimex.gondar.player.player.interfaces.IBaseEnv;
import com.garrimex.gondar.player.player.interfaces.ILayerFactory;
import com.garrimex.gondar.player.player.interfaces.ILayerManager;
import com.garrimex.gondar.player.player.interfaces.IState;
import com.garrimex.gondar.player.player.interfaces.IStateManager;
import com.garrimex.gondar.player.player.interfaces.IUiConcernedNodeCreator;
import com.garrimex.gondar.player.player.interfaces.StateChangedListener;
import com.garrimex.gondar.player.player.state.MediaPlayerStateData;
import com.garrimex.gondar.player.player.state.MediaPlayerStateManager;
import com.garrimex.gondar.player.player.util.GestureDelegate;
import com.garrimex.gondar.player.player.util.IVideoUtil;
import com.garrimex.gondar.player.player.util.ScreenOnHelper;
import com.garrimex.gondar.player.player.util.VideoSizeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The player is built only in code, so lint's warning about the missing View constructors used for
 * XML inflation is suppressed.
 */
@SuppressLint("ViewConstructor")
public class TailorPlayer extends FrameLayout implements IVideoViewControl,
        MessageInterceptorManager.MessageContinueHandler, ICommandProcessor, IObserver, IBaseEnv {
    /**
     * Key into UcParams, taken from String.hashCode, which the language fixes for a given string;
     * command 1 reads it to see whether playback is resuming from "pre_paused".
     */
    public static final int KEY_CURRENT_PLAY_STATE = "CURRENT_PLAY_STATE".hashCode();
    /**
     * After 3000 ms with no message that restarts the timer, the hide runnable fires.
     */
    private static final long PLAYER_HIDE_MANIPULATOR_DELAY_IN_MS = 3000L;
    /**
     * While polling is active, the progress runnable reposts itself at this interval, which gives
     * about four position updates per second.
     */
    private static final long PLAYER_PROGRESS_UPDATE_DELAY_IN_MS = 250L;
    /**
     * Entering full screen waits this long before re-applying the immersive flags, and only if the
     * player is still full screen by then.
     */
    private static final long PLAYER_IMMERSE_UPDATE_DELAY_IN_MS = 1000L;
    public static final String TAG = "TailorPlayer";
    /**
     * Used as the host Activity whenever mVideoUtil supplies none, and getActivity and the
     * play-state listener cast it to Activity.
     */
    public Context mContext = null;
    private IVideoViewListener mVideoViewListener = null;
    /**
     * Null when the one-argument constructor is used, and null again after destroy(); most
     * forwarding methods then do nothing or return a default.
     */
    private IVideoViewAdapter mVideoViewAdapter = null;
    private LayerManager mLayerManager = null;
    private IStateManager mStateManager = null;
    private MessageInterceptorManager mMsgInterceptManager = null;
    private GestureDelegate mGestureDelegate;

    // 传输数据用这些手柄
    public PlayerCallBack mPlayerCallBack;
    /**
     * Built with this player and holds the shared flags (prepared, loading, seeking, destroyed)
     * and the position, duration and seek ratio.
     */
    public PlayerDataSource mPlayerDataSource;

    /**
     * When set and it has a host activity, that activity is used in preference to mContext for
     * orientation, window flags and the decor view.
     */
    public IVideoUtil mVideoUtil;
    /**
     * Saved by enterFullScreenInner when the player is detached from its parent.
     * exitFullScreenInner needs both of these values to re-insert the view, and command 4 checks
     * mPreLayoutParams to choose between restoring and sending message 50000.
     */
    private ViewGroup mParent = null;
    private ViewGroup.LayoutParams mPreLayoutParams = null;

    /**
     * Scale type for each display status; onVideoSizeChanged looks up FullScreen or NormalScreen
     * here, and both start as FIT_Y.
     */
    private Map<MediaPlayerStateData.DisplayStatus, VideoSizeUtil.ScaleType> videoSizeMap;
    /**
     * {width, height} from the last size callback; it stays null until the first one, and
     * onVideoSizeChanged does nothing before then.
     */
    public int[] mVideoSize;
    public boolean showSystemBarWhenNarrow = true;
    private Runnable mHideToolBarRunnable;
    private Runnable mUpdateProgressRunnable;
    private Runnable mImmerseRunnable;
    /**
     * Created lazily by getHandle and reset to null by stopHandler.
     */
    private Handler mHandler = null;

    private LogTool logTool;

    /**
     * With no adapter there is no video view, the playback controls do nothing, and isStatusOk
     * returns false.
     */
    public TailorPlayer(Context context) {
        this(context, null);
    }

    /**
     * Both data handles are assigned before init() wires the adapter, layers, listeners and
     * runnables to this player.
     */
    public TailorPlayer(Context context, IVideoViewAdapter videoView) {
        super(context);
        mContext = context;
        mVideoViewAdapter = videoView;
        mPlayerCallBack = new PlayerCallBack();
        mPlayerDataSource = new PlayerDataSource(this);
        init();
    }

    @Override
    public void start() {
        if (mVideoViewAdapter != null && !isPlaying()) {
            mVideoViewAdapter.start();
            if (mPlayerDataSource.isPrepared()) {
                handleMessage(10001, null, null);
            } else {
                handleMessage(10000, null, null);
            }
        }
    }

    @Override
    public void stop() {
        if (mVideoViewAdapter != null) {
            mVideoViewAdapter.stop();
        }
        handleMessage(10007, null, null);
    }

    @Override
    public void pause() {
        if (mVideoViewAdapter != null && isPlaying()) {
            mVideoViewAdapter.pause();
            handleMessage(10002, null, null);
        }
    }

    @Override
    public int getDuration() {
        return mVideoViewAdapter != null ? mVideoViewAdapter.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return mVideoViewAdapter != null ? mVideoViewAdapter.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        if (mVideoViewAdapter != null) {
            mVideoViewAdapter.seekTo(msec);
        }
    }

    @Override
    public boolean isPlaying() {
        return mVideoViewAdapter != null && mVideoViewAdapter.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mVideoViewAdapter != null ? mVideoViewAdapter.getBufferPercentage() : 0;
    }

    @Override
    public boolean canPause() {
        return mVideoViewAdapter != null && mVideoViewAdapter.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return mVideoViewAdapter != null && mVideoViewAdapter.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return mVideoViewAdapter != null && mVideoViewAdapter.canSeekForward();
    }

    @Override
    public void suspend() {
        if (mVideoViewAdapter != null) {
            mVideoViewAdapter.suspend();
        }
    }

    @Override
    public void resume() {
        if (mVideoViewAdapter != null) {
            mVideoViewAdapter.resume();
        }
    }

    @Override
    public void destroy() {
        if (mVideoViewAdapter != null) {
            mVideoViewAdapter.destroy();
            mVideoViewAdapter = null;
        }
        destroyInner();
    }

    @Override
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        if (mVideoViewAdapter != null) {
            mVideoViewAdapter.setVideoURI(uri, headers);
        }
    }

    @Override
    public void setVideoURI(String videoPath, Map<String, String> headers) {
        if (mVideoViewAdapter != null) {
            mVideoViewAdapter.setVideoURI(videoPath, headers);
        }
    }

    @Override
    public void setVideoPath(String videoPath) {
        if (mVideoViewAdapter != null) {
            mVideoViewAdapter.setVideoPath(videoPath);
        }
    }

    @Override
    public void setVideoPath(Uri uri) {
        // Unlike the other source setters, this one also ignores a null Uri.
        if (uri != null && mVideoViewAdapter != null) {
            mVideoViewAdapter.setVideoPath(uri);
        }
    }

    /**
     * mGestureDelegate exists from construction on, so this may be called at any point afterwards.
     * It also changes which activity getActivity, getDecorView and getHostActivity return.
     */
    public void setVideoUtil(IVideoUtil videoUtil) {
        mVideoUtil = videoUtil;
        mGestureDelegate.setVideoUtil(videoUtil);
    }

    public boolean isStatusOk() {
        return mVideoViewAdapter != null;
    }

    public void enterFullScreen() {
        // Goes through the interceptors and the state manager rather than straight to
        // enterFullScreenInner.
        handleMessage(30000, null, null);
    }

    public void enterFullScreenDirect() {
        // Once the message has been handled, the saved layout params are discarded, so a later
        // command 4 sends message 50000 instead of putting the view back into its former parent.
        handleMessage(30000, null, null);
        mPreLayoutParams = null;
    }

    public void exitFullScreen() {
        // Logs the exit before message 30001, which initMessageInterruptRules ties to lock and
        // display state.
        if (logTool != null) {
            logTool.onFullScreenExit();
        }
        handleMessage(30001, null, null);
    }

    public void showManipulator() {
        handleMessage(30002, null, null);
    }

    public void hideManipulator() {
        handleMessage(30003, null, null);
    }

    public void hideAllManipulator() {
        handleMessage(30004, null, null);
    }

    public void enableLoadingView() {
        processCommand(5, null, null);
    }

    public void disableLoadingView() {
        processCommand(6, null, null);
    }

    public void enableGesture() {
        processCommand(7, null, null);
    }

    public void disableGesture() {
        processCommand(8, null, null);
    }

    public boolean keyBack() {
        // Returns whether the back-key message 40011 was taken by an interceptor, by
        // beforeHandleMessage or by the state manager.
        return handleMessage(40011, null, null);
    }

    public void reset() {
        // Manipulators are hidden first, while the layers are still in place; then the layers,
        // states and data are reset and the adapter is stopped.
        hideAllManipulator();
        mLayerManager.reset();
        mStateManager.reset();
        mPlayerDataSource.reset();
        mVideoViewAdapter.stop();
    }

    /**
     * config TailorPlayer.
     * 把播放器交给 layerFactory，并由 LayerManager 创建各个图层。
     *
     * @param layerCreator 图层节点创建器
     * @param layerFactory 图层工厂
     */
    public void config(IUiConcernedNodeCreator layerCreator, ILayerFactory layerFactory) {
        // The factory is handed this player before initLayer runs, so the layers it builds can
        // reach the player.
        layerFactory.combineMediaPlayer(this);
        mLayerManager.initLayer(layerCreator, layerFactory);
    }

    /**
     * Same as the two-argument config, and it also sets the log sink; until then logTool is null
     * and every log call is skipped.
     */
    public void config(IUiConcernedNodeCreator layerCreator, ILayerFactory layerFactory, LogTool logTool) {
        layerFactory.combineMediaPlayer(this);
        mLayerManager.initLayer(layerCreator, layerFactory);
        this.logTool = logTool;
    }

    @Override
    public PlayerDataSource getPlayerDataSource() {
        return mPlayerDataSource;
    }

    @Override
    public PlayerCallBack getPlayerCallBack() {
        return mPlayerCallBack;
    }

    @Override
    public IStateManager getStateManager() {
        return mStateManager;
    }

    public IVideoViewAdapter getVideoView() {
        return mVideoViewAdapter;
    }

    public ILayerManager getLayerManager() {
        return mLayerManager;
    }

    public GestureDelegate getGestureDelegate() {
        return mGestureDelegate;
    }

    public MessageInterceptorManager getMsgInterceptManager() {
        return mMsgInterceptManager;
    }

    /**
     * Returns the current value for a state class, for example NormalScreen for
     * DisplayStatus.class right after construction.
     */
    public IState getState(Class<? extends IState> cls) {
        return mStateManager.getState(cls);
    }

    public void setScaleType(VideoSizeUtil.ScaleType scaleType) {
        // Changes only the normal-screen entry and does not relayout; the new type takes effect on
        // the next size change.
        this.setScaleType(MediaPlayerStateData.DisplayStatus.NormalScreen, scaleType, false);
    }

    public void setScaleType(MediaPlayerStateData.DisplayStatus displayStatus, VideoSizeUtil.ScaleType scaleType, boolean update) {
        // With update false, the stored type is used the next time onVideoSizeChanged runs, for
        // example on onSizeChanged or a new video size.
        videoSizeMap.put(displayStatus, scaleType);
        if (update) {
            onVideoSizeChanged();
        }
    }

    @Override
    public boolean processCommand(int cmd, UcParams readParams, UcParams writeParams) {
        boolean ret = false;
        if (mPlayerDataSource.isDestroyed()) {
            return false;
        }
        switch (cmd) {
            case 1: {
                // The resume click is logged only when readParams carries "pre_paused" under
                // KEY_CURRENT_PLAY_STATE; the start itself happens either way.
                if (logTool != null && readParams != null && "pre_paused".equals(readParams.get(KEY_CURRENT_PLAY_STATE))) {
                    logTool.onResumeClicked();
                }
                startInner();
                ret = true;
                break;
            }
            case 2: {
                if (logTool != null) {
                    logTool.onPauseClicked();
                }
                pauseInner();
                ret = true;
                break;
            }
            case 3: {
                enterFullScreenInner();
                ret = true;
                break;
            }
            case 4: {
                // With saved layout params from enterFullScreenInner the view is restored; without
                // them, for example after enterFullScreenDirect, the exit is handed on as message
                // 50000.
                if (mPreLayoutParams != null) {
                    exitFullScreenInner();
                    ret = true;
                } else {
                    handleMessage(50000, null, null);
                    ret = true;
                }
                break;
            }
            // Loading-view commands from enableLoadingView and disableLoadingView are forwarded
            // unchanged to the layer manager together with their params.
            case 5:
            case 6: {
                mLayerManager.processCommand(cmd, readParams, writeParams);
                ret = true;
                break;
            }
            case 7: {
                // 9 is the gesture layer
                View dragLayer = mLayerManager.getLayer(9);
                // Enabling makes the layer visible and, mirroring command 8, tells the layer
                // manager to enable gestures.
                mLayerManager.enableGesture(true);
                if (dragLayer != null) {
                    dragLayer.setVisibility(View.VISIBLE);
                }
                ret = true;
                break;
            }
            case 8: {
                // Gestures are turned off in the layer manager before the gesture layer is removed
                // from layout.
                mLayerManager.enableGesture(false);
                View dragLayer = mLayerManager.getLayer(9);
                if (dragLayer != null) {
                    dragLayer.setVisibility(View.GONE);
                }
                ret = true;
                break;
            }
            case 9: {
                // Sends the same message 50000 that command 4 uses when there is no saved layout.
                handleMessage(50000, null, null);
                ret = true;
                break;
            }
            case 10: {
                if (logTool != null) {
                    logTool.onLock();
                }
                if (null != mVideoUtil) {
                    // Keeps the landscape side the device is on: reverse landscape stays reverse,
                    // and any other orientation locks to normal landscape. Without mVideoUtil the
                    // orientation is left alone, but the lock is still logged and true is
                    // returned.
                    int locked = mVideoUtil.getCurrentOrientation() != IVideoUtil.DeviceOrientation.ORIENTATION_REVERSE_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    getActivity().setRequestedOrientation(locked);
                }
                ret = true;
                break;
            }
            case 11: {
                if (logTool != null) {
                    logTool.onUnLock();
                }
                // Unlocking returns to sensor landscape, so the device may again turn between both
                // landscape directions.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                ret = true;
                break;
            }
        }
        return ret;
    }

    private Handler getHandle() {
        if (mHandler == null) {
            // Bound to the main looper, so the three runnables run on the UI thread whatever
            // thread posts them.
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    /**
     * 所有拦截器都处理过后回调到这里，再交给 beforeHandleMessage 和 StateManager 处理。
     *
     * @param msg     Message
     * @param readA1  readA1（from MediaPlayer to StateData）
     * @param writeA2 writeA2（from StateData to MediaPlayer
     * @return return
     */
    @Override
    public boolean continueMessage(int msg, UcParams readA1, UcParams writeA2) {
        // Re-entry point for interceptors: the message skips interception and goes straight to
        // beforeHandleMessage and the state manager.
        if (mPlayerDataSource.isDestroyed()) {
            return false;
        }
        return handleMessageInner(msg, readA1, writeA2);
    }

    /**
     * 播放器内部各种组件（如底部控制条，加载组件等）抛出来的Message，会先经过一系列MessageInterceptor，然后再由MessageInterceptor.continueMessage 回调回来
     *
     * @param msg     Message
     * @param readA1  readA1（from MediaPlayer to StateData）
     * @param writeA2 writeA2（from StateData to MediaPlayer）
     * @return ，返回false，Message 不处理。
     */
    @Override
    public boolean handleMessage(int msg, UcParams readA1, UcParams writeA2) {
        if (mPlayerDataSource.isDestroyed()) {
            return false;
        }
        // An intercepted message counts as handled here; the interceptor may hand it back later
        // through continueMessage.
        if (mMsgInterceptManager.interceptMessage(msg, readA1, writeA2)) {
            return true;
        }
        return handleMessageInner(msg, readA1, writeA2);
    }

    /**
     * MediaPlayer生命周期中收到的一些消息会先在这里处理，然后再由stateManager处理。
     */
    private boolean beforeHandleMessage(int msg, UcParams readA1, UcParams writeA2) {
        // Only 40008 and 40009 are consumed, which keeps them from the state manager; the other
        // cases only update local data and still pass through.
        boolean consumed = false;
        // Runs for every message before the switch, so any message in its list restarts the
        // toolbar hide timer.
        processDelayHideToolBar(msg);
        switch (msg) {
            // Message 10001 is sent by start() when already prepared.
            case 10001: {
                updateProgress();
                mPlayerDataSource.setIsLoading(false);
                break;
            }
            case 10002: {
                stopProgress();
                break;
            }
            case 10003: {
                stopProgress();
                break;
            }
            case 10004: {
                // Sent by onPrepared: duration and seek abilities are cached once here, before the
                // prepared flag is set and playback begins.
                mPlayerDataSource.setDuration(getDuration());
                mPlayerDataSource.setCanSeekBack(canSeekBackward());
                mPlayerDataSource.setCanSeekForword(canSeekForward());
                mPlayerDataSource.setPrepared();
                mPlayerDataSource.setIsLoading(false);
                updateProgress();
                //直接播放
                startInner();
                break;
            }
            case 40009: {
                consumed = true;
                // While seeking is true, the hide runnable reschedules itself instead of hiding
                // the toolbar.
                mPlayerDataSource.setSeeking(true);
                break;
            }
            case 40010: {
                mPlayerDataSource.setSeeking(false);
                // The seek uses the position stored in the data source, not any value in the
                // params.
                seekTo(mPlayerDataSource.getPos());
                break;
            }
            case 40008: {
                consumed = true;
                // Stores the seek direction and ratio carried in readA1 and keeps the message from
                // the state manager.
                progressChanged(readA1);
                break;
            }
        }
        return consumed;
    }

    private boolean handleMessageInner(int msg, UcParams readA1, UcParams writeA2) {
        // The state manager sees the message only when beforeHandleMessage did not consume it.
        boolean ret = beforeHandleMessage(msg, readA1, writeA2);
        if (!ret) {
            ret = mStateManager.handleMessage(msg, readA1, writeA2);
        }
        return ret;
    }

    private void init() {
        // The order matters. The state manager must exist before listeners and intercept rules are
        // registered on it. The video listener must exist before initVideoView hands it to the
        // adapter, and the gesture delegate before initPlayerLayout passes it to the LayerManager.
        initStateManger();
        initVideoViewListener();
        initVideoView();
        initGestureDelegate();
        initPlayerLayout();
        initRunnable();
        initStateChangeListener();
        initMessageInterruptRules();
        initMsgInterceptorManager();
        initVideoSize();
    }

    /**
     * 配置videoView的默认缩放方式，普通和全屏都用 FIT_Y
     */
    private void initVideoSize() {
        videoSizeMap = new HashMap<>();
        videoSizeMap.put(MediaPlayerStateData.DisplayStatus.NormalScreen, VideoSizeUtil.ScaleType.FIT_Y);
        videoSizeMap.put(MediaPlayerStateData.DisplayStatus.FullScreen, VideoSizeUtil.ScaleType.FIT_Y);
    }

    private void initStateManger() {
        // Starting states: hover off, idle, normal screen, unlocked.
        Map<Class<? extends IState>, IState> map = new HashMap<>();
        map.put(MediaPlayerStateData.HoverStatus.class, MediaPlayerStateData.HoverStatus.HoverOff);
        map.put(MediaPlayerStateData.PlayStatus.class, MediaPlayerStateData.PlayStatus.Idle);
        map.put(MediaPlayerStateData.DisplayStatus.class, MediaPlayerStateData.DisplayStatus.NormalScreen);
        map.put(MediaPlayerStateData.LockStatus.class, MediaPlayerStateData.LockStatus.UnLock);
        mStateManager = new MediaPlayerStateManager(this, map);
    }

    private void initVideoView() {
        if (mVideoViewAdapter != null) {
            // The adapter receives the listener for its callbacks and this player as its control;
            // without an adapter this step is skipped.
            mVideoViewAdapter.init(mVideoViewListener, this);
        }
    }

    private void initPlayerLayout() {
        // Setup player view
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        // Without an adapter there is no video view to add.
        if (mVideoViewAdapter != null) {
            addView(mVideoViewAdapter.getVideoView(), lp);
        }
        // Black fills any area the resized video view leaves uncovered.
        setBackgroundColor(Color.BLACK);

        mLayerManager = new LayerManager(this, this, this);
        mLayerManager.setGestureDelegate(mGestureDelegate);
    }

    private void initStateChangeListener() {
        // listen status of hover
        mStateManager.registerListener(MediaPlayerStateData.HoverStatus.class, new StateChangedListener() {
            @Override
            public void notifyStateChanged(Class<? extends IState> cls, IState oldState, IState newState) {
                // Each time the toolbar becomes shown, a fresh 3000 ms hide timer is started.
                if (MediaPlayerStateData.HoverStatus.HoverOn.equals(newState)) {
                    // toolbar is shown, schedule hiding it
                    hideToolBarDelay();
                }
                mPlayerCallBack.notifyHoverStateChanged((MediaPlayerStateData.HoverStatus) oldState, (MediaPlayerStateData.HoverStatus) newState);
            }
        });

        // listen status of play
        mStateManager.registerListener(MediaPlayerStateData.PlayStatus.class, new StateChangedListener() {
            @Override
            public void notifyStateChanged(Class<? extends IState> cls, IState oldState, IState newState) {
                // Keeps the screen on only while the new state is Playing, using the same activity
                // choice as getActivity.
                Activity activity = mVideoUtil != null && mVideoUtil.getHostActivity() != null
                        ? mVideoUtil.getHostActivity() : (Activity) mContext;
                ScreenOnHelper.setScreenOn(activity, MediaPlayerStateData.PlayStatus.Playing.equals(newState));

                mPlayerCallBack.notifyPlayStateChanged((MediaPlayerStateData.PlayStatus) oldState, (MediaPlayerStateData.PlayStatus) newState);
            }
        });

        // listen status of display
        mStateManager.registerListener(MediaPlayerStateData.DisplayStatus.class, new StateChangedListener() {
            @Override
            public void notifyStateChanged(Class<? extends IState> cls, IState oldState, IState newState) {
                mPlayerCallBack.notifyDisplayStateChanged((MediaPlayerStateData.DisplayStatus) oldState, (MediaPlayerStateData.DisplayStatus) newState);
            }
        });

        // listen status of lock
        mStateManager.registerListener(MediaPlayerStateData.LockStatus.class, new StateChangedListener() {
            @Override
            public void notifyStateChanged(Class<? extends IState> cls, IState oldState, IState newState) {
                mPlayerCallBack.notifyLockStateChanged((MediaPlayerStateData.LockStatus) oldState, (MediaPlayerStateData.LockStatus) newState);
            }
        });
    }

    private void initMessageInterruptRules() {
        // if filter keycode_back when locked
        mStateManager.addInterceptInfo(40011, MediaPlayerStateData.LockStatus.class, MediaPlayerStateData.DisplayStatus.class);
        mStateManager.addInterceptInfo(30001, MediaPlayerStateData.LockStatus.class, MediaPlayerStateData.DisplayStatus.class);
        mStateManager.addInterceptInfo(40006, MediaPlayerStateData.DisplayStatus.class);
    }

    private void initGestureDelegate() {
        mGestureDelegate = new GestureDelegate(mContext, this);
    }

    private void initMsgInterceptorManager() {
        mMsgInterceptManager = new MessageInterceptorManager(this);
    }

    private void initRunnable() {
        // At the end of the delay the toolbar is hidden with message 20001, unless a seek is in
        // progress; in that case a further 3000 ms is scheduled.
        mHideToolBarRunnable = new Runnable() {
            @Override
            public void run() {
                if (mPlayerDataSource.isSeeking()) {
                    hideToolBarDelay();
                } else {
                    handleMessage(20001, null, null);
                }
            }
        };
        // Records the position and then reposts itself, giving a 250 ms loop that 10001 and 10004
        // start and 10002 and 10003 stop.
        mUpdateProgressRunnable = new Runnable() {
            @Override
            public void run() {
                mPlayerDataSource.setPosition(getCurrentPosition());
                updateProgress();
            }
        };
        mImmerseRunnable = new Runnable() {
            @Override
            public void run() {
                // Full screen may have been left during the 1000 ms delay, so the state is checked
                // again before hiding the bars.
                if (MediaPlayerStateData.DisplayStatus.FullScreen.equals(getState(MediaPlayerStateData.DisplayStatus.class))) {
                    hideSystemFullScreen();
                    updateImmerse(true);
                }
            }
        };
    }

    private void initVideoViewListener() {
        // Each callback first runs its message through the player and only then notifies
        // PlayerCallBack, so outside listeners see updated data and states.
        this.mVideoViewListener = new IVideoViewListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                TailorPlayer.this.handleMessage(10004, null, null);
                mPlayerCallBack.notifyOnPreared(mp);
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                TailorPlayer.this.handleMessage(10003, null, null);
                mPlayerCallBack.notifyOnCompletion(mp);
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                TailorPlayer.this.handleMessage(10005, null, null);
                // Loading is cleared after message 10005 has been handled.
                mPlayerDataSource.setIsLoading(false);
                mPlayerCallBack.notifyOnError(mp, what, extra);
                return false;
            }

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                mPlayerCallBack.notifyOnInfo(mp, what, extra);
                return false;
            }

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                mPlayerCallBack.notifyBufferingUpdate(mp, percent);
            }

            @Override
            public void onSeekComplete(MediaPlayer mp) {
                TailorPlayer.this.handleMessage(10006, null, null);
                mPlayerCallBack.notifyOnSeekComplete(mp);
            }

            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                Log.e(TAG, "videoSize -> " + width + " " + height);
                // The size is stored before the relayout, because onVideoSizeChanged does nothing
                // while mVideoSize is null.
                mVideoSize = new int[]{width, height};
                TailorPlayer.this.onVideoSizeChanged();
                mPlayerCallBack.notifyOnVideoSizeChanged(mp, width, height);
            }

        };
    }

    /**
     * Starts the adapter without sending any message, so the interceptors and the state manager
     * are not told.
     */
    private void startInner() {
        if (mVideoViewAdapter != null && !isPlaying()) {
            mVideoViewAdapter.start();
        }
    }

    private void pauseInner() {
        if (mVideoViewAdapter != null && isPlaying()) {
            mVideoViewAdapter.pause();
        }
    }

    private void enterFullScreenInner() {
        if (logTool != null) {
            logTool.onFullScreenEnter();
        }
        // The player is detached and its layout params are saved, because a view with a parent
        // cannot be added to the decor view. If there is no parent, mPreLayoutParams keeps
        // whatever value it held before.
        mParent = (ViewGroup) getParent();
        if (mParent != null) {
            mPreLayoutParams = getLayoutParams();
            mParent.removeView(this);
        }

        // keep system bars hidden while in full screen
        updateImmerse(true);

        // add playerview in decor view
        ((FrameLayout) getDecorView()).addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // hide notification bar
        getHostActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //hide status bar
        hideSystemFullScreen();

        // Resizes with the current width and height; onSizeChanged runs the resize again once the
        // decor view has laid the player out.
        onVideoSizeChanged();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

    }

    /**
     * The scale type is chosen by display status and the video and player sizes are passed to
     * VideoSizeUtil.resize; the result becomes the video view's layout size. For FIT_X, a result
     * at least as tall as the parent is pinned to the top, for example height 1200 in a parent of
     * 1080, and a shorter one is centered.
     */
    public void onVideoSizeChanged() {
        if (mVideoSize != null && mVideoViewAdapter != null) {
            View videoView = mVideoViewAdapter.getVideoView();
            int videoWidth = mVideoSize[0];
            int videoHeight = mVideoSize[1];
            int displayWidth = this.getWidth();
            int displayHeight = this.getHeight();
            boolean isFullScreen = MediaPlayerStateData.DisplayStatus.FullScreen.equals(getState(MediaPlayerStateData.DisplayStatus.class));
            VideoSizeUtil.ScaleType scaleType = videoSizeMap.get(isFullScreen ? MediaPlayerStateData.DisplayStatus.FullScreen : MediaPlayerStateData.DisplayStatus.NormalScreen);
            VideoSizeUtil.VideoSize result = VideoSizeUtil.resize(scaleType, videoWidth, videoHeight, displayWidth, displayHeight);
            videoView.getLayoutParams().width = result.width;
            videoView.getLayoutParams().height = result.height;
            if (scaleType == VideoSizeUtil.ScaleType.FIT_X) {
                View parentView = (View) getParent();
                if (parentView != null) {
                    if (result.height >= parentView.getHeight()) {
                        ((LayoutParams) videoView.getLayoutParams()).gravity = Gravity.TOP;
                    } else {
                        ((LayoutParams) videoView.getLayoutParams()).gravity = Gravity.CENTER;
                    }
                }
            }
            videoView.requestLayout();
        }
    }

    /**
     * Pauses without sending 10002, so progress polling keeps running and the state manager is not
     * told.
     */
    public void pauseWithoutNotify() {
        mVideoViewAdapter.pause();
    }

    private void exitFullScreenInner() {
        // Playback is paused while the view moves and resumed at the end only if it was playing
        // before.
        boolean needPlay = isPlaying();
        pauseInner();
        updateImmerse(false);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        // With no saved parent and layout params there is nowhere to put the view back, so the
        // player is destroyed instead.
        if (mParent != null && mPreLayoutParams != null) {
            mParent.addView(this, mPreLayoutParams);
            View decorView = getDecorView();
            if (showSystemBarWhenNarrow) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            onVideoSizeChanged();
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getHostActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (needPlay) {
                startInner();
            }
        } else {
            destroy();
        }
    }

    private void monitorSystemFullScreen() {
        // Whenever the system reports the fullscreen flag as cleared, for example when bars appear
        // after a swipe, they are hidden again.
        getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    hideSystemFullScreen();
                }
            }
        });
    }

    public void hideSystemFullScreen() {
        int newVis;
        // API 16 and later get layout flags that let content fill the space behind the bars; API
        // 19 and later add sticky immersive mode; older versions only dim the bars and hide
        // navigation.
        if (Build.VERSION.SDK_INT >= 16) {
            newVis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= 19) {
                newVis |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
        } else {
            newVis = View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        }
        getDecorView().setSystemUiVisibility(newVis);
    }

    private Activity getActivity() {
        // Unlike getHostActivity, this casts mContext, which throws ClassCastException when
        // mVideoUtil supplies no activity and mContext is not an Activity.
        return mVideoUtil != null && mVideoUtil.getHostActivity() != null
                ? mVideoUtil.getHostActivity() : (Activity) mContext;
    }

    private View getDecorView() {
        View decorView = null;
        if (mVideoUtil != null && mVideoUtil.getHostActivity() != null) {
            decorView = mVideoUtil.getHostActivity().getWindow().getDecorView();
        }
        if (decorView == null && getActivity() != null) {
            decorView = getActivity().getWindow().getDecorView();
        }
        return decorView;
    }

    // messages that restart the toolbar auto-hide timer
    private void processDelayHideToolBar(int msg) {
        // The hide runnable is posted after a cancel, so it fires 3000 ms after the last listed
        // message.
        switch (msg) {
            case 10001:
            case 10002:
            case 20000:
            case 40001:
            case 40004:
            case 40005:
            case 40009:
                hideToolBarDelay();
                break;
        }

    }

    public void hideToolBarDelay() {
        // At most one hide stays pending: messages at 0 s and 2 s give one hide at 5 s.
        getHandle().removeCallbacks(mHideToolBarRunnable);
        getHandle().postDelayed(mHideToolBarRunnable, PLAYER_HIDE_MANIPULATOR_DELAY_IN_MS);
    }

    public void updateProgress() {
        getHandle().removeCallbacks(mUpdateProgressRunnable);
        // Called both to start polling and by the runnable itself, which keeps the loop at one
        // pending post every 250 ms.
        getHandle().postDelayed(mUpdateProgressRunnable, PLAYER_PROGRESS_UPDATE_DELAY_IN_MS);
    }

    public void updateImmerse(boolean immerse) {
        // Passing false only cancels a pending re-hide and leaves the current system UI flags as
        // they are.
        getHandle().removeCallbacks(mImmerseRunnable);
        if (immerse) {
            getHandle().postDelayed(mImmerseRunnable, PLAYER_IMMERSE_UPDATE_DELAY_IN_MS);
        }
    }

    private void stopProgress() {
        getHandle().removeCallbacks(mUpdateProgressRunnable);
    }

    private void stopHandler() {
        getHandle().removeCallbacks(mHideToolBarRunnable);
        getHandle().removeCallbacks(mUpdateProgressRunnable);
        getHandle().removeCallbacks(mImmerseRunnable);
        // The next getHandle call creates a fresh main-looper Handler.
        mHandler = null;
    }

    private void clearListners() {
        mPlayerCallBack.clearListeners();
        ((MediaPlayerStateManager) mStateManager).clear();
    }

    private void destroyInner() {
        // Timers are removed first so that no runnable fires during teardown; the destroyed flag
        // set last then blocks all further messages and commands.
        stopHandler();
        clearListners();
        mPlayerDataSource.setDestroyed();
    }

    private void progressChanged(UcParams readA1) {
        // key 7: seek direction, key 8: progress ratio
        boolean isSeekForward = (Boolean) UcParams.get(readA1, 7, Boolean.valueOf(true));
        float ratio = (Float) UcParams.get(readA1, 8, Float.valueOf(0f));
        mPlayerDataSource.setSeekForward(isSeekForward);
        mPlayerDataSource.setRatio(ratio);
    }

    public Activity getHostActivity() {
        // Returns null instead of throwing when there is no util activity and mContext is not an
        // Activity.
        return mVideoUtil != null && mVideoUtil.getHostActivity() != null
                ? mVideoUtil.getHostActivity() :
                mContext instanceof Activity ? (Activity) mContext : null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Recomputes the video layout for the new player size, for example after the player moves
        // into or out of the decor view.
        super.onSizeChanged(w, h, oldw, oldh);
        onVideoSizeChanged();
    }

}
