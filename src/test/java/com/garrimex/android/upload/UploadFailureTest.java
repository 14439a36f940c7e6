/*
 * Makes the server fail the upload_tmp step and checks that the manager marks the task failed with
 * code 500, shows a toast and clears its current task. It then checks that deleting the task
 * locally removes the task, its temporary file and any server video.
 */
package com.garrimex.android.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrimex.base.service.upload.model.UploadInfo;

import org.junit.Test;

import java.io.File;

public class UploadFailureTest extends UploadTestBase {

    @Test
    public void aServerErrorFailsTheUploadAndDeletingItRemovesIt() throws Exception {
        signIn("13800000001", "abc12345");
        uploads().failing.add("upload_tmp");
        manager.addUploadingChangeListener(listener);
        UploadInfo task = newTask("传不上去", 0);
        // Marked as temporary, the video file is expected to be deleted from disk along with the
        // task.
        task.isTempFile = true;
        manager.startNewUploadInfo(task);

        waitFor(() -> lastStatus() == 2);
        waitFor(() -> "上传视频异常，请重新上传！".equals(toastText()));
        UploadInfo failed = manager.getAllTasks().get(0);
        assertEquals(2, failed.status);
        assertEquals(500, failed.exceptionCode);
        assertEquals(null, manager.getUploadingTask());

        manager.deleteUploadingFromLocal(failed.taskId);
        waitFor(() -> lastStatus() == 6);
        assertTrue(manager.getAllTasks().isEmpty());
        assertFalse(new File(task.filePath).exists());
        assertTrue(server.store.videos.stream().noneMatch(v -> "传不上去".equals(v.getString("title"))));
    }
}
