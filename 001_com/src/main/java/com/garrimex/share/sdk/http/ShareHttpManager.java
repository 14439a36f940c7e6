/*
 * Lazily created singleton that builds the Retrofit service once and sends share-count reports.
 * countUp stamps the current time, signs the values with an MD5 digest and returns an unexecuted
 * Call. The caller then runs or enqueues that Call.
 */
package com.garrimex.share.sdk.http;

import android.support.annotation.IntDef;

import com.sina.weibo.sdk.utils.MD5;
import com.garrimex.base.http.retrofit.RetrofitClient;
import com.garrimex.base.http.retrofit.converter.FastJsonConverterFactory;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import retrofit2.Call;

public class ShareHttpManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ShareHttpManager instance;
    private static final String BASE_URL = "http://share-api.example";
    private IShareHttpService iShareHttpService;

    public static ShareHttpManager getInstance() {
        if (instance == null) {
            synchronized (ShareHttpManager.class) {
                if (instance == null) {
                    instance = new ShareHttpManager();
                }
            }
        }
        return instance;
    }

    private ShareHttpManager() {
        // Replies are decoded with FastJson into SimpleResponse.
        iShareHttpService = RetrofitClient.getInstance().getHttpService(IShareHttpService.class, BASE_URL,FastJsonConverterFactory.create());
    }

    public Call<SimpleResponse> countUp(String vid, @ShareHttpManager.Platform int type) {
        // The same timestamp goes into both the form and the signature, so they hash identical
        // values.
        long timestamp = System.currentTimeMillis();
        return iShareHttpService.countUp(vid,
                type, timestamp,
                sign(vid, type, timestamp));
    }

    private String sign(String vid, @ShareHttpManager.Platform int type, long timestamp) {
        StringBuilder sb = new StringBuilder();
        String encryptKey = "YOUR_SIGN_SECRET";
        String userId= GarrimexService.getService(IDataSource.class).getUtdid();
        // The digest input is userId, vid, type, timestamp and key joined by colons. For example,
        // user u, vid 7, type 1 and time 1000 give "u:7:1:1000:" followed by the key.
        sb.append(userId).append(":")
                .append(vid).append(":")
                .append(type).append(":")
                .append(timestamp).append(":")
                .append(encryptKey);
        return MD5.hexdigest(sb.toString());
    }

    /**
     * Lint flags annotated int arguments outside these six codes; with SOURCE retention, nothing
     * checks at runtime.
     */
    @IntDef({Platform.WX, Platform.WXMOMENT, Platform.QQZONE, Platform.QQ, Platform.WEIBO, Platform.LINK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Platform {
        public static final int WX = 1;
        public static final int WXMOMENT = 2;
        public static final int QQ = 3;
        public static final int QQZONE = 4;
        public static final int WEIBO = 5;
        public static final int LINK = 6;

    }
}
