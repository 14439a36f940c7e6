// Replacement server: the user centre. The signed-in user's published and liked videos, another
// user's info, published and liked videos, follow state, follow / unfollow, fans and follow lists,
// profile updates (avatar upload, name, description), the message centre (messages built from who
// followed the user and who liked their videos) with its red point, and the like calls of the app's
// like service (a signed-out device's likes kept by its utdid until sign-in merges them). Follows
// and likes live in Store.follows / Store.likes; when each happened, uploaded avatars and when the
// user last cleared the red point are kept here.
package com.garrimex.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class UserCenterApi implements ReplacementServer.Module {

    static final int PAGE_SIZE = 18;

    private ReplacementServer server;
    private final long startTime = System.currentTimeMillis();
    /** "f:<follower>:<followed>" / "l:<user>:<video>" -> when it happened (ms) */
    private final Map<String, Long> eventTimes = new HashMap<>();
    /** "<user id>:<red dot type>" -> when they last cleared that red point; ":read", the message list (ms) */
    private final Map<String, Long> redPointSeen = new HashMap<>();
    /** uploaded avatars, by number */
    private final List<byte[]> avatars = new ArrayList<>();

    @Override
    public void register(ReplacementServer server) {
        this.server = server;
        server.route("/upload/v1/show", this::myPublished);
        server.route("/like/v1/list", this::myLiked);
        server.route("/upload/v1/personShow", this::guestPublished);
        server.route("/like/v1/personList", this::guestLiked);
        server.route("/user/v1/others/info", this::otherUserInfo);
        server.route("/follow/api/v1/isFollow", this::isFollow);
        server.route("/follow/api/v1/add", call -> follow(call, true));
        server.route("/follow/api/v1/del", call -> follow(call, false));
        server.route("/follow/api/v2/getFansInfo", this::fans);
        server.route("/follow/api/v2/getFollowsInfo", this::followings);
        server.route("/user/v1/profile/avatar", this::updateAvatar);
        server.route("/user/v1/profile/name", this::updateName);
        server.route("/user/v1/profile/description", this::updateDescription);
        server.route("/user/v1/avatar/image", this::avatarImage);
        server.route("/message/v1/msgapi/push/get_innerpage_msg_list", this::messages);
        server.route("/message/v1/msgapi/push/get_aggregation_user_list", this::aggregationUsers);
        server.route("/status/redDot/get", this::redDot);
        server.route("/status/redDot/delete", this::deleteRedDot);
        server.route("/like/v1/add", call -> like(call, true));
        server.route("/like/v1/cancel", call -> like(call, false));
        server.route("/like/v1/batch_is_like", this::batchIsLike);
        server.route("/like/v1/merge", this::mergeLikes);
    }

    // ------------------------------------------------------------------ video lists

    /** The signed-in user's videos (uid, else the session's user), private ones included. */
    private JSONObject myPublished(Call call) {
        String userId = call.param("uid", call.userId());
        boolean own = userId != null && userId.equals(call.userId());
        return page(call, videoEntities(videosOf(userId, own), "UPLOAD_VIDEO_CARD", call.userId(), false));
    }

    /** The signed-in user's liked videos, newest like first; deleted ones as INVALID_VIDEO. */
    private JSONObject myLiked(Call call) {
        String userId = call.userId();
        List<JSONObject> entities = new ArrayList<>();
        if (userId != null) {
            for (String videoId : likedNewestFirst(userId)) {
                JSONObject video = server.store.video(videoId);
                if (video == null) {
                    JSONObject detail = new JSONObject();
                    detail.put("videoIdEncoded", videoId);
                    detail.put("cover", new JSONObject());
                    JSONObject entity = new JSONObject();
                    entity.put("templateType", "INVALID_VIDEO");
                    entity.put("reportType", "video");
                    entity.put("videoDetail", detail);
                    entities.add(entity);
                } else {
                    entities.add(videoEntity(video, "LIKE_VIDEO_CARD", userId, true));
                }
            }
        }
        return page(call, entities);
    }

    /** Another user's public videos (encodeUid). */
    private JSONObject guestPublished(Call call) {
        return page(call, videoEntities(videosOf(call.param("encodeUid"), false), "GUEST_UPLOAD_VIDEO_CARD",
                call.userId(), false));
    }

    /** Another user's liked videos (encodeUid) that still exist and are public. */
    private JSONObject guestLiked(Call call) {
        String userId = call.param("encodeUid");
        List<JSONObject> videos = new ArrayList<>();
        if (userId != null) {
            for (String videoId : likedNewestFirst(userId)) {
                JSONObject video = server.store.video(videoId);
                if (video != null && !"private".equals(video.getString("privacy"))) {
                    videos.add(video);
                }
            }
        }
        return page(call, videoEntities(videos, "GUEST_LIKE_VIDEO_CARD", call.userId(), true));
    }

    private List<JSONObject> videosOf(String userId, boolean withPrivate) {
        List<JSONObject> videos = new ArrayList<>();
        if (userId == null) {
            return videos;
        }
        synchronized (server.store) {
            for (JSONObject video : server.store.videos) {
                if (userId.equals(video.getString("userId"))
                        && (withPrivate || !"private".equals(video.getString("privacy")))) {
                    videos.add(video);
                }
            }
        }
        videos.sort(Comparator.comparing((JSONObject v) -> v.getString("publishedTime")).reversed());
        return videos;
    }

    private List<String> likedNewestFirst(String userId) {
        List<String> videoIds;
        synchronized (server.store) {
            videoIds = new ArrayList<>(server.store.likes(userId));
        }
        videoIds.sort(Comparator.comparing((String videoId) -> eventTime("l:" + userId + ":" + videoId)).reversed());
        return videoIds;
    }

    private List<JSONObject> videoEntities(List<JSONObject> videos, String template, String viewerId, boolean showAuthor) {
        List<JSONObject> entities = new ArrayList<>();
        for (JSONObject video : videos) {
            entities.add(videoEntity(video, template, viewerId, showAuthor));
        }
        return entities;
    }

    /** A video card; the video detail has the same fields as the home feed's. */
    private JSONObject videoEntity(JSONObject video, String template, String viewerId, boolean showAuthor) {
        JSONObject detail = server.module(FeedApi.class).videoDetail(video, viewerId);
        detail.put("likeCountFormat", format(detail.getIntValue("likeCount")));
        JSONObject entity = new JSONObject();
        entity.put("templateType", template);
        entity.put("reportType", "video");
        entity.put("videoDetail", detail);
        JSONObject author = server.store.user(video.getString("userId"));
        if (author != null) {
            JSONObject userDetail = server.module(FeedApi.class).userDetail(author);
            userDetail.put("showIcon", showAuthor);
            entity.put("userDetail", userDetail);
        }
        return entity;
    }

    /**
     * One page of cards as a FeedResponse: "method=his" asks for the page named in the previous
     * header's nextParams ("page", "pageSize"); anything else is the first page.
     */
    private static JSONObject page(Call call, List<JSONObject> entities) {
        int size = Math.max(1, call.intParam("pageSize", PAGE_SIZE));
        int page = "his".equals(call.param("method")) ? Math.max(1, call.intParam("page", 1)) : 1;
        int from = Math.min(entities.size(), (page - 1) * size);
        int to = Math.min(entities.size(), from + size);
        JSONObject header = new JSONObject();
        header.put("total", entities.size());
        header.put("hasMore", to < entities.size());
        header.put("nextParams", "page=" + (page + 1) + "&pageSize=" + size);
        header.put("updateCount", to - from);
        JSONObject reply = new JSONObject();
        reply.put("code", 0);
        reply.put("header", header);
        reply.put("entities", new JSONArray(new ArrayList<Object>(entities.subList(from, to))));
        return reply;
    }

    // ------------------------------------------------------------------ users and follows

    /** OtherUserInfoResponse, without envelope; an unknown user is an error. */
    private JSONObject otherUserInfo(Call call) {
        JSONObject user = server.store.user(call.param("uid", ""));
        if (user == null) {
            throw new IllegalArgumentException("no such user: " + call.param("uid"));
        }
        String userId = user.getString("userId");
        int fans = fansOf(userId).size();
        int follows = followingsNewestFirst(userId).size();
        JSONObject info = new JSONObject();
        info.put("uid", userId);
        info.put("ycid", userId);
        info.put("ytid", userId);
        info.put("name", user.getString("username"));
        info.put("description", user.getString("description"));
        info.put("gender", user.containsKey("gender") ? user.getIntValue("gender") : 2);
        info.put("avatar", avatar(user));
        info.put("fansCount", fans);
        info.put("fansCountFormat", format(fans));
        info.put("followCount", follows);
        info.put("followCountFormat", format(follows));
        return info;
    }

    private JSONObject isFollow(Call call) {
        String me = call.userId();
        boolean followed;
        synchronized (server.store) {
            followed = me != null && server.store.follows(me).contains(call.param("userId", ""));
        }
        return followReply(0, "", followed);
    }

    /** follow_uids: one id or several, comma-separated; following oneself is ignored. */
    private JSONObject follow(Call call, boolean add) {
        String me = call.userId();
        if (me == null) {
            return followReply(-1, "未登录", false);
        }
        String ids = call.param("follow_uids", "");
        for (String id : ids.split(",")) {
            String userId = id.trim();
            if (userId.isEmpty() || userId.equals(me) || server.store.user(userId) == null) {
                continue;
            }
            synchronized (server.store) {
                if (add) {
                    server.store.follows(me).add(userId);
                } else {
                    server.store.follows(me).remove(userId);
                }
            }
            setEventTime("f:" + me + ":" + userId, add);
        }
        return followReply(0, "", add);
    }

    private static JSONObject followReply(int status, String errMsg, boolean followed) {
        JSONObject reply = new JSONObject();
        reply.put("status", status);
        reply.put("errMsg", errMsg);
        reply.put("followed", followed);
        return reply;
    }

    private JSONObject fans(Call call) {
        return page(call, userEntities(fansOf(call.param("uid", "")), "UGC_FANS", call.userId()));
    }

    private JSONObject followings(Call call) {
        return page(call, userEntities(followingsNewestFirst(call.param("uid", "")), "UGC_FOLLOWS", call.userId()));
    }

    /** Users following the user, newest follow first. */
    private List<String> fansOf(String userId) {
        List<String> fans = new ArrayList<>();
        synchronized (server.store) {
            for (Map.Entry<String, Set<String>> entry : server.store.follows.entrySet()) {
                if (entry.getValue().contains(userId) && !entry.getKey().equals(userId)) {
                    fans.add(entry.getKey());
                }
            }
        }
        fans.sort(Comparator.comparing((String fan) -> eventTime("f:" + fan + ":" + userId)).reversed());
        return fans;
    }

    /** Users the user follows, newest follow first. */
    private List<String> followingsNewestFirst(String userId) {
        List<String> followings;
        synchronized (server.store) {
            followings = new ArrayList<>(server.store.follows(userId));
        }
        Collections.reverse(followings);
        followings.sort(Comparator.comparing((String other) -> eventTime("f:" + userId + ":" + other)).reversed());
        return followings;
    }

    private List<JSONObject> userEntities(List<String> userIds, String template, String viewerId) {
        List<JSONObject> entities = new ArrayList<>();
        for (String userId : userIds) {
            JSONObject user = server.store.user(userId);
            if (user == null) {
                continue;
            }
            JSONObject entity = new JSONObject();
            entity.put("templateType", template);
            entity.put("reportType", "user");
            entity.put("userInfo", userInfo(user, viewerId));
            entities.add(entity);
        }
        return entities;
    }

    /** A row of the fans / follow lists (the app's UserInfo). */
    private JSONObject userInfo(JSONObject user, String viewerId) {
        String userId = user.getString("userId");
        JSONObject info = new JSONObject();
        info.put("encodedUid", userId);
        info.put("name", user.getString("username"));
        info.put("icon", server.url() + user.getString("icon"));
        info.put("description", user.getString("description"));
        info.put("avatar", avatar(user));
        info.put("followed", isFollowing(viewerId, userId));
        return info;
    }

    private boolean isFollowing(String follower, String userId) {
        synchronized (server.store) {
            return follower != null && server.store.follows(follower).contains(userId);
        }
    }

    private JSONObject avatar(JSONObject user) {
        String icon = server.url() + user.getString("icon");
        JSONObject avatar = new JSONObject();
        avatar.put("small", icon);
        avatar.put("middle", icon);
        avatar.put("big", icon);
        avatar.put("large", icon);
        return avatar;
    }

    // ------------------------------------------------------------------ profile

    /** Multipart part "file": kept here, served at /user/v1/avatar/image?id=N, set as the icon. */
    private JSONObject updateAvatar(Call call) {
        String me = call.userId();
        if (me == null) {
            return apiReply(401, "未登录");
        }
        byte[] image = multipartFile(call, "file");
        if (image == null || image.length == 0) {
            return apiReply(1, "没有收到图片");
        }
        int id;
        synchronized (avatars) {
            avatars.add(image);
            id = avatars.size() - 1;
        }
        synchronized (server.store) {
            server.store.user(me).put("icon", "/user/v1/avatar/image?id=" + id);
        }
        return apiReply(0, "ok");
    }

    private Object avatarImage(Call call) {
        int id = call.intParam("id", -1);
        synchronized (avatars) {
            if (id < 0 || id >= avatars.size()) {
                throw new IllegalArgumentException("no such avatar: " + id);
            }
            return avatars.get(id);
        }
    }

    private JSONObject updateName(Call call) {
        String me = call.userId();
        if (me == null) {
            return apiReply(401, "未登录");
        }
        String name = call.param("name", "").trim();
        if (name.isEmpty()) {
            return apiReply(1, "昵称不能为空");
        }
        synchronized (server.store) {
            server.store.user(me).put("username", name);
        }
        return apiReply(0, "ok");
    }

    private JSONObject updateDescription(Call call) {
        String me = call.userId();
        if (me == null) {
            return apiReply(401, "未登录");
        }
        synchronized (server.store) {
            server.store.user(me).put("description", call.param("description", "").trim());
        }
        return apiReply(0, "ok");
    }

    /** The app's BaseApiModel: error 0 is success. */
    private static JSONObject apiReply(int error, String message) {
        JSONObject reply = new JSONObject();
        reply.put("error", error);
        reply.put("message", message);
        return reply;
    }

    /** The bytes of the named part of a multipart/form-data body, or null. */
    static byte[] multipartFile(Call call, String name) {
        String type = call.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = type.substring(at + "boundary=".length()).replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = call.body;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
                if (headers.contains("name=\"" + name + "\"")) {
                    int contentStart = headersEnd + 4;
                    int contentEnd = next - 2; // the CRLF before the delimiter
                    byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
                    System.arraycopy(body, contentStart, content, 0, content.length);
                    return content;
                }
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ messages and red point

    /**
     * The message centre, newest first: "新粉丝" (who followed the user) and "赞" (who liked their
     * videos), each an aggregated entry whose users are listed by get_aggregation_user_list, and a
     * welcome message. start_time (ms) > 0 asks for messages older than it.
     */
    private JSONObject messages(Call call) {
        String me = call.userId();
        if (me == null) {
            return apiReply(401, "未登录");
        }
        long seen = redPointSeen(me, "read");
        List<JSONObject> msgs = new ArrayList<>();
        List<String> fans = fansOf(me);
        if (!fans.isEmpty()) {
            long time = eventTime("f:" + fans.get(0) + ":" + me);
            msgs.add(aggregatedMessage(1, "fans", "新粉丝",
                    userName(fans.get(0)) + (fans.size() > 1 ? "等" + fans.size() + "人" : "") + "关注了你",
                    fans, me, time, seen));
        }
        Map<String, Long> likers = likersOf(me);
        if (!likers.isEmpty()) {
            List<String> users = new ArrayList<>(likers.keySet());
            long time = likers.get(users.get(0));
            msgs.add(aggregatedMessage(2, "likes", "赞",
                    userName(users.get(0)) + (users.size() > 1 ? "等" + users.size() + "人" : "") + "赞了你的作品",
                    users, me, time, seen));
        }
        JSONObject welcome = new JSONObject();
        welcome.put("msgid", 3);
        welcome.put("type", 0);
        welcome.put("notify_type", 0);
        welcome.put("status", 0);
        welcome.put("red_point", 0);
        welcome.put("u_insert_time", startTime);
        JSONObject content = new JSONObject();
        content.put("title", "系统消息");
        content.put("ifo", "欢迎来到Garrimex，快去拍摄你的第一个作品吧");
        welcome.put("content", content);
        msgs.add(welcome);

        msgs.sort(Comparator.comparing((JSONObject m) -> m.getLongValue("u_insert_time")).reversed());
        long before;
        try {
            before = Long.parseLong(call.param("start_time", "0"));
        } catch (NumberFormatException e) {
            before = 0;
        }
        if (before <= 0) {
            markSeen(me, "read");
        }
        int size = Math.max(1, call.intParam("page_size", 20));
        JSONArray page = new JSONArray();
        for (JSONObject msg : msgs) {
            if ((before <= 0 || msg.getLongValue("u_insert_time") < before) && page.size() < size) {
                page.add(msg);
            }
        }
        JSONObject data = new JSONObject();
        data.put("msgs", page);
        JSONObject reply = apiReply(0, "ok");
        reply.put("data", data);
        return reply;
    }

    private JSONObject aggregatedMessage(int msgid, String key, String title, String text, List<String> users,
                                         String me, long time, long seen) {
        JSONArray avatars = new JSONArray();
        for (String userId : users.subList(0, Math.min(3, users.size()))) {
            JSONObject user = server.store.user(userId);
            if (user != null) {
                avatars.add(server.url() + user.getString("icon"));
            }
        }
        JSONObject jump = new JSONObject();
        jump.put("avatarSmallList", avatars);
        jump.put("toUidEncoded", me);
        jump.put("fromUid", users.get(0));
        jump.put("contentUsers", users.size());
        jump.put("messageType", msgid);
        jump.put("jumpType", 1);
        JSONObject content = new JSONObject();
        content.put("title", title);
        content.put("ifo", text);
        JSONObject msg = new JSONObject();
        msg.put("msgid", msgid);
        msg.put("type", 1);
        msg.put("notify_type", 1);
        msg.put("status", 0);
        msg.put("aggregationKey", key);
        msg.put("icon", avatars.isEmpty() ? "" : avatars.getString(0));
        msg.put("badge_num", users.size());
        msg.put("red_point", time > seen ? 1 : 0);
        msg.put("u_insert_time", time);
        msg.put("content", content);
        msg.put("jump", jump);
        return msg;
    }

    /** key "fans" or "likes": the users of that aggregated message, pageNum from 1. */
    private JSONObject aggregationUsers(Call call) {
        String me = call.userId();
        if (me == null) {
            return apiReply(401, "未登录");
        }
        String key = call.param("key", "");
        List<String> users = "likes".equals(key) ? new ArrayList<>(likersOf(me).keySet())
                : "fans".equals(key) ? fansOf(me) : new ArrayList<String>();
        int size = Math.max(1, call.intParam("pageSize", 20));
        int pageNum = Math.max(1, call.intParam("pageNum", 1));
        int from = Math.min(users.size(), (pageNum - 1) * size);
        int to = Math.min(users.size(), from + size);
        JSONArray list = new JSONArray();
        for (String userId : users.subList(from, to)) {
            JSONObject user = server.store.user(userId);
            if (user == null) {
                continue;
            }
            JSONObject info = new JSONObject();
            info.put("encodedUid", userId);
            info.put("ytid", digits(userId));
            info.put("name", user.getString("username"));
            info.put("description", user.getString("description"));
            info.put("icon", server.url() + user.getString("icon"));
            info.put("followed", isFollowing(me, userId));
            list.add(info);
        }
        JSONObject reply = apiReply(0, "ok");
        reply.put("total", users.size());
        reply.put("userInfoList", list);
        return reply;
    }

    /** Users who liked the user's videos (not the user), with their latest like; newest first. */
    private Map<String, Long> likersOf(String userId) {
        Map<String, Long> latest = new HashMap<>();
        List<JSONObject> mine = videosOf(userId, true);
        synchronized (server.store) {
            for (Map.Entry<String, Set<String>> entry : server.store.likes.entrySet()) {
                String liker = entry.getKey();
                if (liker.equals(userId) || server.store.user(liker) == null) {
                    continue;
                }
                for (JSONObject video : mine) {
                    String videoId = video.getString("videoId");
                    if (entry.getValue().contains(videoId)) {
                        latest.merge(liker, eventTime("l:" + liker + ":" + videoId), Math::max);
                    }
                }
            }
        }
        List<Map.Entry<String, Long>> entries = new ArrayList<>(latest.entrySet());
        entries.sort(Map.Entry.<String, Long>comparingByValue().reversed());
        Map<String, Long> sorted = new LinkedHashMap<>();
        for (Map.Entry<String, Long> entry : entries) {
            sorted.put(entry.getKey(), entry.getValue());
        }
        return sorted;
    }

    /**
     * redDotType 1 (messages) shows while something happened after the user last cleared it; 2
     * (follow feed) while a followed user has a video published after that.
     */
    private JSONObject redDot(Call call) {
        String me = call.userId();
        JSONArray items = new JSONArray();
        if (me != null) {
            long latest = 0;
            List<String> fans = fansOf(me);
            if (!fans.isEmpty()) {
                latest = eventTime("f:" + fans.get(0) + ":" + me);
            }
            for (long time : likersOf(me).values()) {
                latest = Math.max(latest, time);
            }
            items.add(redDotItem(1, latest > redPointSeen(me, "1")));
            long newest = 0;
            for (JSONObject video : publishedBy(server.store.follows(me))) {
                newest = Math.max(newest, publishedMillis(video));
            }
            items.add(redDotItem(2, newest > redPointSeen(me, "2")));
        }
        JSONObject reply = new JSONObject();
        reply.put("code", 0);
        reply.put("items", items);
        return reply;
    }

    private static JSONObject redDotItem(int type, boolean show) {
        JSONObject item = new JSONObject();
        item.put("redDotType", type);
        item.put("show", show);
        return item;
    }

    private JSONObject deleteRedDot(Call call) {
        String me = call.userId();
        String type = call.param("redDotType");
        if (me != null && ("1".equals(type) || "2".equals(type))) {
            markSeen(me, type);
        }
        JSONObject reply = new JSONObject();
        reply.put("code", 0);
        reply.put("items", new JSONArray());
        return reply;
    }

    private void markSeen(String userId, String type) {
        synchronized (redPointSeen) {
            redPointSeen.put(userId + ":" + type, System.currentTimeMillis());
        }
    }

    private long redPointSeen(String userId, String type) {
        synchronized (redPointSeen) {
            Long seen = redPointSeen.get(userId + ":" + type);
            return seen == null ? 0 : seen;
        }
    }

    private List<JSONObject> publishedBy(Set<String> userIds) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (server.store) {
            for (JSONObject video : server.store.videos) {
                if (userIds.contains(video.getString("userId")) && !"private".equals(video.getString("privacy"))) {
                    found.add(video);
                }
            }
        }
        return found;
    }

    private static long publishedMillis(JSONObject video) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .parse(video.getString("publishedTime")).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ likes (the app's like service)

    /** Whose likes a call reads and changes: the signed-in user, else the device ("device:<utdid>"). */
    private static String liker(Call call) {
        String utdid = call.param("utdid", "");
        return call.userId() != null ? call.userId() : utdid.isEmpty() ? null : "device:" + utdid;
    }

    /** vid: like or unlike for the signed-in user or device; code 0 done, -1000 already liked. */
    private JSONObject like(Call call, boolean add) {
        String me = liker(call);
        if (me == null) {
            return likeReply(-1, "未登录");
        }
        String videoId = call.param("vid", "");
        if (server.store.video(videoId) == null && add) {
            return likeReply(404, "视频不存在");
        }
        boolean changed;
        synchronized (server.store) {
            changed = add ? server.store.likes(me).add(videoId) : server.store.likes(me).remove(videoId);
        }
        if (!changed) {
            return add ? likeReply(-1000, "已经喜欢过了") : likeReply(0, "ok");
        }
        setEventTime("l:" + me + ":" + videoId, add);
        return likeReply(0, "ok");
    }

    /** vids, comma-separated -> isLikeMap for the signed-in user or device. */
    private JSONObject batchIsLike(Call call) {
        String me = liker(call);
        JSONObject map = new JSONObject();
        for (String id : call.param("vids", "").split(",")) {
            String videoId = id.trim();
            if (!videoId.isEmpty()) {
                synchronized (server.store) {
                    map.put(videoId, me != null && server.store.likes(me).contains(videoId));
                }
            }
        }
        JSONObject reply = likeReply(0, "ok");
        reply.put("isLikeMap", map);
        return reply;
    }

    /** At sign-in: the likes this device made signed out become the signed-in user's. */
    private JSONObject mergeLikes(Call call) {
        String me = call.userId();
        if (me == null) {
            return likeReply(-1, "未登录");
        }
        String device = "device:" + call.param("utdid", "");
        synchronized (server.store) {
            Set<String> made = server.store.likes.remove(device);
            for (String videoId : made == null ? Set.<String>of() : made) {
                if (server.store.likes(me).add(videoId)) {
                    setEventTime("l:" + me + ":" + videoId, true);
                }
            }
        }
        return likeReply(0, "ok");
    }

    private static JSONObject likeReply(int code, String msg) {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }

    // ------------------------------------------------------------------ helpers

    private void setEventTime(String key, boolean happened) {
        synchronized (eventTimes) {
            if (happened) {
                eventTimes.put(key, System.currentTimeMillis());
            } else {
                eventTimes.remove(key);
            }
        }
    }

    /** When a follow / like happened; ones made before this server started count from its start. */
    private long eventTime(String key) {
        synchronized (eventTimes) {
            Long time = eventTimes.get(key);
            return time == null ? startTime : time;
        }
    }

    private String userName(String userId) {
        JSONObject user = server.store.user(userId);
        return user == null ? "" : user.getString("username");
    }

    /** The digits of an id ("u1001" -> 1001), for the numeric ytid of the message user list. */
    private static int digits(String id) {
        String digits = id.replaceAll("\\D", "");
        try {
            return digits.isEmpty() ? 0 : Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Counts as the app shows them: 12345 -> "1.2万", 150000000 -> "1.5亿". */
    static String format(long number) {
        if (number > 99999999) {
            return String.format(Locale.US, "%.1f亿", number / 100000000.0);
        } else if (number > 9999) {
            return String.format(Locale.US, "%.1f万", number / 10000.0);
        }
        return String.valueOf(number);
    }
}
