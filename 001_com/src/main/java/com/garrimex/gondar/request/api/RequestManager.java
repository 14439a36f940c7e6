/*
 * Process-wide singleton that stores the player's request parameters and creates request objects.
 * init must run before getRequestParams, which otherwise throws. newRequest builds an
 * UpsOnlineRequest on every call, whether or not init has run.
 */
package com.garrimex.gondar.request.api;

import android.content.Context;

import com.garrimex.gondar.base.player.module.VideoRequestInfo;
import com.garrimex.gondar.request.model.VideoParams;
import com.garrimex.gondar.request.request.AbsRequest;
import com.garrimex.gondar.request.request.UpsOnlineRequest;

/**
 * @ClassName: RequestManager
 * @Description: 请求管理者，负责初始化请求参数以及创建请求对象
 */
public class RequestManager {
    /**
     * The holder class is initialized on the first getInstance call, and the JVM runs class
     * initialization once, so concurrent first calls still get a single instance.
     */
    private static final class Holder {
        static final RequestManager INSTANCE = new RequestManager();
    }

    private RequestManager() { }

    public static RequestManager getInstance() {
        return Holder.INSTANCE;
    }

    private VideoParams mVideoParams;

    /**
     * @param videoParams 播放内核相关的请求参数
     * @Title: init
     * @Description: 初始化播放内核相关的请求参数
     */

    public void init(VideoParams videoParams) {
        // A later call replaces the stored params, and passing null makes getRequestParams throw
        // again.
        mVideoParams = videoParams;
    }

    /**
     * @param info
     * @param handler
     * @param mContext
     * @return
     * @Title: newRequest
     * @Description: 创建请求实例
     */
    public AbsRequest newRequest(VideoRequestInfo info, IRequestHandler handler, Context mContext) {
        // Each call returns a new UpsOnlineRequest, and no instance is cached or reused here.
        AbsRequest absRequest = new UpsOnlineRequest(info, handler, mContext);
        return absRequest;
    }

    /**
     * @return
     * @Title: getRequestParams
     * @Description: 获取请求参数，未初始化时抛出异常
     */
    public VideoParams getRequestParams() {
        if (mVideoParams != null) {
            return mVideoParams;
        }
        // This exception means init was never called or was given null.
        throw new IllegalArgumentException("VideoParams should not be null!");
    }

}
