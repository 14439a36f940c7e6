// Stand-in for the video-info request SDK (com.youku.upsplayer): its HTTP client. GETs a URL
// (routed to the replacement server through HttpConsts) and records how the request went.
package com.youku.upsplayer.a;

import com.garrimex.base.http.consts.HttpConsts;
import com.youku.upsplayer.data.ConnectStat;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class a {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** The body of a 200 answer, or null (the reason is in stat). */
    public String a(HttpUrl url, Map<String, String> headers, com.youku.upsplayer.b.a params, ConnectStat stat) {
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(params.connect_timeout, TimeUnit.MILLISECONDS)
                .readTimeout(params.read_timeout, TimeUnit.MILLISECONDS)
                .build();
        Request.Builder builder = new Request.Builder().url(HttpConsts.route(url));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (params.userAgent != null && !params.userAgent.isEmpty()) {
            builder.header("User-Agent", params.userAgent);
        }
        if (params.cookie != null && !params.cookie.isEmpty()) {
            builder.header("Cookie", params.cookie);
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            stat.response_code = response.code();
            if (!response.isSuccessful()) {
                stat.connect_success = false;
                stat.errMsg = response.message();
                return null;
            }
            stat.connect_success = true;
            return response.body().string();
        } catch (IOException e) {
            stat.connect_success = false;
            stat.errMsg = e.toString();
            return null;
        }
    }
}
