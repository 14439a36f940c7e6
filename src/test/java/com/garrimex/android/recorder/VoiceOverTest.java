/*
 * Records a voice-over on top of a 3.3 s clip and checks that the result reaches the publish
 * screen's presenter. The shadow media player reports 3300 ms for the video's data source and 0
 * for any other, so the voice screen's seek bar takes its length from the video. A 1.5 s press on
 * the record button produces the voice track. The result intent carries the file path and the
 * start and end times, and it is passed back to the publish screen by hand.
 */
package com.garrimex.android.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.garrimex.android.AppTestBase;
import com.garrimex.android.audio.AudioRecordActivity;
import com.garrimex.android.common.utils.ActivityUtils;
import com.garrimex.android.publish.PublishActivity;
import com.garrimex.android.publish.PublishPresenter;
import com.garrimex.recorder.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

public class VoiceOverTest extends AppTestBase {

    @Test
    public void aVoiceRecordedOverTheVideoReturnsToThePublishScreen() throws Exception {
        PublishActivity publish = Recording.toPublish(Recording.open(), 3300);
        publish.findViewById(R.id.publish_music).performClick();
        publish.findViewById(R.id.publish_record_audio).performClick();
        ShadowActivity.IntentForResult open = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(AudioRecordActivity.class.getName(), open.intent.getComponent().getClassName());

        // the device's player: the 3.3 s video; the voice file, before anything is recorded, is empty
        String video = open.intent.getStringExtra(ActivityUtils.KEY_VIDEO_PATH);
        // DataSource equality lets the provider lambda tell the video apart from every other file
        // the screen opens.
        DataSource source = DataSource.toDataSource(publish, Uri.parse(video));
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(ds.equals(source) ? 3300 : 0, 0));
        AudioRecordActivity voice = Robolectric.buildActivity(AudioRecordActivity.class, open.intent).setup().get();
        SeekBar progress = voice.findViewById(R.id.seek_bar);
        // A seek bar maximum of 3300 shows that the player was prepared with the video's duration.
        waitFor(() -> progress.getMax() == 3300); // the video is ready
                View button = voice.findViewById(R.id.btn_rec);
        // Both touch events share this down time so they form one press, and the 1500 ms of looper
        // time between them holds the button for 1.5 s.
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
                View ok = voice.findViewById(R.id.ok_button);
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();

        assertTrue(voice.isFinishing());
        Intent result = shadowOf(voice).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(voice).getResultCode());
        File audio = new File(result.getStringExtra("mp3_path"));
        long end = result.getLongExtra("end_duration", -1);
        assertEquals(0, result.getLongExtra("start_duration", -1));
        // Only about 1.5 s was recorded, so the end must be positive and short of the 3300 ms
        // video; the value itself is the failure message.
        assertTrue(String.valueOf(end), end > 0 && end < progress.getMax());
        assertTrue(audio.length() > 44);

        shadowOf(publish).receiveResult(open.intent, Activity.RESULT_OK, result);
        // presenter is a private field, so it is read by reflection to check what the result set.
        PublishPresenter presenter = ReflectionHelpers.getField(publish, "presenter");
        assertEquals(audio.getPath(), presenter.audioPath);
        assertEquals(end, presenter.audioEnd);
    }
}
