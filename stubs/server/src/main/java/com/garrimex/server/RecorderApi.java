// Replacement server: the background-music library of the recorder's music picker
// (music.utils.MusicLibraryApi, GET /material/bgm/v1/get). The seeded music (Store.music: musicId,
// cateId, optional cateName, name, singer, url, duration in seconds) is grouped into one tab per
// cateId; each track downloads from its url under /static/ (the app sends every request here).
package com.garrimex.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public class RecorderApi implements ReplacementServer.Module {

    /** Host named in the download urls; the app routes it to this server. */
    static final String MEDIA_HOST = "http://media-cdn.example";
    static final String DEFAULT_CATE_NAME = "热门";

    @Override
    public void register(ReplacementServer server) {
        server.route("/material/bgm/v1/get", call -> tabs(server.store));
    }

    /**
     * Reply: music.entity.TabListEntry {version, bgm: [MusicTabEntry {id, name, name_encoded (Base64 of
     * the name), music_list: [MusicEntry {music_id, cate_id, title, author, file_name, download_url,
     * length (s)}]}]}. The version changes with the content, so the app replaces its cached tabs.
     */
    static JSONObject tabs(Store store) {
        Map<String, JSONObject> tabs = new LinkedHashMap<>();
        synchronized (store) {
            for (JSONObject music : store.music) {
                String cateId = music.getString("cateId");
                JSONObject tab = tabs.get(cateId);
                if (tab == null) {
                    String name = music.getString("cateName");
                    if (name == null || name.isEmpty()) {
                        name = DEFAULT_CATE_NAME;
                    }
                    tab = new JSONObject(true);
                    tab.put("id", number(cateId));
                    tab.put("name", name);
                    tab.put("name_encoded", Base64.getEncoder().encodeToString(name.getBytes(StandardCharsets.UTF_8)));
                    tab.put("music_list", new JSONArray());
                    tabs.put(cateId, tab);
                }
                String musicId = music.getString("musicId");
                String url = music.getString("url");
                JSONObject entry = new JSONObject(true);
                entry.put("music_id", number(musicId));
                entry.put("cate_id", number(cateId));
                entry.put("title", music.getString("name"));
                entry.put("author", music.getString("singer"));
                entry.put("file_name", musicId + url.substring(url.lastIndexOf('.')));
                entry.put("download_url", MEDIA_HOST + url);
                entry.put("length", music.getIntValue("duration"));
                tab.getJSONArray("music_list").add(entry);
            }
        }
        JSONObject reply = new JSONObject(true);
        JSONArray bgm = new JSONArray();
        bgm.addAll(tabs.values());
        reply.put("version", Integer.toHexString(JSON.toJSONString(bgm).hashCode()));
        reply.put("bgm", bgm);
        return reply;
    }

    /** The digits of an id such as "m4001" or "c1" (the app keeps these ids as int). */
    static int number(String id) {
        String digits = id.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
