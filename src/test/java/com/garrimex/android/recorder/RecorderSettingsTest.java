/*
 * Checks that the controls on RecorderActivity reach the recorder instance and the shadowed
 * camera. AliyunCameraTest.addCamera registers cameras and returns their Parameters, so flash mode
 * and preview size can be read back. Filter, speed, flash, camera switch and countdown are
 * operated through views, with the main looper idled or advanced so posted work runs. The second
 * test takes a fresh instance and checks that swiping filters mid-countdown still lets recording
 * start.
 */
package com.garrimex.android.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.recorder.AliyunCameraTest;
import com.aliyun.recorder.AliyunRecorderCreator;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.garrimex.android.AppTestBase;
import com.garrimex.android.recorder.widget.FilterSelectView;
import com.garrimex.recorder.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;

public class RecorderSettingsTest extends AppTestBase {

    @Test
    public void filtersSpeedCountdownFlashAndCameraReachTheRecorder() {
        Camera.Parameters back = AliyunCameraTest.addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        Camera.Parameters front = AliyunCameraTest.addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        RecorderActivity recorder = Recording.open();
        shadowOf(Looper.getMainLooper()).idle();
        // Camera 0, the back one, is the first to open.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        AliyunRecorderCreator.StandInRecorder sdk = (AliyunRecorderCreator.StandInRecorder) AliyunRecorderCreator.getRecorderInstance(recorder);

        // a swipe to the next filter applies it and shows its name
        FilterSelectView filters = recorder.findViewById(R.id.filterSelectView);
        filters.setCurrentItem(filters.getCurrentItem() + 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sdk.filterPath, sdk.filterPath.endsWith("/filter/blueberry"));
        assertEquals("蓝莓", shownFilterName(filters, "蓝莓"));
        // From i+1, subtracting 2 lands on i-1; starting from the first filter that index wraps to
        // the last filter, moonlight.
        filters.setCurrentItem(filters.getCurrentItem() - 2); // round to the last one
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sdk.filterPath, sdk.filterPath.endsWith("/filter/moonlight"));
        assertEquals("月光", shownFilterName(filters, "月光"));

        // speed: the panel's 3x item
        recorder.findViewById(R.id.imgSpeed).performClick();
        ViewGroup speeds = recorder.findViewById(R.id.speedSelect);
        assertEquals(View.VISIBLE, speeds.getVisibility());
        // Child 4 of the panel sets rate 3 and child 0 sets 1/3, compared within 0.001.
        speeds.getChildAt(4).performClick();
        assertEquals(3f, sdk.rate, 0.001f);
        speeds.getChildAt(0).performClick();
        assertEquals(1f / 3, sdk.rate, 0.001f);

        // flash on the back camera, then the front camera has no flash
        assertEquals(CameraType.BACK, sdk.camera);
        View flash = recorder.findViewById(R.id.imgFlashlight);
        flash.performClick();
        assertEquals(FlashType.TORCH, sdk.light);
        assertEquals("torch", back.getFlashMode());
        flash.performClick();
        assertEquals(FlashType.OFF, sdk.light);
        assertEquals("off", back.getFlashMode());
        // imgReturn switches cameras: the front opens camera 1 with a 960x540 preview and flash
        // disabled, and a second tap goes back to camera 0 with flash enabled.
        recorder.findViewById(R.id.imgReturn).performClick();
        assertEquals(CameraType.FRONT, sdk.camera);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals("960x540", AliyunCameraTest.size(front.getPreviewSize()));
        assertFalse(flash.isEnabled());
        recorder.findViewById(R.id.imgReturn).performClick();
        assertEquals(CameraType.BACK, sdk.camera);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(flash.isEnabled());

        // countdown of 3 s: record starts only when it runs out
        recorder.findViewById(R.id.imgMoreSet).performClick();
        // countDown1 chooses the 3 s countdown, and makeSureBtn confirms it before the record tap.
        recorder.findViewById(R.id.countDown1).performClick();
        recorder.findViewById(R.id.makeSureBtn).performClick();
        recorder.findViewById(R.id.recordedButton).performClick();
        // At 2500 ms the display reads 1 and nothing records; 600 ms more makes 3100 ms, past the
        // 3 s mark, and recording starts at the 1/3 rate chosen earlier.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(sdk.recording);
        assertEquals("1", ((TextView) recorder.findViewById(R.id.countdownTime)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(sdk.recording);
        assertEquals(1f / 3, sdk.rate, 0.001f);
    }

    @Test
    public void aFilterSwipeDuringTheCountdownLetsItRunOut() {
        AliyunRecorderCreator.destroyRecorderInstance(); // an engine of this run's own
        AliyunCameraTest.addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        RecorderActivity recorder = Recording.open();
        shadowOf(Looper.getMainLooper()).idle();
        AliyunRecorderCreator.StandInRecorder sdk = (AliyunRecorderCreator.StandInRecorder) AliyunRecorderCreator.getRecorderInstance(recorder);
        recorder.findViewById(R.id.imgMoreSet).performClick();
        recorder.findViewById(R.id.countDown1).performClick();
        recorder.findViewById(R.id.makeSureBtn).performClick();
        recorder.findViewById(R.id.recordedButton).performClick();
        // The swipe comes 1500 ms into the 3 s countdown, and 2000 ms more brings it to 3500 ms,
        // so recording must have begun.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(sdk.recording);
        FilterSelectView filters = recorder.findViewById(R.id.filterSelectView);
        filters.setCurrentItem(filters.getCurrentItem() + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(sdk.recording);
    }

    /** The name on a filter page whose tip is showing. */
    private static String shownFilterName(FilterSelectView filters, String name) {
        for (int i = 0; i < filters.getChildCount(); i++) {
            View page = filters.getChildAt(i);
            // Returns name only when a child page shows its filterTip with that text, otherwise
            // null, so the assertEquals fails when the tip is hidden or shows another filter.
            if (page.findViewById(R.id.filterTip).getVisibility() == View.VISIBLE
                    && name.contentEquals(((TextView) page.findViewById(R.id.filterDesc)).getText())) {
                return name;
            }
        }
        return null;
    }
}
