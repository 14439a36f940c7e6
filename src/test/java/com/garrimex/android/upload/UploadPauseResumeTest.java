/*
 * Signs the user out while the second of four 4096-byte slices is held back. It checks that the
 * upload pauses with two slices taken, then resumes on sign-in and sends the other two. The stored
 * object is then compared byte for byte with the local file.
 */
package com.garrimex.android.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.garrimex.android.manager.PassportServiceManager;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.upload.model.UploadInfo;
import com.garrimex.server.UploadApi;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Semaphore;

public class UploadPauseResumeTest extends UploadTestBase {

    @Test
    public void signingOutPausesTheUploadAndSigningInContinuesIt() throws Exception {
        signIn("13800000001", "abc12345");
        uploads().sliceLength = 4096; // the sample in four slices
        // With one permit the first slice passes and the second waits, which gives a fixed point
        // at which to sign out.
        Semaphore permits = new Semaphore(1);
        uploads().slicePermits = permits;
        manager.addUploadingChangeListener(listener);
        UploadInfo task = newTask("暂停再续传", 0);
        manager.startNewUploadInfo(task);

        // the second slice is on its way when the user signs out
        waitFor(() -> permits.hasQueuedThreads());
        UploadApi.Upload upload = uploads().uploads.values().iterator().next();
        PassportServiceManager.getInstance().logOut(true);
        waitFor(() -> !GarrimexService.getService(IDataSource.class).isLogined());
        // Sign-out is confirmed before any slice is released, so the held slice meets the
        // signed-out state.
        permits.release(100);
        waitFor(() -> lastStatus() == 5);
        assertEquals(2, upload.slicesTaken);
        // 2 slices of 4096 bytes give 8192 bytes transferred.
        assertEquals(8192, upload.transferred());

        signIn("13800000001", "abc12345");
        waitFor(() -> lastStatus() == 1);
        // the rest was sent, each slice once
        assertEquals(4, upload.slicesTaken);
        String vid = manager.getAllTasks().get(0).vid;
        // Equal bytes show that no slice was lost or sent twice across the pause.
        assertArrayEquals(Files.readAllBytes(new File(task.filePath).toPath()), uploads().objects.get("video/" + vid + ".mp4"));
    }
}
