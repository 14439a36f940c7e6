/*
 * Sends the "tlog_multi_process_message" broadcast that another process would send, and checks how
 * its command-3 data changes this process's log. The data can turn logging on or off, set the
 * global level and per-module levels, and, when tlog_destroy is true, delete the log files.
 */
package com.taobao.tao.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garrimex.android.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The manifest receiver that applies a log switch command sent by another process. */
public class MultiProcessMessageReceiverTest extends AppTestBase {

    /**
     * Wraps the given data in a command-3 JSON object under the "data" extra, sends it, and then
     * idles the main looper so that the receiver has run before the caller checks anything.
     */
    private static void broadcast(Context app, String data) {
        Intent intent = new Intent("tlog_multi_process_message");
        intent.putExtra("command", TLogCommandPareser.START_RECORDING);
        intent.putExtra("data", "{\"command\":3,\"data\":" + data + "}");
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSwitchCommandSetsThisProcessLogAndDestroyDeletesTheFiles() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ITLogController controller = TLogInitializer.getTLogControler();

        // "player:W" sets the player module to W, while other modules use the global level E.
        broadcast(app, "{\"tlog_destroy\":false,\"tlog_switch\":false,\"tlog_level\":\"E\",\"tlog_module\":\"player:W\"}");
        assertFalse(TLogInitializer.isLogOn());
        assertEquals(LogLevel.E, controller.getLogLevel(null));
        assertEquals(LogLevel.W, controller.getLogLevel("player"));

        broadcast(app, "{\"tlog_destroy\":false,\"tlog_switch\":true}");
        assertTrue(TLogInitializer.isLogOn());

        // A dummy file in the log folder gives the destroy command something to delete.
        File log = new File(TLogInitializer.getPath(), "x_20240101_0.tlog");
        log.getParentFile().mkdirs();
        assertTrue(log.createNewFile());
        broadcast(app, "{\"tlog_destroy\":true,\"tlog_switch\":true}");
        assertFalse(log.exists());
        // Destroy also turns logging off, even though this broadcast asks for tlog_switch true.
        assertFalse(TLogInitializer.isLogOn());
    }
}
