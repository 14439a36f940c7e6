/*
 * Decides whether one loading view is shown by combining two flags: video loading from gondar and
 * data loading from a DataLoader. Gondar's loading-change callback, its video request observer and
 * its play-info codes set or clear the video flag. The DataLoader's listener sets or clears the
 * data flag. Each change calls refresh, which shows the view while either flag is true.
 * Request-observer updates are posted to the main thread, but the other callbacks call refresh on
 * whatever thread delivers them.
 */
package com.garrimex.colossus.play.handler;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.garrimex.colossus.data.DataLoader;
import com.garrimex.colossus.play.PortraitPlayer;
import com.garrimex.gondar.base.player.module.PlayerSetting;
import com.garrimex.gondar.base.player.module.VideoSourceInfo;
import com.garrimex.gondar.base.player.module.VideoStatusInfo;
import com.garrimex.gondar.glue.Gondar;
import com.garrimex.gondar.glue.IVideoRequestObserver;
import com.garrimex.gondar.player.player.PlayerCallBack;

import java.util.Objects;

/**
 * loading管理
 */
public class LoadingHandler implements PlayerCallBack.LoadingChangedListener, PlayerCallBack.PlayInfoListener {

    public View loadingView;
    /**
     * ORed with isDataLoading in refresh. It is written from several callbacks and is never reset
     * elsewhere.
     */
    public boolean isVideoLoading = false;
    public boolean isDataLoading = false;
    private Gondar gondar;
    public Handler handler = new Handler(Looper.getMainLooper());
    private PortraitPlayer portraitPlayer;

    public LoadingHandler(PortraitPlayer mPortraitPlayer) {
        this.gondar = mPortraitPlayer.gondar;
        this.portraitPlayer = mPortraitPlayer;
        // requestObserver is a field initializer, so it is already set when registered a few lines
        // below.
        gondar.registerCallBack(PlayerCallBack.LoadingChangedListener.class, this);
        gondar.registerCallBack(PlayerCallBack.PlayInfoListener.class, this);
        gondar.registerVideoRequestObserver(requestObserver);

    }

    @Override
    public void notifyLoadingChanged(boolean isLoading) {
        // Refreshes only on a real change. Repeated true or false notifications do not touch the
        // view.
        if (isVideoLoading != isLoading) {
            isVideoLoading = isLoading;
            refresh();
        }
    }

    private IVideoRequestObserver requestObserver = new IVideoRequestObserver() {
        @Override
        public void onVideoRequest() {
            // Posting makes the flag change and the view update happen on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    isVideoLoading = true;
                    refresh();
                }
            });
        }

        @Override
        public void onVideoRequestResult(boolean isOpenMenuForInitPlay, VideoSourceInfo videoSourceInfo, VideoStatusInfo videoStatusInfo, PlayerSetting playerSetting) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Results with isOpenMenuForInitPlay true leave the flag as it is. The view
                    // then stays up until an onInfo code or a loading change clears it.
                    if (!isOpenMenuForInitPlay) {
                        if (isVideoLoading) {
                            isVideoLoading = false;
                            refresh();
                        }
                    }
                }
            });
        }
    };

    @Override
    public void onInfo(int i, int i1, int i2, Objects objects) {
        switch (i) {
            // Each of these five codes clears the flag, and refresh runs only if it was set.
            case 1002:
            case 1003:
            case 1020:
            case 1022:
            case 1023:
                if (isVideoLoading) {
                    isVideoLoading = false;
                    refresh();
                }
                break;
            // Code 1001 sets the flag and always refreshes, even if it was already true.
            case 1001:
                isVideoLoading = true;
                refresh();
                break;
        }
    }

    public void refresh() {
        // For example, video done (false) while data is still loading (true) keeps the view
        // VISIBLE. It hides only after the data loader also reports success or failure.
        boolean shouldShowLoading = isVideoLoading || isDataLoading;
        if (shouldShowLoading) {
            loadingView.setVisibility(View.VISIBLE);
        } else if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void setDataLoader(DataLoader loader) {
        // Hooks this handler's single listener instance to the loader. A later call with another
        // loader reuses the same listener, so both loaders drive the same isDataLoading flag.
        loader.setOnLoadingStateListener(onLoadingStateListener);
    }

    private DataLoader.OnLoadingStateListener onLoadingStateListener = new DataLoader.OnLoadingStateListener() {
        @Override
        public void onLoadingStart() {
            isDataLoading = true;
            refresh();
        }

        @Override
        public void onLoadingSuccess() {
            isDataLoading = false;
            refresh();
        }

        @Override
        public void onLoadingFailed() {
            // Failure clears the flag just like success, so the view is not left up after a failed
            // load.
            isDataLoading = false;
            refresh();
        }
    };

}
