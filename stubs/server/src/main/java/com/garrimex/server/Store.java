// The replacement server's state, in memory: users, videos, subjects and music seeded from
// server-data.json, and what the app changes (sessions, follows, likes, ...).
package com.garrimex.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Store {

    public final List<JSONObject> users = new ArrayList<>();
    public final List<JSONObject> videos = new ArrayList<>();
    public final List<JSONObject> subjects = new ArrayList<>();
    public final List<JSONObject> music = new ArrayList<>();
    /** user id -> ids of the users they follow */
    public final Map<String, Set<String>> follows = new HashMap<>();
    /** user id -> ids of the videos they like */
    public final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();

    Store() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/server-data.json")) {
            JSONObject data = JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
            add(users, data, "users");
            add(videos, data, "videos");
            add(subjects, data, "subjects");
            add(music, data, "music");
        }
    }

    private static void add(List<JSONObject> list, JSONObject data, String key) {
        if (data.getJSONArray(key) != null) {
            for (int i = 0; i < data.getJSONArray(key).size(); i++) {
                list.add(data.getJSONArray(key).getJSONObject(i));
            }
        }
    }

    public synchronized JSONObject user(String userId) {
        return find(users, "userId", userId);
    }

    public synchronized JSONObject video(String videoId) {
        return find(videos, "videoId", videoId);
    }

    public synchronized JSONObject subject(String subjectId) {
        return find(subjects, "subjectId", subjectId);
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject o : list) {
            if (o.getString(key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    public synchronized Set<String> follows(String userId) {
        return follows.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    public synchronized Set<String> likes(String userId) {
        return likes.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    /** A new session for the user; its id goes in the "sid" cookie. */
    public synchronized String newSession(String userId) {
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, userId);
        return sid;
    }

    public synchronized void endSession(String sid) {
        sessions.remove(sid);
    }

    public synchronized String sessionUser(String sid) {
        return sessions.get(sid);
    }
}
