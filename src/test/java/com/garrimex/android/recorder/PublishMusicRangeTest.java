/*
 * Checks that music picked on the publish screen is cut to the video's length. Recording.toPublish
 * records a video and opens publish. The music picker is started for a result carrying the video
 * duration, MusicPickerTest.choose answers it, and receiveResult hands the answer back to publish.
 */
package com.garrimex.android.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garrimex.android.AppTestBase;
import com.garrimex.android.common.utils.RecFileUtils;
import com.garrimex.android.publish.PublishActivity;
import com.garrimex.recorder.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PublishMusicRangeTest extends AppTestBase {

    @Test
    public void musicChosenOnThePublishScreenIsCutToTheVideosLength() throws Exception {
        PublishActivity publish = Recording.toPublish(Recording.open(), 3300);
        publish.findViewById(R.id.publish_music).performClick();
        publish.findViewById(R.id.publish_select_music).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        long video = pick.intent.getLongExtra("duration", -1);
        // Only a range is checked: the duration must be positive and shorter than the track, so
        // the cut has to end before the track does.
        assertTrue(video > 0 && video < 5000); // the track is 5 s

        Intent chosen = MusicPickerTest.choose(pick.intent);
        assertEquals(0, chosen.getLongExtra("start_duration", -1));
        // The cut runs from 0 to the video's duration and points at the cropped music file.
        assertEquals(video, chosen.getLongExtra("end_duration", -1));
        assertEquals(RecFileUtils.CropMusicPath, chosen.getStringExtra("music_path"));
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, chosen);
        // The chosen track's name replaces the music button's label.
        assertEquals("轻快的早晨", ((TextView) publish.findViewById(R.id.publish_music)).getText().toString());
    }
}
