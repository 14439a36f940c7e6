/*
 * Exercises the music picker reached from the recorder and from the publish screen, with tracks
 * served by the test server. choose and hotTab open SelectMusicActivity from the intent the screen
 * started for a result, move the ViewPager to page 2, and wait for its MusicPageFragment to list
 * two tracks. Tapping a row downloads and plays the track, after which useButton finds that row's
 * use button. Downloads land in RecFileUtils.MusicPATH; tests delete m4001.mp3 there first so a
 * download really happens, or put files in its way. A test that edits server.store.music puts the
 * url back in finally.
 */
package com.garrimex.android.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.recorder.AliyunRecorderCreator;
import com.garrimex.android.AppTestBase;
import com.garrimex.android.common.utils.RecFileUtils;
import com.garrimex.android.music.adapter.MusicListAdapter;
import com.garrimex.android.music.SelectMusicActivity;
import com.garrimex.android.music.fragment.MusicPageFragment;
import com.garrimex.android.publish.PublishActivity;
import com.garrimex.base.ui.YCLoadingDialog;
import com.garrimex.recorder.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

public class MusicPickerTest extends AppTestBase {

    @Test
    public void thePickerListsTheServersMusicAndTheChosenTrackGoesToTheRecorder() throws Exception {
        RecorderActivity recorder = Recording.open();
        recorder.findViewById(R.id.musicSelect).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(recorder).getNextStartedActivityForResult();
        assertEquals(SelectMusicActivity.class.getName(), pick.intent.getComponent().getClassName());

        // The range in the result is checked here because the 5000 ms end reappears below as the
        // recorder's musicDuration.
        Intent chosen = choose(pick.intent);
        assertEquals(0, chosen.getLongExtra("start_duration", -1));
        assertEquals(5000, chosen.getLongExtra("end_duration", -1));

        // Handing the picker's intent back to the recorder as RESULT_OK is what passes the path
        // and duration on to the recorder instance and shows the selected-music view.
        shadowOf(recorder).receiveResult(pick.intent, Activity.RESULT_OK, chosen);
        AliyunRecorderCreator.StandInRecorder sdk = (AliyunRecorderCreator.StandInRecorder) AliyunRecorderCreator.getRecorderInstance(recorder);
        assertEquals(chosen.getStringExtra("music_path"), sdk.musicPath);
        assertEquals(5000, sdk.musicDuration);
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.musicSelectedView).getVisibility());
    }

    @Test
    public void aTrackWhoseEarlierDownloadBrokeOffIsDownloadedAgain() throws Exception {
        RecorderActivity recorder = Recording.open();
        recorder.findViewById(R.id.musicSelect).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(recorder).getNextStartedActivityForResult();
        // an interrupted download left only part of the first track (m4001, saved as m4001.mp3) behind
        new File(RecFileUtils.MusicPATH + "m4001.mp3").delete();
        File partial = new File(RecFileUtils.MusicPATH + "tmp_m4001.mp3");
        partial.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(partial)) {
            out.write(new byte[100]);
        }

        Intent chosen = choose(pick.intent);
        // The result names the final file and the partial file is gone, so a fresh download
        // replaced the leftover.
        assertEquals(RecFileUtils.MusicPATH + "m4001.mp3", chosen.getStringExtra("music_path"));
        assertFalse(partial.exists());
    }

    @Test
    public void aTrackThatCouldNotBeSavedIsDownloadedOnTheNextTap() throws Exception {
        // the download's temp file (tmp_m4001.mp3) cannot be made: a folder holds its place
        new File(RecFileUtils.MusicPATH + "m4001.mp3").delete();
        File inTheWay = new File(RecFileUtils.MusicPATH + "tmp_m4001.mp3", "in-the-way");
        // mkdirs makes tmp_m4001.mp3 a directory with a child inside, and the download cannot open
        // that path as a file.
        assertTrue(inTheWay.mkdirs());
        RecyclerView list = hotTab();
        MusicListAdapter adapter = (MusicListAdapter) list.getAdapter();
        View row = list.getChildAt(0);
        row.performClick();
        // A download is over when the adapter has no task threads and currentDownLoadPosition is
        // back at -1; after this failure the progress view must be hidden.
        waitFor(() -> adapter.taskThreads.isEmpty() && adapter.currentDownLoadPosition == -1);
        assertEquals(View.GONE, row.findViewById(R.id.music_progress_view).getVisibility());

        // once the folder is gone, a second tap downloads and plays it
        assertTrue(inTheWay.delete() && inTheWay.getParentFile().delete());
        Thread.sleep(800); // the row ignores a tap within 750 ms of the last
        row.performClick();
        waitFor(() -> useButton(list) != null);
        // The file has bytes only if the second tap really downloaded the track.
        assertTrue(new File(RecFileUtils.MusicPATH + "m4001.mp3").length() > 0);
    }

    @Test
    public void aTrackTheServerDoesNotHaveIsNotKept() throws Exception {
        new File(RecFileUtils.MusicPATH + "m4001.mp3").delete();
        // The first server track is edited in place, and its real url is kept so finally can
        // restore it for later tests.
        JSONObject first = server.store.music.get(0);
        String url = first.getString("url");
        first.put("url", "/static/music/removed.mp3"); // the server answers 404
        try {
            RecyclerView list = hotTab();
            MusicListAdapter adapter = (MusicListAdapter) list.getAdapter();
            list.getChildAt(0).performClick();
            waitFor(() -> adapter.taskThreads.isEmpty() && adapter.currentDownLoadPosition == -1);
            // A 404 must leave no m4001.mp3 behind, and no row may offer use.
            assertFalse(new File(RecFileUtils.MusicPATH + "m4001.mp3").exists());
            assertNull(useButton(list));
        } finally {
            first.put("url", url);
        }
    }

    @Test
    public void aCropThatFailsOnThePublishScreenClosesTheCroppingDialog() throws Exception {
        PublishActivity publish = Recording.toPublish(Recording.open(), 3300);
        publish.findViewById(R.id.publish_music).performClick();
        publish.findViewById(R.id.publish_select_music).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        // Same steps as choose, but starting from the publish screen and stopping before the
        // picker returns a result, so the crop step can be watched.
        SelectMusicActivity picker = Robolectric.buildActivity(SelectMusicActivity.class, pick.intent).setup().get();
        ViewPager pager = picker.findViewById(R.id.recorder_music_viewpager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 2);
        pager.setCurrentItem(2);
        RecyclerView list = waitForPage(picker, 2).getView().findViewById(R.id.music_fragment_recycler_view);
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick(); // downloads and plays the first track
        TextView[] use = new TextView[1];
        waitFor(() -> (use[0] = useButton(list)) != null);

        // the downloaded track (m4001.mp3) is gone by the time "use" is tapped, so cutting it to the video fails
        assertTrue(new File(RecFileUtils.MusicPATH + "m4001.mp3").delete());
        use[0].performClick();
        // Right after the tap, the latest dialog must be the showing YCLoadingDialog, and the wait
        // then needs it dismissed once the crop fails.
        Dialog cropping = ShadowDialog.getLatestDialog();
        assertTrue(cropping instanceof YCLoadingDialog && cropping.isShowing());
        waitFor(() -> !cropping.isShowing());
    }

    /** Opens the picker with the intent, lists the server's tab, plays its first track and uses it: the picker's result. */
    static Intent choose(Intent pickIntent) {
        SelectMusicActivity picker = Robolectric.buildActivity(SelectMusicActivity.class, pickIntent).setup().get();
        ViewPager pager = picker.findViewById(R.id.recorder_music_viewpager);
        // The adapter is filled asynchronously; the titles fix the page order, with the server's
        // tab at index 2.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 2);
        assertEquals("用过", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("本地", pager.getAdapter().getPageTitle(1).toString());
        assertEquals("热门", pager.getAdapter().getPageTitle(2).toString());
        pager.setCurrentItem(2);
        MusicPageFragment page = waitForPage(picker, 2);
        RecyclerView list = page.getView().findViewById(R.id.music_fragment_recycler_view);
        // The server lists two tracks, and the first row must be the one whose title is checked.
        waitFor(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        assertEquals("轻快的早晨", ((TextView) row.findViewById(R.id.tv_music_title)).getText().toString());

        // a tap downloads and plays it, "use" chooses it
        row.performClick();
        // A one-element array lets the lambda hand the found button out, since locals captured by
        // a lambda must be effectively final.
        TextView[] use = new TextView[1];
        waitFor(() -> (use[0] = useButton(list)) != null);
        use[0].performClick();
        // Finishing means the picker has set its result, and the returned path must point to a
        // non-empty downloaded file.
        waitFor(picker::isFinishing);
        Intent chosen = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("轻快的早晨", chosen.getStringExtra("music_name"));
        assertTrue(new File(chosen.getStringExtra("music_path")).length() > 0);
        return chosen;
    }

    /** Opens the recorder's music picker on the server's tab: its list, once the two tracks show. */
    static RecyclerView hotTab() {
        RecorderActivity recorder = Recording.open();
        recorder.findViewById(R.id.musicSelect).performClick();
        Intent pickIntent = shadowOf(recorder).getNextStartedActivityForResult().intent;
        SelectMusicActivity picker = Robolectric.buildActivity(SelectMusicActivity.class, pickIntent).setup().get();
        ViewPager pager = picker.findViewById(R.id.recorder_music_viewpager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 2);
        pager.setCurrentItem(2);
        MusicPageFragment page = waitForPage(picker, 2);
        RecyclerView list = page.getView().findViewById(R.id.music_fragment_recycler_view);
        waitFor(() -> list.getChildCount() == 2);
        return list;
    }

    /** The row's "use" button the picker shows once a track plays. */
    static TextView useButton(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView use = list.getChildAt(i).findViewById(R.id.tv_play_music);
            // Only a visible tv_play_music showing 使用 counts, and null comes back when no row has
            // one, which tests use to assert that no track became usable.
            if (use != null && use.getVisibility() == View.VISIBLE && "使用".contentEquals(use.getText())) {
                return use;
            }
        }
        return null;
    }

    /**
     * Polls the support fragments until the MusicPageFragment with the given pagePosition has a
     * view, then returns it; if several match, the last one found wins.
     */
    static MusicPageFragment waitForPage(SelectMusicActivity picker, int position) {
        MusicPageFragment[] page = new MusicPageFragment[1];
        waitFor(() -> {
            for (android.support.v4.app.Fragment f : picker.getSupportFragmentManager().getFragments()) {
                // Fragments without a view yet are skipped, so callers can call getView() on the
                // result without getting null.
                if (f instanceof MusicPageFragment && ((MusicPageFragment) f).pagePosition == position && f.getView() != null) {
                    page[0] = (MusicPageFragment) f;
                }
            }
            return page[0] != null;
        });
        return page[0];
    }
}
