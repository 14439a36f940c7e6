/*
 * Listens for info events from the TD player and keeps the env's data source loading flag and
 * duration in step with them. Every event is then forwarded unchanged to the env's player
 * callback.
 */
package com.garrimex.gondar.glue.player.videoview;

import com.garrimex.gondar.player.adapter.IVideoViewAdapter;
import com.garrimex.gondar.player.player.interfaces.IBaseEnv;
import com.youku.player.videoview.OnInfoListener;

public class YoukuInfoListener implements OnInfoListener {

    private static final String TAG = "YoukuInfoListener";
    private IBaseEnv mBaseEnv;
    private IVideoViewAdapter mVideoView;

    public YoukuInfoListener(IBaseEnv baseEnv, IVideoViewAdapter videoView) {
        mBaseEnv = baseEnv;
        mVideoView = videoView;
    }

    @Override
    public void onInfo(int what, int extra, int other) {
        String info = "onInfo " + what + "," + extra + "," + other;
        switch (what) {
            // buffering start
            case 1001:
                mBaseEnv.getPlayerDataSource().setIsLoading(true);
                break;
            // buffering end
            case 1002:
                mBaseEnv.getPlayerDataSource().setIsLoading(false);
                break;
            // events after which the duration is known
            case 1000:
            case 1004:
            case 1023:
            case 1025:
                // The duration is read back from the adapter at the moment of the event, not taken
                // from extra.
                mBaseEnv.getPlayerDataSource().setDuration(mVideoView.getDuration());
                break;
            default:
                break;
        }
        // This runs for every code, listed or not, and only after the data source update, so the
        // callback sees the new state.
        mBaseEnv.getPlayerCallBack().notifyOnInfoExtra(what, extra, other);
    }

}
