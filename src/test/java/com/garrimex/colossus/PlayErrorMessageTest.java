/*
 * Drives a PortraitPlayer attached to a bare FrameLayout in an empty Activity, outside the pager,
 * and checks how it reports playback failures. Each play waits with the clock running until either
 * the overlay's title view appears or a toast is shown. It returns the title text, or null when
 * there is no title. Page, player and network state carry over between the four plays, so their
 * order matters: the network is changed only for the last two.
 */
package com.garrimex.colossus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.base.play.TDVideoInfo;
import com.garrimex.colossus.play.PortraitPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The player's error handler: the error overlay's message by code, or a toast without network. */
public class PlayErrorMessageTest extends PagerTestBase {

    /**
     * Container the player is attached to; play reads the overlay's title from it.
     */
    private FrameLayout page;
    private PortraitPlayer player;

    /**
     * Starts the player on the given vid and returns the shown error message, or null if none
     * appeared on the page.
     */
    private String play(String vid) {
        TDVideoInfo info = new TDVideoInfo();
        info.id = vid;
        player.play(info);
        // Stops on either outcome, because without a network the error comes as a toast and no
        // title view is ever added.
        until(() -> page.findViewById(R.id.title) != null || ShadowToast.shownToastCount() > 0);
        TextView title = page.findViewById(R.id.title);
        return title == null ? null : title.getText().toString();
    }

    /**
     * Sets the active network to info, or leaves none when info is null.
     */
    private static void activeNetwork(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Cleared first so a null argument really leaves no active network, rather than keeping
        // the previous one.
        shadowOf(cm).setActiveNetworkInfo(null);
        if (info != null) {
            shadowOf(cm).setActiveNetworkInfo(info);
        }
    }

    @Test
    public void errorMessageByCode() {
        // A null media info for every source makes the shadow media player fail, which gives the
        // media-player error case for v3001.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new FrameLayout(activity);
        activity.setContentView(page);
        player = new PortraitPlayer(activity);
        player.stateManager.setLoadingView(new View(activity));
        // The player's views are placed into page, which is where play looks up the title.
        player.attach(page, null);
        String playError = activity.getString(R.string.t7_wf_play_error);
        String netError = activity.getString(R.string.t7_wf_net_error);

        // the server's "no such video" (-1004): the general message
        assertEquals(playError, play("v9999"));
        // the media player's error: the general message
        assertEquals(playError, play("v3001"));
        // connecting (code 0: the player finds no connected network, the page sees one): the network message
        activeNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        // The same video as the next case, so the message differs only because of the network
        // state.
        assertEquals(netError, play("v3002"));
        // no network: a toast instead of the overlay
        activeNetwork(null);
        // No title view comes this time; the check below reads the toast instead.
        assertNull(play("v3002"));
        assertEquals(netError, toastText());
    }
}
