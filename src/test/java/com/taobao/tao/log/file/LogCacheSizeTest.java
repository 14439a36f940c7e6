/*
 * Blocks the log cache's handler thread with a latch so that entries pile up, and checks that
 * mMessageQueueSize counts their bytes and reports the memory limit. After the thread is released,
 * the count must return to zero. The assist entries, each about 100 KB, then show that the 300 KB
 * assist ring keeps only the newest three before the "F" entry writes it to the assist file.
 */
package com.taobao.tao.log.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrimex.android.AppTestBase;
import com.taobao.tao.log.TLogEntity;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogUtils;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The log cache's byte counts: queued bytes (memory limit) and the assist log's 300 KB ring. */
public class LogCacheSizeTest extends AppTestBase {

    @Test
    public void queuedBytesCountUntilHandledAndTheAssistRingKeepsTheNewest() throws Exception {
        LogCache cache = LogCache.instance;
        cache.init();
        // hold the log thread (after the start entry) while entries are queued
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch drained = new CountDownLatch(1);
        // This runnable occupies the log thread until release is counted down, so the puts below
        // only queue.
        cache.mHandler.post(() -> {
            held.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // Once held is counted down, the thread is inside the blocker and the start entry has
        // already been handled, so the count is 0.
        held.await();
        assertEquals(0, cache.mMessageQueueSize);

        String big = "x".repeat(100000);
        long queued = 0;
        List<TLogEntity> entries = new ArrayList<>();
        // Two entries go to the normal log and four of about 100 KB each go to the assist log.
        entries.add(LogFileWriteTest.entry("C", 0, "n0 " + big));
        entries.add(LogFileWriteTest.entry("C", 1, "n1 " + big));
        for (int i = 0; i < 4; i++) {
            entries.add(LogFileWriteTest.entry("C", 10 + i, "a" + i + " " + big));
        }
        entries.add(LogFileWriteTest.entry("F", 20, "flush"));
        for (int i = 0; i < entries.size(); i++) {
            cache.put(entries.get(i), i < 2 ? "normal" : "assist");
            // Each entry's length comes from TLogUtils.countLengthOfLog (see
            // LogFileWriteTest.entry), so the sum must equal the cache's count.
            queued += entries.get(i).length;
        }
        // A Handler runs posts in order, so this runs only after every queued entry has been
        // handled.
        cache.mHandler.post(drained::countDown);
        assertEquals(queued, cache.mMessageQueueSize);
        // About 700 KB queued puts the cache over its memory limit.
        assertTrue(cache.isMemoryLimit());

        release.countDown();
        drained.await();
        assertEquals(0, cache.mMessageQueueSize);
        assertFalse(cache.isMemoryLimit());

        // the ring holds 300 KB: a0 gives way to a3; the "F" entry writes the ring to the assist file
        File assist = new File(TLogInitializer.getAssistPath(), "assist_data_" + TLogUtils.getDate() + ".tlog");
        List<String> kept = new ArrayList<>();
        for (String line : LogFileWriteTest.lines(assist)) {
            String text = line.substring(line.lastIndexOf('|') + 1);
            // The first two characters of each line identify it, such as "a1", or "fl" for the
            // flush entry.
            kept.add(text.substring(0, Math.min(2, text.length())));
        }
        assertEquals(List.of("a1", "a2", "a3", "fl"), kept);
    }
}
