/*
 * Public-field holder for a video playback log entry; error and error_type are boxed Integer, so
 * they can stay null when absent.
 */
package com.garrimex.colossus.uclog;

/**
 * UC Log Content实体类.
 */
public class UcVideoContent {

  //播放器播放错误
  public static final int ERROR_PLAYER = 1;
  //ups 请求错误
  public static final int ERROR_UPS = 3;

  public String video_id;

  public String play_id;

  public int scene;

  public int auto;

  public String played;

  public Integer error;

  public Integer error_type;

}
