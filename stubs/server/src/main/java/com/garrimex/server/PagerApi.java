// Replacement server: the video pager's calls no other module answers. The publish button of a
// private video of one's own sets it public through the upload service (POST /upload/v1/update:
// video_id, uid, privacy; reply {"id": video_id}, or e{code, desc} when the video is not the
// user's); the pager's client play events (POST /iflow/api/v1/client_event, JSON {"logs":[...]})
// are taken and answered with code 0 (a test reads them from lastCalls). The pager's like and
// follow calls are answered by UserCenterApi, the play detail by FeedApi.
package com.garrimex.server;

import com.alibaba.fastjson.JSONObject;

public class PagerApi implements ReplacementServer.Module {

    private ReplacementServer server;

    @Override
    public void register(ReplacementServer server) {
        this.server = server;
        server.route("/upload/v1/update", this::update);
        server.route("/iflow/api/v1/client_event", this::clientEvent);
    }

    private JSONObject update(Call call) {
        String videoId = call.param("video_id", "");
        String uid = call.param("uid", "");
        String privacy = call.param("privacy", "");
        synchronized (server.store) {
            JSONObject video = server.store.video(videoId);
            if (video == null || uid.isEmpty() || !uid.equals(video.getString("userId"))) {
                return error(-1, "视频不存在");
            }
            if (!privacy.isEmpty()) {
                video.put("privacy", privacy);
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("id", videoId);
        return reply;
    }

    private JSONObject clientEvent(Call call) {
        JSONObject reply = new JSONObject();
        reply.put("code", 0);
        return reply;
    }

    private static JSONObject error(int code, String desc) {
        JSONObject e = new JSONObject();
        e.put("code", code);
        e.put("desc", desc);
        JSONObject reply = new JSONObject();
        reply.put("e", e);
        return reply;
    }
}
