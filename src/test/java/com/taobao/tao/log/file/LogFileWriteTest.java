/*
 * Writes 160 entries of about 1 KB each with the log file size set to 1 KB, and waits until the
 * settings name the third file as the current one. It then checks that the written files hold
 * every entry in order across the file switch, and that the first file starts with the start
 * entry. The entry and lines helpers are also used by LogCacheSizeTest.
 */
package com.taobao.tao.log.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.garrimex.android.AppTestBase;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogEntity;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The log cache's file writer (its own JVM: LogCache keeps its thread in a static). */
public class LogFileWriteTest extends AppTestBase {

    /**
     * Builds an entry with timestamp 1000 + serial and a length computed the same way the log code
     * counts it, so that size accounting matches real entries.
     */
    static TLogEntity entry(String type, long serial, String text) {
        TLogEntity log = new TLogEntity();
        log.logLevel = LogLevel.I;
        log.timestamp = 1000 + serial;
        log.type = type;
        log.clientID = "c";
        log.serverID = "s";
        log.serialnumber = serial;
        log.tag = "test";
        log.content = new String[]{text};
        log.length = TLogUtils.countLengthOfLog(log);
        return log;
    }

    /** The lines of a log file: header TLOG 0x05, then [length][chunk]... */
    static List<String> lines(File file) throws Exception {
        ByteBuffer in = ByteBuffer.wrap(Files.readAllBytes(file.toPath()));
        byte[] header = new byte[5];
        in.get(header);
        assertArrayEquals(new byte[]{'T', 'L', 'O', 'G', 5}, header);
        StringBuilder text = new StringBuilder();
        while (in.hasRemaining()) {
            // Each chunk is preceded by a 4-byte length, read big-endian because that is
            // ByteBuffer's default byte order.
            byte[] chunk = new byte[in.getInt()];
            in.get(chunk);
            text.append(new String(chunk, StandardCharsets.UTF_8));
        }
        // The chunks are joined before splitting on newlines, so a line that spans two chunks is
        // still read as one line.
        return Arrays.asList(text.toString().split("\n"));
    }

    @Test
    public void linesAreWrittenInChunksAndAFullFileIsFollowedByANewOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A 1 KB limit means almost every buffer flush finds the file full.
        LogFileManager.setLogFileSize(1024);
        String pad = "x".repeat(1000);
        for (int i = 0; i < 160; i++) {
            LogCache.instance.put(entry("C", i, "line" + i + " " + pad), "normal");
        }
        // a new file each time a full buffer (50 KB) meets a full file; the current one is kept in the settings
        String key = "tlog_current_file_name" + TLogUtils.getProcessName(app);
        // The wait ends when the current file is _2, the third file, counting from _0.
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app).getString(key, "").endsWith("_2.tlog"));

        File[] files = new File(TLogInitializer.getPath()).listFiles((dir, name) -> name.endsWith(".tlog"));
        // Sorting by name puts _0, _1 and _2 in order.
        Arrays.sort(files);
        assertEquals(3, files.length);
        List<String> first = lines(files[0]);
        List<String> second = lines(files[1]);
        assertEquals("start to record tlog!", first.get(0).substring(first.get(0).lastIndexOf('|') + 1));
        // A line reads level|timestamp|type|client,server|serial|tag|text; entry 0 has timestamp
        // 1000 and serial 0.
        assertEquals("I|1000|C|c,s|0|test|line0 " + pad, first.get(1));
        // The start line is skipped, and the second file's lines follow the first file's.
        List<String> written = new ArrayList<>(first.subList(1, first.size()));
        written.addAll(second);
        assertTrue(written.size() > 60);
        for (int i = 0; i < written.size(); i++) {
            // Line i must end with entry i's text, so no entry is lost or reordered at the file
            // switch.
            assertTrue(written.get(i), written.get(i).endsWith("|line" + i + " " + pad));
        }
    }
}
