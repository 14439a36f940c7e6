package com.taobao.tao.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSONObject;
import com.garrimex.android.AppTestBase;
import com.garrimex.server.SdkApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Remote log commands (TLogCommandPareser.parseCommond) over the gateway channel ("mtop"): each is
 * acknowledged (65525) and answered with its reply id; the replies reach the replacement server.
 */
public class TLogCommandPareserTest extends AppTestBase {

    /** Waits for the reply to the command with this task id and returns it. */
    private static JSONObject reply(int taskId, int command, String errCode) {
        // A one-element array lets the lambda hand back the match.
        JSONObject[] found = new JSONObject[1];
        // Replies arrive asynchronously, so the server's list is polled.
        waitFor(() -> {
            for (JSONObject r : server.module(SdkApi.class).taskReplies()) {
                // All three keys are matched because one task gets several replies, for example
                // the ack and then the result with its own command and errCode.
                if (r.getIntValue("taskId") == taskId && r.getIntValue("command") == command
                        && errCode.equals(r.getString("errCode"))) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void startRecordingSetsTheLogAndSavesTheSettings() {
        // This time is taken before the command, so it bounds the end time from below.
        long before = System.currentTimeMillis();
        TLogCommandPareser.parseCommond("{\"command\":3,\"serialNumber\":7,\"taskId\":301,\"session\":\"s3\","
                + "\"data\":{\"tlog_destroy\":false,\"tlog_switch\":true,\"tlog_level\":\"W\","
                + "\"tlog_module\":\"player:E\",\"tlog_endtime\":200000}}", "u1", "mtop");

        // The ack echoes the command's serialNumber and session.
        JSONObject ack = reply(301, TLogCommandPareser.ACK_RESPONSE_ID, "0");
        assertEquals(7, ack.getIntValue("serialNumber"));
        assertEquals("s3", ack.getString("session"));
        JSONObject done = reply(301, TLogCommandPareser.START_RECORDING_RES, "0");
        assertTrue(done.getBooleanValue("success"));
        assertEquals("W", done.getJSONObject("data").getString("tlog_level"));

        ITLogController controller = TLogInitializer.getTLogControler();
        assertEquals(LogLevel.W, controller.getLogLevel(null));
        assertEquals(LogLevel.E, controller.getLogLevel("player"));
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertTrue(sp.getBoolean("tlog_switch", false));
        assertEquals("W", sp.getString("tlog_level", null));
        assertEquals("player:E", sp.getString("tlog_module", null));
        // 200000 s asked, at most a day kept
        long end = sp.getLong("tlog_endtime", 0);
        // The end is set a day after the moment the command was handled, which falls between
        // before and now. Hence both bounds add 86400000 ms.
        assertTrue(end >= before + 86400000L && end <= System.currentTimeMillis() + 86400000L);
    }

    @Test
    public void otherCommandsAndBadOnesGetTheirReplies() {
        // a user command for a service nobody registered
        TLogCommandPareser.parseCommond("{\"command\":65526,\"serialNumber\":2,\"taskId\":402,"
                + "\"data\":{\"serviceName\":\"nobody\",\"commandID\":5}}", null, "mtop");
        // errCode "2" marks a service that nobody registered.
        reply(402, TLogCommandPareser.USER_DEFINE_CMD_RES, "2");

        // upload by day (no numberOfDay) with no matching files: accepted, then "no files"
        TLogCommandPareser.parseCommond("{\"command\":1,\"serialNumber\":3,\"taskId\":403,"
                + "\"data\":[{\"fileName\":\"nofile\",\"day\":\"20200101\"}]}", null, "mtop");
        // The same command id is answered twice: first "0" when the upload is accepted, then "3"
        // when no file matches.
        reply(403, TLogCommandPareser.UPLOAD_LOG_RES, "0");
        reply(403, TLogCommandPareser.UPLOAD_LOG_RES, "3");

        // a complex command runs its children (in orderBy), each acknowledged and answered
        TLogCommandPareser.parseCommond("{\"command\":65533,\"serialNumber\":4,\"taskId\":404,\"data\":{"
                + "\"orderBy\":\"12,11\",\"commands\":["
                + "{\"command\":9,\"serialNumber\":11,\"taskId\":405,\"data\":{\"prefix\":\"tr\",\"timestamp\":5}},"
                + "{\"command\":65530,\"serialNumber\":12,\"taskId\":406}]}}", null, "mtop");
        // The complex command itself is answered with PROCESS_STATE_RES_ID. The trace child
        // (command 9) gets its own result, while 65530 is checked only for its ack.
        reply(404, TLogCommandPareser.PROCESS_STATE_RES_ID, "0");
        reply(405, TLogCommandPareser.START_TRACE_ID_RES, "0");
        reply(406, TLogCommandPareser.ACK_RESPONSE_ID, "0");
    }
}
