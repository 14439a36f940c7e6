package com.garrimex.android.push;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.garrimex.android.AppTestBase;
import com.garrimex.android.push.utils.FileUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Where a delivered message is kept; a class of its own, as FileUtils takes its folder once per process. */
public class PushMessageFilesTest extends AppTestBase {

    @Test
    public void aPushMessageIsKeptInTheAppsOwnFiles() {
        PushNotificationTest.deliver("m-files", PushNotificationTest.VIDEO_MESSAGE);
        File lock = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Garrimex/Push/" + FileUtils.FILE_JSON_PUSH_LOCK_MESSAGE);
        waitFor(lock::exists);
        assertTrue(FileUtils.readPushMessageFromFile(FileUtils.FILE_JSON_PUSH_LOCK_MESSAGE).contains("清晨的湖边"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Garrimex/Push").exists());
    }
}
