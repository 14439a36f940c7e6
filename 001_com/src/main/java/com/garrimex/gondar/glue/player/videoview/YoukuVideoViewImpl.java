/*
 * Wraps a TDVideoView and its TDPlayerController as an IVideoViewAdapter. The listener setters
 * write straight into the controller's public fields, and playback calls delegate to the
 * controller. The source URL is held until start() hands it over. init wires the caller's
 * listeners, then a YoukuInfoListener that updates the env's data source. destroy drops the
 * controller, so it must be the last call.
 */
package com.garrimex.gondar.glue.player.videoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.garrimex.gondar.player.adapter.IVideoViewAdapter;
import com.garrimex.gondar.player.adapter.IVideoViewListener;
import com.garrimex.gondar.player.player.interfaces.IBaseEnv;
import com.youku.player.videoview.ITDPlayControl;
import com.youku.player.videoview.OnInfoListener;
import com.youku.player.videoview.TDPlayerController;
import com.youku.player.videoview.TDVideoView;

import java.util.Map;

public class YoukuVideoViewImpl implements IVideoViewAdapter {

  private TDVideoView mVideoView;
  private TDPlayerController mPlayerController;


  private String mVideoUrl;

  public YoukuVideoViewImpl(Context context) {
    mVideoView = new TDVideoView(context);
    mPlayerController = new TDPlayerController(context, mVideoView, "demo", "demo");

    // The view and the controller reference each other: the controller is built with the view,
    // then the view gets the controller as its player.
    mVideoView.setPlayer(mPlayerController);
  }

  @Override
  public void init(IVideoViewListener videoViewListener, IBaseEnv baseEnv) {
    setOnBufferingUpdateListener(videoViewListener);
    setOnCompletionListener(videoViewListener);
    setOnErrorListener(videoViewListener);
    setOnInfoListener(videoViewListener);
    setOnPreparedListener(videoViewListener);
    setOnVideoSizeChangedListener(videoViewListener);
    setOnSeekCompleteListener(videoViewListener);
    // A YoukuInfoListener matches only the OnInfoListener overload near the end of the class,
    // which fills the controller's onInfoListener field.
    setOnInfoListener(new YoukuInfoListener(baseEnv, this));
  }

  @Override
  public void start() {
        // Before the real video has started, play() is given the stored URL to open; after that, a
        // bare play() resumes it. setVideoPath must have run first, or a null URL is passed.
        if (mPlayerController.isRealVideoStart()) {
            mPlayerController.play();
        } else {
            mPlayerController.play(mVideoUrl, false, false, true);
        }
  }

  @Override
  public void pause() {
    mPlayerController.pause();
  }

  @Override
  public int getDuration() {
    return mPlayerController.getDuration();
  }

  @Override
  public int getCurrentPosition() {
    return mPlayerController.getCurrentPosition();
  }

  @Override
  public void seekTo(int msec) {
    mPlayerController.seekTo(msec);
  }

  @Override
  public boolean isPlaying() {
    return mPlayerController.isPlaying();
  }

  @Override
  public int getBufferPercentage() {
    return mPlayerController.getBufferPercentage();
  }

  @Override
  public boolean canPause() {
    return mPlayerController.canPause();
  }

  @Override
  public boolean canSeekBackward() {
    return mPlayerController.canSeekBackward();
  }

  @Override
  public boolean canSeekForward() {
    return mPlayerController.canSeekForward();
  }

  @Override
  public void stop() {
    // Stop releases the controller's player rather than pausing it.
    mPlayerController.release();
  }

  @Override
  public void suspend() {

  }

  @Override
  public void resume() {

  }

  @Override
  public void setVideoPath(String url) {
    // Only stores the URL; nothing is opened until start(). The Uri and header forms below take no
    // action.
    mVideoUrl = url;
  }

  @Override
  public void setVideoPath(Uri uri) {

  }

  @Override
  public void setVideoURI(Uri uri, Map<String, String> headers) {

  }

  @Override
  public void setVideoURI(String url, Map<String, String> headers) {

  }


  @Override
  public void destroy() {
    mPlayerController.clearListener();
    mPlayerController.release();
    // After this, every method that reaches the controller throws NullPointerException.
    mPlayerController = null;

  }

  @Override
  public int getVideoViewType() {
    // Type code 1 marks this TD view adapter; YcPlayer returns 2.
    return 1;
  }

  @Override
  public View getVideoView() {
    return mVideoView;
  }

  @Override
  public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
    // Each setter overwrites its field, so only the latest listener of each kind is kept.
    mPlayerController.onPreparedListener = listener;
  }

  @Override
  public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
    mPlayerController.onErrorListener = listener;
  }

  @Override
  public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {

  }

  @Override
  public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
    mPlayerController.onSeekCompleteListener = listener;
  }

  @Override
  public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
    mPlayerController.onBufferingUpdateListener = listener;
  }

  @Override
  public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
    mPlayerController.onCompletionListener = listener;
  }

  @Override
  public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
    mPlayerController.onVideoSizeChangedListener = listener;
  }

  public void setOnInfoListener(OnInfoListener listener) {
    mPlayerController.onInfoListener = listener;
  }

  public ITDPlayControl getControl() {
    return mPlayerController;
  }

  public void switchDataSource(String vid) {
    // Switches the controller's player to another video id directly, without calling start().
    mPlayerController.getPlayer().switchDataSource(vid);
  }


}
