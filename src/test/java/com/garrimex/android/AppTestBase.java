package com.garrimex.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garrimex.server.ReplacementServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the replacement server, started in-process on a free
 * port; the app's one host setting (system property garrimex.server) points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static ReplacementServer server;

    private static boolean ownServer;

    /** Starts a server unless -Dgarrimex.server names one already running. */
    @BeforeClass
    public static void startServer() throws Exception {
        ownServer = System.getProperty("garrimex.server", "").isEmpty();
        if (ownServer) {
            server = ReplacementServer.start(0);
            System.setProperty("garrimex.server", server.url());
        }
    }

    @AfterClass
    public static void stopServer() {
        if (ownServer) {
            server.stop();
            System.clearProperty("garrimex.server");
        }
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
