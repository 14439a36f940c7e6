/*
 * Static helper that opens ColossusActivity on one video, used by the comment tests. It makes
 * Wi-Fi the active network and gives every data source playable media info. It builds the activity
 * from the single-play intent and blocks until the share button is bound and the cover is gone.
 * When it returns, the function bar can be clicked and the video is playing.
 */
package com.garrimex.colossus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.garrimex.android.AppTestBase;
import com.garrimex.android.R;
import com.garrimex.base.play.TDVideoInfo;
import com.garrimex.base.play.portrait.PortraitPlay;
import com.garrimex.colossus.ui.ColossusActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/** The video pager opened on one video by its link, on Wi-Fi, with its function bar ready. */
public final class PagerScreen {

    /**
     * No instances: the class only holds static helpers.
     */
    private PagerScreen() {
    }

    public static ColossusActivity open(String videoId) {
        TDVideoInfo info = new TDVideoInfo();
        info.id = videoId;
        return open(info);
    }

    public static ColossusActivity open(TDVideoInfo info) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network keeps the mobile-data "continue" overlay out of the way, so
        // playback starts on its own.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Every data source reports 5000 ms of media with a 50 ms preparation delay, so the shadow
        // player can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 50));
        ColossusActivity pager = Robolectric.buildActivity(ColossusActivity.class, PortraitPlay.buildSinglePlayIntent(info))
                .setup().get();
        AppTestBase.waitFor(() -> {
            // Each poll advances 100 ms, which lets the delayed play task and the player's
            // preparation run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // the function bar is bound and the video plays (no loading cover in the way)
            return pager.findViewById(R.id.btn_share) != null && pager.findViewById(R.id.btn_share).hasOnClickListeners()
                    && pager.findViewById(R.id.thumbnail).getVisibility() == View.GONE;
        });
        return pager;
    }
}
