package com.garrimex.gondar.glue;

/**
 * 与播放有关的接口
 */
public interface IPlayManager {

    /**
     * 数据
     */
    public PlayModel getPlayModel();

    /**
     * 请求
     */
    public RequestLifeCycleManager getRequestLifeCycleManager();


    /**
     * 启动播放
     */
    public void startPlay();
}
