// Replacement server: the outside SDKs' own services the app's SDK pieces call.
// - Uploader SDK (com.brinoro, stand-in UploaderCreator): POST /arup/upload?bizType&fileName&fileType
//   with the file's bytes -> {"url": <server>/arup/file?id=N}; GET /arup/file?id=N gives the bytes.
// - Remote log, realtime channel (RealTimeUploaderManager): multipart POST /push2.do (appkey,
//   appversion, platform, utdid, user, content = "1.log", gzip of the log lines) -> 200; each batch's
//   lines are kept (realtimeBatches()).
// - Remote log tasks over the gateway (RemoteDebugBusiness; "data" is TLogUtils.encrypt = Base64):
//   mtop.tlog.task.status / mtop.tlog.task.get answer {"data":{"data": Base64(JSON)}} from what a
//   test sets (traceStatus, tasks), none by default; mtop.tlog.task.result keeps each command reply
//   (taskReplies()).
package com.garrimex.server;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.zip.GZIPInputStream;

public class SdkApi implements ReplacementServer.Module {

    private static final Map<ReplacementServer, SdkApi> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    private ReplacementServer server;
    /** id -> uploaded bytes */
    private final Map<String, byte[]> files = new HashMap<>();
    /** id -> the upload's parameters (bizType, fileName, fileType, meta) */
    private final Map<String, Map<String, String>> fileInfo = new HashMap<>();
    private final List<String> realtimeBatches = new ArrayList<>();
    private final List<JSONObject> taskReplies = new ArrayList<>();
    /** 回捞状态的 JSON（taskId, session, data {traceMode, strategy}）；null 时没有任务 */
    public volatile String traceStatus;
    /** 依次答给 mtop.tlog.task.get 的任务 JSON */
    public final ConcurrentLinkedQueue<String> tasks = new ConcurrentLinkedQueue<>();

    /** The module registered on this server (null if none). */
    public static SdkApi of(ReplacementServer server) {
        return BY_SERVER.get(server);
    }

    @Override
    public void register(ReplacementServer server) {
        this.server = server;
        BY_SERVER.put(server, this);
        server.route("/arup/upload", this::upload);
        server.route("/arup/file", this::file);
        server.route("/push2.do", this::realtime);
        server.route("/mtop/mtop.tlog.task.status/1.0", call -> gatewayData(traceStatus));
        server.route("/mtop/mtop.tlog.task.get/1.0", call -> gatewayData(tasks.poll()));
        server.route("/mtop/mtop.tlog.task.result/1.0", this::taskResult);
    }

    private synchronized JSONObject upload(Call call) {
        JSONObject reply = new JSONObject();
        if (call.body.length == 0) {
            reply.put("code", 400);
            reply.put("message", "empty file");
            return reply;
        }
        String id = String.valueOf(files.size() + 1);
        files.put(id, call.body);
        Map<String, String> info = new HashMap<>();
        for (String key : new String[]{"bizType", "fileName", "fileType", "meta"}) {
            info.put(key, call.param(key));
        }
        fileInfo.put(id, info);
        reply.put("url", server.url() + "/arup/file?id=" + id);
        return reply;
    }

    private synchronized Object file(Call call) {
        byte[] bytes = files.get(call.param("id"));
        return bytes == null ? "{\"code\":404,\"message\":\"no such file\"}" : bytes;
    }

    /** The file part ("content") of the multipart body, un-gzipped. */
    private synchronized String realtime(Call call) throws IOException {
        String type = call.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            throw new IOException("not multipart");
        }
        byte[] boundary = ("\r\n--" + type.substring(b + "boundary=".length())).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = call.body;
        int name = indexOf(body, "name=\"content\"".getBytes(StandardCharsets.ISO_8859_1), 0);
        int start = name < 0 ? -1 : indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), name);
        int end = start < 0 ? -1 : indexOf(body, boundary, start + 4);
        if (end < 0) {
            throw new IOException("no content part");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(body, start + 4, end - start - 4))) {
            in.transferTo(out);
        }
        realtimeBatches.add(out.toString(StandardCharsets.UTF_8));
        return "{\"success\":true}";
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The gateway's reply; the data's "data" is the JSON Base64-encoded (absent without one). */
    private static JSONObject gatewayData(String json) {
        JSONObject data = new JSONObject();
        if (json != null) {
            data.put("data", Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
        }
        JSONObject reply = new JSONObject();
        reply.put("ret", Collections.singletonList("SUCCESS::调用成功"));
        reply.put("data", data);
        return reply;
    }

    private synchronized JSONObject taskResult(Call call) {
        String data = call.param("data");
        if (data != null) {
            taskReplies.add(JSONObject.parseObject(new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8)));
        }
        return gatewayData(null);
    }

    /** The bytes uploaded under the id (the N of the url's "id=N"), or null. */
    public synchronized byte[] uploaded(String id) {
        return files.get(id);
    }

    /** The parameters of the upload with the id (bizType, fileName, fileType, meta), or null. */
    public synchronized Map<String, String> uploadInfo(String id) {
        return fileInfo.get(id);
    }

    /** The realtime channel's batches so far, each its log lines as text. */
    public synchronized List<String> realtimeBatches() {
        return new ArrayList<>(realtimeBatches);
    }

    /** The remote-log command replies sent over the gateway so far. */
    public synchronized List<JSONObject> taskReplies() {
        return new ArrayList<>(taskReplies);
    }
}
