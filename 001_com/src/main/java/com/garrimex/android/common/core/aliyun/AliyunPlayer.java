/*
 * Wraps a player taken from an Aliyun editor behind PlayerInterface. The caller sets aliyunEditor
 * and then calls init, which creates the player and registers two inner listeners; they forward
 * prepare, start, error, seek, completion and texture events to playerCallback, dropping them
 * while no callback is set. All control and query methods pass straight to the created player, so
 * they need init to have produced a non-null player.
 */
package com.garrimex.android.common.core.aliyun;

import com.aliyun.qupai.editor.AliyunIEditor;
import com.aliyun.qupai.editor.AliyunIPlayer;
import com.aliyun.qupai.editor.OnPlayCallback;
import com.aliyun.qupai.editor.OnPreparedListener;
import com.garrimex.android.common.core.callback.PlayerCallback;
import com.garrimex.android.common.core.inter.PlayerInterface;

public class AliyunPlayer implements PlayerInterface {
    public AliyunIEditor aliyunEditor;
    private AliyunIPlayer aliyunPlayer;
    public PlayerCallback playerCallback;

    private OnPreparedListener innerPreparedListener = new OnPreparedListener() {
        @Override public void onPrepared() {
            if (playerCallback != null) {
                playerCallback.onPrepared();
            }
        }
    };
    private OnPlayCallback innerPlayCallbackListener = new OnPlayCallback() {
        @Override public void onPlayStarted() {
            if (playerCallback != null) {
                playerCallback.onPlayStarted();
            }
        }

        @Override public void onError(int i) {
            if (playerCallback != null) {
                playerCallback.onError(i);
            }
        }

        @Override public void onSeekDone() {
            if (playerCallback != null) {
                // The SDK's seek-done event is reported to the callback as onSeekCompleted.
                playerCallback.onSeekCompleted();
            }
        }

        @Override public void onPlayCompleted() {
            if (playerCallback != null) {
                playerCallback.onPlayCompleted();
            }
        }

        // The value the callback returns is handed back to the SDK as the texture ID; with no
        // callback set, 0 is returned.
        @Override public int onTextureIDCallback(int i, int i1, int i2) {
            if (playerCallback != null) {
                return playerCallback.onTextureIDCallback(i, i1, i2);
            }
            return 0;
        }


    };

    @Override
    public void init() {
        // createAliyunPlayer may return null; then no listeners are registered and aliyunPlayer
        // stays null.
        aliyunPlayer = aliyunEditor.createAliyunPlayer();
        if (aliyunPlayer != null) {
            aliyunPlayer.setOnPreparedListener(innerPreparedListener);
            aliyunPlayer.setOnPlayCallbackListener(innerPlayCallbackListener);
        }
    }

    @Override public void start() {
        aliyunPlayer.start();
    }

    @Override public void seek(long milliSeconds) {
        aliyunPlayer.seek(milliSeconds);

    }

    @Override public void pause() {
        aliyunPlayer.pause();

    }

    @Override public void resume() {
        aliyunPlayer.resume();

    }

    @Override public void stop() {
        aliyunPlayer.stop();

    }

    @Override public long getCurrentPosition() {
        return aliyunPlayer.getCurrentPosition();
    }

    @Override public long getDuration() {
        return aliyunPlayer.getDuration();
    }

    @Override public boolean isPlaying() {
        return aliyunPlayer.isPlaying();
    }

    @Override public int getVideoWidth() {
        return aliyunPlayer.getVideoWidth();
    }

    @Override public int getVideoHeight() {
        return aliyunPlayer.getVideoHeight();
    }

    @Override public int getVideoRotation() {
        // The SDK's getRotation value is exposed as the video rotation.
        return aliyunPlayer.getRotation();
    }

    @Override public void setAudioSilence(boolean silence) {
        aliyunPlayer.setAudioSilence(silence);
    }

    @Override public void setVolume(int volume) {
        aliyunPlayer.setVolume(volume);
    }


    /**
     * Can be set before or after init, since the inner listeners read this field on every event.
     */
    @Override public void setPlayerCallback(PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }


}
