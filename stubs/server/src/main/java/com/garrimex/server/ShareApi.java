// Replacement server: share counting. The app reports every share it makes (ShareHttpManager.countUp:
// form vid, destination = platform 1 WeChat, 2 Moments, 3 QQ, 4 Qzone, 5 Weibo, 6 copied link,
// timestamp, sign); shares are counted per video and platform and can be read with count().
// The share dialog's feedback report (FeedbackImp: form type, vid, sharePlatformId, feedbackType,
// feedback) is kept in the order it came.
package com.garrimex.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ShareApi implements ReplacementServer.Module {

    private static final Map<ReplacementServer, ShareApi> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** "vid:destination" -> shares counted */
    private final Map<String, Integer> counts = new HashMap<>();
    /** feedback reports, each as its form fields */
    private final List<Map<String, String>> feedbacks = new ArrayList<>();

    /** The share counter registered on this server (null if none). */
    public static ShareApi of(ReplacementServer server) {
        return BY_SERVER.get(server);
    }

    @Override
    public void register(ReplacementServer server) {
        BY_SERVER.put(server, this);
        server.route("/share/v1/data/upload", this::upload);
        server.route("/feedback/v1/upload", this::feedback);
    }

    /** Reply: share.sdk.http.SimpleResponse {error (0 = counted), message}. */
    private synchronized JSONObject upload(Call call) {
        String vid = call.param("vid");
        int destination = call.intParam("destination", 0);
        JSONObject reply = new JSONObject();
        if (vid == null || vid.isEmpty() || destination < 1 || destination > 6) {
            reply.put("error", 1);
            reply.put("message", "bad share: vid=" + vid + ", destination=" + call.param("destination"));
            return reply;
        }
        counts.merge(vid + ":" + destination, 1, Integer::sum);
        reply.put("error", 0);
        reply.put("message", "success");
        return reply;
    }

    /** Reply: any text; FeedbackImp only logs it. */
    private synchronized JSONObject feedback(Call call) {
        Map<String, String> report = new HashMap<>();
        for (String name : new String[]{"type", "vid", "sharePlatformId", "feedbackType", "feedback"}) {
            report.put(name, call.param(name));
        }
        feedbacks.add(report);
        JSONObject reply = new JSONObject();
        reply.put("error", 0);
        reply.put("message", "success");
        return reply;
    }

    /** Shares of the video counted for the platform (destination 1..6). */
    public synchronized int count(String vid, int destination) {
        return counts.getOrDefault(vid + ":" + destination, 0);
    }
}
