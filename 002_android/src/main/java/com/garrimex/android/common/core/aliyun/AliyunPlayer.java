/*
 * Adapts an Aliyun player to PlayerInterface. The caller must assign aliyunEditor before init,
 * which creates the player from that editor and attaches two fixed inner listeners. Every other
 * method forwards directly to the player. The inner listeners relay to playerCallback after a null
 * check, so the callback can be set, swapped or cleared at any time without registering again.
 */
package com.garrimex.android.common.core.aliyun;

import com.aliyun.qupai.editor.AliyunIEditor;
import com.aliyun.qupai.editor.AliyunIPlayer;
import com.aliyun.qupai.editor.OnPlayCallback;
import com.aliyun.qupai.editor.OnPreparedListener;
import com.garrimex.android.common.core.callback.PlayerCallback;
import com.garrimex.android.common.core.inter.PlayerInterface;

/**
 * 阿里云
 */

public class AliyunPlayer implements PlayerInterface {
    /**
     * Must be assigned from outside before init; this class only reads it.
     */
    public AliyunIEditor aliyunEditor;
    private AliyunIPlayer aliyunPlayer;
    public PlayerCallback playerCallback;
    /**
     * Registered once in init and reads playerCallback at each event, so a callback set after init
     * still receives events.
     */
    private OnPreparedListener innerPreparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared() {
            if(playerCallback != null){
                playerCallback.onPrepared();
            }
        }
    };
    private OnPlayCallback innerPlayCallbackListener = new OnPlayCallback() {
        @Override
        public void onPlayStarted() {
            if(playerCallback != null){
                playerCallback.onPlayStarted();
            }
        }

        @Override
        public void onError(int i) {
            if(playerCallback != null){
                playerCallback.onError(i);
            }
        }

        @Override
        public void onSeekDone() {
            // The engine's seek-done event reaches the callback as onSeekCompleted.
            if(playerCallback != null){
                playerCallback.onSeekCompleted();
            }
        }

        @Override
        public void onPlayCompleted() {
            if(playerCallback != null){
                playerCallback.onPlayCompleted();
            }
        }

        @Override
        public int onTextureIDCallback(int i, int i1, int i2) {
            // Passes the three values through unchanged and returns the callback's result, or 0
            // when no callback is set.
            return (playerCallback != null) ? playerCallback.onTextureIDCallback(i, i1, i2) : 0;
        }
    };

    @Override
    public void init() {
        aliyunPlayer = aliyunEditor.createAliyunPlayer();
        // The listeners are attached only when the editor returns a player, and the other methods
        // call aliyunPlayer without a check, so each of them needs init to have produced one.
        if(aliyunPlayer != null){
            aliyunPlayer.setOnPreparedListener(innerPreparedListener);
            aliyunPlayer.setOnPlayCallbackListener(innerPlayCallbackListener);
        }
    }

    @Override
    public void start() {
        aliyunPlayer.start();
    }

    @Override
    public void seek(long time) {
        aliyunPlayer.seek(time);
    }

    @Override
    public void pause() {
        aliyunPlayer.pause();
    }

    @Override
    public void resume() {
        aliyunPlayer.resume();
    }

    @Override
    public void stop() {
        aliyunPlayer.stop();
    }

    @Override
    public long getCurrentPosition() {
        return aliyunPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return aliyunPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return aliyunPlayer.isPlaying();
    }

    @Override
    public int getVideoWidth() {
        return aliyunPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return aliyunPlayer.getVideoHeight();
    }

    @Override
    public int getVideoRotation() {
        // getVideoRotation is served by the engine's getRotation.
        return aliyunPlayer.getRotation();
    }

    @Override
    public void setAudioSilence(boolean isSilence) {
        aliyunPlayer.setAudioSilence(isSilence);
    }

    @Override
    public void setVolume(int volume) {
        aliyunPlayer.setVolume(volume);
    }

    @Override
    public void setPlayerCallback(PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }
}
