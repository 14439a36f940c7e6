package com.garrimex.gondar.request.api;

import com.garrimex.gondar.base.player.module.VideoSourceInfo;
import com.garrimex.gondar.request.request.RequestException;

/** 
 * @ClassName: RequestListener 
 * @Description: 请求点播数据监听接口  
 */
public interface RequestListener {
    
    /** 
     * @Title: onResponse 
     * @Description: 点播数据返回成功
     * 
     * @param info 点播数据
     */
    public void onResponse(VideoSourceInfo info);
    
    /** 
     * @Title: onError 
     * @Description: 点播数据返回失败
     * 
     * @param e 失败异常
     */
    public void onError(RequestException e);
    
}
