/*
 * Checks recording rules on RecorderActivity through the recorder instance AliyunRecorderCreator
 * hands out, whose fields expose the duration limits, the clip paths and the recording flag.
 * Recording.open and Recording.record drive the screen, and the tests then read that instance and
 * the latest dialog from ShadowDialog. One test destroys the shared instance first so it gets one
 * of its own.
 */
package com.garrimex.android.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.aliyun.recorder.AliyunRecorderCreator;
import com.garrimex.android.AppTestBase;
import com.garrimex.base.ui.RippleDialog;
import com.garrimex.recorder.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

public class RecorderClipRulesTest extends AppTestBase {

    @Test
    public void aClipUnderTheMinimumCannotGoNextAndTheLastClipCanBeDeleted() throws Exception {
        RecorderActivity recorder = Recording.open();
        AliyunRecorderCreator.StandInRecorder sdk = (AliyunRecorderCreator.StandInRecorder) AliyunRecorderCreator.getRecorderInstance(recorder);
        // the recorder gets its minimum and maximum the right way round
        assertEquals(3000, sdk.minDuration);
        assertEquals(30000, sdk.maxDuration);

        // A 1000 ms clip is below the 3000 ms minimum, so one clip exists but next step is not
        // shown.
        Recording.record(recorder, 1000);
        assertEquals(1, sdk.clipPaths.size());
        assertNotEquals(View.VISIBLE, recorder.findViewById(R.id.nextStep).getVisibility());

        View guide = recorder.findViewById(R.id.rl_bottom_delete_recorder);
        // The delete guide is tapped away only when it shows; the test does not depend on it
        // appearing.
        if (guide.getVisibility() == View.VISIBLE) {
            guide.performClick();
        }
        View delete = recorder.findViewById(R.id.deleteLast);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick(); // marks the clip
        assertEquals(1, sdk.clipPaths.size());
        delete.performClick(); // removes it
        assertTrue(sdk.clipPaths.isEmpty());
        // With no clips left, the music selector is offered again.
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.musicSelect).getVisibility());
    }

    @Test
    public void liftingTheFingerAfterBackDuringALongPressStartsNoNewClip() throws Exception {
        RecorderActivity recorder = Recording.open();
        AliyunRecorderCreator.StandInRecorder sdk = (AliyunRecorderCreator.StandInRecorder) AliyunRecorderCreator.getRecorderInstance(recorder);
        Recording.record(recorder, 1000); // a first clip, so leaving asks first
        int clips = sdk.clipPaths.size();

        // hold the button until it records, press back while still holding, then lift
        View button = recorder.findViewById(R.id.recordedButton);
        long down = SystemClock.uptimeMillis();
        // The touch stays down, and 700 ms of main-looper time is enough for the press to start
        // recording.
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(sdk.recording);
        recorder.onBackPressed();
        // The finger lifts only after back, and the extra 1000 ms lets any delayed work run, none
        // of which may start a second clip.
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertFalse(sdk.recording);
        assertEquals(clips + 1, sdk.clipPaths.size()); // the long-press clip, no other
        Dialog abandon = ShadowDialog.getLatestDialog();
        // Back with a clip recorded shows the RippleDialog that asks before leaving.
        assertTrue(abandon instanceof RippleDialog && abandon.isShowing());
    }

    @Test
    public void aClipTheEngineCannotSaveClosesTheComposingDialog() throws Exception {
        AliyunRecorderCreator.destroyRecorderInstance(); // an engine of this run's own
        RecorderActivity recorder = Recording.open();
        // a file stands where the engine keeps its clips, so it cannot save one
        assertTrue(new File(recorder.getCacheDir(), "aliyun_clips").createNewFile());
        Recording.record(recorder, 3300);
        recorder.findViewById(R.id.nextStep).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After next step and an idle looper, the latest dialog must be dismissed rather than left
        // open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
