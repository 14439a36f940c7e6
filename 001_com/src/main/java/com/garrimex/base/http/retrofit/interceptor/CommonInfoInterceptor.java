/*
 * Adds shared request parameters to outgoing OkHttp requests, except for the two hosts listed in
 * hostsWithoutCommonInfo. The parameters come from two maps: the active parameters from
 * HttpRequestParamUtils and the static map in HttpConsts, with the static map merged over the
 * active one. Requests that are not POST get the parameters as query parameters. A POST gets them
 * as form fields, either added to an existing FormBody or used in place of an empty body that is
 * not multipart. Other POST bodies pass through unchanged.
 */
package com.garrimex.base.http.retrofit.interceptor;

import com.garrimex.base.http.consts.HttpConsts;
import com.garrimex.base.utils.HttpRequestParamUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Desc: 添加通用公共参数拦截器 逻辑如下:<p>
 *  如果是请求host地址是 tudou.uczzd.cn 或 iflow.uczzd.cn <p>
 *  地 址无需添加，直接跳过<p>
 *  <p>
 *  判断请求类型 <p>
 *  如果不是 post <p>
 *  把公共的参数添加到 query 参数里面<p>
 *  <b>如果是 post</b>  <p>
 *  参数在body里头 <p>
 *  如果是 post <b>body</b> 是<b>FormBody</b> <p>
 *  把公共的参数添加到 FormBody 里面 <p>
 *  如果是 post <b>body</b> 是 <b>MultipartBody</b> <p>
 *  直接跳过不处理<p>
 *  如果是 post <b>body</b> 是其它 <p>
 *  判断body大小如果大小是 0 <p>
 *  把公共的参数添加到 FormBody 里面 <p>
 */

public class CommonInfoInterceptor implements Interceptor {
    /**
     * Matched against the exact URL host string, so a subdomain of these hosts still gets the
     * parameters.
     */
    private static List<String> hostsWithoutCommonInfo =
            Arrays.asList("tudou.uczzd.cn", "iflow.uczzd.cn");

    public CommonInfoInterceptor() {
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        okhttp3.Response response;
        okhttp3.Request.Builder requestBuilder;

        boolean shouldInitCommonInfo =
                !hostsWithoutCommonInfo.contains(request.url().host());

        if (shouldInitCommonInfo) {
            // The builder starts from the original URL, including its existing query, so common
            // parameters are appended after the parameters already there.
            HttpUrl.Builder builder = request.url().newBuilder()
                    .scheme(request.url().scheme())
                    .host(request.url().host());

            HashMap<String, String> staticInfo =
                    (HashMap<String, String>) HttpConsts.staticCommonInfoMap;
            HashMap<String, String> dynamicInfo =
                    (HashMap<String, String>) HttpRequestParamUtils.getActiveComParamAsMap();

            // HashMap.putAll replaces existing values, so for a key found in both maps the static
            // value wins.
            dynamicInfo.putAll(staticInfo);

            Iterator iter = dynamicInfo.keySet().iterator();
            // 添加公共参数
            if (!request.method().equals("POST")) {
                // addQueryParameter appends rather than replaces, so a key already in the URL ends
                // up present twice.
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    builder.addQueryParameter(key, dynamicInfo.get(key));
                }
            }

            // For POST the builder got no query parameters, so this rebuild leaves the URL as it
            // was.
            requestBuilder = request.newBuilder()
                    .method(request.method(), request.body()).url(builder.build());
            request = requestBuilder.build();

            if (request.method().equals("POST")) {
                if (request.body() instanceof FormBody) {
                    // Existing fields are copied with addEncoded so their already encoded text is
                    // kept as it is, while the new fields go through add, which encodes them.
                    FormBody.Builder bodyBuilder = new FormBody.Builder(Charset.forName("UTF-8"));
                    FormBody formBody = (FormBody) request.body();
                    for (int i = 0; i < formBody.size(); i++) {
                        bodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                    }

                    // The iterator is still unused here because the query loop only runs for
                    // methods other than POST.
                    while (iter.hasNext()) {
                        String key = (String) iter.next();
                        if (dynamicInfo.get(key) != null) {
                            bodyBuilder.add(key, dynamicInfo.get(key));
                        }
                    }

                    formBody = bodyBuilder.build();
                    request = request.newBuilder().post(formBody).build();
                } else if (!(request.body() instanceof MultipartBody) && request.body().contentLength() == 0L) {
                    FormBody.Builder bodyBuilder = new FormBody.Builder(Charset.forName("UTF-8"));

                    while (iter.hasNext()) {
                        String key = (String) iter.next();
                        if (dynamicInfo.get(key) != null) {
                            bodyBuilder.add(key, dynamicInfo.get(key));
                        }
                    }

                    FormBody formBody = bodyBuilder.build();
                    request = request.newBuilder().post(formBody).build();
                }
            }
        }

        response = chain.proceed(request);
        return response;
    }
}
