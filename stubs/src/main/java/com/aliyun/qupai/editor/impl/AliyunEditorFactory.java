// Stand-in for the short-video SDK's (com.aliyun) editor factory. The editor plays the project's
// video: its player keeps time with the clock over the project's length (so position, duration,
// completion and "prepared" work without a decoder) and hands the picture and sound on to
// android.media.MediaPlayer where one can play the file. The applied music plays beside it.
package com.aliyun.qupai.editor.impl;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.aliyun.common.utils.StandInFiles;
import com.aliyun.qupai.editor.AliyunIEditor;
import com.aliyun.qupai.editor.AliyunIPlayer;
import com.aliyun.qupai.editor.OnPlayCallback;
import com.aliyun.qupai.editor.OnPreparedListener;
import com.aliyun.struct.effect.EffectBean;

import org.json.JSONObject;

public class AliyunEditorFactory {

    public static final int ERROR_PROJECT = -1;

    public static AliyunIEditor creatAliyunEditor(Uri projectUri) {
        return new Editor(projectUri);
    }

    /** The stand-in editor; its public fields are what the app gave it. */
    public static class Editor implements AliyunIEditor {
        public final Uri projectUri;
        public String videoPath;
        public long durationMs;
        public int width;
        public int height;
        /** The applied music (null path: none) and its share of the mix. */
        public EffectBean music;
        public int musicWeight = 50;
        public final Player player = new Player(this);

        Editor(Uri projectUri) {
            this.projectUri = projectUri;
        }

        @Override
        public int init(SurfaceView surfaceView) {
            try {
                JSONObject project = StandInFiles.readProject(projectUri.getPath());
                videoPath = project.getString("video");
                durationMs = project.getLong("duration");
                width = project.optInt("width");
                height = project.optInt("height");
            } catch (Exception e) {
                player.postError(ERROR_PROJECT);
                return ERROR_PROJECT;
            }
            player.attach(surfaceView);
            player.prepare();
            return 0;
        }

        @Override
        public int applyMusic(final EffectBean music) {
            StandInFiles.MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Editor.this.music = music;
                    player.setMusic(music == null ? null : music.path);
                }
            });
            return 0;
        }

        @Override
        public int applyMusicMixWeight(int weight) {
            // The weight is only stored here, and the running players keep their volumes until the
            // next setVolume, setAudioSilence, onResume or applyMusic. The SDK's editor applies
            // the mix to playback.
            this.musicWeight = weight;
            return 0;
        }

        @Override
        public void onPause() {
            player.pause();
            player.releaseRenderers();
        }

        @Override
        public void onResume() {
            player.prepare();
        }

        @Override
        public void onDestroy() {
            player.stop();
            player.releaseRenderers();
        }

        @Override
        public AliyunIPlayer createAliyunPlayer() {
            return player;
        }
    }

    public static class Player implements AliyunIPlayer, SurfaceHolder.Callback {
        private final Editor editor;
        private OnPreparedListener preparedListener;
        private OnPlayCallback playCallback;
        private SurfaceHolder holder;
        private MediaPlayer video;
        private MediaPlayer musicPlayer;
        private String musicPath;
        public boolean playing;
        public int volume = 100;
        public boolean silence;
        /** Position (ms) when playback last started or was paused. */
        private long basePosition;
        private long playStart;

        private final Runnable completion = new Runnable() {
            @Override
            public void run() {
                playing = false;
                basePosition = editor.durationMs;
                pauseRenderers();
                if (playCallback != null) {
                    playCallback.onPlayCompleted();
                }
            }
        };

        Player(Editor editor) {
            this.editor = editor;
        }

        void attach(SurfaceView surfaceView) {
            if (surfaceView != null) {
                holder = surfaceView.getHolder();
                holder.addCallback(this);
            }
        }

        void prepare() {
            releaseRenderers();
            video = open(editor.videoPath);
            if (video != null && holder != null && holder.getSurface() != null && holder.getSurface().isValid()) {
                video.setDisplay(holder);
            }
            if (musicPath != null) {
                musicPlayer = open(musicPath);
            }
            applyVolume();
            StandInFiles.MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (preparedListener != null) {
                        preparedListener.onPrepared();
                    }
                }
            });
        }

        private static MediaPlayer open(String path) {
            if (path == null) {
                return null;
            }
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(path);
                player.prepare();
                return player;
            } catch (Exception e) {
                player.release();
                return null;
            }
        }

        void setMusic(String path) {
            musicPath = path;
            if (musicPlayer != null) {
                musicPlayer.release();
            }
            musicPlayer = open(path);
            if (musicPlayer != null) {
                applyVolume();
                if (playing) {
                    musicPlayer.start();
                }
            }
        }

        void releaseRenderers() {
            if (video != null) {
                video.release();
                video = null;
            }
            if (musicPlayer != null) {
                musicPlayer.release();
                musicPlayer = null;
            }
        }

        private void pauseRenderers() {
            if (video != null && video.isPlaying()) {
                video.pause();
            }
            if (musicPlayer != null && musicPlayer.isPlaying()) {
                musicPlayer.pause();
            }
        }

        private void applyVolume() {
            // Volumes above 100 play no louder than 100, although the interface takes 0-200. For
            // example, 150 gives a level of 1.0 and 50 gives 0.5, and silence gives 0.
            float level = silence ? 0 : Math.min(1f, volume / 100f);
            float musicShare = editor.musicWeight / 100f;
            if (video != null) {
                video.setVolume(level * (1 - musicShare), level * (1 - musicShare));
            }
            if (musicPlayer != null) {
                musicPlayer.setVolume(level * musicShare, level * musicShare);
            }
        }

        void postError(final int code) {
            StandInFiles.MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (playCallback != null) {
                        playCallback.onError(code);
                    }
                }
            });
        }

        private long positionMs() {
            long position = playing ? basePosition + SystemClock.uptimeMillis() - playStart : basePosition;
            return Math.min(position, editor.durationMs);
        }

        @Override
        public void setOnPreparedListener(OnPreparedListener listener) {
            this.preparedListener = listener;
        }

        @Override
        public void setOnPlayCallbackListener(OnPlayCallback callback) {
            this.playCallback = callback;
        }

        @Override
        public void start() {
            basePosition = 0;
            if (video != null) {
                video.seekTo(0);
            }
            if (musicPlayer != null) {
                musicPlayer.seekTo(0);
            }
            play();
        }

        private void play() {
            if (playing) {
                return;
            }
            if (basePosition >= editor.durationMs) {
                basePosition = 0;
            }
            playing = true;
            playStart = SystemClock.uptimeMillis();
            if (video != null) {
                video.start();
            }
            if (musicPlayer != null) {
                musicPlayer.start();
            }
            scheduleCompletion();
            StandInFiles.MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (playCallback != null) {
                        playCallback.onPlayStarted();
                    }
                }
            });
        }

        /** A project of no length never completes (nothing plays). */
        private void scheduleCompletion() {
            StandInFiles.MAIN.removeCallbacks(completion);
            if (editor.durationMs > 0) {
                StandInFiles.MAIN.postDelayed(completion, editor.durationMs - basePosition);
            }
        }

        @Override
        public void seek(long timeUs) {
            basePosition = Math.min(timeUs / 1000, editor.durationMs);
            playStart = SystemClock.uptimeMillis();
            if (video != null) {
                // Only the video player is moved. The music player stays at its own position,
                // where the SDK's editor seeks the whole project.
                video.seekTo((int) basePosition);
            }
            if (playing) {
                scheduleCompletion();
            }
            StandInFiles.MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (playCallback != null) {
                        playCallback.onSeekDone();
                    }
                }
            });
        }

        @Override
        public void pause() {
            if (!playing) {
                return;
            }
            basePosition = positionMs();
            playing = false;
            StandInFiles.MAIN.removeCallbacks(completion);
            pauseRenderers();
        }

        @Override
        public void resume() {
            play();
        }

        @Override
        public void stop() {
            playing = false;
            basePosition = 0;
            StandInFiles.MAIN.removeCallbacks(completion);
            pauseRenderers();
        }

        @Override
        public long getCurrentPosition() {
            return positionMs() * 1000;
        }

        @Override
        public long getDuration() {
            return editor.durationMs * 1000;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public int getVideoWidth() {
            return editor.width;
        }

        @Override
        public int getVideoHeight() {
            return editor.height;
        }

        @Override
        public int getRotation() {
            // This is always 0, because the video's rotation is never read here; the SDK's player
            // reports it.
            return 0;
        }

        @Override
        public void setAudioSilence(boolean silence) {
            this.silence = silence;
            applyVolume();
        }

        @Override
        public void setVolume(int volume) {
            this.volume = volume;
            applyVolume();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (video != null) {
                video.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (video != null) {
                video.setDisplay(null);
            }
        }
    }
}
