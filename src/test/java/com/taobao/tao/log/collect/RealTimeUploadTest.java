/*
 * Opens the realtime channel with command 11, then writes ten lines to the log cache and checks on
 * the server what arrives. With a strategy of logNum 3, the server should receive three batches of
 * three lines each, in write order, and the channel should still be open afterwards.
 */
package com.taobao.tao.log.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.garrimex.android.AppTestBase;
import com.garrimex.server.SdkApi;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogCommandPareser;
import com.taobao.tao.log.TLogEntity;
import com.taobao.tao.log.file.LogCache;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The realtime log channel opened by command 11: the log's lines go to the server in batches. */
public class RealTimeUploadTest extends AppTestBase {

    @Test
    public void eachBatchReachesTheServer() {
        // logNum 3 sets the batch size. retryTimes and duration are sent but are not checked here.
        TLogCommandPareser.parseCommond("{\"command\":11,\"serialNumber\":1,\"taskId\":11,\"data\":{\"model\":\"realtime\","
                + "\"strategy\":{\"logNum\":3,\"retryTimes\":2,\"duration\":60}}}", null, "mtop");
        // Waits for the channel to open before writing, so the lines are not written before the
        // channel is ready.
        waitFor(() -> !RealTimeUploaderManager.getInstance().isRealTimeChannalOver());

        // a batch leaves when the next line finds 3 waiting: the 10th line sends the third
        for (int i = 0; i < 10; i++) {
            TLogEntity log = new TLogEntity();
            log.logLevel = LogLevel.I;
            log.type = "C";
            log.tag = "rt";
            log.content = new String[]{"rt" + i};
            // The length is a fixed 20 rather than computed, because this test only checks
            // batching.
            log.length = 20;
            LogCache.instance.put(log, "normal");
        }
        SdkApi api = server.module(SdkApi.class);
        waitFor(() -> api.realtimeBatches().size() == 3);
        for (int b = 0; b < 3; b++) {
            List<String> texts = new ArrayList<>();
            for (String line : api.realtimeBatches().get(b).split("\n")) {
                // The text after the last '|' is the line's content, such as "rt4".
                texts.add(line.substring(line.lastIndexOf('|') + 1));
            }
            assertEquals(List.of("rt" + 3 * b, "rt" + (3 * b + 1), "rt" + (3 * b + 2)), texts);
        }
        assertFalse(RealTimeUploaderManager.getInstance().isRealTimeChannalOver());
    }
}
