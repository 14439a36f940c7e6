// Replacement server: comments and replies (the app's comment.http.CommentHttpService). Comments
// belong to an object (objectType "1" = video, objectCode = video id); a reply belongs to a
// top-level comment and may answer another reply of it (then it names that reply's author). Lists
// are newest first and paged by the last id of the previous page (lastCommentId / lastReplyId,
// 0 = first page). The first comment page also carries the hot comments: the (up to) 3 comments
// with the most up votes, at least one; they stay in the normal list too. Posting needs a
// signed-in user (the "sid" cookie), who becomes the author; a top-level comment on a video also
// raises the video's commentCount. Votes are kept per user (per device, by utdid, when signed
// out); a vote replaces that voter's earlier vote on the comment.
package com.garrimex.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommentApi implements ReplacementServer.Module {

    static final int PAGE_SIZE = 20;
    static final int HOT_SIZE = 3;
    /** replies shown inline under each comment of the comment list */
    static final int INLINE_REPLIES = 2;

    private ReplacementServer server;
    private long lastId = 0;
    /** every comment and reply by id, in posting order */
    private final Map<Long, Comment> comments = new LinkedHashMap<>();

    private static class Comment {
        long id;
        String objectType;
        String objectCode;
        /** the top-level comment a reply belongs to; 0 for a top-level comment */
        long parentId;
        String userId;
        /** author of the reply this reply answers, or null */
        String replyUserId;
        String content;
        long createTime;
        /** voter -> 1 (up) or -1 (down) */
        final Map<String, Integer> votes = new HashMap<>();

        int count(int vote) {
            int n = 0;
            for (int v : votes.values()) {
                if (v == vote) {
                    n++;
                }
            }
            return n;
        }
    }

    @Override
    public void register(ReplacementServer server) {
        this.server = server;
        server.route("/comment/v1/commentList", this::commentList);
        server.route("/comment/v1/replyList", this::replyList);
        server.route("/comment/v1/addComment", this::addComment);
        server.route("/comment/v1/updownComment", this::upDown);
    }

    /** Reply: CommentResponse {code, data {hasMore, lastCommentId, totalSize, hot, comments}}. */
    private synchronized JSONObject commentList(Call call) {
        String objectType = call.param("objectType", "1");
        String objectCode = call.param("objectCode", "");
        long lastCommentId = longParam(call, "lastCommentId");
        int limit = call.intParam("limit", PAGE_SIZE);
        String voter = voter(call);

        List<Comment> all = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.parentId == 0 && c.objectType.equals(objectType) && c.objectCode.equals(objectCode)) {
                all.add(0, c);
            }
        }
        JSONObject data = page(all, lastCommentId, limit, voter, "comments", "lastCommentId");
        if (lastCommentId == 0) {
            List<Comment> hot = new ArrayList<>();
            for (Comment c : all) {
                if (c.count(1) > 0) {
                    hot.add(c);
                }
            }
            // most up votes first; the newer one first on a tie (the list is newest first already)
            hot.sort((a, b) -> b.count(1) - a.count(1));
            JSONArray hotItems = new JSONArray();
            for (Comment c : hot.subList(0, Math.min(HOT_SIZE, hot.size()))) {
                hotItems.add(item(c, voter));
            }
            data.put("hot", hotItems);
        }
        return ok(data);
    }

    /** Reply: CommentResponse {code, data {hasMore, lastReplyId, totalSize, replies}}. */
    private synchronized JSONObject replyList(Call call) {
        Comment parent = comments.get(longParam(call, "commentId"));
        if (parent == null || parent.parentId != 0) {
            return fail("评论不存在");
        }
        JSONObject data = page(replies(parent), longParam(call, "lastReplyId"), call.intParam("limit", PAGE_SIZE),
                voter(call), "replies", "lastReplyId");
        return ok(data);
    }

    /**
     * Form: objectCode, objectType, commentId (0 = on the object, else the comment or reply
     * answered), sourceCommentId, content. Reply: SimpleResponse {code, message}.
     */
    private synchronized JSONObject addComment(Call call) {
        String userId = call.userId();
        if (userId == null) {
            return fail("请先登录");
        }
        String content = call.param("content", "");
        if (content.trim().isEmpty()) {
            return fail("评论内容不能为空");
        }
        Comment comment = new Comment();
        long commentId = longParam(call, "commentId");
        if (commentId != 0) {
            Comment target = comments.get(commentId);
            if (target == null) {
                return fail("评论不存在");
            }
            Comment parent = target.parentId == 0 ? target : comments.get(target.parentId);
            comment.parentId = parent.id;
            comment.objectType = parent.objectType;
            comment.objectCode = parent.objectCode;
            if (target != parent) {
                comment.replyUserId = target.userId;
            }
        } else {
            comment.objectType = call.param("objectType", "1");
            comment.objectCode = call.param("objectCode", "");
            if (comment.objectCode.isEmpty()) {
                return fail("缺少评论对象");
            }
            JSONObject video = "1".equals(comment.objectType) ? server.store.video(comment.objectCode) : null;
            if (video != null) {
                synchronized (server.store) {
                    video.put("commentCount", video.getIntValue("commentCount") + 1);
                }
            }
        }
        comment.id = ++lastId;
        comment.userId = userId;
        comment.content = content;
        comment.createTime = System.currentTimeMillis();
        comments.put(comment.id, comment);
        JSONObject reply = new JSONObject();
        reply.put("code", 0);
        reply.put("message", "success");
        return reply;
    }

    /** Form: commentId, action ("up" | "down"). Reply: SimpleResponse {code, message}. */
    private synchronized JSONObject upDown(Call call) {
        Comment comment = comments.get(longParam(call, "commentId"));
        if (comment == null) {
            return fail("评论不存在");
        }
        String action = call.param("action", "");
        if ("up".equals(action)) {
            comment.votes.put(voter(call), 1);
        } else if ("down".equals(action)) {
            comment.votes.put(voter(call), -1);
        } else {
            return fail("unknown action: " + action);
        }
        JSONObject reply = new JSONObject();
        reply.put("code", 0);
        reply.put("message", "success");
        return reply;
    }

    /** One page of a newest-first list, after the item with id lastId (0: from the start). */
    private JSONObject page(List<Comment> all, long lastId, int limit, String voter, String listName, String lastIdName) {
        List<Comment> rest = new ArrayList<>();
        for (Comment c : all) {
            if (lastId == 0 || c.id < lastId) {
                rest.add(c);
            }
        }
        List<Comment> page = rest.subList(0, Math.min(Math.max(limit, 1), rest.size()));
        JSONArray items = new JSONArray();
        for (Comment c : page) {
            items.add(item(c, voter));
        }
        JSONObject data = new JSONObject();
        data.put("hasMore", rest.size() > page.size());
        data.put(lastIdName, page.isEmpty() ? lastId : page.get(page.size() - 1).id);
        data.put("totalSize", all.size());
        data.put(listName, items);
        return data;
    }

    private List<Comment> replies(Comment parent) {
        List<Comment> replies = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.parentId == parent.id) {
                replies.add(0, c);
            }
        }
        return replies;
    }

    /** A CommentItem as the app reads it. */
    private JSONObject item(Comment c, String voter) {
        JSONObject item = new JSONObject();
        item.put("id", c.id);
        item.put("objectCode", c.objectCode);
        item.put("content", c.content);
        item.put("createTimeFormat", timeFormat(c.createTime));
        item.put("upCount", c.count(1));
        item.put("downCount", c.count(-1));
        item.put("clickState", c.votes.getOrDefault(voter, 0));
        item.put("user", user(c.userId));
        if (c.replyUserId != null) {
            item.put("replyUser", user(c.replyUserId));
        }
        if (c.parentId == 0) {
            List<Comment> replies = replies(c);
            item.put("replyCount", replies.size());
            JSONArray inline = new JSONArray();
            for (Comment r : replies.subList(0, Math.min(INLINE_REPLIES, replies.size()))) {
                inline.add(item(r, voter));
            }
            item.put("replyCommentList", inline);
        }
        return item;
    }

    private JSONObject user(String userId) {
        JSONObject user = new JSONObject();
        user.put("userId", userId);
        JSONObject u = server.store.user(userId);
        if (u == null) {
            user.put("userName", userId);
        } else {
            user.put("userName", u.getString("username"));
            String icon = u.getString("icon");
            user.put("avatarMiddle", icon == null || icon.isEmpty() ? "" : server.url() + icon);
        }
        return user;
    }

    private static String timeFormat(long time) {
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /** The voter: the signed-in user, or the device when signed out. */
    private static String voter(Call call) {
        String userId = call.userId();
        return userId != null ? userId : "device:" + call.param("utdid", "");
    }

    private static long longParam(Call call, String name) {
        try {
            return Long.parseLong(call.param(name));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JSONObject ok(JSONObject data) {
        JSONObject reply = new JSONObject();
        reply.put("code", 0);
        reply.put("data", data);
        return reply;
    }

    private static JSONObject fail(String message) {
        JSONObject reply = new JSONObject();
        reply.put("code", 1);
        reply.put("message", message);
        return reply;
    }
}
