/*
 * Base for play handlers that turn a VideoRequestInfo into playback. Subclasses share the context,
 * play manager, player and observer list passed to the constructor, and each implements
 * requestPlay.
 */
package com.garrimex.gondar.glue.request;

import android.content.Context;

import com.garrimex.gondar.base.player.module.VideoRequestInfo;
import com.garrimex.gondar.glue.IPlayManager;
import com.garrimex.gondar.glue.IPlayManagerObserver;
import com.garrimex.gondar.player.player.TailorPlayer;

import java.util.List;

public abstract class AbsPlayHandler {


    protected Context mContext;
    /**
     * The caller's list object itself is held, so observers added to it later are also notified.
     */
    protected List<IPlayManagerObserver> mPlayManagerObserverList;
    protected TailorPlayer mMediaPlayerInstance;
    protected IPlayManager mPlayManager;

    public AbsPlayHandler(Context context, IPlayManager playManager,
                            TailorPlayer mediaPlayerInstance,
                            List<IPlayManagerObserver> playManagerObserverList) {
        mContext = context;
        mPlayManager = playManager;
        mMediaPlayerInstance = mediaPlayerInstance;
        mPlayManagerObserverList = playManagerObserverList;
  }

    public abstract void requestPlay(VideoRequestInfo requestInfo);
}
