// Replacement server: the home feeds (recommend, also through the gateway; follow), the play
// detail and the subject's videos. Pages follow the request: "method=new" (or no page) is the
// first page, "method=his" the page named in the "page" pair of the previous header.nextParams;
// "page"/"pageSize" are honoured too.
package com.garrimex.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class FeedApi implements ReplacementServer.Module {

    static final int PAGE_SIZE = 10;

    private ReplacementServer server;

    @Override
    public void register(ReplacementServer server) {
        this.server = server;
        server.route("/homepage/v1/index", this::recommend);
        server.route("/mtop/mtop.garrimex.homepage.index/1.0", call -> gateway(recommend(call)));
        server.route("/follow/api/v2/feed/getFeed", this::follow);
        server.route("/play/v1/detail", this::detail);
        server.route("/subject/v1/videos", this::subject);
    }

    /** The gateway's envelope around a reply. */
    static JSONObject gateway(Object data) {
        JSONObject reply = new JSONObject();
        JSONArray ret = new JSONArray();
        ret.add("SUCCESS::调用成功");
        reply.put("ret", ret);
        reply.put("data", data);
        return reply;
    }

    private JSONObject recommend(Call call) {
        List<JSONObject> videos = publicVideos();
        JSONObject reply = page(call, videos, "WATERFALL_VIDEO_CARD");
        // the first page carries a subject card, with the subject's newest video, as its third card
        JSONObject subject = server.store.subjects.isEmpty() ? null : server.store.subjects.get(0);
        JSONObject lead = null;
        for (JSONObject video : videos) {
            if (lead == null && subject != null && subject.getString("subjectId").equals(video.getString("subjectId"))) {
                lead = video;
            }
        }
        if (firstPage(call) && lead != null) {
            JSONObject entity = videoEntity(lead, "UGC_SUBJECT_SOLO_CARD", call.userId());
            entity.put("reportType", "subject");
            JSONArray entities = reply.getJSONArray("entities");
            entities.add(Math.min(2, entities.size()), entity);
        }
        return reply;
    }

    private JSONObject follow(Call call) {
        String userId = call.userId();
        List<JSONObject> videos = new ArrayList<>();
        if (userId != null) {
            Set<String> followed = server.store.follows(userId);
            for (JSONObject video : publicVideos()) {
                if (followed.contains(video.getString("userId"))) {
                    videos.add(video);
                }
            }
        }
        JSONObject reply = page(call, videos, "FOLLOW_VIDEO_CARD");
        // updates since the newest video the app already has
        String since = call.param("feedTimestamp");
        int updates = 0;
        for (JSONObject video : videos) {
            if (since != null && video.getString("publishedTime").compareTo(since) > 0) {
                updates++;
            }
        }
        reply.getJSONObject("header").put("updateCount", since == null ? videos.size() : updates);
        return reply;
    }

    private JSONObject detail(Call call) {
        JSONObject video = server.store.video(call.param("vid", ""));
        List<JSONObject> found = new ArrayList<>();
        if (video != null) {
            found.add(video);
        }
        return page(call, found, "WATERFALL_VIDEO_CARD");
    }

    private JSONObject subject(Call call) {
        String subjectId = call.param("subjectId", "");
        List<JSONObject> videos = new ArrayList<>();
        for (JSONObject video : publicVideos()) {
            if (subjectId.equals(video.getString("subjectId"))) {
                videos.add(video);
            }
        }
        return page(call, videos, "WATERFALL_VIDEO_CARD");
    }

    private List<JSONObject> publicVideos() {
        List<JSONObject> videos = new ArrayList<>();
        synchronized (server.store) {
            for (JSONObject video : server.store.videos) {
                if (!"private".equals(video.getString("privacy"))) {
                    videos.add(video);
                }
            }
        }
        videos.sort(Comparator.comparing((JSONObject v) -> v.getString("publishedTime")).reversed());
        return videos;
    }

    private static boolean firstPage(Call call) {
        return !"his".equals(call.param("method")) && call.intParam("page", 1) <= 1;
    }

    private static int pageNumber(Call call) {
        return firstPage(call) ? 1 : Math.max(1, call.intParam("page", 1));
    }

    /** One page of the videos as a FeedResponse. */
    JSONObject page(Call call, List<JSONObject> videos, String template) {
        int size = Math.max(1, call.intParam("pageSize", PAGE_SIZE));
        int page = pageNumber(call);
        int from = Math.min(videos.size(), (page - 1) * size);
        int to = Math.min(videos.size(), from + size);
        JSONArray entities = new JSONArray();
        for (JSONObject video : videos.subList(from, to)) {
            entities.add(videoEntity(video, template, call.userId()));
        }
        JSONObject header = new JSONObject();
        header.put("total", videos.size());
        header.put("hasMore", to < videos.size());
        header.put("nextParams", "page=" + (page + 1) + "&pageSize=" + size);
        header.put("updateCount", entities.size());
        JSONObject reply = new JSONObject();
        reply.put("code", 0);
        reply.put("header", header);
        reply.put("entities", entities);
        return reply;
    }

    JSONObject videoEntity(JSONObject video, String template, String viewerId) {
        JSONObject entity = new JSONObject();
        entity.put("templateType", template);
        entity.put("reportType", "video");
        entity.put("videoDetail", videoDetail(video, viewerId));
        JSONObject user = server.store.user(video.getString("userId"));
        if (user != null) {
            entity.put("userDetail", userDetail(user));
        }
        JSONObject subject = server.store.subject(video.getString("subjectId"));
        if (subject != null) {
            entity.put("subjectDetail", subjectDetail(subject));
        }
        return entity;
    }

    JSONObject videoDetail(JSONObject video, String viewerId) {
        String videoId = video.getString("videoId");
        int likes = video.getIntValue("likeCount");
        boolean liked = false;
        synchronized (server.store) {
            for (String userId : server.store.likes.keySet()) {
                if (server.store.likes.get(userId).contains(videoId)) {
                    likes++;
                    liked |= userId.equals(viewerId);
                }
            }
        }
        JSONObject cover = new JSONObject();
        cover.put("url", server.url() + video.getString("cover"));
        cover.put("width", 360);
        cover.put("height", 640);
        JSONObject detail = new JSONObject();
        detail.put("videoIdEncoded", videoId);
        detail.put("itemId", videoId);
        detail.put("videoTitle", video.getString("title"));
        detail.put("recoid", "reco_" + videoId);
        detail.put("grabTime", video.getString("publishedTime"));
        detail.put("feedTimestamp", video.getString("publishedTime"));
        detail.put("publishedTime", video.getString("publishedTime"));
        detail.put("cover", cover);
        detail.put("duration", video.getLongValue("duration"));
        detail.put("vvCountFormat", String.valueOf(video.getIntValue("vvCount")));
        detail.put("commentCountFormat", String.valueOf(video.getIntValue("commentCount")));
        detail.put("likeCount", likes);
        detail.put("like", liked);
        detail.put("encodeStatus", video.getString("encodeStatus") == null ? "succeeded" : video.getString("encodeStatus"));
        detail.put("privacy", video.getString("privacy") == null ? "public" : video.getString("privacy"));
        detail.put("source", 0);
        detail.put("is_my_video", video.getString("userId").equals(viewerId) ? "1" : "0");
        return detail;
    }

    JSONObject userDetail(JSONObject user) {
        JSONObject detail = new JSONObject();
        detail.put("userIdEncoded", user.getString("userId"));
        detail.put("username", user.getString("username"));
        detail.put("icon", server.url() + user.getString("icon"));
        detail.put("description", user.getString("description"));
        detail.put("showIcon", true);
        return detail;
    }

    JSONObject subjectDetail(JSONObject subject) {
        int count = 0;
        for (JSONObject video : publicVideos()) {
            if (subject.getString("subjectId").equals(video.getString("subjectId"))) {
                count++;
            }
        }
        JSONObject detail = new JSONObject();
        detail.put("subjectId", subject.getString("subjectId"));
        detail.put("title", subject.getString("title"));
        detail.put("icon", server.url() + subject.getString("icon"));
        detail.put("itemCount", count);
        return detail;
    }
}
