/*
 * Cuts the network partway through a four-slice upload. It checks that the manager stops with a
 * toast while keeping the task current, then finishes once connectivity returns. Slices pass
 * through a semaphore, so the network can be dropped at a known point.
 */
package com.garrimex.android.upload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garrimex.base.service.upload.model.UploadInfo;
import com.garrimex.server.UploadApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Semaphore;

public class UploadNetworkLossTest extends UploadTestBase {

    @Test
    public void anUploadCutOffByTheNetworkWaitsAndContinuesWhenItIsBack() throws Exception {
        signIn("13800000001", "abc12345");
        uploads().sliceLength = 4096;
        // One permit lets the first slice through, and the upload then blocks on the second, which
        // hasQueuedThreads detects.
        Semaphore permits = new Semaphore(1);
        uploads().slicePermits = permits;
        manager.addUploadingChangeListener(listener);
        UploadInfo task = newTask("断网续传", 0);
        manager.startNewUploadInfo(task);
        waitFor(() -> permits.hasQueuedThreads());
        UploadApi.Upload upload = uploads().uploads.values().iterator().next();

        // the network goes while the second slice is on its way: the third fails
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network and upload_tmp calls failing, the next slice fails as it would
        // offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        uploads().failing.add("upload_tmp");
        // Releasing 100 permits means the semaphore holds back no later slice.
        permits.release(100);
        waitFor(() -> lastStatus() == 3);
        waitFor(() -> "你的信号飘走了，请查看网络连接！".equals(toastText()));
        assertEquals(task.taskId, manager.getUploadingTask().taskId);

        uploads().failing.clear();
        shadowOf(cm).setActiveNetworkInfo(online);
        // Setting the network info sends no broadcast, so the connectivity broadcast is sent by
        // hand to tell the app the network is back.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> lastStatus() == 1);
        // The same server-side upload object reached 4 slices, so the transfer went on under it
        // rather than starting a new upload.
        assertEquals(4, upload.slicesTaken);
    }
}
