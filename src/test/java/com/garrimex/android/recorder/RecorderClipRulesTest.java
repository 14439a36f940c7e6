package com.garrimex.android.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.aliyun.recorder.AliyunRecorderCreator;
import com.garrimex.android.AppTestBase;
import com.garrimex.recorder.R;

import org.junit.Test;

public class RecorderClipRulesTest extends AppTestBase {

    @Test
    public void aClipUnderTheMinimumCannotGoNextAndTheLastClipCanBeDeleted() throws Exception {
        RecorderActivity recorder = Recording.open();
        AliyunRecorderCreator.StandInRecorder sdk = (AliyunRecorderCreator.StandInRecorder) AliyunRecorderCreator.getRecorderInstance(recorder);
        // the recorder gets its minimum and maximum the right way round
        assertEquals(3000, sdk.minDuration);
        assertEquals(30000, sdk.maxDuration);

        Recording.record(recorder, 1000);
        assertEquals(1, sdk.clipPaths.size());
        assertNotEquals(View.VISIBLE, recorder.findViewById(R.id.nextStep).getVisibility());

        View guide = recorder.findViewById(R.id.rl_bottom_delete_recorder);
        if (guide.getVisibility() == View.VISIBLE) {
            guide.performClick();
        }
        View delete = recorder.findViewById(R.id.deleteLast);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick(); // marks the clip
        assertEquals(1, sdk.clipPaths.size());
        delete.performClick(); // removes it
        assertTrue(sdk.clipPaths.isEmpty());
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.musicSelect).getVisibility());
    }
}
