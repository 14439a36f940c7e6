package com.garrimex.gondar.request.api;

import com.garrimex.gondar.base.player.module.VideoRequestInfo;
import com.garrimex.gondar.base.player.module.VideoSourceInfo;
import com.garrimex.gondar.request.request.IVideoInfoCallBack;

/**
 * 请求接口返回
 *
 */
public interface IRequestHandler {
    /**
     * 请求成功
     *
     * @param playInfo
     * @param videoRequestInfo
     */
    void requestVideoInfoSuccess(VideoSourceInfo playInfo, VideoRequestInfo videoRequestInfo);

    /**
     * 从本地直接播放
     *
     * @param playInfo
     * @param fromRequest 0-删除选集后，立即播放下个点播 1-播放加密下载片源
     */
    void playVideoFromLocal(VideoSourceInfo playInfo, boolean fromRequest, IVideoInfoCallBack requestCallBack);

    /**
     * 断网策略，使用历史点播
     *  @param playInfo
     */
    void handleRequestByHistory(VideoSourceInfo playInfo);

    /**
     * 处理drm请求
     *
     * @param videoInfo
     * @param videoRequestInfo
     * @param requestCallBack
     */
    void handleDRMVideo(VideoSourceInfo videoInfo, VideoRequestInfo videoRequestInfo, IVideoInfoCallBack requestCallBack);
}
