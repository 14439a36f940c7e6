// Replacement server: the video upload service and the object storage the app's uploads use
// (service.upload.video.api.UploadApi, the OSS stand-in OSSClient). All form posts under
// /upload/v1/; a failed step answers {"e":{"code","desc"}}.
// - tokenInfo (uid): STS credentials and where covers go: {"data":{accessKeyId, accessKeySecret,
//   securityToken, expiration, ossUrl, bucket, folder}}.
// - create (uid, title, file_name, file_size, slice_length): {"upload_token"}; an empty title is
//   -300, one over 50 characters -301, one with a quote -303.
// - new_silce (upload_token): the first slice not yet received {slice_task_id, offset, length,
//   transferred, finished}; an unknown token is an error, so the app creates the upload anew.
// - upload_tmp?upload_token&slice_task_id&offset&length, the slice's bytes as body: the next slice.
// - check (upload_token): {"status": 1} once every byte is in, else 2.
// - complete (upload_token, uid, title, privacy, thumbnail, duration, subject_id, ...): {"id"}; the
//   video joins Store.videos as the user's, the newest, "processing" (encodeStatus) for encodeMillis, then
//   "succeeded"; privacy "private" stays private, any other code is public. Its cover is the
//   uploaded object the thumbnail url names, its playUrl the uploaded file (/oss/video/<id>.mp4).
// - batch/delete (vids comma separated, uid): removes the user's videos, {"data":{"id":[...]}}.
// (POST /upload/v1/update, the privacy of a published video, is answered by PagerApi.)
// Object storage under /oss/<bucket>/<key> (a prefix, so its own context on the HTTP server): PUT
// stores an object (with ?uploadId&partNumber a part), POST ?uploadId joins the parts, GET gives
// the bytes; writes need the x-oss-security-token tokenInfo gave. Test hooks: failing (steps that
// answer HTTP 500), sliceLength, slicePermits (holds each slice until a permit is released).
package com.garrimex.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class UploadApi implements ReplacementServer.Module {

    static final String PATH = "/upload/v1/";
    /** Cover bucket and storage host; the app names its cover url http://<bucket>.<host>/<folder><name>.<suffix>. */
    public static final String BUCKET = "garrimex-cover";
    static final String OSS_URL = "https://oss-cn.upload.example";
    static final String FOLDER = "cover/";

    /** One video upload, by its upload_token. */
    public static class Upload {
        public final String token;
        public final String userId;
        public final String title;
        public final byte[] data;
        public final int sliceLength;
        /** offset -> length of the slices received */
        public final Map<Long, Integer> received = new TreeMap<>();
        /** slices taken, counting any sent twice */
        public int slicesTaken;
        private int sliceTaskIds;

        Upload(String token, String userId, String title, int size, int sliceLength) {
            this.token = token;
            this.userId = userId;
            this.title = title;
            this.data = new byte[size];
            this.sliceLength = sliceLength;
        }

        public synchronized long transferred() {
            long sum = 0;
            for (int length : received.values()) {
                sum += length;
            }
            return sum;
        }

        /** The first range not yet received, as the app's SliceInfo. */
        synchronized JSONObject nextSlice() {
            long offset = 0;
            for (Map.Entry<Long, Integer> slice : received.entrySet()) {
                if (slice.getKey() > offset) {
                    break;
                }
                offset = Math.max(offset, slice.getKey() + slice.getValue());
            }
            JSONObject slice = new JSONObject();
            slice.put("slice_task_id", ++sliceTaskIds);
            slice.put("offset", offset);
            slice.put("length", (int) Math.min(sliceLength, data.length - offset));
            slice.put("transferred", transferred());
            slice.put("finished", offset >= data.length);
            return slice;
        }
    }

    private ReplacementServer server;
    private final AtomicInteger videoIds = new AtomicInteger(5000);
    private final Set<String> securityTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, Map<Integer, byte[]>> parts = new ConcurrentHashMap<>();
    private final ScheduledExecutorService encoder = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "encoder");
        thread.setDaemon(true);
        return thread;
    });

    /** "<bucket>/<key>" -> stored object */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    public final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    /** Steps (tokenInfo, create, new_silce, upload_tmp, check, complete, oss) answering HTTP 500 while named. */
    public final Set<String> failing = ConcurrentHashMap.newKeySet();
    /** Slice size in bytes; 0 takes the app's slice_length. */
    public volatile int sliceLength;
    /** When set, upload_tmp takes a permit before storing each slice. */
    public volatile Semaphore slicePermits;
    /** How long a completed video stays "processing". */
    public volatile long encodeMillis = 5000;

    @Override
    public void register(ReplacementServer server) {
        this.server = server;
        step("tokenInfo", this::tokenInfo);
        step("create", this::create);
        step("new_silce", call -> nextSlice(upload(call)));
        step("upload_tmp", this::uploadSlice);
        step("check", this::check);
        step("complete", this::complete);
        step("batch/delete", this::delete);
        server.context("/oss/", this::oss);
    }

    private void step(String name, ReplacementServer.Route route) {
        server.route(PATH + name, call -> {
            if (failing.contains(name)) {
                throw new IllegalStateException("failing: " + name);
            }
            return route.handle(call);
        });
    }

    static JSONObject error(int code, String desc) {
        JSONObject e = new JSONObject();
        e.put("code", code);
        e.put("desc", desc);
        JSONObject reply = new JSONObject();
        reply.put("e", e);
        return reply;
    }

    private JSONObject tokenInfo(Call call) {
        if (call.param("uid", "").isEmpty()) {
            return error(-1, "未登录");
        }
        String token = UUID.randomUUID().toString();
        securityTokens.add(token);
        JSONObject data = new JSONObject();
        data.put("accessKeyId", "STS.AK" + token.substring(0, 8));
        data.put("accessKeySecret", "SK" + token.substring(9, 13));
        data.put("securityToken", token);
        data.put("expiration", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new Date(System.currentTimeMillis() + 3600000)));
        data.put("ossUrl", OSS_URL);
        data.put("bucket", BUCKET);
        data.put("folder", FOLDER);
        JSONObject reply = new JSONObject();
        reply.put("data", data);
        return reply;
    }

    private Object create(Call call) {
        String userId = call.param("uid", "");
        String title = call.param("title", "");
        if (userId.isEmpty() || server.store.user(userId) == null) {
            return error(-1, "未登录");
        }
        if (title.isEmpty()) {
            return error(-300, "标题为空");
        }
        if (title.length() > 50) {
            return error(-301, "标题过长");
        }
        if (title.contains("'") || title.contains("\"")) {
            return error(-303, "标题含非法字符");
        }
        int size = call.intParam("file_size", -1);
        if (size <= 0) {
            return error(-1, "文件大小错误");
        }
        int length = sliceLength > 0 ? sliceLength : Math.max(1, call.intParam("slice_length", 256 * 1024));
        Upload upload = new Upload(UUID.randomUUID().toString().replace("-", ""), userId, title, size, length);
        uploads.put(upload.token, upload);
        JSONObject reply = new JSONObject();
        reply.put("upload_token", upload.token);
        return reply;
    }

    private Upload upload(Call call) {
        return uploads.get(call.param("upload_token", ""));
    }

    private static Object nextSlice(Upload upload) {
        return upload == null ? error(120010221, "upload_token 无效") : upload.nextSlice();
    }

    private Object uploadSlice(Call call) throws InterruptedException {
        Upload upload = upload(call);
        if (upload == null) {
            return error(120010221, "upload_token 无效");
        }
        Semaphore permits = slicePermits;
        if (permits != null && !permits.tryAcquire(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("slice held too long");
        }
        long offset = Long.parseLong(call.param("offset", "-1"));
        int length = call.intParam("length", -1);
        if (offset < 0 || length != call.body.length || offset + length > upload.data.length) {
            return error(1010, "分片错误");
        }
        synchronized (upload) {
            System.arraycopy(call.body, 0, upload.data, (int) offset, length);
            upload.received.put(offset, length);
            upload.slicesTaken++;
        }
        return upload.nextSlice();
    }

    private Object check(Call call) {
        Upload upload = upload(call);
        if (upload == null) {
            return error(1011, "upload_token 无效");
        }
        JSONObject reply = new JSONObject();
        reply.put("status", upload.nextSlice().getBooleanValue("finished") ? 1 : 2);
        return reply;
    }

    private Object complete(Call call) {
        Upload upload = upload(call);
        if (upload == null || !upload.nextSlice().getBooleanValue("finished")) {
            return error(1002, "上传未完成");
        }
        if (!upload.userId.equals(call.param("uid"))) {
            return error(-1, "不是上传者");
        }
        String videoId = "v" + videoIds.incrementAndGet();
        objects.put("video/" + videoId + ".mp4", upload.data);
        JSONObject video = new JSONObject();
        video.put("videoId", videoId);
        video.put("userId", upload.userId);
        video.put("title", call.param("title", upload.title));
        video.put("cover", coverPath(call.param("thumbnail", "")));
        video.put("playUrl", "/oss/video/" + videoId + ".mp4");
        video.put("subjectId", call.param("subject_id", ""));
        video.put("likeCount", 0);
        video.put("vvCount", 0);
        video.put("commentCount", 0);
        video.put("duration", call.intParam("duration", 0));
        video.put("privacy", "private".equals(call.param("privacy")) ? "private" : "public");
        video.put("encodeStatus", "processing");
        synchronized (server.store) {
            video.put("publishedTime", publishedNow());
            server.store.videos.add(video);
        }
        uploads.remove(upload.token);
        encoder.schedule(() -> {
            synchronized (server.store) {
                video.put("encodeStatus", "succeeded");
            }
        }, encodeMillis, TimeUnit.MILLISECONDS);
        JSONObject reply = new JSONObject();
        reply.put("id", videoId);
        return reply;
    }

    /** Now, or just after the newest video when the clock is behind the seeded times: a new video is the newest. */
    private String publishedNow() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time = System.currentTimeMillis();
        for (JSONObject video : server.store.videos) {
            try {
                time = Math.max(time, format.parse(video.getString("publishedTime")).getTime() + 1000);
            } catch (java.text.ParseException | RuntimeException e) {
                // a video without a readable time does not count
            }
        }
        return format.format(new Date(time));
    }

    /** The stored object a cover url names (.../<folder><name>.<suffix> -> <bucket>/<name>), or "". */
    private String coverPath(String thumbnail) {
        String name = thumbnail.substring(thumbnail.lastIndexOf('/') + 1);
        if (name.lastIndexOf('.') > 0) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        String key = BUCKET + "/" + name;
        return !name.isEmpty() && objects.containsKey(key) ? "/oss/" + key : "";
    }

    private Object delete(Call call) {
        String userId = call.param("uid", "");
        JSONArray ids = new JSONArray();
        synchronized (server.store) {
            for (String videoId : call.param("vids", "").split(",")) {
                JSONObject video = server.store.video(videoId);
                if (video != null && userId.equals(video.getString("userId"))) {
                    server.store.videos.remove(video);
                    ids.add(videoId);
                }
            }
        }
        JSONObject data = new JSONObject();
        data.put("id", ids);
        JSONObject reply = new JSONObject();
        reply.put("data", data);
        return reply;
    }

    // ------------------------------------------------------------------ object storage

    private void oss(HttpExchange exchange) throws IOException {
        try {
            String key = exchange.getRequestURI().getPath().substring("/oss/".length());
            Map<String, String> query = new TreeMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(kv[0], kv.length > 1 ? kv[1] : "");
                }
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            String method = exchange.getRequestMethod();
            if ("GET".equals(method)) {
                byte[] object = objects.get(key);
                // A missing object gets an empty 404 here, and every reply is typed
                // application/octet-stream, unlike OSS, which answers a NoSuchKey XML error and
                // returns the content type stored with the object.
                send(exchange, object == null ? 404 : 200, object == null ? new byte[0] : object, null);
                return;
            }
            if (failing.contains("oss")) {
                send(exchange, 500, bytes("<Error><Code>InternalError</Code></Error>"), null);
                return;
            }
            // Only checks that tokenInfo issued the token, unlike OSS, which also rejects a
            // request whose signature doesn't match or whose STS token has expired.
            if (!securityTokens.contains(String.valueOf(exchange.getRequestHeaders().getFirst("x-oss-security-token")))) {
                send(exchange, 403, bytes("<Error><Code>InvalidSecurityToken</Code></Error>"), null);
                return;
            }
            String uploadId = query.get("uploadId");
            if ("PUT".equals(method) && uploadId == null) {
                objects.put(key, body);
                send(exchange, 200, new byte[0], etag(body));
            } else if ("PUT".equals(method)) {
                // Any uploadId is taken, with no initiate step, unlike OSS, where a part's
                // uploadId must come from InitiateMultipartUpload.
                parts.computeIfAbsent(uploadId, id -> new ConcurrentHashMap<>()).put(Integer.parseInt(query.get("partNumber")), body);
                send(exchange, 200, new byte[0], etag(body));
            } else if ("POST".equals(method) && uploadId != null && parts.containsKey(uploadId)) {
                Map<Integer, byte[]> uploaded = parts.remove(uploadId);
                ByteArrayOutputStream joined = new ByteArrayOutputStream();
                // The part list is read as JSON {"parts":[{"partNumber"}]} and part ETags are
                // ignored, unlike OSS, whose CompleteMultipartUpload body is XML and whose listed
                // ETags must match the stored parts.
                JSONArray list = JSON.parseObject(new String(body, StandardCharsets.UTF_8)).getJSONArray("parts");
                for (int i = 0; i < list.size(); i++) {
                    joined.write(uploaded.get(list.getJSONObject(i).getIntValue("partNumber")));
                }
                objects.put(key, joined.toByteArray());
                // Gives the MD5 of the joined bytes, unlike OSS, whose ETag for a multipart object
                // is not the MD5 of its content.
                send(exchange, 200, new byte[0], etag(joined.toByteArray()));
            } else {
                send(exchange, 400, bytes("<Error><Code>InvalidRequest</Code></Error>"), null);
            }
        } catch (Exception e) {
            send(exchange, 500, bytes("<Error><Code>" + e + "</Code></Error>"), null);
        } finally {
            exchange.close();
        }
    }

    private static String etag(byte[] data) throws Exception {
        return "\"" + String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data))).toUpperCase() + "\"";
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String etag) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        if (etag != null) {
            exchange.getResponseHeaders().set("ETag", etag);
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
