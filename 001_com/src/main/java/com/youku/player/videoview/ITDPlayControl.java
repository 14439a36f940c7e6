/*
 * Declares the operations a caller uses to drive a player view: sizing, switching sources and
 * modes, play, pause and seek, state queries, handing over the SurfaceTexture, native screenshots
 * and cropping, preloading, panoramic and gyroscope rendering, picture and audio enhancement, ad
 * handling and statistics. Callers reach the underlying TDBaseMediaPlayer through getPlayer and
 * the view callbacks through getOnPlayerFuncListener, which returns the OnPlayerFuncListener type
 * declared alongside. The screenshot, crop and preload operations return an int result.
 */
package com.youku.player.videoview;

import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;

import java.util.Map;

/**
 * 播放器控制接口
 * 跟播放器交互的所有的控制接口
 *
 */
public interface ITDPlayControl {
	public void changeVideoSize(int w, int h);
	public TDBaseMediaPlayer getPlayer();
	public void updateWidthAndHeight(int width,int height);
	public int getVideoWidth();
	public int getVideoHeight();
	public void switchDataSource(String currentVideoUrl);
	public void switchPlayerMode(int mode);
	public void play();
	public void pause();
	public void prepareMidAD();
	public void setRenderVideo(boolean isRender);
	public boolean canPause();
	public int getBufferPercentage();
	public int getCurrentPosition();
	public int getDuration();
	public void seekTo(int msec);
	public boolean isStatePlay();
	public boolean isPause();
	public void setScreenOnWhilePlaying (boolean screenOn);
	public SurfaceTexture getSurfaceTexture();
	public void setSurfaceTexture(SurfaceTexture surface);
	public void onComplete();
	public int getVideoCode();
	public boolean isComplete();
	
	
	/**
	 * Takes an int array and returns an int, the same shape as PlayerNetCache.getDownloadSpeed,
	 * which passes its array straight to NetCache.
	 */
	public int getDownloadSpeed(int[] param);
	
	public int getVoiceStatus();
	public void enableVoice(int i);

	public int screenShotOneFrame(AssetManager am,
	        String dstPath, int width, int height, int seconds, 
	        String dataDir, int angle, int ratio, int quality, int hw);
	/**
	 * Declared as a begin/end pair with screenShotMultiFramesEnd; since the end call takes no
	 * arguments, the capture it finishes can only be identified by state the implementation keeps
	 * from the begin call.
	 */
	public int screenShotMultiFramesBegin(AssetManager am,
			String dstPath, int width, int height, int start, 
			String dataDir, int angle, int ratio, int quality, int hw);
	public int screenShotMultiFramesEnd();
	public int cropTheImage(int file_seconds, String s1, int seek, int width, int height, int frames);
	/**
	 * The int returned here has the same type as the preIndex that closePreloadNativeDataSource
	 * takes.
	 */
	public int preloadNativeDataSource(String fileloc,int seekPos);
	public void closePreloadNativeDataSource(int preIndex);
	public void setInterfaceOrientation(int value);
	public int getVideoOrientation();
	public void setVideoOrientation(int userOrientation);
	public void setBinocularMode(boolean isBinocular);
	public void resetPanoramic();
	public void setVideoRendCutMode(int cutmode, float cutRatio, float cutScale);
	public void setGyroscope(float ax,float ay,float bx,float by);
	public void setRotationMatrix(int matrix_mode, float xcoords[]);
	public void setAudioEnhance(boolean enabled);
	public void setNightMode(float start, float ps);
	public void setEnhanceMode(boolean enabled, float mode, float scale);
	public void panGuesture(int type, float distanceX, float distanceY);
	public void pinchForZoom(int type, float scaleFactor);
	public void updateWidthAndHeightFromNative();
	public void setStatisticsExtra(Map<String, String> extra);
	public void setPlayRate(int rate);
	public void setMidAdUrl(String midVideoLinkUrl);
	public boolean isPreparing();
	public boolean isRealVideoStart();
	public void clearListener();
	public boolean canSeekForward();
	public boolean canSeekBackward();
	public void sendRealVideoStartMessage();
	public void setGyroscopeActive(boolean active);
	public boolean isPlaying();
	public boolean isUplayerSupported();
	public boolean isReleased();
	public OnPlayerFuncListener getOnPlayerFuncListener();
	public boolean isListenerInit();
	public void setMidADDataSource(String url);
	public void skipCurPreAd();
	public void playMidADConfirm(int id, int index);
	public double getAvgKeyFrameSize();
	public double getAvgVideoBitrate();
    /**
     * Pairs with getSurfaceTexture and setSurfaceTexture declared above.
     */
    public void releaseSurfaceTexture();
    public double getVideoFrameRate();
}
