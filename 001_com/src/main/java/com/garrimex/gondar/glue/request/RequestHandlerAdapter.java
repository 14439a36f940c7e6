package com.garrimex.gondar.glue.request;

import android.content.Context;

import com.garrimex.gondar.base.player.module.PlayerSetting;
import com.garrimex.gondar.base.player.module.VideoRequestInfo;
import com.garrimex.gondar.base.player.module.VideoSourceInfo;
import com.garrimex.gondar.request.api.IRequestHandler;
import com.garrimex.gondar.request.request.IVideoInfoCallBack;
import com.garrimex.gondar.request.request.RequestException;

/**
 * Request handler for this glue layer; history, DRM and success hooks take no extra action, and a
 * request that cannot go online fails with the network error code 0.
 */
public class RequestHandlerAdapter implements IRequestHandler {
  private Context mContext;
  private PlayerSetting mPlayerSetting;
  /**
   * Always false here; nothing in this class changes it.
   */
  private boolean mIsVerticalFullScreen = false;

  public RequestHandlerAdapter(Context context, PlayerSetting playSetting) {
    mContext = context;
    mPlayerSetting = playSetting;
  }

  @Override
  public void handleRequestByHistory(VideoSourceInfo sourceInfo) {

  }

  /**
   * Reached without network (sources built from a request are never cached); the request fails
   * with code 0, the code the host shows as a network error.
   */
  @Override
  public void playVideoFromLocal(VideoSourceInfo sourceInfo, boolean isVerticalFullScreen,
      IVideoInfoCallBack videoInfoCallBack) {
    RequestException exception = new RequestException();
    exception.errorCode = 0;
    videoInfoCallBack.onFailed(exception);
  }

  @Override
  public void handleDRMVideo(VideoSourceInfo videoSourceInfo,
      VideoRequestInfo requestInfo, IVideoInfoCallBack videoInfoCallBack) {

  }

  @Override
  public void requestVideoInfoSuccess(VideoSourceInfo videoSourceInfo,
      VideoRequestInfo requestInfo) {

  }

}
