// Replacement server: the player's play-info request (the video-info request SDK's GET
// /ups/get.json?vid=...). The reply is the SDK's VideoInfo as JSON: the video, its uploader, the
// viewer and one stream ("flvhd", one segment) whose URL is the video's playUrl on this server.
// Errors come as error{code, note}: -1004 for an unknown video or someone else's private one,
// -1001 for a video under review (video "status": "reviewing"). A paid video (video "price" > 0)
// is unpaid for everyone but its uploader: pay{can_play:false, ...}, fee, show.video_pay = 1, its
// trial (video "trialSeconds" > 0) and no stream, so there is nothing to play.
package com.garrimex.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PlayerApi implements ReplacementServer.Module {

    static final int CODE_NO_VIDEO = -1004;
    static final int CODE_REVIEWING = -1001;

    private ReplacementServer server;

    @Override
    public void register(ReplacementServer server) {
        this.server = server;
        server.route("/ups/get.json", this::playInfo);
    }

    private JSONObject playInfo(Call call) {
        String vid = call.param("vid", call.param("showid", ""));
        String viewer = call.userId();
        JSONObject reply = new JSONObject();
        JSONObject ups = new JSONObject();
        ups.put("psid", UUID.randomUUID().toString().replace("-", ""));
        reply.put("ups", ups);

        JSONObject video = server.store.video(vid);
        boolean own = video != null && video.getString("userId").equals(viewer);
        if (video == null || ("private".equals(video.getString("privacy")) && !own)) {
            reply.put("error", error(CODE_NO_VIDEO, "视频不存在"));
            return reply;
        }
        if ("reviewing".equals(video.getString("status"))) {
            reply.put("error", error(CODE_REVIEWING, "视频审核中"));
            return reply;
        }

        long millis = video.getLongValue("duration") * 1000;
        JSONObject info = new JSONObject();
        info.put("id", number(vid));
        info.put("encodeid", vid);
        info.put("title", video.getString("title"));
        info.put("seconds", video.getDoubleValue("duration"));
        reply.put("video", info);
        reply.put("uploader", uploader(video.getString("userId")));
        if (viewer != null) {
            JSONObject user = new JSONObject();
            user.put("uid", viewer);
            reply.put("user", user);
        }

        double price = video.getDoubleValue("price");
        if (price > 0 && !own) {
            JSONObject show = new JSONObject();
            show.put("encodeid", vid);
            show.put("title", video.getString("title"));
            show.put("video_pay", 1);
            reply.put("show", show);
            JSONObject pay = new JSONObject();
            pay.put("can_play", false);
            pay.put("price", price);
            pay.put("discount_price", price);
            reply.put("pay", pay);
            JSONObject fee = new JSONObject();
            JSONArray types = new JSONArray();
            types.add("vod");
            fee.put("paid_type", types);
            reply.put("fee", fee);
            int trialSeconds = video.getIntValue("trialSeconds");
            if (trialSeconds > 0) {
                JSONObject trial = new JSONObject();
                trial.put("look_ten_type", 2);
                trial.put("type", "time");
                trial.put("time", String.valueOf(trialSeconds));
                trial.put("trial_str", "可试看" + trialSeconds + "秒");
                reply.put("trial", trial);
            }
            return reply;
        }

        String url = absolute(video.getString("playUrl"));
        JSONObject seg = new JSONObject();
        seg.put("total_milliseconds_video", millis);
        seg.put("cdn_url", url);
        JSONArray segs = new JSONArray();
        segs.add(seg);
        JSONObject stream = new JSONObject();
        stream.put("stream_type", "flvhd");
        stream.put("audio_lang", "default");
        stream.put("milliseconds_video", millis);
        stream.put("milliseconds_audio", millis);
        stream.put("m3u8_url", url);
        stream.put("segs", segs);
        JSONArray streams = new JSONArray();
        streams.add(stream);
        reply.put("stream", streams);
        return reply;
    }

    private JSONObject uploader(String userId) {
        JSONObject uploader = new JSONObject();
        uploader.put("uid", userId);
        JSONObject user = server.store.user(userId);
        if (user != null) {
            uploader.put("username", user.getString("username"));
            JSONObject avatar = new JSONObject();
            avatar.put("large", absolute(user.getString("icon")));
            uploader.put("avatar", avatar);
        }
        int fans = 0;
        synchronized (server.store) {
            for (Map.Entry<String, Set<String>> follows : server.store.follows.entrySet()) {
                if (follows.getValue().contains(userId)) {
                    fans++;
                }
            }
        }
        uploader.put("fan_count", fans);
        return uploader;
    }

    private static JSONObject error(int code, String note) {
        JSONObject error = new JSONObject();
        error.put("code", code);
        error.put("note", note);
        return error;
    }

    /** The digits of the id ("v3001" -> 3001), the numeric id the SDK reports. */
    private static int number(String vid) {
        String digits = vid.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private String absolute(String path) {
        return path == null || path.contains("://") ? path : server.url() + path;
    }
}
