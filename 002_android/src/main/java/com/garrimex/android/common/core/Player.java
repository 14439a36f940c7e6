/*
 * Lazily created single instance that forwards playback calls to a PlayerInterface. init(iEditor)
 * builds an AliyunPlayer around the given AliyunIEditor, the type Editor.getAliyunEditor()
 * returns, installs it and initialises it. Every other method except setPlayerCallback first logs
 * a debug line and throws IllegalArgumentException if init has not run, then forwards the call and
 * returns its result unchanged. setPlayerCallback forwards with no check, so before init it fails
 * with a NullPointerException. Log lines use the same "(Editor)" prefix as Editor's.
 */
package com.garrimex.android.common.core;

import com.aliyun.qupai.editor.AliyunIEditor;
import com.garrimex.android.common.core.aliyun.AliyunPlayer;
import com.garrimex.android.common.core.callback.PlayerCallback;
import com.garrimex.android.common.core.inter.PlayerInterface;

public class Player {
	
	private static Player instance = null;
	
	public static Player getInstance() {
		if (instance == null) {
			instance = new Player();
		}
		
		return instance;
	}
	
	private PlayerInterface player;

	public void setPlayerInterface(PlayerInterface playerInterface) {
		this.player = playerInterface;
	}

	public void init(AliyunIEditor iEditor) {
		AliyunPlayer aliyunPlayer = new AliyunPlayer();
		// The editor is set before init() runs, so it is already in place during initialisation.
		aliyunPlayer.aliyunEditor = iEditor;
		setPlayerInterface(aliyunPlayer);

		this.player.init();
	}

	public void start() {
		checkAndLog("player start to play.");

		player.start();
	}

	public void seek(long pos) {
		checkAndLog("player seek " + pos);

		player.seek(pos);
	}
	
	public void pause() {
		checkAndLog("player pause.");

		player.pause();
	}
	
	public void resume() {
		checkAndLog("player resume.");

		player.resume();
	}
	
	public void stop() {
		checkAndLog("player stopAndFinish.");

		player.stop();
	}
	
	public long getCurrentPosition() {
		checkAndLog("player getCurrentPosition.");
		
		return player.getCurrentPosition();
	}
	
	public long getDuration() {
		checkAndLog("player getDuration.");

		return player.getDuration();
	}
	
	public boolean isPlaying() {
		checkAndLog("player isPlaying.");
		
		return player.isPlaying();
	}
	
	public int getVideoWidth() {
		checkAndLog("player getVideoWidth.");
		
		return player.getVideoWidth();
	}
	
	public int getVideoHeight() {
		checkAndLog("player getVideoHeight.");
		
		return player.getVideoHeight();
	}
	
	public int getVideoRotation() {
		checkAndLog("player getVideoRotation.");
		
		return player.getVideoRotation();
	}
	
	public void setAudioSilence(boolean audioSilence) {
		checkAndLog("set audio silence to " + audioSilence);

		player.setAudioSilence(audioSilence);
	}
	
	public void setVolume(int volume) {
		checkAndLog("player setVolume.");
		
		player.setVolume(volume);
	}
	
	public void setPlayerCallback(PlayerCallback playerCallback) {
		player.setPlayerCallback(playerCallback);
	}

	private void checkAndLog(String content) {
		checkAndLog(true, content, false);
	}

	/**
	 * error picks UGCLog.e over UGCLog.d; every call in this class passes true for the check and
	 * false for error.
	 */
	private void checkAndLog(boolean checkNotNull, String content, boolean error) {
		if (checkNotNull) {
			Preconditions.checkArgumentNotNull(player, "aliyunPlayer is null !!!");
		}

		if (error) {
			UGCLog.e("(Editor) -> %s", content);
		} else {
			UGCLog.d("(Editor) -> %s", content);
		}
	}
}
