/*
 * Wraps a SimpleExoPlayer behind PlayApi for playing video from a Uri. init builds the player,
 * setVideoUri attaches the shared listeners and prepares a plain or looping source, and
 * start/pause toggle playback together with a 50 ms progress tick posted on a main-thread Handler.
 * That tick both reports progress and enforces the range set by setLoopRange, so the range only
 * holds while the tick runs. Player events reach the public listener fields through the two inner
 * listener classes, and each event passes through preCheck, which tests the initialized flag that
 * setVideoUri sets and release clears.
 */
package com.garrimex.android.player.exo;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.garrimex.android.common.core.Preconditions;
import com.garrimex.android.common.core.UGCLog;
import com.garrimex.android.player.PlayApi;
import com.garrimex.android.player.listener.OnCompletionListener;
import com.garrimex.android.player.listener.OnFirstFrameListener;
import com.garrimex.android.player.listener.OnPreparedListener;
import com.garrimex.android.player.listener.OnProgressListener;
import com.garrimex.android.player.listener.OnVideoSizeChangeListener;

public class ExoPlayApi implements PlayApi {

    /**
     * Period of the progress tick; it also bounds how far playback can run past loopEnd before the
     * tick seeks back, about 50 ms.
     */
    private static final long PLAYER_PROGRESS_UPDATE_DELAY_IN_MS = 50;
    private volatile boolean initialized = false;
    public boolean loop = false;
    /**
     * Loop range in ms, where 0 on either end means no bound on that side; setVideoUri resets both
     * to 0, so setLoopRange must be called after it.
     */
    public long loopStart, loopEnd;

    /**
     * Created in init; every method except release dereferences it without a null check, so init
     * must run first.
     */
    public SimpleExoPlayer exoPlayer;

    public OnVideoSizeChangeListener onVideoSizeChangeListener;
    public OnPreparedListener onPreparedListener;
    public OnProgressListener onProgressListener;
    public OnCompletionListener onCompletionListener;
    public OnFirstFrameListener onFirstFrameListener;
    /**
     * Bound to the main looper, so the progress runnable and the progress listener always run on
     * the UI thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    private final PlayerListener playerListener = new PlayerListener();
    private final VideoRenderListener videoRenderListener = new VideoRenderListener();
    /**
     * Runs once per tick and reposts itself while exoPlayer is non-null; with a range of 2000 to
     * 5000 ms, a tick at 5030 seeks to 2000 and a tick at 1500 also seeks to 2000, then the
     * listener gets the position read after those checks.
     */
    public Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (exoPlayer != null) {
                if (loopStart != 0 && exoPlayer.getCurrentPosition() < loopStart) {
                    exoPlayer.seekTo(loopStart);
                }

                // With loopStart 0 and only loopEnd set, this seeks back to the very start of the
                // media.
                if (loopEnd != 0 && exoPlayer.getCurrentPosition() >= loopEnd) {
                    exoPlayer.seekTo(loopStart);
                }

                if (onProgressListener != null) {
                    onProgressListener.onProgressChange(exoPlayer.getCurrentPosition(), exoPlayer.getDuration());
                }

                mHandler.postDelayed(updateProgressRunnable, PLAYER_PROGRESS_UPDATE_DELAY_IN_MS);
            }
        }
    };

    @Override
    public void init(Context context) {
        // Adaptive track selection driven by a bandwidth meter, with default load control and
        // renderers; this is the only place the player is created.
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);

        TrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);

        LoadControl loadControl = new DefaultLoadControl();

        exoPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(context), trackSelector, loadControl);
    }

    public void setVideoUri(Uri uri) {
        setVideoUri(uri, false);
    }

    @Override
    public void setVideoUri(Uri videoUri, boolean isLoop) {
        UGCLog.d("begin to play %s", videoUri);
        // Marks the player usable for preCheck, and the loop range is cleared so each new video
        // starts with no bounds.
        initialized = true;
        // 设置是否循环播放
        loop = isLoop;
        loopStart = loopEnd = 0;

        // The same listeners are removed and added again, so each player event fires once.
        exoPlayer.removeListener(playerListener);
        exoPlayer.addListener(playerListener);
        exoPlayer.removeVideoListener(videoRenderListener);
        exoPlayer.addVideoListener(videoRenderListener);
        // Preparing never starts playback on its own; start() must be called, which also starts
        // the progress tick.
        exoPlayer.setPlayWhenReady(false);

        // Reads the Uri through a file data source with the default extractors; passing null for
        // the handler and listener means no load events are reported.
        MediaSource source = new ExtractorMediaSource(videoUri, new FileDataSourceFactory(),
                new DefaultExtractorsFactory(), null, null);

        // Looping wraps the source with no repeat limit and prepares with resetState false, while
        // the single source resets both position and state.
        if (isLoop) {
            LoopingMediaSource loopingMediaSource = new LoopingMediaSource(source);
            exoPlayer.prepare(loopingMediaSource, true, false);
        } else {
            exoPlayer.prepare(source, true, true);
        }
    }

    @Override
    public void setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    @Override
    public void setOnVideoSizeChangeListener(OnVideoSizeChangeListener listener) {
        this.onVideoSizeChangeListener = listener;
    }

    @Override
    public void setMute(boolean isMute) {
        // Mute maps to volume 0 and unmute to full volume 1; no earlier volume is kept.
        exoPlayer.setVolume(isMute ? 0 : 1);
    }

    @Override
    public void pause() {
        exoPlayer.setPlayWhenReady(false);
        // Stopping the tick also pauses loop range enforcement and progress callbacks.
        stopProgress();
    }

    @Override
    public void start() {
        exoPlayer.setPlayWhenReady(true);

        // Restarts the tick with a single pending post, so the first progress report arrives about
        // 50 ms later.
        updateProgress();
    }

    @Override
    public long getCurrentPosition() {
        return exoPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(long position) {
        // Not clamped to the loop range; a target outside it is pulled back by the next tick if
        // the tick is running.
        exoPlayer.seekTo(position);
    }

    @Override
    public void release() {
        // Cancels the tick before releasing so no queued run touches the released player; playing
        // again needs a new init, which creates a fresh player.
        stopProgress();
        if (exoPlayer != null) {
            exoPlayer.clearVideoSurface();
            exoPlayer.release();
        }

        initialized = false;
    }

    @Override
    public void setLoopRange(long loopStart, long loopEnd) {
        this.loopStart = loopStart;
        this.loopEnd = loopEnd;
        // Setting a range forces loop on, which keeps the tick alive when playback reaches
        // STATE_ENDED.
        loop = true;
    }

    @Override
    public long getDuration() {
        return exoPlayer.getDuration();
    }

    public void attach(TextureView view) {
        exoPlayer.setVideoTextureView(view);
    }

    /**
     * Removing first keeps at most one tick chain queued even when start is called repeatedly.
     */
    private void updateProgress() {
        mHandler.removeCallbacks(updateProgressRunnable);
        mHandler.postDelayed(updateProgressRunnable, PLAYER_PROGRESS_UPDATE_DELAY_IN_MS);
    }

    public void stopProgress() {
        mHandler.removeCallbacks(updateProgressRunnable);
    }

    /**
     * Logs with a player prefix and then passes the initialized flag to
     * Preconditions.checkArgument, so each inner listener callback that calls it relies on
     * arriving between setVideoUri and release.
     */
    public void preCheck(String format, Object... args) {
        UGCLog.d("(Player) -> " + format, args);

        Preconditions.checkArgument(initialized, "Please ensure Editor has been initialized!");
    }

    /**
     * Forwards size changes to onVideoSizeChangeListener and first-frame events to
     * onFirstFrameListener, which has no setter here and is assigned through its public field.
     */
    private class VideoRenderListener implements SimpleExoPlayer.VideoListener {

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            if (onVideoSizeChangeListener != null) {
                onVideoSizeChangeListener.onVideoSizeChange(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            preCheck("receive on First Frame callback.");

            if (onFirstFrameListener != null) {
                onFirstFrameListener.onFirstFrameRendered();
            }
        }
    }

    private class PlayerListener implements Player.EventListener {

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
            preCheck("period count is %d ; window count is %d", timeline.getPeriodCount(), timeline.getWindowCount());
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            preCheck("play state changed to %d", playbackState);
            // 播放完成回调
            if (playbackState == Player.STATE_ENDED) {
                // 处于循环播放状态下不取消进度回调
                if (!loop) {
                    stopProgress();
                }

                // Completion is reported only when playback was meant to continue, so reaching the
                // end while paused produces no callback.
                if (playWhenReady && onCompletionListener != null) {
                    preCheck("send onCompletion callback");
                    onCompletionListener.onCompletion();
                }
            }

            // Fires on every state callback that reports READY, which ExoPlayer also sends after
            // seeks and playWhenReady changes, so onPrepared can run more than once per video.
            if (playbackState == Player.STATE_READY && onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {

        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onSeekProcessed() {

        }

    }
}
