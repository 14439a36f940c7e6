// Stand-in for the sign-in SDK's core (not rebuilt): the HTTP client of the module (okhttp, routed to the
// replacement server by HttpConsts). Runs a RequestBuilder's API request, or downloads an image.
package com.youku.usercenter.passport.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garrimex.base.http.consts.HttpConsts;
import com.youku.usercenter.passport.response.ResponseHandler;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ImageDownloader {

    /** 图片下载结果，回调在下载线程上 */
    public interface ImageLoadCallback {
        void onImageLoaded(Map<String, List<String>> headers, byte[] data);

        void onError(int errorCode);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(HttpConsts.TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(HttpConsts.TIMEOUT, TimeUnit.MILLISECONDS)
            .build();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private RequestBuilder builder;
    private volatile ImageLoadCallback callback;
    private volatile Call call;

    public ImageDownloader(RequestBuilder builder) {
        this.builder = builder;
    }

    public ImageDownloader(Context context) {
    }

    private static HttpUrl route(String url) {
        return HttpConsts.route(HttpUrl.parse(url));
    }

    /**
     * 发送接口请求：POST 签名后的数据（带上 cookie，若有），结果在主线程交给 ResponseHandler：
     * 2xx 交 onResponse，其它状态码交 onError(状态码)，网络错误交 onError(-102)。
     */
    public void start(final String cookie) {
        final ResponseHandler<?, ?> listener = builder.getListener();
        final String data = builder.getSignedData();
        Request.Builder request = new Request.Builder().url(route(builder.getApiPath()))
                .post(RequestBody.create(JSON, data == null ? "{}" : data));
        if (!TextUtils.isEmpty(cookie)) {
            request.header("Cookie", cookie);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        call = CLIENT.newCall(request.build());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                Map<String, List<String>> headers = null;
                byte[] body = null;
                try (Response response = call.execute()) {
                    code = response.code();
                    headers = response.headers().toMultimap();
                    body = response.body().bytes();
                } catch (IOException e) {
                    code = -102;
                }
                final int status = code;
                final Map<String, List<String>> replyHeaders = headers;
                final byte[] replyBody = body;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (status >= 200 && status < 300) {
                            listener.onResponse(replyHeaders, replyBody);
                        } else {
                            listener.onError(status);
                        }
                    }
                });
            }
        });
    }

    /** 下载图片，结果交给 callback（在下载线程上） */
    public void load(String url, ImageLoadCallback callback) {
        this.callback = callback;
        call = CLIENT.newCall(new Request.Builder().url(route(url)).build());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try (Response response = call.execute()) {
                    ImageLoadCallback cb = ImageDownloader.this.callback;
                    if (cb == null) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        cb.onImageLoaded(response.headers().toMultimap(), response.body().bytes());
                    } else {
                        cb.onError(response.code());
                    }
                } catch (IOException e) {
                    ImageLoadCallback cb = ImageDownloader.this.callback;
                    if (cb != null) {
                        cb.onError(-102);
                    }
                }
            }
        });
    }

    public void setCallback(ImageLoadCallback callback) {
        this.callback = callback;
    }

    public void cancel() {
        callback = null;
        if (call != null) {
            call.cancel();
        }
    }
}
