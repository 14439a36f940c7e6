/*
 * Binds one TDBaseMediaPlayer to the TextureView of a TDVideoView, to caller-set callbacks and to
 * a Track statistics recorder. The constructor links the view, creates the player, makes it the
 * texture's listener and registers handlers on it. play(url, ...) sets the data source and starts
 * a screen-state listener, then play() records a Track play and startPlay hands the timeout table
 * to the player and starts it. Player events come back through anonymous handlers, which update
 * the shared flags isLoading, isRealVideoStart, isComplete and bufferPercentage, send each event
 * to onInfoListener as a numeric code and feed Track. Errors, network errors and seeks past the
 * end call release(), which copies stream metrics into Track before pausing and releasing the
 * player and surface.
 */
package com.youku.player.videoview;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.TextureView;

import com.youku.app.GlobalConfig;
import com.youku.player.statistics.ITrackCallback;
import com.youku.player.statistics.OnTrackListener;
import com.youku.player.statistics.TrackVpmErrorInfo;
import com.youku.player.util.Logger;
import com.youku.player.util.ScreenListener;
import com.youku.uplayer.OnADCountListener;
import com.youku.uplayer.OnADPlayListener;
import com.youku.uplayer.OnBufferPercentUpdateListener;
import com.youku.uplayer.OnConnectDelayListener;
import com.youku.uplayer.OnCurrentPositionUpdateListener;
import com.youku.uplayer.OnDropVideoFramesListener;
import com.youku.uplayer.OnHttp302DelayListener;
import com.youku.uplayer.OnHwDecodeErrorListener;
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
import java.util.concurrent.ConcurrentHashMap;

/**
 * TDPlayerController for play管理和surface同步 UI层和player的控制器
 * 
 */
public class TDPlayerController implements ITrackCallback, ITDPlayControl {

	public static final String TAG = "TDPlayerController";
	/**
	 * The one player instance, created in initPlayAndSurfaceSync during construction; most methods
	 * below check it for null and then return 0, false or null or do nothing.
	 */
	public TDBaseMediaPlayer mediaPlayer;
	/**
	 * Caller-assigned callbacks; the handlers registered in initPlayerListener forward to them
	 * alongside the info code, read them at event time and skip any that are null, so they may be
	 * set or replaced after construction.
	 */
	public MediaPlayer.OnPreparedListener onPreparedListener;
	public MediaPlayer.OnCompletionListener onCompletionListener;
	public MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
	public MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
	public MediaPlayer.OnErrorListener onErrorListener;
	/**
	 * Receives player events as a code plus two ints; when null, events are still tracked but not
	 * reported, and the ad handlers return false.
	 */
	public OnInfoListener onInfoListener;
	/**
	 * Supplies the video URL info that Track needs; most Track reporting is skipped when this
	 * listener or its info is null.
	 */
	public OnTrackListener onTrackListener;
	public OnPlayerFuncListener onPlayerFuncListener;

	public MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
	private Context mActivity;
	private TDVideoView mPlayerView;
	private TextureView surfaceView;
	/**
	 * Last percent seen by the buffering handler, returned by getBufferPercentage and reset to 0
	 * by release.
	 */
	public int bufferPercentage;
	/**
	 * Set by onComplete and onTrackPlayEnd and cleared by startPlay, so it reads true from
	 * completion until the next start.
	 */
	private boolean isComplete = false;
	/**
	 * True only between onRealVideoStart and the next mid-ad loading start or release.
	 */
	public boolean isRealVideoStart = false;
	/**
	 * Set by seekTo, loading start and mid-ad loading; cleared by pause, seek completion,
	 * real-video start, ad starts, errors and release.
	 */
	public boolean isLoading = false;
	/**
	 * Set at the start of release and cleared by startPlay; onTrackPlayEnd reads it to decide
	 * whether the player can still be asked for stream metrics.
	 */
	private boolean isReleased = false;
	/**
	 * Put into mPlayerTimeout by setPlayerTimeout: LOADING_TIMEOUT under key 5, PREPARE_TIMEOUT
	 * under keys 2, 6 and 7.
	 */
	private static final int LOADING_TIMEOUT = 20;
	private static final int PREPARE_TIMEOUT = 15;
	/**
	 * Read it through getTrack, which recreates it when null.
	 */
	private Track mTrack;
	/**
	 * Created by each play(url, ...) call and unregistered and nulled by release.
	 */
	private ScreenListener mScreenListener;
	/**
	 * Timeout table passed to the player on every start; filled only on the first start and reused
	 * afterwards.
	 */
	private Map<Integer, Integer> mPlayerTimeout = new ConcurrentHashMap<Integer, Integer>();

	@Override
	public OnPlayerFuncListener getOnPlayerFuncListener() {
		return onPlayerFuncListener;
	}

	/**
	 * Uses Profile.mContext, which the constructor sets; since only play(url, ...) calls this, the
	 * context is already set when it runs.
	 */
	private void initScreenListener() {
		mScreenListener = new ScreenListener(Profile.mContext);
		mScreenListener
				.begin(new ScreenListener.ScreenStateListener() {

					@Override
					public void onUserPresent() {
						Logger.d(TAG, "onscreenUserPresent");
					}

					@Override
					public void onScreenOn() {
						Logger.d(TAG, "onscreenon");
						// When the screen turns on while the player is paused, its surface is
						// reset; a playing or absent player is left alone.
						if (isPause()) {
							mediaPlayer.resetSurface();
						}
					}

					@Override
					public void onScreenOff() {
						Logger.d(TAG, "onscreenoff");
					}
				});
	}

	/**
	 * Nulling the field makes a second call do nothing.
	 */
	private void releaseScreenListener() {
		if (mScreenListener != null) {
			mScreenListener.unregisterListener();
			mScreenListener = null;
		}
	}

	/**
	 * In this and the delegates that follow, a missing player makes getters return 0, 0.0 or false
	 * and setters do nothing; otherwise the call goes to the player unchanged.
	 */
	@Override
	public int getVideoHeight() {
		return mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
	}

	@Override
	public int getVideoWidth() {
		return mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
	}

	@Override
	public void updateWidthAndHeightFromNative() {
		if (mediaPlayer != null) {
			mediaPlayer.updateWidthAndHeightFromNative();
		}
	}

	@Override
	public void updateWidthAndHeight(int srcW, int srcH) {
		if (mediaPlayer != null) {
			mediaPlayer.updateWidthAndHeight(srcW, srcH);
		}
	}

	@Override
	public void clearListener() {
		if (mediaPlayer != null) {
			mediaPlayer.clearListener();
		}
	}

	@Override
	public boolean isListenerInit() {
		return mediaPlayer != null ? mediaPlayer.isListenerInit() : false;
	}

	@Override
	public boolean isPreparing() {
		return mediaPlayer != null ? mediaPlayer.isPreparing() : false;
	}

	@Override
	public boolean isPause() {
		return mediaPlayer != null ? mediaPlayer.isPause() : false;
	}

	@Override
	public void setVideoOrientation(int mode) {
		if (mediaPlayer != null) {
			mediaPlayer.setVideoOrientation(mode);
		}
	}

	@Override
	public int getVideoOrientation() {
		return mediaPlayer != null ? mediaPlayer.getVideoOrientation() : 0;
	}

	@Override
	public void skipCurPreAd() {
		if (mediaPlayer != null) {
			mediaPlayer.skipCurPreAd();
		}
	}

	@Override
	public void setMidADDataSource(String uid) {
		if (mediaPlayer != null) {
			mediaPlayer.setMidADDataSource(uid);
		}
	}

	@Override
	public void prepareMidAD() {
		if (mediaPlayer != null) {
			mediaPlayer.prepareMidAD();
		}
	}

	@Override
	public void setRenderVideo(boolean isRender) {
		if (mediaPlayer != null) {
			mediaPlayer.setRenderVideo(isRender);
		}
	}

	@Override
	public void playMidADConfirm(int index, int stayTime) {
		if (mediaPlayer != null) {
			mediaPlayer.playMidADConfirm(index, stayTime);
		}
	}

	@Override
	public void setMidAdUrl(String url) {
		if (mediaPlayer != null) {
			mediaPlayer.setMidAdUrl(url);
		}
	}

	@Override
	public boolean isStatePlay() {
		return mediaPlayer != null ? mediaPlayer.isStatePlay() : false;
	}

	@Override
	public void setEnhanceMode(boolean enable, float contrast, float bright) {
		if (mediaPlayer != null) {
			mediaPlayer.setEnhanceMode(enable, contrast, bright);
		}
	}

	@Override
	public void setNightMode(float contrast, float bright) {
		if (mediaPlayer != null) {
			mediaPlayer.setNightMode(contrast, bright);
		}
	}

	@Override
	public int cropTheImage(int pixelFormat, String originImgPath, int dstW,
			int dstH, int dstImgWidth, int dstImgHeight) {
		return mediaPlayer != null ? mediaPlayer.cropTheImage(pixelFormat, originImgPath, dstW, dstH, dstImgWidth, dstImgHeight) : 0;
	}

	@Override
	public void setAudioEnhance(boolean enable) {
		if (mediaPlayer != null) {
			mediaPlayer.setAudioEnhance(enable);
		}
	}

	@Override
	public void switchDataSource(String sourceId) {
		if (mediaPlayer != null) {
			mediaPlayer.switchDataSource(sourceId);
		}
	}

	@Override
	public int getVideoCode() {
		return mediaPlayer != null ? mediaPlayer.getVideoCode() : 0;
	}

	@Override
	public double getAvgKeyFrameSize() {
		return mediaPlayer != null ? mediaPlayer.getAvgKeyFrameSize() : 0.0;
	}

	@Override
	public double getAvgVideoBitrate() {
		return mediaPlayer != null ? mediaPlayer.getAvgVideoBitrate() : 0.0;
	}

	@Override
	public double getVideoFrameRate() {
		return mediaPlayer != null ? mediaPlayer.getVideoFrameRate() : 0.0;
	}

	@Override
	public void setPlayRate(int rate) {
		if (mediaPlayer != null) {
			mediaPlayer.setPlayRate(rate);
		}
	}

	@Override
	public void setGyroscopeActive(boolean enable) {
		if (mediaPlayer != null) {
			mediaPlayer.setGyroscopeActive(enable);
		}
	}

	@Override
	public void setGyroscope(float directionX, float directionY,
			float directionZ, float acceleration) {
		if (mediaPlayer != null) {
			mediaPlayer.setGyroscope(directionX, directionY, directionZ,
					acceleration);
		}
	}

	@Override
	public void panGuesture(int w, float deltaX, float deltaY) {
		if (mediaPlayer != null) {
			mediaPlayer.panGuesture(w, deltaX, deltaY);
		}
	}

	@Override
	public void pinchForZoom(int w, float scale) {
		if (mediaPlayer != null) {
			mediaPlayer.pinchForZoom(w, scale);
		}
	}

	@Override
	public void setInterfaceOrientation(int orientation) {
		if (mediaPlayer != null) {
			mediaPlayer.setInterfaceOrientation(orientation);
		}
	}

	@Override
	public void resetPanoramic() {
		if (mediaPlayer != null) {
			mediaPlayer.resetPanoramic();
		}
	}

	@Override
	public void switchPlayerMode(int mode) {
		if (mediaPlayer != null) {
			mediaPlayer.switchPlayerMode(mode);
		}
	}

	@Override
	public int screenShotOneFrame(AssetManager assets, String workDir,
			int startTime, int duration, int screenFormat,
			String outputDir, int interval, int screenWidth,
			int screenHeight, int srcW) {
		return mediaPlayer != null ? mediaPlayer.screenShotOneFrame(assets,
				workDir, startTime, duration, screenFormat,
				outputDir, interval, screenWidth, screenHeight, srcW) : 0;
	}

	@Override
	public int screenShotMultiFramesBegin(AssetManager assets, String workDir,
			int startTime, int duration, int screenFormat,
			String outputDir, int interval, int screenWidth,
			int screenHeight, int srcW) {
		return mediaPlayer != null ? mediaPlayer.screenShotMultiFramesBegin(
				assets, workDir, startTime, duration, screenFormat,
				outputDir, interval, screenWidth, screenHeight, srcW) : 0;
	}

	@Override
	public int screenShotMultiFramesEnd() {
		return mediaPlayer != null ? mediaPlayer.screenShotMultiFramesEnd() : 0;
	}

	@Override
	public void setBinocularMode(boolean enable) {
		if (mediaPlayer != null) {
			mediaPlayer.setBinocularMode(enable);
		}
	}

	@Override
	public void setRotationMatrix(int type, float[] matrix) {
		if (mediaPlayer != null) {
			mediaPlayer.setRotationMatrix(type, matrix);
		}
	}

	@Override
	public void enableVoice(int type) {
		if (mediaPlayer != null) {
			mediaPlayer.enableVoice(type);
		}
	}

	@Override
	public int getVoiceStatus() {
		return mediaPlayer != null ? mediaPlayer.getVoiceStatus() : 0;
	}

	@Override
	public void sendRealVideoStartMessage() {
		if (mediaPlayer != null) {
			mediaPlayer.sendRealVideoStartMessage();
		}
	}

	@Override
	public int getDownloadSpeed(int[] downloadSpeedArray) {
		// The player fills downloadSpeedArray in place; release passes a three-element array and
		// treats a return of 0 as success.
		return mediaPlayer != null ? mediaPlayer.getDownloadSpeed(downloadSpeedArray) : 0;
	}

	@Override
	public void setScreenOnWhilePlaying(boolean enable) {
		if (mediaPlayer != null) {
			mediaPlayer.setScreenOnWhilePlaying(enable);
		}
	}


	@Override
	public void releaseSurfaceTexture() {
		if (mediaPlayer != null) {
			mediaPlayer.releaseSurfaceTexture();
		}
	}

	public TDPlayerController(Context context, TDVideoView playerView, String an, String k) {
		mActivity = context;
		mPlayerView = playerView;
		// The view gets its back-reference before its TextureView is fetched and wired below.
		mPlayerView.setPlayer(this);
		GlobalConfig.initConfig(an, k, context.getApplicationContext());
		mTrack = new Track();
		// Creates the player, registers the handlers and makes the player the texture's
		// SurfaceTextureListener.
		initPlayAndSurfaceSync();
		// Registers the same handlers a second time on the same player; the extended set is
		// registered only if Profile.playerType equals PLAYER_OUR at this point.
		initPlayerListener();
		// Profile.mContext is set after the handlers exist; they read it only when events fire,
		// and initScreenListener reads it on play(url, ...).
		initProfile(context.getApplicationContext());
	}

	private void initProfile(Context context) {
		Profile.mContext = context;
	}

	public void play(String url, boolean isLive, boolean isLocalFile, boolean isMulti) {
		// These overloads pass false for isPaid and for isOpenEncryptRace.
		play(url, isLive, isLocalFile, false, isMulti, false);
	}

	public void play(String url, boolean isLive, boolean isLocalFile,
			boolean isPaid, boolean isMulti) {
		play(url, isLive, isLocalFile, isPaid, isMulti, false);
	}

	public void play(String url, boolean isLive, boolean isLocalFile,
			boolean isPaid, boolean isMulti, boolean isOpenEncryptRace) {
		// With no player the data source and screen listener are skipped, but play() still runs,
		// which then only records a Track play.
		if (null != mediaPlayer) {
			mediaPlayer
					.setDataSource(url, isLive, isLocalFile, isPaid, isMulti, isOpenEncryptRace);
			initScreenListener();
		}
		play();
	}

	/**
	 * Creates the player only when none exists, so repeated calls keep one instance; surface
	 * events from the TextureView reach the player directly as its SurfaceTextureListener.
	 */
	private void initPlayAndSurfaceSync() {
		if (null == mediaPlayer) {
			mediaPlayer = new TDBaseMediaPlayer();
		}
		initPlayerListener();
		if (mPlayerView != null) {
			surfaceView = mPlayerView.getTextureView();
			surfaceView.setSurfaceTextureListener(mediaPlayer);
		}
	}

	/**
	 * Tears down in a fixed order: flags first so isReleased already reads true, then stream
	 * metrics copied into Track while the player can still answer, then the player, screen
	 * listener and surface. Error handlers and seekTo call it too.
	 */
	public void release() {
		isReleased = true;
		isLoading = false;
		isRealVideoStart = false;
		bufferPercentage = 0;
		int[] downloadSpeedArray = new int[3];
		// The three download-speed slots are copied into Track only when the player returns 0.
		if (mediaPlayer.getDownloadSpeed(downloadSpeedArray) == 0) {
			getTrack().setDownloadSpeed(downloadSpeedArray);
		}
		// The metric getters are wrapped because they may throw once the player can no longer
		// answer; the exception is logged and teardown continues.
		try {
			getTrack().videoCode = getVideoCode();
			getTrack().avgKeyFrameSize = getAvgKeyFrameSize();
			getTrack().avgVideoBitrate = getAvgVideoBitrate();
			getTrack().videoFrameRate = getVideoFrameRate();
		} catch (Exception e) {
			Logger.d(TAG, "mediaplayer may be released");
		}
		if (mediaPlayer != null) {
			// This is the player's own pause, so Track's pause hook is not called during release.
			mediaPlayer.pause();
			mediaPlayer.release();
		}
		releaseScreenListener();
		releaseSurface();
	}

	private void startPlay() {
		if (null != mediaPlayer) {
			// Clearing isReleased and isComplete lets a released or finished controller be started
			// again.
			isReleased = false;
			isComplete = false;
			// Timeouts are handed over before start on every start.
			setPlayerTimeout();
			mediaPlayer.start();
		}
	}

	private void setPlayerTimeout() {
		Logger.d(TAG, "setPlayerTimeout");
		if (mediaPlayer != null) {
			// Filled only when empty: after the first start the table holds 5→20, 2→15, 6→15 and
			// 7→15, and later starts pass the same map again.
			if (mPlayerTimeout.isEmpty()) {
				mPlayerTimeout.put(5,
						LOADING_TIMEOUT);
				mPlayerTimeout.put(2,
						PREPARE_TIMEOUT);
				mPlayerTimeout.put(6,
						PREPARE_TIMEOUT);
				mPlayerTimeout.put(7,
						PREPARE_TIMEOUT);
			}
			mediaPlayer.setTimeout(mPlayerTimeout);
		}
	}

	// Player events are forwarded to onInfoListener as numeric info codes
	private void initPlayerListener() {
		mediaPlayer
				.setSurfaceCreatedListener(new TDBaseMediaPlayer.OnSurfaceCreatedListener() {

					@Override
					public void afterDisPlay() {
						if (onPlayerFuncListener != null) {
							onPlayerFuncListener.onSurfureTextureAvailable();
						}
					}
				});
		mediaPlayer
				.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
						// Stored before the listeners run, so getBufferPercentage already returns
						// the new value inside them; code 1011 carries the percent in arg1.
						bufferPercentage = percent;
						if (onInfoListener != null) {
							onInfoListener.onInfo(1011, percent, 0);
						}
						if (onBufferingUpdateListener != null) {
							onBufferingUpdateListener.onBufferingUpdate(mp,
									percent);
						}
					}
				});
		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaplayer) {
						onComplete(mediaplayer);
					}
				});
		mediaPlayer.setOnNetworkErrorListener(new OnNetworkErrorListener() {

			@Override
			public void onError(MediaPlayer mp, int errorCode, int ext, int ext2,
					Object obj) {
				// Only ext and ext2 reach onInfoListener as code 1021; errorCode and obj go to
				// Track alone, and only with URL info. Every network error then ends in release().
				if (onInfoListener != null) {
					onInfoListener.onInfo(1021, ext, ext2);
				}
				if (onTrackListener != null
						&& onTrackListener.getTrackVideoUrlInfo() != null) {
					getTrack().onNetworkError(Profile.mContext, errorCode, ext, ext2,
							obj,
							onTrackListener.getTrackVideoUrlInfo());
				}
				release();
			}

			// Nothing happens here; isLoading changes only through the other handlers.
			@Override
			public void onStartLoading(Object obj) {

			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mediaplayer, int i, int j) {
				// Order matters: the caller's listener, then code 1022, then Track, which reads
				// getCurrentPosition and isLoading before they are cleared, so Track records the
				// state at the failure; only then are isLoading reset and the player released. The
				// handler returns false in every case.
				if (onErrorListener != null) {
					onErrorListener.onError(mediaplayer, i, j);
				}
				if (onInfoListener != null) {
					onInfoListener.onInfo(1022, i, j);
				}
				if (onTrackListener != null
						&& onTrackListener.getTrackVideoUrlInfo() != null) {
					getTrack().onError(Profile.mContext, i, j, onTrackListener.getTrackVideoUrlInfo(),
							getCurrentPosition(), isLoading);
				}

				isLoading = false;
				release();
				return false;
			}
		});
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaplayer) {
				// Code 1023 reports this MediaPlayer-style prepare; the separate uplayer prepare
				// below reports 1024.
				if (onInfoListener != null) {
					onInfoListener.onInfo(1023, 0, 0);
				}
				if (onPreparedListener != null) {
					onPreparedListener.onPrepared(mediaplayer);
				}
			}
		});
		mediaPlayer.setOnUplayerPreparedListener(new OnUplayerPreparedListener() {
			@Override
			public void OnUplayerPrepared() {
				if (onInfoListener != null) {
					onInfoListener.onInfo(1024, 0, 0);
				}
			}
		});
		mediaPlayer
				.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
					@Override
					public void onSeekComplete(MediaPlayer mp) {
						Logger.d(TAG, "seek complete");
						if (onInfoListener != null) {
							onInfoListener.onInfo(1025, 0,
									0);
						}
						if (onSeekCompleteListener != null) {
							onSeekCompleteListener.onSeekComplete(mp);
						}
						// Clears the isLoading that seekTo set and closes the Track seek interval
						// opened in seekTo.
						isLoading = false;
						getTrack().onSeekComplete();
					}
				});
		mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				if (onInfoListener != null) {
					onInfoListener.onInfo(1026, width,
							height);
				}
				if (null != onVideoSizeChangedListener) {
					onVideoSizeChangedListener.onVideoSizeChanged(mp, width,
							height);
				}
			}
		});
		// Assigned to the field directly rather than through a setter; timeouts report 1027 and
		// quality-change notices 1028, both with zero arguments.
		mediaPlayer.onTimeOutListener = new OnTimeoutListener() {

			@Override
			public void onTimeOut() {
				if (onInfoListener != null) {
					onInfoListener.onInfo(1027, 0, 0);
				}
			}

			@Override
			public void onNotifyChangeVideoQuality() {
				if (onInfoListener != null) {
					onInfoListener.onInfo(1028, 0, 0);
				}
			}

		};
		mediaPlayer.setOnCurrentPositionUpdateListener(new OnCurrentPositionUpdateListener() {

			@Override
			public void onCurrentPositionUpdate(int curTime, int buffTime) {
				// curTime and buffTime are dropped; listeners get code 1003 with zero arguments
				// and must query getCurrentPosition themselves.
				if (onInfoListener != null) {
					onInfoListener.onInfo(1003, 0, 0);
				}
			}
		});
		// Everything below is registered only when Profile.playerType equals PLAYER_OUR at
		// registration time; otherwise these events are never reported, and loading, ad and
		// real-video-start events never change isLoading or isRealVideoStart.
		if (Profile.playerType == Profile.PLAYER_OUR) {
			mediaPlayer.setOnADPlayListener(new OnADPlayListener() {

				@Override
				public boolean onStartPlayAD(int index) {
					// Returns true only when an onInfoListener took the event; the ad start also
					// clears isLoading and opens a Track ad interval closed in onEndPlayAD.
					boolean result = false;
					isLoading = false;
					getTrack().onAdStart();
					if (onInfoListener != null) {
						onInfoListener.onInfo(1004, index, 0);
						result = true;
					}
					return result;
				}

				@Override
				public boolean onEndPlayAD(int index) {
					boolean result = false;
					getTrack().onAdEnd();
					if (onInfoListener != null) {
						onInfoListener.onInfo(1005, index, 0);
						result = true;
					}
					return result;
				}
			});
			mediaPlayer.setOnADCountListener(new OnADCountListener() {

				@Override
				public void onCountUpdate(int i) {
					if (onInfoListener != null) {
						onInfoListener.onInfo(
								1029, i, 0);
					}
				}
			});
			mediaPlayer.setOnMidADPlayListener(new OnMidADPlayListener() {

				@Override
				public void onLoadingMidADStart() {
					// Mid-ad loading sets isLoading and resets isRealVideoStart, which stays false
					// until the next onRealVideoStart.
					isLoading = true;
					if (onInfoListener != null) {
						onInfoListener.onInfo(1008, 0, 0);
					}
					isRealVideoStart = false;
				}

				@Override
				public boolean onStartPlayMidAD(int index) {
					boolean result = false;
					isLoading = false;
					getTrack().onMidAdStart();
					if (onInfoListener != null) {
						onInfoListener.onInfo(1006, index, 0);
						result = true;
					}
					return result;
				}

				@Override
				public boolean onEndPlayMidAD(int index) {
					boolean result = false;
					getTrack().onMidAdEnd();
					if (onInfoListener != null) {
						onInfoListener.onInfo(1007, index, 0);
						result = true;
					}
					return result;
				}
			});
			mediaPlayer.setOnNetworkSpeedListener(new OnNetworkSpeedListener() {

				@Override
				public void onSpeedUpdate(int i) {
					if (onInfoListener != null) {
						// Both this per-update speed and the per-minute speed below use code 1010
						// with the value in arg1, so a listener can't tell them apart by code.
						onInfoListener.onInfo(1010, i, 0);
					}
				}
			});
			mediaPlayer
					.setOnNetworkSpeedPerMinute(new OnNetworkSpeedPerMinute() {

						@Override
						public void onSpeedUpdate(int perspeed) {
							if (onInfoListener != null) {
								onInfoListener.onInfo(1010, perspeed, 0);
							}
						}

						@Override
						public void onNetWorkSpeed(Object obj) {

						}

						@Override
						public void onNetWorkIncome(int downloadSize) {

						}
					});
			mediaPlayer
					.setOnBufferPercentUpdateListener(new OnBufferPercentUpdateListener() {

						@Override
						public void onPercentUpdate(int i) {
							if (onInfoListener != null) {
								onInfoListener.onInfo(
										1030, i, 0);
							}
						}
					});
			mediaPlayer.setOnIsInitialListener(new OnIsInitialListener() {

				@Override
				public void onIsInitial(int i) {
					if (onInfoListener != null) {
						onInfoListener.onInfo(1031, i, 0);
					}
				}
			});
			mediaPlayer
					.setOnRealVideoStartListener(new OnRealVideoStartListener() {

						@Override
						public void onRealVideoStart() {
							Logger.d(TAG, "onRealVideoStart");
							if (onInfoListener != null) {
								onInfoListener.onInfo(1000, 0, 0);
							}
							// The start of real playback ends any loading state; Track is told
							// only when onTrackListener is set, and the URL info passed may be
							// null.
							isLoading = false;
							isRealVideoStart = true;
							if (onTrackListener != null) {
								getTrack().onRealVideoStart(Profile.mContext
										.getApplicationContext(),
										onTrackListener.getTrackVideoUrlInfo());
							}
						}
					});
			mediaPlayer
					.setOnLoadingStatusListener(new OnLoadingStatusListener() {

						@Override
						public void onStartLoading() {
							Logger.d(TAG, "onstartloading");
							// pause() clears isLoading, so isLoading = true must follow it;
							// swapping these lines would leave isLoading false for the whole load.
							// Track gets the position at which loading began.
							pause();
							if (onInfoListener != null) {
								onInfoListener.onInfo(1001, 0, 0);
							}
							isLoading = true;
							getTrack().onPlayLoadingStart(mediaPlayer.getCurrentPosition());

						}

						@Override
						public void onEndLoading() {
							Logger.d(TAG, "onendloading");
							// play() records a Track play and restarts the player with the
							// timeouts; isLoading is cleared after it, then Track closes the
							// loading interval when URL info exists.
							play();
							isLoading = false;
							if (onInfoListener != null) {
								onInfoListener.onInfo(1002, 0, 0);
							}
							if (onTrackListener != null && onTrackListener.getTrackVideoUrlInfo() != null) {
								getTrack().onPlayLoadingEnd(onTrackListener.getTrackVideoUrlInfo());
							}
						}
					});
			mediaPlayer.setOnPlayHeartListener(new TDBaseMediaPlayer.OnPlayHeartListener() {
				@Override
				public void onPlayHeartTwentyInterval() {
					if (onInfoListener != null) {
						onInfoListener.onInfo(1033, 0, 0);
					}
				}

				@Override
				public void onPlayHeartSixtyInterval() {
					if (onInfoListener != null) {
						onInfoListener.onInfo(1032, 0, 0);
					}
				}
			});
			mediaPlayer.setOnVideoIndexUpdateListener(new OnVideoIndexUpdateListener() {
				@Override
				public void onVideoIndexUpdate(int index, int percent) {
					if (onInfoListener != null) {
						// index and percent go out as arg1 and arg2 of code 1034; Track also gets
						// the current quality from the URL info.
						onInfoListener.onInfo(1034, index, percent);
					}
					if (onTrackListener != null && onTrackListener.getTrackVideoUrlInfo() != null) {
						getTrack().onVideoIndexUpdate(index, percent, onTrackListener.getTrackVideoUrlInfo().mCurrentVideoQuality);
					}
				}
			});
			mediaPlayer.setOnVideoRealIpUpdateListener(new OnVideoRealIpUpdateListener() {
				@Override
				public void onVideoRealIpUpdate(int ip_v4, int ip_v6) {
					if (onInfoListener != null) {
						onInfoListener.onInfo(1035, ip_v4, ip_v6);
					}
				}
			});
			mediaPlayer.setOnInfoListener(new com.youku.uplayer.OnInfoListener() {
				@Override
				public void onInfo(int what, int arg1, int arg2, Object obj, long value) {
					if (onInfoListener != null) {
						// Every raw info code is forwarded unchanged, dropping obj and value; code
						// 1103 also stores arg1 in Track through
						// setOnRealConnectToFirstFrameDelay.
						onInfoListener.onInfo(what, arg1, arg2);
					}
					switch (what) {
						case 1103:
							getTrack().setOnRealConnectToFirstFrameDelay(arg1);
							break;
					}
				}
			});
			mediaPlayer.setOnHwDecodeErrorListener(new OnHwDecodeErrorListener() {
				@Override
				public void OnHwDecodeError() {
					if (onInfoListener != null) {
						onInfoListener.onInfo(1036, 0, 0);
					}
				}
				@Override
				public void onHwPlayError() {
					if (onInfoListener != null) {
						onInfoListener.onInfo(1037, 0, 0);
					}
				}
			});
			mediaPlayer.setOnConnectDelayListener(new OnConnectDelayListener() {
				@Override
				public void onVideoConnectDelay(int connectDelay) {
					if (onInfoListener != null) {
						onInfoListener.onInfo(1038, connectDelay, 0);
					}
				}

				@Override
				public void onAdConnectDelay(int connectDelay) {
					if (onInfoListener != null) {
						onInfoListener.onInfo(1039, connectDelay, 0);
					}
				}
			});
			mediaPlayer.setOnHttp302DelayListener(new OnHttp302DelayListener() {
				@Override
				public void onVideo302Delay(int i) {
					if (onInfoListener != null) {
						onInfoListener.onInfo(1040, i, 0);
					}
				}

				@Override
				public void onAd302Delay(int i) {
					if (onInfoListener != null) {
						onInfoListener.onInfo(1041, i, 0);
					}
				}
			});
			mediaPlayer.setOnQualityChangeListener(new OnQualityChangeListener() {
				@Override
				public void onQualityChangeSuccess() {
					if (onInfoListener != null) {
						onInfoListener.onInfo(1018, 0, 0);
					}
				}

				@Override
				public void onQualitySmoothChangeFail() {
					if (onInfoListener != null) {
						onInfoListener.onInfo(1019, 0, 0);
					}
				}
			});
			mediaPlayer.setOnDropVideoFramesListener(new OnDropVideoFramesListener() {
				@Override
				public void onDropVideoFrames(int i) {
					if (onInfoListener != null) {
						onInfoListener.onInfo(1042,i,0);
					}
				}
			});
			mediaPlayer.setOnSeekListener(new OnSeekListener() {
				@Override
				public void onSeek() {
					if (onInfoListener != null) {
						onInfoListener.onInfo(1043,0,0);
					}
				}
			});
			mediaPlayer.setOnnativeShotDownListener(new OnNativeShotDownListener() {
				@Override
				public void OnNativeShotDown() {
					if (onInfoListener != null) {
						onInfoListener.onInfo(1044, 0, 0);
					}
				}
			});

		}
	}

	/**
	 * Releases only the player: flags, Track metrics, the screen listener and the surface are left
	 * as they are, unlike release().
	 */
	public void releaseMediaplayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}

	private void loadingStart() {
		play();
	}

	@Override
    public TDBaseMediaPlayer getPlayer() {
		return mediaPlayer;
	}

	@Override
	public void play() {
		// Track's play hook runs even without a player; startPlay then clears flags, reapplies the
		// timeouts and starts.
		Logger.d(TAG, "play()");
		getTrack().onTrackplay();
		startPlay();
	}

	@Override
	public void pause() {
		Logger.d(TAG, "pause()");
		// isLoading is cleared even without a player, but Track's pause hook runs only when there
		// is one.
		isLoading = false;
		if (null != mediaPlayer) {
			mediaPlayer.pause();
			getTrack().onTrackPause();
		}
	}

	@Override
	public int getDuration() {
		return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
	}

	@Override
	public void onComplete() {
		// Passes null, so onCompletionListener receives a null MediaPlayer on this path.
		onComplete(null);
	}

	public void onComplete(MediaPlayer mp) {
		Logger.d(TAG, "oncomplete");
		// isComplete is set before the listeners run, so isComplete() reads true inside them; code
		// 1020 goes out with zero arguments.
		isComplete = true;
		if (onInfoListener != null) {
			onInfoListener.onInfo(1020, 0, 0);
		}
		if (onCompletionListener != null) {
			onCompletionListener.onCompletion(mp);
		}
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
	}

	@Override
	public void seekTo(int msec) {
		if (null != mediaPlayer) {
			// Example: with a duration of 120000, seekTo(120000) or any larger value releases the
			// player and reports completion instead of seeking; a duration of 0 sends every
			// non-negative msec down this path.
			if (msec >= mediaPlayer.getDuration()) {
				release();
				onComplete();
				return;
			}
			isLoading = true;
			Logger.d(TAG, "seekto start");
			// The pause state is read before the seek; a paused player is told to play after
			// seeking, so a seek from pause resumes playback.
			boolean isPause = mediaPlayer.isPause();
			mediaPlayer.seekTo(msec);
			if (isPause) {
				Logger.d(TAG, "need to start after seeking in pause state");
				mediaPlayer.callPlay();
			}
			// Opens the Track seek interval that the seek-complete handler closes.
			getTrack().onSeekStart();
		}
	}

	@Override
	public boolean isReleased() {
		return isReleased;
	}

	@Override
	public int getCurrentPosition() {
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public boolean canPause() {
		// These capability answers are constant and ignore player state.
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public boolean isComplete() {
		return isComplete;
	}

	@Override
	public boolean isRealVideoStart() {
		return isRealVideoStart;
	}

	@Override
	public int getBufferPercentage() {
		return bufferPercentage;
	}

	@Override
	public void changeVideoSize(int videoWidth, int videoHeight) {
		if (null != mediaPlayer) {
			mediaPlayer.changeVideoSize(videoWidth, videoHeight);
		}
	}

	@Override
	public void setVideoRendCutMode(int mode, float transX, float transY) {
		if (null != mediaPlayer) {
			mediaPlayer.setVideoRendCutMode(mode, transX, transY);
		}
	}

	private void releaseSurface() {
		if (mediaPlayer != null) {
			mediaPlayer.releaseSurface();
		}
	}

	@Override
	public void setSurfaceTexture(SurfaceTexture surfacetexture) {
		if (null != mediaPlayer) {
			mediaPlayer.setSurfaceTexture(surfacetexture);
		}
	}

	@Override
	public SurfaceTexture getSurfaceTexture() {
		return mediaPlayer != null ? mediaPlayer.getSurfaceTexture() : null;
	}

	@Override
	public boolean isUplayerSupported() {
		return TDBaseMediaPlayer.isUplayerSupported();
	}

	/**
	 * Never returns null: a missing Track is created on demand.
	 */
	public Track getTrack() {
		if (mTrack == null) {
			mTrack = new Track();
		}
		return mTrack;
	}

	@Override
	public void onTrackPlayStart() {
		if (onTrackListener != null && onTrackListener.getTrackVideoUrlInfo() != null) {
			getTrack().onRealVideoStart(Profile.mContext, onTrackListener.getTrackVideoUrlInfo());
		}
	}

	@Override
	public void onTrackPlayEnd() {
		// Metrics are copied only if the controller is not released, since release already copied
		// them while the player could still answer.
		isComplete = true;
		if (!isReleased) {
			try {
				getTrack().videoCode = getVideoCode();
				getTrack().avgKeyFrameSize = getAvgKeyFrameSize();
				getTrack().avgVideoBitrate = getAvgVideoBitrate();
				getTrack().videoFrameRate = getVideoFrameRate();
			} catch (Exception e) {
				Logger.d(TAG, "mediaplayer may be released");
			}
		}
		if (onTrackListener != null && onTrackListener.getTrackVideoUrlInfo() != null) {
			getTrack().onPlayEnd(Profile.mContext, onTrackListener.getTrackVideoUrlInfo());
		}
	}

	@Override
	public void onTrackError(int errorType, int errorCode, String msg) {
		if (onTrackListener != null && onTrackListener.getTrackVideoUrlInfo() != null) {
			// errorCode is passed both inside the TrackVpmErrorInfo, whose first argument is null,
			// and as its own argument.
			getTrack().onTrackError(Profile.mContext, onTrackListener.getTrackVideoUrlInfo(), msg, new TrackVpmErrorInfo(null, errorCode, false), errorType, errorCode);
		}
	}

	@Override
	public void onPlayRequest() {
		// Track is told only when URL info exists, although its call takes no arguments.
		if (onTrackListener != null && onTrackListener.getTrackVideoUrlInfo() != null) {
			getTrack().onPlayRequest();
		}
	}

	@Override
	public void onImageAdStart() {
		// These image-ad and pause/start hooks feed Track only and do not touch the player.
		getTrack().onImageAdStart();
	}

	@Override
	public void onImageAdEnd() {
		getTrack().onImageAdEnd();
	}

	@Override
	public void onPlayPause() {
		getTrack().onTrackPause();
	}

	@Override
	public void onPlayStart() {
		getTrack().onTrackplay();
	}

	@Override
	public void setStatisticsExtra(Map<String, String> extra) {
		getTrack().setStatisticsExtra(extra);
	}

	@Override
	public int preloadNativeDataSource(String path, int preloadMinutes) {
		// Returns -1 without a player; the value the player returns is what
		// closePreloadNativeDataSource later takes as fd.
		return mediaPlayer != null? mediaPlayer.preloadDataSource(path,preloadMinutes): -1;
	}

	@Override
	public void closePreloadNativeDataSource(int fd) {
		if (mediaPlayer != null) {
			mediaPlayer.closePreloadDataSource(fd);
		}
	}
}
