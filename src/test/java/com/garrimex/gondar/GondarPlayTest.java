/*
 * Plays videos through the same PortraitPlayer the pager uses and watches its Gondar through
 * registered listeners. The @Before step fakes a Wi-Fi connection, registers a 5 s media stream
 * for the server's sample file, and attaches the player to a fresh activity. It then collects play
 * states, info codes, media errors and request results into lists the tests assert on. Each test
 * starts playback with play and then advances the main looper clock with idle or until, since the
 * shadow media player only prepares and moves forward as that clock runs.
 */
package com.garrimex.gondar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.garrimex.android.AppTestBase;
import com.garrimex.base.play.TDVideoInfo;
import com.garrimex.colossus.play.PortraitPlayer;
import com.garrimex.gondar.base.player.module.PlayerSetting;
import com.garrimex.gondar.base.player.module.VideoSourceInfo;
import com.garrimex.gondar.base.player.module.VideoStatusInfo;
import com.garrimex.gondar.base.player.module.meta.source.PayInfo;
import com.garrimex.gondar.glue.Gondar;
import com.garrimex.gondar.glue.IVideoRequestObserver;
import com.garrimex.gondar.player.adapter.IVideoViewControl;
import com.garrimex.gondar.player.player.PlayerCallBack;
import com.garrimex.gondar.player.player.TailorPlayer;
import com.garrimex.gondar.player.player.state.MediaPlayerStateData.PlayStatus;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The player as the pager builds it (PortraitPlayer's Gondar), against the replacement server. */
public class GondarPlayTest extends AppTestBase {

    /**
     * Info code that infos is searched for to tell that playback began; the first test expects
     * exactly one, and the paid and unknown cases expect none.
     */
    private static final int REAL_VIDEO_START = 1000;

    private PortraitPlayer player;
    private Gondar gondar;
    /**
     * Every PlayStatus the state listener reports, in order, so a test can ask whether a state was
     * ever reached.
     */
    private final List<PlayStatus> states = new ArrayList<>();
    /**
     * The what value of every play info callback, duplicates kept so they can be counted.
     */
    private final List<Integer> infos = new ArrayList<>();
    /** request results: null for success, else the error code */
    private final List<Integer> results = new ArrayList<>();
    /**
     * The source from the latest request result, read by the pay checks.
     */
    private VideoSourceInfo source;
    /**
     * Counts media player errors; the listener returns false and otherwise leaves the error alone.
     */
    private int mediaErrors;
    /**
     * Counted by the pager callback's realVideoStart and compared with the info code count.
     */
    private int realStarts;

    @Before
    public void player() {
        // Wi-Fi is set before the player is built, so every test starts with a network unless it
        // clears it.
        setNetwork(true);
        media(server.url() + "/static/video/sample.mp4");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        player = new PortraitPlayer(activity);
        player.stateManager.setLoadingView(new View(activity));
        player.attach(page, new PortraitPlayer.OnPlayCallback() {
            @Override
            public void realVideoStart() {
                realStarts++;
            }

            @Override
            public void onCompletion() {
            }
        });
        gondar = player.gondar;
        // The listeners are registered on the Gondar the attached player holds, after attach.
        gondar.registerCallBack(PlayerCallBack.PlayStateChangedListener.class, (pre, cur) -> states.add(cur));
        gondar.registerCallBack(PlayerCallBack.PlayInfoListener.class, (what, a, b, o) -> infos.add(what));
        gondar.registerCallBack(MediaPlayer.OnErrorListener.class, (mp, what, extra) -> {
            mediaErrors++;
            return false;
        });
        gondar.registerVideoRequestObserver(new IVideoRequestObserver() {
            @Override
            public void onVideoRequest() {
            }

            @Override
            public void onVideoRequestResult(boolean success, VideoSourceInfo info, VideoStatusInfo status,
                                             PlayerSetting setting) {
                source = info;
                // A failed request records the error code from the status's request error info,
                // and a success records null, so a clean run leaves a list holding one null.
                results.add(success ? null : status.getPlayStatusRec().getVideoRequestErrorInfo().getErrorCode());
            }
        });
    }

    private static void media(String path) {
        // MediaInfo(5000, 50) makes the shadow media player treat the path as a 5000 ms stream
        // that prepares after 50 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 50));
    }

    private static void setNetwork(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (wifi) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        } else {
            // A null active network is how the shadow connectivity manager reports no connection
            // at all.
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    private PlayStatus state() {
        // Reads the state from the Gondar view as a TailorPlayer, independent of the states list.
        return (PlayStatus) ((TailorPlayer) gondar.getGondarView()).getState(PlayStatus.class);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits with the clock running (the media player prepares after a delay). */
    private static void until(BooleanSupplier condition) {
        waitFor(() -> {
            idle(50);
            return condition.getAsBoolean();
        });
    }

    private void waitForPlaying() {
        // Waits until both the player's state and the video control report playing.
        until(() -> state() == PlayStatus.Playing && gondar.getVideoViewControl().isPlaying());
    }

    /** Plays as the pager does: PortraitPlayer.play with the page's video info. */
    private void play(String vid, String localPath) {
        TDVideoInfo info = new TDVideoInfo();
        info.id = vid;
        info.m3u8 = localPath;
        player.play(info);
    }

    @Test
    public void serverVideoPlaysAndFollowsTheControls() {
        // With no local path the player asks the server's /ups/get.json for the play info, as the
        // vid assertion below shows.
        play("v3001", null);
        until(() -> infos.contains(REAL_VIDEO_START));
        assertEquals("v3001", server.lastCalls.get("/ups/get.json").param("vid"));
        assertEquals(Collections.singletonList(null), results);
        assertEquals(PlayStatus.Playing, state());
        // the server's one stream (flvhd) is the one picked
        assertEquals(2, gondar.getVideoStatusInfo().getPlayStatusRec().getCurrentVideoQuality());
        // One more second of clock must not report the start again: both the info code and the
        // callback stay at one.
        idle(1000);
        assertEquals(1, Collections.frequency(infos, REAL_VIDEO_START));
        assertEquals(1, realStarts);

        IVideoViewControl control = gondar.getVideoViewControl();
        // Seeking to 3000 ms of the 5000 ms sample and letting 100 ms pass should leave the
        // position at or past 3000.
        control.seekTo(3000);
        idle(100);
        assertTrue(control.getCurrentPosition() >= 3000);
        control.pause();
        assertEquals(PlayStatus.Paused, state());
        assertFalse(control.isPlaying());
        control.start();
        assertEquals(PlayStatus.Playing, state());
        assertTrue(control.isPlaying());
        control.stop();
        assertEquals(PlayStatus.Stopped, state());
        assertFalse(control.isPlaying());
    }

    @Test
    public void unknownVideoGivesTheServerCode() {
        play("v9999", null);
        waitFor(() -> !results.isEmpty());
        // The server's code for an unknown vid comes back as the only result, and playback never
        // reaches Playing.
        assertEquals(Collections.singletonList(-1004), results);
        assertFalse(states.contains(PlayStatus.Playing));
    }

    @Test
    public void noNetworkGivesTheNetworkError() {
        setNetwork(false);
        play("v3002", null);
        waitFor(() -> !results.isEmpty());
        // With no network the request fails with code 0, and the server's last play info call, if
        // any, was not for this vid.
        assertEquals(Collections.singletonList(0), results);
        assertFalse(server.lastCalls.containsKey("/ups/get.json")
                && "v3002".equals(server.lastCalls.get("/ups/get.json").param("vid")));
    }

    @Test
    public void paidVideoStaysUnpaid() {
        // The price and trial length are set on the server's stored video record before the play
        // request reads it.
        JSONObject video = server.store.video("v3003");
        video.put("price", 6.0);
        video.put("trialSeconds", 2);
        play("v3003", null);
        waitFor(() -> !results.isEmpty());
        // the play info comes back (no error) but marked unpaid, with its trial and no stream
        assertEquals(Collections.singletonList(null), results);
        PayInfo pay = source.getPayInfo();
        assertFalse(pay.play);
        assertEquals(2, pay.trail.time);
        assertEquals(null, source.getSourceInfo().vSeg);
        // nothing to play: the media player reports an error and never starts
        until(() -> mediaErrors > 0);
        // A second after the error the player has still neither reached Playing nor reported a
        // start.
        idle(1000);
        assertFalse(states.contains(PlayStatus.Playing));
        assertFalse(infos.contains(REAL_VIDEO_START));
    }

    @Test
    public void replayAfterCompletionPlaysAgain() {
        play("v3004", null);
        waitForPlaying();
        // past the end (5 s): the pager's player replays by itself
        idle(5500);
        assertTrue(states.contains(PlayStatus.Completed));
        // Another 500 ms gives the replay time to prepare, 50 ms in the shadow player, and start
        // again.
        idle(500);
        assertEquals(PlayStatus.Playing, state());
        assertTrue(gondar.getVideoViewControl().isPlaying());
    }

    @Test
    public void localFilePlays() throws Exception {
        File mp4 = new File(RuntimeEnvironment.getApplication().getCacheDir(), "local.mp4");
        assertTrue(mp4.createNewFile());
        // The empty file is registered with the shadow player as a 5 s stream, so its contents
        // never matter.
        media(mp4.getPath());
        // with network: the play info is asked for, the file is played
        play("v3005", mp4.getPath());
        waitForPlaying();
        assertEquals("v3005", server.lastCalls.get("/ups/get.json").param("vid"));
        gondar.getVideoViewControl().stop();

        // offline: a local playlist plays its segment straight away
        File m3u8 = new File(mp4.getParentFile(), "local.m3u8");
        try (FileWriter out = new FileWriter(m3u8)) {
            // A one-entry playlist whose only segment is the local mp4 path, with a 3 s duration
            // line and the end-list tag.
            out.write("#PLSEXTM3U\n#EXTINF:3\n" + mp4.getPath() + "\n#EXT-X-ENDLIST\n");
        }
        setNetwork(false);
        play("v3006", m3u8.getPath());
        waitForPlaying();
        // The server's last play info call is still v3005's, so v3006 played without asking the
        // server.
        assertNotEquals("v3006", server.lastCalls.get("/ups/get.json").param("vid"));
    }
}
