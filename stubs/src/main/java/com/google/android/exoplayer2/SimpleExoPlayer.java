// Stand-in for ExoPlayer 2.x (not on Maven Central): the player, handed on to
// android.media.MediaPlayer. Events (state, timeline, video size, first frame, errors) are sent to
// the listeners on the thread that made the player.
package com.google.android.exoplayer2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer {

    public interface VideoListener {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }

    private final Context context;
    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private TextureView textureView;
    private boolean playWhenReady;
    private int state = Player.STATE_IDLE;
    private float volume = 1f;
    private long pendingSeek = -1;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    /**
     * Unlike ExoPlayer, which takes any MediaSource, this accepts only an ExtractorMediaSource,
     * either alone or inside a LoopingMediaSource; other sources throw ClassCastException.
     * resetState is ignored, and resetPosition false keeps only a pending seek, not the old
     * player's position.
     */
    public void prepare(MediaSource source, boolean resetPosition, boolean resetState) {
        releasePlayer();
        boolean looping = source instanceof LoopingMediaSource;
        ExtractorMediaSource media = (ExtractorMediaSource) (looping ? ((LoopingMediaSource) source).childSource : source);
        if (resetPosition) {
            pendingSeek = -1;
        }
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setLooping(looping);
        player.setVolume(volume, volume);
        if (surface != null) {
            player.setSurface(surface);
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                if (pendingSeek >= 0) {
                    mp.seekTo((int) pendingSeek);
                    pendingSeek = -1;
                }
                for (Player.EventListener listener : listeners) {
                    // This is sent once per finished preparation with a one-window Timeline and a
                    // null manifest, not the source's real timeline and manifest.
                    listener.onTimelineChanged(new Timeline(), null);
                }
                if (playWhenReady) {
                    mp.start();
                }
                setState(Player.STATE_READY);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mediaPlayer) {
                    setState(Player.STATE_ENDED);
                }
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                for (VideoListener listener : videoListeners) {
                    // Rotation is always 0 and the pixel ratio always 1, where ExoPlayer reports
                    // the stream's own values.
                    listener.onVideoSizeChanged(width, height, 0, 1f);
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    for (VideoListener listener : videoListeners) {
                        listener.onRenderedFirstFrame();
                    }
                }
                return false;
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail(new IllegalStateException("MediaPlayer error " + what + "/" + extra));
                return true;
            }
        });
        try {
            player.setDataSource(context, media.uri);
            setState(Player.STATE_BUFFERING);
            player.prepareAsync();
        } catch (Exception e) {
            fail(e);
        }
    }

    private void fail(Exception e) {
        releasePlayer();
        ExoPlaybackException error = new ExoPlaybackException(e);
        for (Player.EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
        setState(Player.STATE_IDLE);
    }

    private void setState(int newState) {
        state = newState;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        boolean changed = this.playWhenReady != playWhenReady;
        this.playWhenReady = playWhenReady;
        if (mediaPlayer == null || state == Player.STATE_IDLE || state == Player.STATE_BUFFERING) {
            return;
        }
        if (playWhenReady) {
            // If playWhenReady is set while ENDED, ExoPlayer stays ended until a seek; this player
            // instead rewinds to 0 and plays again.
            if (state == Player.STATE_ENDED) {
                mediaPlayer.seekTo(0);
            }
            mediaPlayer.start();
            if (changed || state == Player.STATE_ENDED) {
                setState(Player.STATE_READY);
            }
        } else {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            if (changed) {
                setState(state);
            }
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    private boolean ready() {
        return mediaPlayer != null && (state == Player.STATE_READY || state == Player.STATE_ENDED);
    }

    public long getCurrentPosition() {
        if (!ready()) {
            return pendingSeek >= 0 ? pendingSeek : 0;
        }
        return mediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        // This gives 0 when not prepared, where ExoPlayer returns C.TIME_UNSET for an unknown
        // duration.
        return ready() ? mediaPlayer.getDuration() : 0;
    }

    public void seekTo(long positionMs) {
        if (ready()) {
            mediaPlayer.seekTo((int) positionMs);
            if (state == Player.STATE_ENDED) {
                setState(Player.STATE_READY);
            }
            for (Player.EventListener listener : listeners) {
                listener.onSeekProcessed();
            }
        } else {
            pendingSeek = positionMs;
        }
    }

    /**
     * A null view throws here, whereas ExoPlayer takes null as clearing the surface.
     */
    public void setVideoTextureView(TextureView view) {
        textureView = view;
        if (view.isAvailable()) {
            setSurface(new Surface(view.getSurfaceTexture()));
        }
        view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                setSurface(new Surface(texture));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                setSurface(null);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    private void setSurface(Surface newSurface) {
        if (surface != null) {
            surface.release();
        }
        surface = newSurface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void clearVideoSurface() {
        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
            textureView = null;
        }
        setSurface(null);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            MediaPlayer old = mediaPlayer;
            mediaPlayer = null;
            old.release();
        }
        state = Player.STATE_IDLE;
    }

    public void release() {
        releasePlayer();
        listeners.clear();
        videoListeners.clear();
    }
}
