/*
 * Wraps a native playback engine behind the OriginalMediaPlayer interface: most player operations
 * are native methods, while the Java side keeps listener references, surfaces and keep-screen-on
 * state. Native code reports events through the static postEventFromNative callback, which
 * resolves the weakly referenced player, rewrites many native info codes onto handler message ids,
 * and posts them to an EventHandler bound to the main looper. That handler then picks the matching
 * listener for each id, so every listener callback runs on the main thread. The static initializer
 * loads the native libraries and calls native_init before any instance exists, and each
 * constructor registers a weak reference with the native side through native_setup.
 */
package com.youku.uplayer;

import android.content.res.AssetManager;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.youku.app.GlobalConfig;
import com.youku.player.util.Logger;
import com.youku.player.util.SysLoadLibsUtil;
import com.youku.player.util.TLogUtilNative;
import com.youku.player.util.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Listener fields are public and are written by the setters and by release; the EventHandler reads
 * them only when it handles a message, so a listener set later still receives events that are
 * queued but not yet handled.
 */
public class AliMediaPlayer extends OriginalMediaPlayer {

    static {

        try {
            // NetCacheSource.isloaded is a static flag shared with that class; when it is already
            // true both loads are skipped, and it is set only after both loadLibrary calls return,
            // so a failed load leaves it false.
            if (!NetCacheSource.isloaded) {
                SysLoadLibsUtil.loadLibrary(AliMediaPlayer.ALIPLAYER);
                SysLoadLibsUtil.loadLibrary(AliMediaPlayer.UPLAYER24);
                NetCacheSource.isloaded = true;
            }

            // initPlayerNative runs on every initialization of this class, whether or not the
            // libraries were loaded just now, and it needs native_init to be bound by then.
            initPlayerNative();
        }catch(Exception e){
            // Only Exception subclasses reach this handler; an Error such as UnsatisfiedLinkError
            // from library loading is not caught and propagates out of class initialization.
            TLogUtilNative.aliplayerLog(e.getStackTrace().toString());
        }
    }
    /**
     * Prepares and loads the same two libraries from files instead of by library name: for each
     * one, a copy found directly in the app's internal files directory is passed with the
     * libs-directory target to FileUtils.copyTo, and otherwise the bundled asset of that name is
     * extracted to the target; both targets are then loaded by absolute path.
     */
    public static void loadsoFromSdcard(){
        String uplayer24LibName = "libuplayer24.so";
        String aliplayerLibName = "libaliplayer.so";
        // getFilesDir is the app's internal files directory; the trailing slash lets the two file
        // names below be appended directly.
        String sdPath = GlobalConfig.mContext.getFilesDir().getAbsolutePath() + "/";

        String libuplayer24 = sdPath + uplayer24LibName;
        String libaliplayer = sdPath + aliplayerLibName;

        // Mode 0 is Context.MODE_PRIVATE; getDir returns the private "libs" directory and creates
        // it if it does not exist yet.
        File fileDir = GlobalConfig.mContext.getDir("libs", 0);
        final File file = new File(fileDir, uplayer24LibName);
        final File filealiplayer = new File(fileDir, aliplayerLibName);
        // Collects the names of libraries taken from the files directory. If only libuplayer24.so
        // is found it becomes "libuplayer24.so  "; if both are found it becomes
        // "libaliplayer.solibuplayer24.so  "; if neither, it stays empty and no toast is shown.
        String succfromsdcard = "";
        if(FileUtils.isFileExist(libaliplayer)){
            FileUtils.copyTo(filealiplayer.getAbsolutePath(), libaliplayer);
            succfromsdcard +=aliplayerLibName;
        }else{
            FileUtils.assetToFile(GlobalConfig.mContext, aliplayerLibName, filealiplayer.getAbsolutePath());
        }
        if(FileUtils.isFileExist(libuplayer24)){
            FileUtils.copyTo(file.getAbsolutePath(), libuplayer24);
            succfromsdcard +=uplayer24LibName +"  ";
        }else{
            FileUtils.assetToFile(GlobalConfig.mContext, uplayer24LibName, file.getAbsolutePath());

        }

        try{
            // Loads aliplayer first and then uplayer24, the same order the static initializer
            // uses; System.load requires an absolute path, which getAbsolutePath supplies.
            System.load(filealiplayer.getAbsolutePath());
            System.load(file.getAbsolutePath());
            // Reached only when both loads have returned; Toast.makeText needs a thread that has a
            // Looper.
            if(!"".equals(succfromsdcard)){
                Toast.makeText(GlobalConfig.mContext,"from sdcard " + succfromsdcard,Toast.LENGTH_SHORT).show();
            }
        }catch(Exception el){
            // This catch takes Exception only; an UnsatisfiedLinkError thrown by System.load is an
            // Error and passes through.
            el.printStackTrace();
        }

    }
	/**
	 * Called once per class initialization from initPlayerNative, with the cache size computed
	 * there and a fixed reserveSize of 50.
	 */
	private native static final void native_init(String coreInitPath, long size, String netPath, long reserveSize) throws RuntimeException;

	public static native int getCpuCount() throws IllegalStateException;

	private final static native void native_set_egl_path(String egl_module_path) throws RuntimeException;

    public static native int getUplayerVersionCode() throws IllegalStateException;

    public static native String getUplayerVersionName() throws IllegalStateException;

    /**
     * get the version code of the ffmpeg library
     *
     * @return the ffmpeg version code.
     * @throws IllegalStateException
     */
    public static native int getFFmpegVersionCode() throws IllegalStateException;

    /**
     * get the version name of the ffmpeg library
     *
     * @return the ffmpeg version name.
     * @throws IllegalStateException
     */
    public static native String getFFmpegVersionName() throws IllegalStateException;

    public native int getSoVersion()
            throws IllegalStateException;

    /**
     * Being static synchronized, calls lock the AliMediaPlayer class object, so concurrent
     * duration queries from different threads run one after another.
     */
    public static synchronized native int getFileDuration(String fullPath) throws RuntimeException;

    public static native void registerAVcodec() throws RuntimeException;

    /**
     * Receives the WeakReference made in the constructor; postEventFromNative casts its first
     * argument back to WeakReference, so that is the object type native code must pass there.
     */
    private final native void native_setup(Object mediaplayer_this);

    /**
     * Invoked from finalize when the garbage collector reclaims the player.
     */
    private final native void native_finalize();

    public final static int MEDIA_PLAYMODE_U_Plus = 1;
    public final static int MEDIA_PLAYMODE_VR = 101;

       /**
        * Parses the string form of the SDK level; Integer.valueOf throws NumberFormatException
        * both for a non-numeric string and for null, and either case yields 0.
        */
       public static int getSDKVersionNumber() {
           int sdkVersion;
           try {
               sdkVersion = Integer.valueOf(Build.VERSION.SDK);
           } catch (NumberFormatException e) {
               sdkVersion = 0;
           }
           return sdkVersion;
       }

       /**
        * Message ids share one space with native event codes: postEventFromNative receives native
        * codes and either keeps them or rewrites them to ids such as MEDIA_PREPARED or
        * MEDIA_ERROR, and EventHandler switches on the result, so every case label handled in one
        * switch must have a distinct value.
        */
       public static class MsgID {
           public final static int MEDIA_NOP = 0;
           public final static int MEDIA_PREPARED = 1;
           public final static int MEDIA_PLAYBACK_COMPLETE = 2;
           public final static int MEDIA_BUFFERING_UPDATE = 3;
           public final static int MEDIA_SEEK_COMPLETE = 4;
           public final static int MEDIA_SET_VIDEO_SIZE = 5;
           /**
            * Target id for many native error codes; after rewriting, arg1 holds the original
            * native code and arg2 holds the native arg1.
            */
           public final static int MEDIA_ERROR = 100;
           public final static int MSG_PICTURESHOT_DONE = 308;
           public final static int TLOG_TYPE_MSG_TRACE = 309;
           public final static int MSGCODE_NETCACHE_PRELOAD = 50003;

           public final static int MEDIA_INFO_FRAMERATE_VIDEO = 900;
           public final static int MEDIA_INFO_FRAMERATE_AUDIO = 901;
           /**
            * postEventFromNative turns this native code into MEDIA_PREPARED (1), which is posted
            * at the front of the handler queue.
            */
           public final static int MEDIA_INFO_PREPARED = 1000;
           public final static int MEDIA_INFO_COMPLETED = 1001;
           public final static int MEDIA_INFO_PLAYERROR = 1002;
           public final static int MEDIA_INFO_START_LOADING = 1003;
           public final static int MEDIA_INFO_END_LOADING = 1004;
           public final static int MEDIA_INFO_NETWORK_DISSCONNECTED = 1005;
           public final static int MEDIA_INFO_DATA_SOURCE_ERROR = 1006;
           public final static int MEDIA_INFO_PREPARE_ERROR = 1007;
           public final static int MEDIA_INFO_NETWORK_ERROR = 1008;
           public final static int MEDIA_INFO_SEEK_ERROR = 1009;
           public final static int MEDIA_INFO_PREPARE_TIMEOUT_ERROR = 1010;
           public final static int MEDIA_INFO_PRE_AD_START = 1011;
           public final static int MEDIA_INFO_PRE_AD_END = 1012;
           public final static int MEDIA_INFO_MID_AD_START = 1013;
           public final static int MEDIA_INFO_MID_AD_END = 1014;
           public final static int MEDIA_INFO_VIDEO_START = 1017;
           public final static int MEDIA_INFO_VIDEO_END = 1018;
           public final static int MEDIA_INFO_MID_AD_LOADING_START = 1020;
           public final static int MEDIA_INFO_SWITCH_FINISH = 1021;
           public final static int MEDIA_INFO_SWITCH_FAILED = 1022;
           public final static int MEDIA_INFO_PLAYING_NET_ERROR = 1023;
           public final static int MEDIA_INFO_HTTP_REDIRECT_TYPE = 2110;

           public final static int MEDIA_INFO_SET_VIDEO_SIZE = 1030;
           public final static int MEDIA_INFO_BUFFERING_UPDATE = 1031;
            public final static int MEDIA_INFO_AD_COUNT_DOWN = 1040;
            public final static int MEDIA_INFO_NETWORK_LOW = 1043;
            public final static int MEDIA_INFO_DROP_VIDEO_FRAMES = 1050;
           public final static int MEDIA_INFO_AD_CONNECT_DELAY = 1098;
           public final static int MEDIA_INFO_VIDEO_CONNECT_DELAY = 1099;
           public final static int MEDIA_INFO_HTTP_AD_302_DELAY = 1100;
           public final static int MEDIA_INFO_HTTP_VIDEO_302_DELAY = 1101;
           public final static int MEDIA_INFO_RENDER_FIRST_FRAME_DELAY = 1102;
           public final static int MEDIA_INFO_REAL_CONNECT_TO_FIRST_FRAME_DELAY = 1103;

           /**
            * These two codes, like the data-source, prepare-timeout, ad-check, network-check,
            * pre-ad-prepare and playing-net errors, keep their own id, args and obj and reach the
            * shared error branch of the handler.
            */
           public final static int MEDIA_INFO_AD_HTTP_ERROR_4XX = 1110;  //广告地址http请求错误4xx
           public final static int MEDIA_INFO_VIDEO_HTTP_ERROR_4XX = 1111; //视频地址http请求错误4xx

           public final static int MEDIA_INFO_CURRENT_POSITION_UPDATE = 2000;
           public final static int MEDIA_INFO_NETWORK_CHECK = 2004;

           public final static int MEDIA_INFO_PREPARED_AD_CHECK = 2005;
           public final static int MEDIA_INFO_NETWORK_SPEED_UPDATE = 2006; //下载速度
           public final static int MEDIA_INFO_INDEX_AND_CDN_IP = 2008; //当前播放第几个IP
           public final static int MEDIA_INFO_INDEX_AND_REAL_IP = 2009; //当前播放第几个真实IP

            public final static int MEDIA_INFO_PREAD_PREPARE_ERROR = 2205;
            public final static int MEDIA_INFO_MIDAD_DATA_SOURCE_ERROR = 2201;
            public final static int MEDIA_INFO_PREPARED_MID_AD_CHECK = 2200;

            public final static int MEDIA_INFO_NETWORK_SPEED = 2300;
            public final static int MEDIA_INFO_BUFFER_PERCENT = 2301;
            public final static int MEDIA_INFO_CPU_USAGE = 2302;
            public final static int MEDIA_INFO_CURRENT_INDEX = 2400;
            /**
             * Handled only by the handler, where it asks mOnTimeoutListener to change video
             * quality just as MEDIA_INFO_NETWORK_LOW does.
             */
            public final static int ERROR_NETWORK_CHECK_10 = 503;
            public final static int MEDIA_INFO_CDN_SWITCH = 2500;
            public final static int MEDIA_INFO_HW_DECODE_ERROR = 30000;
            public final static int MEDIA_INFO_HW_PLAYER_ERROR = 30001;
            public final static int MEDIA_INFO_HEARTBEAT_INCOMEINTERVAL 	= 60001;
            public final static int MEDIA_INFO_HEARTBEAT_DOWNLOADSPEEDS 	= 60002;
            public final static int MEDIA_INFO_RELEASE_TIME = 50004;

       }
    private native int native_suspend_resume(boolean isSuspend);

    /**
     * Property and timeout type codes are passed unchanged as the type argument of setProperty and
     * setTimeout, which forward them to set_property and set_timeout.
     */
    public final static int UPLAYER_PROPERTY_TYPE_MINIMUM_BUFFER_TIME = 23;
    public final static int UPLAYER_PROPERTY_TYPE_SPEED_RATIO_TO_ADJUST_HIGH = 24;
    public final static int UPLAYER_PROPERTY_TYPE_LIVE_DELAY_MAX_VALUE = 25;
    public final static int UPLAYER_PROPERTY_TYPE_SPEEDMAX_NETCACHE_PLAY = 43;
    public final static int UPLAYER_PROPERTY_TYPE_SPEEDMAX_NETCACHE_PRELOAD = 44;
    public final static int UPLAYER_PROPERTY_TYPE_SPEEDMIN_NETCACHE_PLAY = 45;
    public final static int UPLAYER_PROPERTY_TYPE_SPEEDMIN_NETCACHE_PRELOAD = 46;
    public final static int TYPE_NETWORKSPEED_SAMPLE_INTERVAL = 47;



    public final static int MEDIAPLAYER_NATIVE_SETPROPERTY_CLEAR_TIMEOUT = 9;

    /**
     * Keys for setTimeout(type, value); the value is handed to native set_timeout as given, with
     * no range check here.
     */
    public final static int TYPE_TIMEOUT_KEY = 1;
    public final static int TYPE_TIMEOUT_CDN = 2;
    public final static int TYPE_TIMEOUT_CDN_READ = 3;
    public final static int TYPE_TIMEOUT_RTMPE_CDN = 4;
    public final static int TYPE_TIMEOUT_RTMPE_CDN_READ = 5;
    public final static int TYPE_POSITION_FRESH_FREQUENCY = 6;
    public final static int TYPE_NETCACHE_SIZE = 10;

    public final static int MINIMUM_BUFFER_TIME = 22;
    public final static int TYPE_BUFFERTIME_BEFORE_PLAY = 20;
    public final static int TYPE_BUFFERTIME__PLAYING = 21;
    public final static int TYPE_BITRATE_RATE = 32;
    public final static int TYPE_MEMFREE_RATE = 33;
    public final static int TYPE_RTMPE_NETCACHE = 34;
    public final static int TYPE_SIMPLE_DOWNLOAD_HTTP = 35;
    public final static int TYPE_SIMPLE_DOWNLOAD_RTMPE = 36;
    public final static int TYPE_ENABLE_CPUMONITOR = 37;
    public final static int TYPE_KS_DEFAULTIP = 38;
    /**
     * Has the same value, 38, as TYPE_KS_DEFAULTIP, so set_property receives an identical type for
     * either constant.
     */
    public final static int TYPE_ZHANGBEI_K_IP = 38;
    public final static int TYPE_MULTI_CDN_ENABLE = 30;
    public final static int TYPE_MULTI_TASK = 31;

    /**
     * Layout codes from 0 to 5 for VR video, ordered from VIDEO_VR_NULL (0) up to the 180-degree
     * left-right stereo layout (5).
     */
    public final static int VIDEO_VR_180_3D_LEFT_RIGHT = 5;
    public final static int VIDEO_VR_180_3D_TOP_DOWN = 4;
    public final static int VIDEO_VR_360_3D_LEFT_RIGHT = 3;
    public final static int VIDEO_VR_360_3D_TOP_DOWN = 2;
    public final static int VIDEO_VR_360_2D = 1;
    public final static int VIDEO_VR_NULL = 0;

    public static final String TAG = AliMediaPlayer.class.getSimpleName();
    public MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener;
    public MediaPlayer.OnCompletionListener mCompletionListener;
    public MediaPlayer.OnErrorListener mErrorListener;
    public OnInfoListener mInfoListener;
    public OnADCountListener mOnADCountListener;
    public OnADPlayListener mOnADPlayListener;
    public OnConnectDelayListener mOnConnectDelayListener;
    public OnCpuUsageListener mOnCpuUsageListener;
    public OnCurrentPositionUpdateListener mOnCurrentPositionUpdateListener;
    public OnDropVideoFramesListener mOnDropVideoFramesListener;
    public OnHttp302DelayListener mOnHttp302DelayListener;
    public OnHwDecodeErrorListener mOnHwDecodeErrorListener;
    public OnIsInitialListener mOnIsInitialListener;
    public OnLoadingStatusListener mOnLodingStatusListener;
    public OnLoadingStatusListenerNoTrack mOnLodingStatusListenerNoTrack;
    public OnMidADPlayListener mOnMidADPlayListener;
    public OnNativeShotDownListener mOnNativeShotDownListener;
    public OnNetworkErrorListener mOnNetworkErrorListener;
    public OnNetworkSpeedListener mOnNetworkSpeedListener;
    public OnPreLoadPlayListener mOnPreLoadPlayListener;
    public OnQualityChangeListener mOnQualityChangeListener;
    public OnRealVideoStartListener mOnRealVideoStartListener;
    public OnTimeoutListener mOnTimeoutListener;
    public OnVideoCurrentIndexUpdateListener mOnVideoCurrentIndexUpdateListener;
    public OnVideoIndexUpdateListener mOnVideoIndexUpdateListener;
    public OnPreparedListener mPreparedListener;
    public MediaPlayer.OnSeekCompleteListener mSeekCompleteListener;
    public MediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener;
    /**
     * Chooses in setDisplay between setHWVideoSurface and _setVideoSurface; it must be set before
     * setDisplay is called, since setSurface ignores it.
     */
    private boolean useHardwareDecode;
    /**
     * EventHandler drops every message while this is 0; the Java code in this class only ever
     * initializes it to 0.
     */
    public int mNativeContext= 0;
    /**
     * Surface taken from the current SurfaceHolder in setDisplay, or null when the holder is null.
     */
    private Surface mSurface = null;
    /**
     * Surface given through setSurface; releaseSurface only drops this reference and tells the
     * native side nothing.
     */
    private Surface mTextureSurface = null;

    private SurfaceHolder mSurfaceHolder = null;
    private EventHandler mEventHandler = null;
    /**
     * Keep-screen-on is applied to the holder only while both this flag and mStayAwake are true.
     */
    private boolean mScreenOnWhilePlaying = false;
    private boolean mStayAwake = false;
    private PowerManager.WakeLock mWakeLock = null;
    /**
     * Ensures onPrepared fires at most once until setPreparedFlag(false) is called; MEDIA_PREPARED
     * sets it only when a prepared listener exists, while MEDIA_INFO_PRE_AD_START and
     * MEDIA_INFO_VIDEO_START set it whether or not one exists.
     */
    public boolean mPreparedFlag = false;
    /**
     * Library names with a version suffix, passed to SysLoadLibsUtil.loadLibrary in the static
     * initializer.
     */
    public static final String ALIPLAYER = "aliplayer-1.1.9";
    public static final String UPLAYER24 = "uplayer24-1.1.9";
    /**
     * Both timestamps are static and thus shared by all instances; postEventFromNative writes them
     * when the native event arrives and the handler subtracts them from the current time. Example:
     * stored 1000 ms, handled at 1035 ms, gives a delay of 35 passed to onInfo.
     */
    public static long D_Native_MainThread_PreAd_StartTime;
    public static long D_Native_MainThread_RealVideo_StartTime;

    /**
     * The handler is created before native_setup, so any event native code posts during or after
     * setup finds it; if there were no main looper, mEventHandler would stay null and
     * postEventFromNative would discard every event.
     */
    public AliMediaPlayer(){
        Logger.d(TAG, "AliMediaPlayer is created");
        Looper looper;
        if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        }else
        {
            mEventHandler = null;
        }
        native_setup(new WeakReference<AliMediaPlayer>(this));
    }

    /**
     * Ignores rate; playback speed changes go through the native setPlaySpeed instead.
     */
    @Override
    public void setPlayRate(int rate) {
    }

    /**
     * Each setter only stores the listener, replacing any earlier one; a null argument turns off
     * delivery for that event kind, since every handler branch checks for null.
     */
    @Override
    public void setOnHwDecodeErrorListener(OnHwDecodeErrorListener listener) {
        this.mOnHwDecodeErrorListener = listener;
    }

    @Override
    public void setOnConnectDelayListener(OnConnectDelayListener listener) {
        this.mOnConnectDelayListener = listener;
    }

    @Override
    public void setOnHttp302DelayListener(OnHttp302DelayListener listener) {
        this.mOnHttp302DelayListener = listener;
    }

    @Override
    public void setmOnTimeoutListener(OnTimeoutListener listener) {
        this.mOnTimeoutListener = listener;
    }

    @Override
    public void setOnADCountListener(OnADCountListener listener) {
        this.mOnADCountListener = listener;
    }

    @Override
    public void setOnNativeShotDownListener(OnNativeShotDownListener listener) {
        this.mOnNativeShotDownListener = listener;
    }

    @Override
    public void setOnNetworkSpeedListener(OnNetworkSpeedListener listener) {
        this.mOnNetworkSpeedListener = listener;
    }

    @Override
    public void setOnIsInitialListener(OnIsInitialListener listener) {
        this.mOnIsInitialListener = listener;
    }

    @Override
    public void setOnCpuUsageListener(OnCpuUsageListener listener) {
        this.mOnCpuUsageListener = listener;
    }

    @Override
    public void setOnRealVideoStartListener(OnRealVideoStartListener listener) {
        this.mOnRealVideoStartListener = listener;
    }

    @Override
    public void setOnLodingStatusListener(OnLoadingStatusListener listener) {
        this.mOnLodingStatusListener = listener;
    }

    @Override
    public void setmOnLodingStatusListenerNoTrack(OnLoadingStatusListenerNoTrack listener) {
        this.mOnLodingStatusListenerNoTrack = listener;
    }

    @Override
    public void setOnADPlayListener(OnADPlayListener listener) {
        this.mOnADPlayListener = listener;
    }

    @Override
    public void setOnPreLoadPlayListener(OnPreLoadPlayListener listener) {
        this.mOnPreLoadPlayListener = listener;
    }

    @Override
    public void setOnMidADPlayListener(OnMidADPlayListener listener) {
        this.mOnMidADPlayListener = listener;
    }

    @Override
    public void setOnNetworkErrorListener(OnNetworkErrorListener listener) {
        this.mOnNetworkErrorListener = listener;
    }

    @Override
    public void setOnCurrentPositionUpdateListener(OnCurrentPositionUpdateListener listener) {
        this.mOnCurrentPositionUpdateListener = listener;
    }

    @Override
    public void setOnVideoIndexUpdateListener(OnVideoIndexUpdateListener listener) {
        this.mOnVideoIndexUpdateListener = listener;
    }

    @Override
    public void setOnVideoCurrentIndexUpdateListener(OnVideoCurrentIndexUpdateListener listener) {
        this.mOnVideoCurrentIndexUpdateListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        this.mPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.mCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        this.mBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        this.mSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        this.mVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.mErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        this.mInfoListener = listener;
    }

    @Override
    public void setOnQualityChangeListener(OnQualityChangeListener listener) {
        this.mOnQualityChangeListener = listener;
    }

    @Override
    public void setOnDropVideoFramesListener(OnDropVideoFramesListener listener) {
        this.mOnDropVideoFramesListener = listener;
    }

    @Override
    public void setUseHardwareDecode(boolean useHardwareDecode) {
        this.useHardwareDecode = useHardwareDecode;
    }

    /**
     * Stores the holder only; unlike setDisplay it does not set the pixel format, pass the surface
     * to native code or touch EGLUtil, though later updateSurfaceScreenOn calls do apply
     * keep-screen-on to it.
     */
    @Override
    public void setSurfaceHolder(SurfaceHolder sh) {
        mSurfaceHolder = sh;
    }

    /**
     * Clears only the Java reference; the native renderer is not given a null surface here.
     */
    @Override
    public void releaseSurface() {
        mTextureSurface = null;
    }

    /**
     * Forwards straight to the native set_timeout with the same type and value.
     */
    @Override
    public void setTimeout(int type, int value) {
        set_timeout(type, value);
    }

    /**
     * Forwards straight to the native set_property with the same type and value.
     */
    @Override
    public void setProperty(int type, String value) {
        set_property(type, value);
    }

    @Override
    public native int getVideoWidth();

    @Override
    public native int getVideoHeight();

    @Override
    public native int getVideoCode();

    @Override
    public native double getVideoFrameRate();

    @Override
    public native int getVoiceStatus();

    @Override
    public native void setRotationMatrix(int matrixType, float[] matrixMat4);

    public native void setScreenState(int isOpen);

    public native void setZoomValue(float zoom);

    @Override
    public native void prepare() throws IOException, IllegalStateException;

    /**
     * Completion is reported by event: a native MEDIA_INFO_PREPARED becomes MEDIA_PREPARED in
     * postEventFromNative and reaches mPreparedListener through the handler.
     */
    @Override
    public native void prepareAsync() throws IllegalStateException;

    @Override
    public native int preloadDataSource(String videoInfo, int isStart);

    @Override
    public native void closePreloadDataSource(int index);

    @Override
    public native void prepareMidAD() throws IOException,IllegalStateException;

    @Override
    public native void playMidADConfirm(int yesOrNo, int timeout) throws IllegalStateException;

    @Override
    public native void setPlaySpeed(double playSpeed);

    @Override
    public native int playBackupAD(String videoInfo, int supressTimeoutDlg) throws IOException, IllegalStateException,IllegalArgumentException;

    @Override
    public native int checkSource(String source_url) throws IllegalArgumentException;
    @Override
    public native int switchDataSource(String videoInfo) throws IOException,IllegalArgumentException,
            SecurityException, IllegalStateException;

    @Override
    public native void setDataSource(String url) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException;
    @Override
    public native void setMidADDataSource(String videoInfo, String extraInfo,
                                          boolean supressLoadingHint, int seekStartTime,
                                          boolean startPlayAfterPrepared) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException;

    /**
     * Extended form used for playback with start options; the plain URL form above takes only the
     * address.
     */
    @Override
    public native void setDataSource(String videoInfo, String extraInfo,
                                     boolean supressLoadingHint, int seekStartTime,
                                     boolean startPlayAfterPrepared) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException;

    @Override
    public native void setInterfaceOrientation(int nInterfaceOrientation);

    @Override
    public native void setGyroscope(float w, float x, float y, float z);

    @Override
    public native void setGyroscopeActive(boolean active);

    public native void setEulerAngles(float x, float y, float z);

    public native void setQuaternion(float w, float x, float y, float z);

    @Override
    public native void resetPanoramic();

    @Override
    public native void setEnhanceMode(boolean active, float fWidth, float fHeight);

    @Override
    public native void setNightMode(float first, float second);

    @Override
    public native void setBinocularMode(boolean active);

    @Override
    public native void addPostADUrl(String videoInfo) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    @Override
    public native void setHttpUserAgent(String videoInfo) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    @Override
    public native void setLaifengTSMode(boolean active);

    @Override
    public native int getDuration();

    @Override
    public native boolean isPlaying();

    @Override
    public native void changeVideoSize(int width, int height)
            throws IllegalStateException;

    @Override
    public native void setVideoOrientation(int nVideoOrientation)
            throws IllegalStateException;

    @Override
    public native void setVideoRendCutMode(int mode, float x, float y);

    @Override
    public native void setRenderVideo(boolean bIsRender)
            throws IllegalStateException;

    @Override
    public native void setPursueVideoFrameType(int type);

    @Override
    public native void onAdInteract();

    @Override
    public native void skipAd(int closeType)
            throws IllegalStateException;

    @Override
    public native int getCurrentPosition();

    @Override
    public native void seekTo(int msecs) throws IllegalStateException;

    public native boolean isSeeking();

    /**
     * Returns a SurfaceTexture, but setDisplay discards the returned value.
     */
    public native SurfaceTexture setHWVideoSurface(Surface surface);

    public native void setFrameAvailable();

    private native void setTextureView(Surface surface);
    private native void _setVideoSurface(Surface surface);

    /**
     * The private natives _start, _stop, _pause, _release and _reset are reached only through the
     * public wrappers below, which add wake and screen-on handling around some of them.
     */
    private native void _start() throws IllegalStateException;

    private native void _stop() throws IllegalStateException;

    // stop video
    @Override
    public native void stopVideoSurface(Surface s);

    private native void _pause() throws IllegalStateException;

    @Override
    public native void setAudioStreamType(int streamtype);

    @Override
    public native void enableVoice(int is_voice_enable);

    @Override
    public native void setAudioEnhance(boolean is_audio_enhance);

    @Override
    public native double getAvgVideoBitrate();

    @Override
    public native void panGuesture(int action, float delta_x, float delta_y);

    @Override
    public native void pinchForZoom(int mode, float factor);

    @Override
    public native void switchPlayerMode(int enable, int bPano);

    @Override
    public native int generateCacheFile(String url, String path);

    /**
     * Completion of screenshot work is signalled by MSG_PICTURESHOT_DONE, which the handler passes
     * to mOnNativeShotDownListener.
     */
    @Override
    public native int screenShotMultiFramesBegin(AssetManager assetManager, String paths,
                                                 int num, int startTime, int timestep, String range,
                                                 int width, int height, int eType, int quality);

    @Override
    public native int screenShotOneFrame(AssetManager assetManager, String paths, int quality,
                                         int key, int ceil, String range,
                                         int width, int height, int eTyp, int quey);

    @Override
    public native int screenShotMultiFramesEnd();

    /**
     * Takes and returns JSON-shaped strings, as the testGetKey and testPutKey methods show;
     * setConfigParameter returns an int result code.
     */
    public native String getConfigParameter(String params);

    public native int setConfigParameter(String params);

    @Override
    public native int cropOneFrame(int t, String path, int w, int h, int qualty, int five);

    public native void set_property(int type, String value);

    public native void set_timeout(int type, int value);

    /**
     * Fills the caller's array with speed values and returns an int from native code; the array
     * must be allocated by the caller.
     */
    @Override
    public native int GetDownloadSpeed(int[] speeds);

    @Override
    public native double getAvgKeyFrameSize();

    /**
     * Stops playback.
     */
     @Override
     public void stop() throws IllegalStateException {
         // Screen-on is dropped before the native stop, so it is already off even when _stop
         // throws IllegalStateException.
         stayAwake(false);
        _stop();
    }

    @Override
    public void start() throws IllegalStateException {
        // Does not call stayAwake(true); keep-screen-on is switched on only by setDisplay.
        _start();
    }

    @Override
    public void setSurface(Surface surface) {
        Logger.d(TAG, "<********> alimediaplayer.surface()---"+surface);
        // Always attaches through _setVideoSurface, whatever useHardwareDecode says, and unlike
        // setDisplay it does not change the screen-on state.
        mTextureSurface = surface;
        _setVideoSurface(mTextureSurface);
    }
    @Override
    public void setDisplay(SurfaceHolder sh) {
        mSurfaceHolder = sh;
        // EGLUtil receives the holder even when it is null, so clearing the display also clears it
        // there.
        EGLUtil.setSurfaceHolder(mSurfaceHolder);
        if (mSurfaceHolder != null) {

            // The pixel format is set before getSurface is read, so the surface passed to native
            // code uses RGB_565.
            mSurfaceHolder.setFormat(PixelFormat.RGB_565);
            mSurface = mSurfaceHolder.getSurface();
        } else {
            mSurface = null;
        }

        // A null surface goes through the same path, so native code is handed null when the holder
        // is cleared.
        if(useHardwareDecode){
            setHWVideoSurface(mSurface);
        }else{
            _setVideoSurface(mSurface);
        }
        // Runs on every call, including with a null holder; the screen stays on only if
        // setScreenOnWhilePlaying(true) was also called and a holder exists.
        stayAwake(true);
    }

    /**
     * Pauses playback. Call start() to resume.
     */
     @Override
     public void pause() throws IllegalStateException {
        // Leaves mStayAwake unchanged, so a screen kept on while playing stays on while paused.
        _pause();
    }

    @Override
    public void release() {
        // Native release happens first; then pending position updates are removed so none is
        // delivered after release, while other queued messages stay and are dropped only if
        // mNativeContext is 0 when handled.
        _release();
        if (mEventHandler!=null&&mEventHandler.hasMessages(AliMediaPlayer.MsgID.MEDIA_INFO_CURRENT_POSITION_UPDATE))
        {
            Logger.d(TAG, "MSG MEDIA_INFO_CURRENT_POSITION_UPDATE DELAY! REMOVE MANUALLY!");
            mEventHandler.removeMessages(AliMediaPlayer.MsgID.MEDIA_INFO_CURRENT_POSITION_UPDATE);
        }
        TLogUtilNative.playLog("AliMediaPlayer release");

        stayAwake(false);
        updateSurfaceScreenOn();
        // Ten listener fields are cleared here; the others, such as mOnADPlayListener and
        // mOnLodingStatusListener, keep their references after release.
        mPreparedListener = null;
        mBufferingUpdateListener = null;
        mCompletionListener = null;
        mSeekCompleteListener = null;
        mErrorListener = null;
        mVideoSizeChangedListener = null;
        mInfoListener = null;
        mOnHttp302DelayListener = null;
        mOnMidADPlayListener = null;
        mOnNetworkErrorListener = null;
    }

    @Override
    public boolean isLooping() {
        // Always reports false.
        return false;
    }

    @Override
    public void reset() {
        // mPreparedFlag is not cleared by reset; onPrepared fires again only after
        // setPreparedFlag(false).
        stayAwake(false);
        _reset();
    }

    private native void _release();

    private native void _reset();


    @Override
    protected void finalize() {
        // Runs on the finalizer thread when the object is collected and hands native cleanup to
        // native_finalize.
        native_finalize();
    }

    /**
     * Keep the screen on while playing video.
     *
     * @param screenOn
     *            Supply true to keep the screen on, false to allow it to turn
     *            off.
     */
     @Override
     public void setScreenOnWhilePlaying(boolean screenOn) {
        // Acts only on a change of value, so repeated calls with the same value do not touch the
        // holder.
        if (mScreenOnWhilePlaying != screenOn) {
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
    }

    /**
     * Acquires only when the lock is not held and releases only when it is held, so repeated calls
     * never acquire twice or release an unheld lock; mStayAwake is recorded even when there is no
     * lock.
     */
    private void stayAwake(boolean awake) {
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        mStayAwake = awake;
        updateSurfaceScreenOn();
    }

    /**
     * Truth table: screen kept on only when mScreenOnWhilePlaying and mStayAwake are both true;
     * any other mix, or a null holder, leaves it unchanged or off.
     */
    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying
                    && mStayAwake);
        }
    }

    /**
     * Inner class bound to the main looper; its branches read listener fields of the enclosing
     * player, which is the same object as mp because the constructor passes this.
     */
    private class EventHandler extends Handler {
        AliMediaPlayer mp = null;

        public EventHandler(AliMediaPlayer mp, Looper looper) {
            super(looper);
            this.mp = mp;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages still queued for a player whose native context is 0 are discarded before
            // any listener is called.
            if (mp == null || mp.mNativeContext == 0) {
                Logger.d(TAG, "mediaplayer went away with unhandled events");
                return;
            }
            switch (msg.what) {
            case MsgID.MEDIA_NOP:
                break;
            case MsgID.MSGCODE_NETCACHE_PRELOAD:
                Logger.d(TAG, "MSGCODE_NETCACHE_PRELOAD: enenthandler");
                if (mOnPreLoadPlayListener != null) {
                    Logger.d(TAG, "mOnPreLoadPlayListener");
                    // The preload listener always receives an empty string here; msg.obj is not
                    // passed on.
                    mOnPreLoadPlayListener.onReceivePlayByPreload("");
                }
               break;
            case MsgID.MSG_PICTURESHOT_DONE:
                if (mOnNativeShotDownListener != null) {
                    mOnNativeShotDownListener.OnNativeShotDown();
                }
                break;
            case MsgID.MEDIA_PREPARED:
                // When no prepared listener is set the flag stays false, so a later
                // MEDIA_INFO_PRE_AD_START or MEDIA_INFO_VIDEO_START still sets it.
                if (mPreparedListener != null && !mPreparedFlag) {
                    setPreparedFlag(true);
                    mPreparedListener.onPrepared(null);
                }
                break;
            case MsgID.MEDIA_BUFFERING_UPDATE:
                Logger.d(TAG, "MEDIA_BUFFERING_UPDATE: " + msg.arg1);
                if (mBufferingUpdateListener != null) {
                    // Callbacks from the android.media.MediaPlayer listener interfaces receive
                    // null as the player argument, since this class does not extend MediaPlayer.
                    mBufferingUpdateListener.onBufferingUpdate(null, msg.arg1);
                }
                break;
            case MsgID.MEDIA_SEEK_COMPLETE:
                if (mSeekCompleteListener != null) {
                    mSeekCompleteListener.onSeekComplete(null);
                }
                break;
            case MsgID.MEDIA_SET_VIDEO_SIZE:
                if (mVideoSizeChangedListener != null) {
                    mVideoSizeChangedListener.onVideoSizeChanged(null,
                            msg.arg1, msg.arg2);
                }
                break;
            case MsgID.MEDIA_INFO_VIDEO_HTTP_ERROR_4XX:
            case MsgID.MEDIA_INFO_AD_HTTP_ERROR_4XX:
            case MsgID.MEDIA_INFO_DATA_SOURCE_ERROR:
            case MsgID.MEDIA_INFO_PREPARE_TIMEOUT_ERROR:
            case MsgID.MEDIA_INFO_PREPARED_AD_CHECK:
            case MsgID.MEDIA_INFO_NETWORK_CHECK:
            case MsgID.MEDIA_INFO_PREAD_PREPARE_ERROR:
            case MsgID.MEDIA_INFO_PLAYING_NET_ERROR:
                // These codes arrive with their native id and args unchanged; the network error
                // listener gets the full message, and the error listener then gets the id as what
                // and arg1 as extra.
                Logger.d(LogTag.TAG_PLAYER, "Error: (arg1 = " + msg.arg1 + ", arg2 = " + msg.arg2 + ", what= + " + msg.what + ")");
                if (mOnNetworkErrorListener != null) {
                    TLogUtilNative.playLog("AliPlayer.obj ---> "+msg.obj);
                    Logger.d(LogTag.TAG_PLAYER, mOnNetworkErrorListener.toString());
                    mOnNetworkErrorListener.onError(null, msg.what, msg.arg1, msg.arg2, msg.obj);
                }
                // Logs whenever there is no error listener or it returns false, meaning it did not
                // handle the error.
                if (mErrorListener != null ? !mErrorListener.onError(null, msg.what, msg.arg1) : true) {
                    Logger.e(TAG, "error MsgID.MEDIA_ERROR 错误为处理  what:" + msg.what + " msg.arg1:" + msg.arg1 + " msg.arg2:" + msg.arg2);

                }
                break;
            case MsgID.MEDIA_ERROR:
                Logger.d(LogTag.TAG_PLAYER, "MEDIA_ERROR Error: (arg1 = " + msg.arg1 + ", arg2 = " + msg.arg2 + ")");
                boolean error_was_handled = false;
                if (mErrorListener != null) {
                    // For rewritten errors this passes the native code and its argument. Example:
                    // native MEDIA_INFO_SEEK_ERROR (1009) with arg1 7 arrives here as what 100,
                    // arg1 1009, arg2 7, giving onError(null, 1009, 7).
                    error_was_handled = mErrorListener.onError(null,
                            msg.arg1, msg.arg2);
                }
                if (!error_was_handled) {
                    Logger.e(TAG, "error MsgID.MEDIA_ERROR 错误为处理  what:" + msg.what + " msg.arg1:" + msg.arg1 + " msg.arg2:" + msg.arg2);
                }
                break;
            case AliMediaPlayer.MsgID.MEDIA_INFO_START_LOADING:
                Logger.d(LogTag.TAG_PLAYER, "Loading: (arg1 = " + msg.arg1 + ", arg2 = " + msg.arg2 + ", what= + " + msg.what + ") / obj:"+msg.obj);
                if (mOnNetworkErrorListener != null){
                    // The network error listener hears about every loading start, with msg.obj,
                    // before the loading status listeners are chosen.
                    mOnNetworkErrorListener.onStartLoading(msg.obj);
                }
                // arg1 equal to 1 routes to the no-track listener; any other value, including 0,
                // goes to the tracked listener, and MEDIA_INFO_END_LOADING uses the same rule.
                if (msg.arg1 == 1){
                    if (mOnLodingStatusListenerNoTrack != null){
                        mOnLodingStatusListenerNoTrack.onStartLoading();
                    }
                }else{
                    if (mOnLodingStatusListener != null) {
                        mOnLodingStatusListener.onStartLoading();
                    }
                }
                break;
            case AliMediaPlayer.MsgID.MEDIA_INFO_END_LOADING:
                if (msg.arg1 == 1){
                    if (mOnLodingStatusListenerNoTrack != null) {
                        mOnLodingStatusListenerNoTrack.onEndLoading();
                    }
                }else{
                    if (mOnLodingStatusListener != null) {
                        mOnLodingStatusListener.onEndLoading();
                    }
                }

                break;
            case MsgID.MEDIA_INFO_AD_COUNT_DOWN:
                // An exception thrown by the listener is printed here instead of propagating out
                // of handleMessage on the main thread.
                try {
                    if (mOnADCountListener != null) {
                        mOnADCountListener.onCountUpdate(msg.arg1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MsgID.ERROR_NETWORK_CHECK_10:
                Logger.d(TAG, ">>ERROR_NETWORK_CHECK_10 is received");
                if (mOnTimeoutListener != null) {
                    // Both this code and MEDIA_INFO_NETWORK_LOW lead to the same quality-change
                    // request.
                    mOnTimeoutListener.onNotifyChangeVideoQuality();
                }
                break;
            case MsgID.MEDIA_INFO_NETWORK_LOW:
                Logger.d(TAG, ">>MEDIA_INFO_NETWORK_LOW is received");
                if (mOnTimeoutListener != null) {
                    mOnTimeoutListener.onNotifyChangeVideoQuality();
                }
                break;
            case MsgID.MEDIA_INFO_DROP_VIDEO_FRAMES:
                Logger.d(TAG, ">>MEDIA_INFO_DROP_VIDEO_FRAMES is received");
                if (mOnDropVideoFramesListener != null) {
                    mOnDropVideoFramesListener
                            .onDropVideoFrames(msg.arg1);
                }
                break;

            case MsgID.MEDIA_INFO_CURRENT_POSITION_UPDATE:
                if (mOnCurrentPositionUpdateListener != null) {
                    // Both position values come from the native event unchanged; release removes
                    // any of these still pending.
                    mOnCurrentPositionUpdateListener.onCurrentPositionUpdate(msg.arg1, msg.arg2);
                }
                break;

            case MsgID.MEDIA_INFO_RENDER_FIRST_FRAME_DELAY:
                Logger.d(TAG, "MEDIA_INFO_RENDER_FIRST_FRAME_DELAY is received:" + msg.arg1);
                if (mInfoListener != null) {
                    // These three informational events are forwarded with their own code, args and
                    // obj, and a delay of 0 as the last argument.
                    mInfoListener.onInfo(
                            MsgID.MEDIA_INFO_RENDER_FIRST_FRAME_DELAY,
                            msg.arg1, msg.arg2, msg.obj, 0);
                }
                break;
            case MsgID.MEDIA_INFO_REAL_CONNECT_TO_FIRST_FRAME_DELAY:
                Logger.d(TAG, "MEDIA_INFO_REAL_CONNECT_TO_FIRST_FRAME_DELAY is received:" + msg.arg1);
                if (mInfoListener != null) {
                    mInfoListener.onInfo(
                            MsgID.MEDIA_INFO_REAL_CONNECT_TO_FIRST_FRAME_DELAY,
                            msg.arg1, msg.arg2, msg.obj, 0);
                }
                break;
            case MsgID.MEDIA_INFO_HTTP_REDIRECT_TYPE:
                Logger.d(TAG, "MEDIA_INFO_HTTP_REDIRECT_TYPE is received:" + msg.arg1);
                if (mInfoListener != null) {
                    mInfoListener.onInfo(
                            MsgID.MEDIA_INFO_HTTP_REDIRECT_TYPE,
                            msg.arg1, msg.arg2, msg.obj, 0);
                }
                break;
            case MsgID.MEDIA_INFO_CDN_SWITCH:
                try {
                    if (mOnCdnSwitchListener != null) {
                        mOnCdnSwitchListener.onCdnSwitch();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MsgID.MEDIA_INFO_CURRENT_INDEX:
                try {
                    if (mOnVideoCurrentIndexUpdateListener != null) {
                        mOnVideoCurrentIndexUpdateListener.onVideoCurrentIndexUpdate(msg.arg1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MsgID.MEDIA_INFO_INDEX_AND_CDN_IP:
                try {
                    if (mOnVideoIndexUpdateListener != null) {
                        mOnVideoIndexUpdateListener.onVideoIndexUpdate(msg.arg1, msg.arg2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MsgID.MEDIA_INFO_INDEX_AND_REAL_IP:
                Logger.d(TAG, "MEDIA_INFO_INDEX_AND_REAL_IP is received:" + msg.arg1 + " " + msg.arg2);
                // Unlike the index update above, exceptions from this listener are not caught.
                if (mOnVideoRealIpUpdateListener != null)
                    mOnVideoRealIpUpdateListener.onVideoRealIpUpdate(msg.arg1, msg.arg2);
                break;
            case AliMediaPlayer.MsgID.MEDIA_INFO_MID_AD_LOADING_START:
                if (mOnMidADPlayListener != null)
                    mOnMidADPlayListener.onLoadingMidADStart();
                break;
            case AliMediaPlayer.MsgID.MEDIA_INFO_MID_AD_START:
                if (mOnMidADPlayListener != null)
                    mOnMidADPlayListener.onStartPlayMidAD(msg.arg1);
                break;
            case AliMediaPlayer.MsgID.MEDIA_INFO_MID_AD_END:
                if (mOnMidADPlayListener != null)
                    mOnMidADPlayListener.onEndPlayMidAD(msg.arg1);
                break;

            case MsgID.MEDIA_INFO_AD_CONNECT_DELAY:
                Logger.d(TAG, "MEDIA_INFO_AD_CONNECT_DELAY is received");
                if (mOnConnectDelayListener != null)
                    mOnConnectDelayListener.onAdConnectDelay(msg.arg1);
                break;
            case MsgID.MEDIA_INFO_VIDEO_CONNECT_DELAY:
                Logger.d(TAG, "MEDIA_INFO_AD_CONNECT_DELAY is received");
                if (mOnConnectDelayListener != null)
                    mOnConnectDelayListener.onVideoConnectDelay(msg.arg1);
                break;
            case MsgID.MEDIA_INFO_HTTP_AD_302_DELAY:
                Logger.d(TAG, "MEDIA_INFO_HTTP_AD_302_DELAY is received " + msg.arg1);
                if (mOnHttp302DelayListener != null)
                    mOnHttp302DelayListener.onAd302Delay(msg.arg1);
                break;
            case MsgID.MEDIA_INFO_HTTP_VIDEO_302_DELAY:
                Logger.d(TAG, "MEDIA_INFO_HTTP_VIDEO_302_DELAY is received " + msg.arg1);
                if (mOnHttp302DelayListener != null)
                    mOnHttp302DelayListener.onVideo302Delay(msg.arg1);
                break;
            case MsgID.MEDIA_INFO_NETWORK_SPEED:
                Logger.d(TAG, "MEDIA_INFO_NETWORK_SPEED is received " + msg.arg1);
                // The per-minute listener gets this event and both heartbeat events;
                // MEDIA_INFO_NETWORK_SPEED_UPDATE goes to mOnNetworkSpeedListener instead.
                if (mOnNetworkSpeedPerMinute != null)
                    mOnNetworkSpeedPerMinute.onSpeedUpdate(msg.arg1);
                break;
            case MsgID.MEDIA_INFO_BUFFER_PERCENT:
                Logger.d(TAG, "MEDIA_INFO_BUFFER_PERCENT is received " + msg.arg1);
                if (mOnBufferPercentUpdateListener != null)
                    mOnBufferPercentUpdateListener.onPercentUpdate(msg.arg1);
                break;

            case AliMediaPlayer.MsgID.MEDIA_INFO_PRE_AD_START:
                // When no prepared event has been delivered yet, the first ad start also counts as
                // prepared and fires onPrepared once.
                if (!mPreparedFlag) {
                    setPreparedFlag(true);
                    if (mPreparedListener != null) {
                        mPreparedListener.onPrepared(null);
                    }
                    Logger.d(TAG, ">>MEDIA_INFO_PREPARED send by top layer");

                }
                Logger.d(TAG, ">>MEDIA_INFO_PREPARED event received");
                if (mInfoListener != null) {
                    if (msg != null && msg.obj != null) {
                        Logger.d(TAG, ">>msg.obj:" + msg.obj.toString());
                    }
                    Logger.d(TAG, "D_Native_MainThread_PreAd_StartTime:" + D_Native_MainThread_PreAd_StartTime);
                    Logger.d(TAG, "System.currentTimeMillis():" + System.currentTimeMillis());
                    Logger.d(TAG, "Native_MainThread:" + (System.currentTimeMillis() - D_Native_MainThread_PreAd_StartTime));
                    // The last argument is the time in milliseconds between postEventFromNative
                    // recording the ad start and this dispatch on the main thread.
                    mInfoListener.onInfo(8001, msg.arg1, msg.arg2, msg.obj, System.currentTimeMillis() - D_Native_MainThread_PreAd_StartTime);
                }
                TLogUtilNative.loge("YKPlayer.PlayFlow.Track", "MEDIA_INFO_PRE_AD_START  Received");
                if (mOnADPlayListener != null) {
                    mOnADPlayListener.onStartPlayAD(msg.arg1);
                }
                break;
            case AliMediaPlayer.MsgID.MEDIA_INFO_PRE_AD_END:
                Logger.d(TAG, ">>MEDIA_INFO_PRE_AD_END is received");
                if (mOnADPlayListener != null) {
                    mOnADPlayListener.onEndPlayAD(msg.arg1);
                }
                break;
            case AliMediaPlayer.MsgID.MEDIA_INFO_VIDEO_START:
                // Same fallback as for ad start: if onPrepared has not fired yet, the start of the
                // main video triggers it once.
                if (!mPreparedFlag) {
                    setPreparedFlag(true);
                    if (mPreparedListener != null) {
                        mPreparedListener.onPrepared(null);
                    }
                    Logger.d(TAG, ">>MEDIA_INFO_VIDEO_START send by top layer");

                }
                Logger.d(TAG, ">>MEDIA_INFO_VIDEO_START is received");
                if (mOnIsInitialListener != null) {
                    mOnIsInitialListener.onIsInitial(msg.arg1);
                }
                if (mInfoListener != null) {
                    Logger.d(TAG, "D_Native_MainThread_RealVideo_StartTime:" + D_Native_MainThread_RealVideo_StartTime);
                    Logger.d(TAG, "System.currentTimeMillis():" + System.currentTimeMillis());
                    Logger.d(TAG, "Native_MainThread:" + (System.currentTimeMillis() - D_Native_MainThread_RealVideo_StartTime));
                    // The last argument is the time in milliseconds from the native video-start
                    // event to its handling here.
                    mInfoListener.onInfo(8002, msg.arg1, msg.arg2, msg.obj, System.currentTimeMillis() - D_Native_MainThread_RealVideo_StartTime);
                }
                TLogUtilNative.loge("YKPlayer.PlayFlow.Track", "MEDIA_INFO_VIDEO_START  Received");
                if (mOnRealVideoStartListener != null) {
                    mOnRealVideoStartListener.onRealVideoStart();
                }
                break;
            case AliMediaPlayer.MsgID.MEDIA_INFO_VIDEO_END:
                Logger.d(TAG, "MEDIA_INFO_VIDEO_END is received");
                if (mCompletionListener != null) {
                    // Completion is reported to the completion listener from the video-end event.
                    mCompletionListener.onCompletion(null);
                }
                break;
            case AliMediaPlayer.MsgID.MEDIA_INFO_SWITCH_FINISH:
                Logger.d(TAG, "MEDIA_INFO_SWITCH_FINISH is received");
                if (mOnQualityChangeListener != null) {
                    mOnQualityChangeListener.onQualityChangeSuccess();
                }
                break;
            case AliMediaPlayer.MsgID.MEDIA_INFO_SWITCH_FAILED:
                Logger.d(TAG, "MEDIA_INFO_SWITCH_FAILED is received");
                if (mOnQualityChangeListener != null) {
                    mOnQualityChangeListener
                            .onQualitySmoothChangeFail();
                }
                break;

            case MsgID.MEDIA_INFO_HW_DECODE_ERROR:
                Logger.d(TAG, "MEDIA_INFO_HW_DECODE_ERROR is received");
                if (mOnHwDecodeErrorListener != null)
                    mOnHwDecodeErrorListener.OnHwDecodeError();
                break;
            case MsgID.MEDIA_INFO_HW_PLAYER_ERROR:
                // This native code is posted unchanged by postEventFromNative and reaches
                // onHwPlayError.
                Logger.d(TAG, "MEDIA_INFO_HW_PLAYER_ERROR is received");
                if (mOnHwDecodeErrorListener != null)
                    mOnHwDecodeErrorListener.onHwPlayError();
                break;
            case MsgID.MEDIA_INFO_HEARTBEAT_INCOMEINTERVAL:
                Logger.d(TAG, "MEDIA_INFO_HEARTBEAT_INCOMEINTERVAL is received " + msg.arg1);
               if (mOnNetworkSpeedPerMinute != null)
                   mOnNetworkSpeedPerMinute.onNetWorkIncome(msg.arg1);
                break;
            case MsgID.MEDIA_INFO_HEARTBEAT_DOWNLOADSPEEDS:
                Logger.d(TAG, "MEDIA_INFO_HEARTBEAT_DOWNLOADSPEEDS is received "+msg.obj);
                if (mOnNetworkSpeedPerMinute != null)
                    mOnNetworkSpeedPerMinute.onNetWorkSpeed(msg.obj);
               break;
            case MsgID.MEDIA_INFO_NETWORK_SPEED_UPDATE:
                Logger.d(TAG, "MEDIA_INFO_NETWORK_SPEED_UPDATE is received" + msg.arg1);
                if (mOnNetworkSpeedListener != null) {
                    mOnNetworkSpeedListener.onSpeedUpdate(msg.arg1);
                }
                break;
            case MsgID.MEDIA_INFO_CPU_USAGE:
                Logger.d(TAG, ">>MEDIA_INFO_CPU_USAGE is received");
                if (mOnCpuUsageListener != null) {
                    mOnCpuUsageListener.onCpuUsage(msg.arg1);
                }
                break;
            case MsgID.MEDIA_INFO_RELEASE_TIME:
                Logger.d(TAG, "MEDIA_INFO_RELEASE_TIME is received:" + msg.obj);
                    // Passes the release-time event through with its obj and a delay of 0.
                    if (mInfoListener != null) {
                        mInfoListener.onInfo(MsgID.MEDIA_INFO_RELEASE_TIME, msg.arg1, msg.arg2, msg.obj, 0);
                }
                break;
            default:
                // Any id without a case, including native codes posted unchanged, ends here and is
                // only logged.
                Logger.e(TAG, "Unknown message type " + msg.what);
                break;
            }
        }
    }
    /**
     * Has no Java caller in this class; it only builds and posts a Message, so all listener work
     * happens later on the handler's looper, and its first argument must be the WeakReference
     * given to native_setup.
     */
    private static void postEventFromNative(Object mediaplayer_ref, int what,
                                            int arg1, int arg2, Object obj) {
        // If the player has been garbage collected the reference yields null and the event is
        // dropped.
        AliMediaPlayer instance = (AliMediaPlayer) ((WeakReference) mediaplayer_ref).get();
        if (instance == null || instance.mEventHandler == null) {
            return;
        }

        // obtainMessage already copies what, arg1, arg2 and obj, so the cases that reassign the
        // same values leave the message as it was.
        Message m = instance.mEventHandler.obtainMessage(what, arg1, arg2, obj);
        // native codes are mapped onto the handler's message ids
        switch (m.what) {
            case MsgID.MSG_PICTURESHOT_DONE:
                m.what = MsgID.MSG_PICTURESHOT_DONE;
                break;
            case MsgID.TLOG_TYPE_MSG_TRACE: {
                // obj must be non-null for this code, since toString is called on it; after
                // logging, the message is still posted.
                String tlog = obj.toString();
                Logger.d(TAG, tlog);
                TLogUtilNative.aliplayerLog(tlog);
                break;
            }
            case MsgID.MEDIA_INFO_FRAMERATE_VIDEO:
                Logger.d(TAG, "Video frame rate: " + arg1);
                break;
            case MsgID.MEDIA_INFO_FRAMERATE_AUDIO:
                Logger.d(TAG, "Audio frame rate: " + arg1);
                break;
            case MsgID.MEDIA_INFO_PREPARED:
                Logger.d(TAG, "MEDIA_INFO_PREPARED is received");
                m.what = MsgID.MEDIA_PREPARED;
                break;
            case MsgID.MEDIA_INFO_COMPLETED:
                Logger.d(TAG, "MEDIA_INFO_COMPLETED is received");
                m.what = MsgID.MEDIA_PLAYBACK_COMPLETE;
                break;
            case MsgID.MEDIA_INFO_PLAYERROR:
                Logger.d(TAG, "MEDIA_INFO_PLAYERROR is received");
                // Error rewriting pattern used by several cases: what becomes MEDIA_ERROR, arg1
                // the native code and arg2 the native arg1, while obj stays as obtained and the
                // native arg2 is replaced.
                m.what = MsgID.MEDIA_ERROR;
                m.arg1 = MsgID.MEDIA_INFO_PLAYERROR;
                m.arg2 = arg1;
                break;
            case MsgID.MEDIA_INFO_NETWORK_DISSCONNECTED:
                Logger.d(TAG, "MEDIA_INFO_NETWORK_DISSCONNECTED is received");
                m.what = MsgID.MEDIA_ERROR;
                m.arg1 = MsgID.MEDIA_INFO_NETWORK_DISSCONNECTED;
                m.arg2 = arg1;
                break;
            case MsgID.MEDIA_INFO_DATA_SOURCE_ERROR:
                Logger.d(TAG, "MEDIA_INFO_DATA_SOURCE_ERROR is received");
                m.what = what;
                m.arg1 = arg1;
                m.arg2 = arg2;
                m.obj = obj;
                break;
            case MsgID.MEDIA_INFO_PREPARE_ERROR:
                Logger.d(TAG, "MEDIA_INFO_PREPARE_ERROR is received");
                m.what = MsgID.MEDIA_ERROR;
                m.arg1 = MsgID.MEDIA_INFO_PREPARE_ERROR;
                m.arg2 = arg1;
                break;
            case MsgID.MEDIA_INFO_NETWORK_ERROR:
                Logger.d(TAG, "MEDIA_INFO_NETWORK_ERROR is received");
                m.what = MsgID.MEDIA_ERROR;
                m.arg1 = MsgID.MEDIA_INFO_NETWORK_ERROR;
                m.arg2 = arg1;
                break;
            case MsgID.MEDIA_INFO_SEEK_ERROR:
                Logger.d(TAG, "MEDIA_INFO_SEEK_ERROR is received");
                m.what = MsgID.MEDIA_ERROR;
                m.arg1 = MsgID.MEDIA_INFO_SEEK_ERROR;
                m.arg2 = arg1;
                break;
            case MsgID.MEDIA_INFO_PREPARE_TIMEOUT_ERROR:
                Logger.d(TAG, "MEDIA_INFO_PREPARE_TIMEOUT_ERROR is received");
                m.what = what;
                m.arg1 = arg1;
                m.arg2 = arg2;
                m.obj = obj;
                break;
            case MsgID.MEDIA_INFO_PRE_AD_START:
                TLogUtilNative.loge("YKPlayer.PlayFlow.Track", "MEDIA_INFO_PRE_AD_START  Native");
                Logger.d(TAG, "MEDIA_INFO_PRE_AD_START is received");
                m.what = MsgID.MEDIA_INFO_PRE_AD_START;
                m.arg1 = arg1;
                // Taken on the thread that delivers the native event, before posting, so the
                // handler can measure the queue delay.
                D_Native_MainThread_PreAd_StartTime = System.currentTimeMillis();
                break;
            case MsgID.MEDIA_INFO_PRE_AD_END:
                Logger.d(TAG, "MEDIA_INFO_PRE_AD_END is received");
                m.what = MsgID.MEDIA_INFO_PRE_AD_END;
                m.arg1 = arg1;
                break;
            case MsgID.MEDIA_INFO_VIDEO_START:
                Logger.d(TAG, "MEDIA_INFO_VIDEO_START is received");
                TLogUtilNative.loge("YKPlayer.PlayFlow.Track", "MEDIA_INFO_VIDEO_START  From Native");
                m.what = MsgID.MEDIA_INFO_VIDEO_START;
                D_Native_MainThread_RealVideo_StartTime = System.currentTimeMillis();
                break;
            case MsgID.MEDIA_INFO_VIDEO_END:
                m.what = MsgID.MEDIA_INFO_VIDEO_END;
                break;
            case MsgID.MEDIA_INFO_PLAYING_NET_ERROR:
                Logger.d(TAG, "MEDIA_INFO_PLAYING_NET_ERROR is received");
                m.what = what;
                m.arg1 = arg1;
                m.arg2 = arg2;
                m.obj = obj;
                break;
            case MsgID.MEDIA_INFO_SET_VIDEO_SIZE:
                Logger.d(TAG, "MEDIA_INFO_SET_VIDEO_SIZE is received");
                m.what = MsgID.MEDIA_SET_VIDEO_SIZE;
                m.arg1 = arg1;
                m.arg2 = arg2;
                break;
            case MsgID.MEDIA_INFO_BUFFERING_UPDATE:
                Logger.d(TAG, "MEDIA_INFO_BUFFERING_UPDATE is received");
                m.what = MsgID.MEDIA_BUFFERING_UPDATE;
                m.arg1 = arg1;
                m.arg2 = arg2;
                break;
            case MsgID.MEDIA_INFO_AD_COUNT_DOWN:
                Logger.d(TAG, "MEDIA_INFO_AD_COUNT_DOWN is received");
                // Only the id is set; the countdown value stays in arg1 as copied by
                // obtainMessage.
                m.what = MsgID.MEDIA_INFO_AD_COUNT_DOWN;
                break;
            case MsgID.MEDIA_INFO_NETWORK_LOW:
                m.what = MsgID.MEDIA_INFO_NETWORK_LOW;
                break;
            case MsgID.MEDIA_INFO_AD_HTTP_ERROR_4XX:
                Logger.d(TAG, "MEDIA_INFO_AD_HTTP_ERROR_4XX is received");
                m.what = what;
                m.arg1 = arg1;
                m.arg2 = arg2;
                m.obj = obj;
                break;
            case MsgID.MEDIA_INFO_VIDEO_HTTP_ERROR_4XX:
                Logger.d(TAG, "MEDIA_INFO_VIDEO_HTTP_ERROR_4XX is received");
                m.what = what;
                m.arg1 = arg1;
                m.arg2 = arg2;
                m.obj = obj;
                break;
            case MsgID.MEDIA_INFO_CURRENT_POSITION_UPDATE:
                m.what = MsgID.MEDIA_INFO_CURRENT_POSITION_UPDATE;
                break;
            case MsgID.MEDIA_INFO_NETWORK_CHECK:
                Logger.d(TAG, "MEDIA_INFO_NETWORK_CHECK is received");
                m.what = what;
                m.arg1 = arg1;
                m.arg2 = arg2;
                m.obj = obj;
                break;
            case MsgID.MEDIA_INFO_PREPARED_AD_CHECK:
                Logger.d(TAG, "MEDIA_INFO_PREPARED_AD_CHECK is received");
                m.what = what;
                m.arg1 = arg1;
                m.arg2 = arg2;
                m.obj = obj;
                break;
            case MsgID.MEDIA_INFO_NETWORK_SPEED_UPDATE:
                Logger.d(TAG, "MEDIA_INFO_NETWORK_SPEED_UPDATE is received");
                m.what = MsgID.MEDIA_INFO_NETWORK_SPEED_UPDATE;
                break;
            case MsgID.MEDIA_INFO_PREPARED_MID_AD_CHECK:
                Logger.d(TAG, "MEDIA_INFO_PREPARED_MID_AD_CHECK is received");
                // The mid-ad check code becomes an error, so it is reported through mErrorListener
                // rather than through mInfoListener.
                m.what = MsgID.MEDIA_ERROR;
                m.arg1 = MsgID.MEDIA_INFO_PREPARED_MID_AD_CHECK;
                m.arg2 = arg1;
                break;
            case MsgID.MEDIA_INFO_MIDAD_DATA_SOURCE_ERROR:
                Logger.d(TAG, "MEDIA_INFO_MIDAD_DATA_SOURCE_ERROR is received");
                m.what = MsgID.MEDIA_ERROR;
                m.arg1 = MsgID.MEDIA_INFO_MIDAD_DATA_SOURCE_ERROR;
                m.arg2 = arg1;
                break;
            case MsgID.MEDIA_INFO_PREAD_PREPARE_ERROR:
                Logger.d(TAG, "MEDIA_INFO_PREAD_PREPARE_ERROR is received");
                m.what = what;
                m.arg1 = arg1;
                m.arg2 = arg2;
                m.obj = obj;
                break;
            // Native code 3002 and MEDIA_INFO_HW_DECODE_ERROR both become MEDIA_ERROR with arg1
            // 3002, so an error listener cannot tell them apart.
            case 3002:
                Logger.d(TAG, "MEDIA_INFO_HW_ERROR is received");
                m.what = MsgID.MEDIA_ERROR;
                m.arg1 = 3002;
                m.arg2 = arg1;
                break;
            case MsgID.MEDIA_INFO_HW_DECODE_ERROR:
                Logger.d(TAG, "MEDIA_INFO_HW_DECODE_ERROR is received");
                m.what = MsgID.MEDIA_ERROR;
                m.arg1 = 3002;
                m.arg2 = arg1;
                break;
            case MsgID.MEDIA_INFO_HW_PLAYER_ERROR:
                Logger.d(TAG, "MEDIA_INFO_HW_PLAYER_ERROR is received");
                break;
            case MsgID.MSGCODE_NETCACHE_PRELOAD:
                Logger.d(TAG, "MSGCODE_NETCACHE_PRELOAD is received");
                m.what = MsgID.MSGCODE_NETCACHE_PRELOAD;
                break;
            default:
                break;
        }
        // The prepared id (1), ad start and video start jump ahead of queued events. Because each
        // goes to the front, the last one posted runs first: if MEDIA_PREPARED and then
        // MEDIA_INFO_VIDEO_START are posted before the handler runs, video start sets
        // mPreparedFlag and fires onPrepared, and MEDIA_PREPARED then skips it.
        if (m.what == 1 || m.what == MsgID.MEDIA_INFO_PRE_AD_START || m.what == MsgID.MEDIA_INFO_VIDEO_START){
            instance.mEventHandler.sendMessageAtFrontOfQueue(m);
        }else{
            instance.mEventHandler.sendMessage(m);
        }
    }

    @Override
    public void setPreparedFlag(boolean flag) {
        // Setting false allows onPrepared to fire again on the next prepared, ad start or video
        // start event.
        this.mPreparedFlag = flag;
    }

    /**
     * Calls setConfigParameter twice with JSON-shaped strings that differ only in one enable
     * value, logging each result code.
     */
    public void testPutKey()
    {
        String keys = "{\"hw_audio_dec_ac3\":\"enable:1\",\"hw_video_dec_h263\":\"adf\",\"key3\":\"asdfgh\"}" ;
        Logger.d(TAG, "tesyPutKey:" + keys);
        int err = setConfigParameter(keys);
        Logger.d(TAG, "testPutKey res=" + err);

        keys = "{\"hw_audio_dec_ac3\":\"enable:0\",\"hw_video_dec_h263\":\"adf\",\"key3\":\"asdfgh\"}" ;
        Logger.d(TAG, "tesyPutKey:" + keys);
        err = setConfigParameter(keys);
        Logger.d(TAG, "testPutKey res=" + err);
    }
    public void testGetKey()
    {
        String keys = "{\"key3\":\"1\",\"hw_audio_dec_ac3\":\"true\",\"key4\":\"asdfgk4k4k4\"}" ;
        Logger.d(TAG, "testGetKey:" + keys);
        String err = getConfigParameter(keys);
        Logger.d(TAG, "testGetKey res=" + err);

        // The second lookup passes null to getConfigParameter and logs whatever native code
        // returns.
        keys = null ;
        Logger.d(TAG, "testGetKey:" + keys);
        err = getConfigParameter(keys);
        Logger.d(TAG, "testGetKey res=" + err);
    }

    static private void initPlayerNative()
    {
        // Stays 0 when external storage is not mounted, when there is no external cache directory,
        // or when the size lookup throws.
        long size = 0 ;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                    GlobalConfig.mContext.getExternalCacheDir() != null)
            {
                // Takes 2 percent of the available size and divides by 1024 twice, truncating.
                // Example: 10,737,418,240 gives 214,748,364.8, then 204.8, then 204.
                size = (long)(Utils.getSdAvailableSize() * 0.02/1024/1024);
                Logger.d(TAG, "size:" + size);
            }else
            {
                Logger.d(TAG, "not mounted");
            }
        }
        catch (Exception e)
        {
            Logger.d(TAG, "initPlayer().Exception");
            e.printStackTrace();
        }


        // Runs even when size is 0, with the two NetCacheSource paths and the fixed reserveSize of
        // 50.
        native_init(NetCacheSource.getInitPath(), size, NetCacheSource.getPath(),50);
    }
}
