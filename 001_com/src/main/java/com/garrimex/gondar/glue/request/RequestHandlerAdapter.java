package com.garrimex.gondar.glue.request;

import android.content.Context;

import com.garrimex.gondar.base.player.module.PlayerSetting;
import com.garrimex.gondar.base.player.module.VideoRequestInfo;
import com.garrimex.gondar.base.player.module.VideoSourceInfo;
import com.garrimex.gondar.request.api.IRequestHandler;
import com.garrimex.gondar.request.request.IVideoInfoCallBack;

/**
 * Request handler for this glue layer; each callback is a no-op, so history, local play, DRM and
 * success hooks take no extra action.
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
   * The callback is never called, so a request that relies on this path gets no answer through it.
   */
  @Override
  public void playVideoFromLocal(VideoSourceInfo sourceInfo, boolean isVerticalFullScreen,
      IVideoInfoCallBack videoInfoCallBack) {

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
