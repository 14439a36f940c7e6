/*
 * Checks, under Robolectric's shadow camera, how AliyunCamera handles a requested preview size.
 * addCamera registers a fake back camera with extra preview sizes, and start builds an
 * AliyunCamera on a GLSurfaceView and asserts the result code of setPreviewSize. The test expects
 * 720x1290 to give a non-zero code without cropping and 0 with cropping. It then lets the frame
 * callback pick the 1920-wide size and checks both the output height and the size set on the
 * shared parameters.
 */
package com.aliyun.recorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Looper;

import com.garrimex.android.AppTestBase;
import com.qu.preview.callback.OnFrameCallBack;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.util.List;

/** The recorder's camera layer (AliyunCamera over CameraProxy) on Robolectric's cameras: its preview size rule. */
public class AliyunCameraTest extends AppTestBase {

    /**
     * Adds a camera with the default sizes plus 1920x1080, 1280x720 and 960x540, flash off and
     * torch; its parameters.
     */
    public static Camera.Parameters addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
        Camera camera = Camera.open(id);
        Camera.Parameters params = camera.getParameters();
        shadowOf(params).addSupportedPreviewSize(1920, 1080);
        shadowOf(params).addSupportedPreviewSize(1280, 720);
        shadowOf(params).addSupportedPreviewSize(960, 540);
        shadowOf(params).setSupportedFlashModes("off", "torch");
        // Released so the code under test can open the same id; the returned params is read later
        // to see which preview size was set.
        camera.release();
        return params;
    }

    private static AliyunCamera start(int width, int height, boolean crop, int expectedResult) {
        AliyunCamera camera = new AliyunCamera();
        camera.setDisplayView(new GLSurfaceView(RuntimeEnvironment.getApplication()));
        // The result code is asserted before the camera id is set.
        assertEquals(expectedResult, camera.setPreviewSize(width, height, crop));
        camera.setCameraId(0);
        return camera;
    }

    public static String size(Camera.Size size) {
        return size.width + "x" + size.height;
    }

    @Test
    public void theCallersPreviewSizeIsTakenAndSizesOff16AreRefusedOrCut() {
        Camera.Parameters back = addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        start(720, 1290, false, 1073754179);
        AliyunCamera camera = start(720, 1290, true, 0);
        camera.setOnFrameCallback(new OnFrameCallBack() {
            @Override
            public void onFrameBack(byte[] data, int width, int height, Camera.CameraInfo info) {
            }

            @Override
            public void openFailed() {
                throw new AssertionError("camera not opened");
            }

            @Override
            public Camera.Size onChoosePreviewSize(List<Camera.Size> sizes, Camera.Size preferred) {
                // Overrides the preferred size; get() fails the test if no 1920-wide size is
                // offered.
                return sizes.stream().filter(s -> s.width == 1920).findFirst().get();
            }
        });
        camera.startPreview();
        // Drains the main looper so posted preview work runs before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        // Cropping is expected to bring 1290 down to 1280, the largest multiple of 16 not above it
        // (1290 = 80 × 16 + 10).
        assertEquals(1280, camera.getOutputHeight());
        assertEquals("1920x1080", size(back.getPreviewSize()));
        camera.release();
    }
}
