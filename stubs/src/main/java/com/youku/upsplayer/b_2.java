// Stand-in for the video-info request SDK's entry (com.youku.upsplayer, obfuscated; named b_2 here
// because a class b would clash with the package com.youku.upsplayer.b). a(...) fetches the play
// info of one video on a worker thread: GET <ups host>/ups/get.json with the request's fields
// (routed to the replacement server through HttpConsts), decodes the JSON reply into VideoInfo
// and hands it, with how the request went, to the callback on that worker thread. The request is
// not signed (no security guard here); the anti-theft parameters only fill the anti-theft record.
package com.youku.upsplayer;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.youku.antitheftchain.interfaces.AntiTheftChainParam;
import com.youku.upsplayer.b.b;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.UtAntiTheaftBean;
import com.youku.upsplayer.module.VideoInfo;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;

public class b_2 {

    public static final String PATH = "/ups/get.json";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final com.youku.upsplayer.a.a http;
    private String host;
    private AntiTheftChainParam antiTheftChainParam;

    public b_2(Context context, com.youku.upsplayer.a.a http) {
        this.http = http;
    }

    /** The play-info host ("host" or "scheme://host"). */
    public void k(String host) {
        this.host = host;
    }

    /** The anti-theft parameters of the next request (null clears them). */
    public void d(AntiTheftChainParam param) {
        this.antiTheftChainParam = param;
    }

    public void a(final b request, final Map<String, String> headers, final com.youku.upsplayer.b.a params,
                  final c callback) {
        final AntiTheftChainParam antiTheft = antiTheftChainParam;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                ConnectStat stat = new ConnectStat();
                VideoInfo videoInfo = null;
                HttpUrl url = url(request);
                if (url == null) {
                    stat.errMsg = "bad ups host: " + host;
                } else {
                    String body = http.a(url, headers, params, stat);
                    if (body != null) {
                        try {
                            videoInfo = JSON.parseObject(body, VideoInfo.class);
                        } catch (RuntimeException e) {
                            stat.connect_success = false;
                            stat.errMsg = e.toString();
                        }
                    }
                }
                if (stat.connect_success && antiTheft != null) {
                    UtAntiTheaftBean bean = new UtAntiTheaftBean();
                    bean.vid = antiTheft.vid;
                    bean.clientTs = antiTheft.clientTs;
                    stat.utMsg = bean;
                }
                callback.onGetVideoInfoResult(videoInfo, stat);
            }
        });
    }

    private HttpUrl url(b request) {
        if (host == null || host.isEmpty()) {
            return null;
        }
        HttpUrl base = HttpUrl.parse(host.contains("://") ? host : "https://" + host);
        if (base == null) {
            return null;
        }
        HttpUrl.Builder builder = base.newBuilder().encodedPath(PATH);
        add(builder, "vid", request.vid);
        add(builder, "showid", request.showid);
        add(builder, "ccode", request.ccode);
        add(builder, "client_ip", request.client_ip);
        add(builder, "client_ts", request.aw);
        // already URL-encoded by the caller
        if (request.utid != null && !request.utid.isEmpty()) {
            builder.addEncodedQueryParameter("utid", request.utid);
        }
        add(builder, "playlist_id", request.ay);
        add(builder, "language", request.language);
        add(builder, "media_type", request.media_type);
        add(builder, "mac", request.mac);
        add(builder, "brand", request.brand);
        add(builder, "os_ver", request.aI);
        add(builder, "app_ver", request.aJ);
        return builder.build();
    }

    private static void add(HttpUrl.Builder builder, String name, String value) {
        if (value != null && !value.isEmpty()) {
            builder.addQueryParameter(name, value);
        }
    }
}
