/*
 * Two-outcome callback for a video info request: a filled source on success, or a RequestException
 * on failure.
 */
package com.garrimex.gondar.request.request;

import com.garrimex.gondar.base.player.module.VideoSourceInfo;

public interface IVideoInfoCallBack {

    void onSuccess(VideoSourceInfo videoUrlInfo);

    void onFailed(RequestException exception);

}
