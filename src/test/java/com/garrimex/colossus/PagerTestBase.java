package com.garrimex.colossus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.garrimex.android.AppTestBase;
import com.garrimex.android.R;
import com.garrimex.base.play.TDVideoInfo;
import com.garrimex.base.play.portrait.PortraitPlay;
import com.garrimex.colossus.ui.ColossusActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Opens the video pager as a link or a list does, on wifi, with the server's media playable. */
public abstract class PagerTestBase extends AppTestBase {

    /**
     * Runs before every test. Tests that need another network call network() after this.
     */
    @Before
    public void wifiAndMedia() {
        network(ConnectivityManager.TYPE_WIFI);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 50));
    }

    /**
     * Replaces the active network with a connected one of the given type.
     */
    protected static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Waits with the clock running (delayed work: the page's play task, the media player). */
    protected static void until(BooleanSupplier condition) {
        // Each poll advances the main looper by 50 ms before checking.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** The pager for one video, as garrimex://colossus opens it. */
    protected static ActivityController<ColossusActivity> openVideo(String vid) {
        TDVideoInfo info = new TDVideoInfo();
        info.id = vid;
        return open(PortraitPlay.buildSinglePlayIntent(info));
    }

    protected static ActivityController<ColossusActivity> open(Intent intent) {
        ActivityController<ColossusActivity> pager = Robolectric.buildActivity(ColossusActivity.class, intent).setup();
        // Waits only for a page on screen, not for playback. PagerScreen.open waits for that too.
        waitFor(() -> shownPage(pager.get()) != null);
        return pager;
    }

    /** The page on screen: the pager's child whose touch interceptor is not up; null before there is one. */
    protected static View shownPage(Activity pager) {
        ViewGroup pages = pager.findViewById(R.id.t7_wf_pager);
        // The null check covers the pager before it is inflated.
        for (int i = 0; pages != null && i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            // Pages off screen keep their interceptor shown. The first page with it hidden is
            // taken.
            if (page.findViewById(R.id.touch_interceptor).getVisibility() != View.VISIBLE) {
                return page;
            }
        }
        return null;
    }
}
