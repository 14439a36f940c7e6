// Stand-in for the vendor's native media player (TDBaseMediaPlayer over the JNI uplayer): it plays
// through android.media.MediaPlayer. A player playlist text ("#PLSEXTM3U" / "#EXTM3U" ... as built
// by VideoUrlParser or read from a local .m3u8) plays its first segment, from its START_TIME; any
// other text is played as a path or URL. Native-only features (ads, panorama, screenshots, image
// enhancement, preloading, download speed) do nothing and answer "not available".
package com.youku.player.videoview;

import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import com.youku.uplayer.OnADCountListener;
import com.youku.uplayer.OnADPlayListener;
import com.youku.uplayer.OnBufferPercentUpdateListener;
import com.youku.uplayer.OnConnectDelayListener;
import com.youku.uplayer.OnCurrentPositionUpdateListener;
import com.youku.uplayer.OnDropVideoFramesListener;
import com.youku.uplayer.OnHttp302DelayListener;
import com.youku.uplayer.OnHwDecodeErrorListener;
import com.youku.uplayer.OnInfoListener;
import com.youku.uplayer.OnIsInitialListener;
import com.youku.uplayer.OnLoadingStatusListener;
import com.youku.uplayer.OnMidADPlayListener;
import com.youku.uplayer.OnNativeShotDownListener;
import com.youku.uplayer.OnNetworkErrorListener;
import com.youku.uplayer.OnNetworkSpeedListener;
import com.youku.uplayer.OnNetworkSpeedPerMinute;
import com.youku.uplayer.OnQualityChangeListener;
import com.youku.uplayer.OnRealVideoStartListener;
import com.youku.uplayer.OnSeekListener;
import com.youku.uplayer.OnTimeoutListener;
import com.youku.uplayer.OnUplayerPreparedListener;
import com.youku.uplayer.OnVideoIndexUpdateListener;
import com.youku.uplayer.OnVideoRealIpUpdateListener;

import java.util.Map;

public class TDBaseMediaPlayer implements TextureView.SurfaceTextureListener {

    public interface OnSurfaceCreatedListener {
        void afterDisPlay();
    }

    public interface OnPlayHeartListener {
        void onPlayHeartTwentyInterval();

        void onPlayHeartSixtyInterval();
    }

    private enum State {IDLE, INITIALIZED, SOURCE_ERROR, PREPARING, PREPARED, STARTED, PAUSED, COMPLETED, ERROR, RELEASED}

    public OnTimeoutListener onTimeOutListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private State state = State.IDLE;
    private boolean startWhenPrepared;
    private boolean realVideoStarted;
    private int startTime;
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnRealVideoStartListener onRealVideoStartListener;
    private OnSurfaceCreatedListener surfaceCreatedListener;

    /** The stand-in reads the player playlist text (its first segment). */
    public static boolean isUplayerSupported() {
        return true;
    }

    // ---------------------------------------------------------------- playback

    public void setDataSource(String url, boolean isLive, boolean isLocal, boolean isPaid, boolean isMulti,
                              boolean encrypt) {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(preparedListener);
            player.setOnCompletionListener(completionListener);
            player.setOnErrorListener(errorListener);
            player.setOnBufferingUpdateListener(bufferingListener);
            player.setOnSeekCompleteListener(seekCompleteListener);
            player.setOnVideoSizeChangedListener(sizeChangedListener);
            if (surfaceTexture != null) {
                surface = new Surface(surfaceTexture);
                player.setSurface(surface);
            }
        } else {
            player.reset();
        }
        startWhenPrepared = false;
        realVideoStarted = false;
        startTime = 0;
        String source = url;
        if (url != null && url.startsWith("#")) {
            source = firstSegment(url);
        }
        try {
            player.setDataSource(source);
            state = State.INITIALIZED;
        } catch (Exception e) {
            // reported as a player error once playback is asked for
            state = State.SOURCE_ERROR;
        }
    }

    /** The first segment's URL of a playlist text; its START_TIME (ms) becomes the start position. */
    private String firstSegment(String playlist) {
        for (String line : playlist.split("\n")) {
            line = line.trim();
            if (line.startsWith("#EXTINF") && line.contains("START_TIME")) {
                String[] parts = line.split("START_TIME");
                try {
                    startTime = Integer.parseInt(parts[1].trim());
                } catch (NumberFormatException e) {
                    startTime = 0;
                }
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                return line;
            }
        }
        return "";
    }

    /** Starts or resumes; before preparation it prepares first and then starts by itself. */
    public void start() {
        switch (state) {
            case INITIALIZED:
                startWhenPrepared = true;
                state = State.PREPARING;
                player.prepareAsync();
                break;
            case PREPARING:
                startWhenPrepared = true;
                break;
            case PREPARED:
            case PAUSED:
            case COMPLETED:
                player.start();
                state = State.STARTED;
                break;
            case SOURCE_ERROR:
                state = State.ERROR;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onErrorListener != null) {
                            onErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /** Resumes after a seek made while paused. */
    public void callPlay() {
        start();
    }

    public void pause() {
        if (state == State.STARTED) {
            player.pause();
            state = State.PAUSED;
        }
    }

    /** Frees the media player; a later setDataSource makes a new one. */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        state = State.RELEASED;
        startWhenPrepared = false;
    }

    public void seekTo(int msec) {
        if (isPrepared()) {
            player.seekTo(msec);
        }
    }

    private boolean isPrepared() {
        return state == State.PREPARED || state == State.STARTED || state == State.PAUSED
                || state == State.COMPLETED;
    }

    public boolean isPlaying() {
        return state == State.STARTED;
    }

    public boolean isPause() {
        return state == State.PAUSED;
    }

    public boolean isPreparing() {
        return state == State.PREPARING;
    }

    public boolean isStatePlay() {
        return state == State.STARTED || state == State.PAUSED;
    }

    public int getDuration() {
        return isPrepared() ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return isPrepared() ? player.getCurrentPosition() : 0;
    }

    public int getVideoWidth() {
        return isPrepared() ? player.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return isPrepared() ? player.getVideoHeight() : 0;
    }

    public void clearListener() {
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onRealVideoStartListener = null;
        surfaceCreatedListener = null;
        onTimeOutListener = null;
    }

    public boolean isListenerInit() {
        return onPreparedListener != null;
    }

    /** The native load/prepare timeouts (seconds by kind); android's player has its own, so kept only. */
    public void setTimeout(Map<Integer, Integer> timeout) {
    }

    /** No native download runs: -1, the array is left as it is. */
    public int getDownloadSpeed(int[] speed) {
        return -1;
    }

    // ---------------------------------------------------------------- media player events

    private final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            state = State.PREPARED;
            if (startTime > 0) {
                mp.seekTo(startTime);
            }
            if (startWhenPrepared) {
                mp.start();
                state = State.STARTED;
                // the first frame is on its way: the player's "real video start", once per source
                if (!realVideoStarted) {
                    realVideoStarted = true;
                    if (onRealVideoStartListener != null) {
                        onRealVideoStartListener.onRealVideoStart();
                    }
                }
            }
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
        }
    };

    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            state = State.COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    private final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            state = State.ERROR;
            if (onErrorListener != null) {
                onErrorListener.onError(mp, what, extra);
            }
            // handled here: no completion after an error
            return true;
        }
    };

    private final MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        }
    };

    private final MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(mp);
            }
        }
    };

    private final MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (onVideoSizeChangedListener != null) {
                onVideoSizeChangedListener.onVideoSizeChanged(mp, width, height);
            }
        }
    };

    // ---------------------------------------------------------------- surface

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        setSurfaceTexture(texture);
        if (surfaceCreatedListener != null) {
            surfaceCreatedListener.afterDisPlay();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    /** The texture is kept (TDVideoView puts it back when the view is attached again). */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    public void setSurfaceTexture(SurfaceTexture texture) {
        surfaceTexture = texture;
        resetSurface();
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void releaseSurfaceTexture() {
        releaseSurface();
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    public void releaseSurface() {
        if (surface != null) {
            if (player != null) {
                player.setSurface(null);
            }
            surface.release();
            surface = null;
        }
    }

    /** A new surface on the kept texture, handed to the media player. */
    public void resetSurface() {
        if (surfaceTexture == null) {
            return;
        }
        if (surface != null) {
            surface.release();
        }
        surface = new Surface(surfaceTexture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    /** The TextureView draws the frames; there is no surface holder to keep the screen on with. */
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    // ---------------------------------------------------------------- listeners

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnRealVideoStartListener(OnRealVideoStartListener listener) {
        onRealVideoStartListener = listener;
    }

    public void setSurfaceCreatedListener(OnSurfaceCreatedListener listener) {
        surfaceCreatedListener = listener;
    }

    // Events only the native player sends: the listeners are accepted and never called.

    public void setOnNetworkErrorListener(OnNetworkErrorListener listener) {
    }

    public void setOnUplayerPreparedListener(OnUplayerPreparedListener listener) {
    }

    public void setOnCurrentPositionUpdateListener(OnCurrentPositionUpdateListener listener) {
    }

    public void setOnADPlayListener(OnADPlayListener listener) {
    }

    public void setOnADCountListener(OnADCountListener listener) {
    }

    public void setOnMidADPlayListener(OnMidADPlayListener listener) {
    }

    public void setOnNetworkSpeedListener(OnNetworkSpeedListener listener) {
    }

    public void setOnNetworkSpeedPerMinute(OnNetworkSpeedPerMinute listener) {
    }

    public void setOnBufferPercentUpdateListener(OnBufferPercentUpdateListener listener) {
    }

    public void setOnIsInitialListener(OnIsInitialListener listener) {
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
    }

    public void setOnVideoIndexUpdateListener(OnVideoIndexUpdateListener listener) {
    }

    public void setOnVideoRealIpUpdateListener(OnVideoRealIpUpdateListener listener) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnHwDecodeErrorListener(OnHwDecodeErrorListener listener) {
    }

    public void setOnConnectDelayListener(OnConnectDelayListener listener) {
    }

    public void setOnHttp302DelayListener(OnHttp302DelayListener listener) {
    }

    public void setOnQualityChangeListener(OnQualityChangeListener listener) {
    }

    public void setOnDropVideoFramesListener(OnDropVideoFramesListener listener) {
    }

    public void setOnSeekListener(OnSeekListener listener) {
    }

    public void setOnnativeShotDownListener(OnNativeShotDownListener listener) {
    }

    public void setOnPlayHeartListener(OnPlayHeartListener listener) {
    }

    // ---------------------------------------------------------------- native-only features

    public void updateWidthAndHeightFromNative() {
    }

    public void updateWidthAndHeight(int width, int height) {
    }

    public void setVideoOrientation(int orientation) {
    }

    public int getVideoOrientation() {
        return 0;
    }

    public void skipCurPreAd() {
    }

    public void setMidADDataSource(String url) {
    }

    public void prepareMidAD() {
    }

    public void playMidADConfirm(int index, int stayTime) {
    }

    public void setMidAdUrl(String url) {
    }

    public void setRenderVideo(boolean render) {
    }

    public void setEnhanceMode(boolean enable, float contrast, float bright) {
    }

    public void setNightMode(float contrast, float bright) {
    }

    public int cropTheImage(int pixelFormat, String originImgPath, int dstW, int dstH, int dstImgWidth,
                            int dstImgHeight) {
        return -1;
    }

    public void setAudioEnhance(boolean enable) {
    }

    /** Switching streams inside one native session is not available. */
    public void switchDataSource(String source) {
    }

    public int getVideoCode() {
        return 0;
    }

    public double getAvgKeyFrameSize() {
        return 0.0;
    }

    public double getAvgVideoBitrate() {
        return 0.0;
    }

    public double getVideoFrameRate() {
        return 0.0;
    }

    public void setPlayRate(int rate) {
    }

    public void setGyroscopeActive(boolean active) {
    }

    public void setGyroscope(float directionX, float directionY, float directionZ, float acceleration) {
    }

    public void panGuesture(int type, float deltaX, float deltaY) {
    }

    public void pinchForZoom(int type, float scale) {
    }

    public void setInterfaceOrientation(int orientation) {
    }

    public void resetPanoramic() {
    }

    public void switchPlayerMode(int mode) {
    }

    public int screenShotOneFrame(AssetManager assets, String workDir, int startTime, int duration,
                                  int screenFormat, String outputDir, int interval, int screenWidth,
                                  int screenHeight, int srcW) {
        return -1;
    }

    public int screenShotMultiFramesBegin(AssetManager assets, String workDir, int startTime, int duration,
                                          int screenFormat, String outputDir, int interval, int screenWidth,
                                          int screenHeight, int srcW) {
        return -1;
    }

    public int screenShotMultiFramesEnd() {
        return -1;
    }

    public void setBinocularMode(boolean binocular) {
    }

    public void setRotationMatrix(int type, float[] matrix) {
    }

    public void enableVoice(int type) {
    }

    public int getVoiceStatus() {
        return 0;
    }

    /** The stand-in sends the real start itself once the media plays. */
    public void sendRealVideoStartMessage() {
    }

    public void changeVideoSize(int width, int height) {
    }

    public void setVideoRendCutMode(int mode, float transX, float transY) {
    }

    public int preloadDataSource(String path, int preloadMinutes) {
        return -1;
    }

    public void closePreloadDataSource(int index) {
    }
}
