/*
 * Drives a 3.3 s recorded clip from the publish screen to the server as a signed-in user's private
 * video, with the ALLOW_4G_UPLOAD setting off. It checks the title dialog's 20-character limit,
 * picks the 2.5 s frame as the cover and picks a track from the music picker. Each picker is built
 * from the intent the publish screen started, and its result intent is passed back to the publish
 * screen by hand. It then confirms the network dialog and reads the stored video record and the
 * parameters of the upload-complete call.
 */
package com.garrimex.android.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garrimex.android.AppTestBase;
import com.garrimex.android.common.utils.ActivityUtils;
import com.garrimex.android.cover.CoverChangeActivity;
import com.garrimex.android.publish.PublishActivity;
import com.garrimex.base.manager.SettingPreferenceManager;
import com.garrimex.recorder.R;
import com.garrimex.server.Call;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

public class PublishPrivateCoverTest extends AppTestBase {

    @Test
    public void aTitleOverTwentyIsRefusedAndAPrivateVideoGoesUpWithItsCoverFrameAndMusic() throws Exception {
        signIn("13800000002", "abc12345");
        // With this off, the private publish below is expected to ask before uploading, and the
        // test taps that dialog's confirm button.
        SettingPreferenceManager.ALLOW_4G_UPLOAD.setBoolean(false);
        // 3300 ms of wall time gives a 3.3 s clip, the same length the cover picker is given
        // further down.
        PublishActivity publish = Recording.toPublish(Recording.open(), 3300);

        // title: 21 characters cannot be confirmed, 20 can
        publish.findViewById(R.id.publish_title).performClick();
        EditText title = Recording.dialogView(R.id.titleEdittext);
        TextView ok = Recording.dialogView(R.id.makeSureBtn);
        // This is 21 characters, one over the limit, so the counter should read 21 and the confirm
        // button should stay disabled.
        title.setText("一二三四五六七八九十一二三四五六七八九十一");
        assertFalse(ok.isEnabled());
        assertEquals("21", ((TextView) Recording.dialogView(R.id.lastTextCount)).getText().toString());
        // Pressing Done with the too-long text must not apply it: a toast appears and the publish
        // screen keeps its placeholder title.
        title.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Runs the queued main-thread work so the toast posted by the editor action exists before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("输入的标题过长～", toastText());
        assertEquals("添加标题（20字以内）", ((TextView) publish.findViewById(R.id.publish_title)).getText().toString());
        // Dropping the last character leaves exactly 20, the longest accepted title, which enables
        // the button.
        title.setText("一二三四五六七八九十一二三四五六七八九十");
        assertTrue(ok.isEnabled());
        ok.performClick();
        assertEquals("一二三四五六七八九十一二三四五六七八九十", ((TextView) publish.findViewById(R.id.publish_title)).getText().toString());

        // cover: the frame at 2.5 s
        publish.findViewById(R.id.publish_cover).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(CoverChangeActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The duration is registered for the exact path the publish screen passed, so the picker
        // can read a 3300 ms length for that file.
        ShadowMediaMetadataRetriever.addMetadata(pick.intent.getStringExtra(ActivityUtils.KEY_VIDEO_PATH),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3300");
        // The picker is built from the request intent itself, so it sees the same extras the
        // publish screen sent.
        CoverChangeActivity cover = Robolectric.buildActivity(CoverChangeActivity.class, pick.intent).setup().get();
        ((SeekBar) cover.findViewById(R.id.cover_seekbar)).setProgress(2500);
        cover.findViewById(R.id.cover_ok).performClick();
        assertTrue(cover.isFinishing());
        assertEquals(2500, shadowOf(cover).getResultIntent().getLongExtra("cover_timer", -1));
        // Robolectric does not route results between these hand-built activities, so the picker's
        // result is delivered to the publish screen explicitly.
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(cover).getResultIntent());

        // music from the picker
        publish.findViewById(R.id.publish_music).performClick();
        // The first tap opens the music panel that holds the select button tapped here.
        publish.findViewById(R.id.publish_select_music).performClick();
        ShadowActivity.IntentForResult music = shadowOf(publish).getNextStartedActivityForResult();
        // The chosen track is expected to reach the complete call as music_id 4001 in category 1.
        shadowOf(publish).receiveResult(music.intent, Activity.RESULT_OK, MusicPickerTest.choose(music.intent));

        // private publish on a mobile network, uploads there allowed when asked
        publish.findViewById(R.id.publish_private).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure_root).performClick();
        String name = "一二三四五六七八九十一二三四五六七八九十";
        // The upload runs off the test thread, so the test polls the server store until a video
        // with the 20-character title appears.
        waitFor(() -> server.store.videos.stream().anyMatch(v -> name.equals(v.getString("title"))));
        JSONObject video = server.store.videos.stream().filter(v -> name.equals(v.getString("title"))).findFirst().get();
        assertEquals("u1002", video.getString("userId"));
        assertEquals("private", video.getString("privacy"));
        // The call recorded for the complete path carries the cover time in seconds (2500 ms gives
        // 2.5) and the chosen music ids.
        Call complete = server.lastCalls.get("/upload/v1/complete");
        assertEquals(2.5f, Float.parseFloat(complete.param("cover_timestamp")), 0.001f);
        assertEquals("4001", complete.param("music_id"));
        assertEquals("1", complete.param("music_cate_id"));
    }
}
