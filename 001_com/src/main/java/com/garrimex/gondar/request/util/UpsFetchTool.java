/*
 * Fetches video info through the getUps object and keeps successful replies in an 80-entry LRU
 * cache keyed by request info. init must run first, because it stores the context and creates the
 * cache and the getUps object that fetch uses. When caching is enabled and the key is present,
 * fetch answers from the cache synchronously. Otherwise it builds the request and anti-theft param
 * with RequestUtils and passes them with the host to getUps. The reply comes back through an
 * anonymous c callback, is cached if clean, and is then forwarded through a MainThreadExecutor.
 */
package com.garrimex.gondar.request.util;

import android.content.Context;
import android.util.LruCache;

import com.garrimex.gondar.base.player.module.VideoRequestInfo;
import com.garrimex.gondar.base.player.module.meta.setting.GlobalFuncSetting;
import com.garrimex.gondar.request.api.RequestManager;
import com.youku.antitheftchain.interfaces.AntiTheftChainParam;
import com.youku.upsplayer.a.a;
import com.youku.upsplayer.b.b;
import com.youku.upsplayer.b_2;
import com.youku.upsplayer.c;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.VideoInfo;

import java.util.HashMap;

public class UpsFetchTool {
    private final static String TAG = UpsFetchTool.class.getSimpleName();
    private b_2 getUps;

    private Context applicationContext;
    private final static int MAX_UPS_CACHE = 80;
    public LruCache<UpsCacheKey, VideoInfo> upsCache;

    /**
     * Created eagerly when the class loads; the private constructor leaves all setup to init.
     */
    private static UpsFetchTool INSTANCE = new UpsFetchTool();

    public static UpsFetchTool getInstance() {

        return INSTANCE;
    }

    private UpsFetchTool() {

    }

    public void init(final Context applicationContext) {
        this.applicationContext = applicationContext;
        // A repeated init keeps the existing cache and its entries but replaces getUps.
        if (upsCache == null) {
            upsCache = new LruCache<>(MAX_UPS_CACHE);
        }

        getUps = new b_2(applicationContext, new a());
    }

    public void fetch(VideoRequestInfo videoRequestInfo, final c
            videoInfoCallBack) {

        final UpsCacheKey cacheKey = new UpsCacheKey(videoRequestInfo, applicationContext);

        // A hit builds a ConnectStat with only connect_success set and calls back on the caller's
        // thread, before fetch returns.
        if (GlobalFuncSetting.getInstance().enableUpsCache && upsCache.get(cacheKey) != null) {
            Logger.d(TAG, "hit ups cache when fetching " + videoRequestInfo.vid);
            if (videoInfoCallBack != null) {
                ConnectStat connectStat = new ConnectStat();
                connectStat.connect_success = true;
                videoInfoCallBack.onGetVideoInfoResult(upsCache.get(cacheKey), connectStat);
            }
            return;
        }

        // getUps.d receives null here and the newly built param after the host is set; this
        // sequence repeats on every cache miss.
        getUps.d(null);

        b upsRequest = RequestUtils.createPlay(applicationContext, videoRequestInfo.vid, videoRequestInfo.languageCode,
                videoRequestInfo.playlistId);
        // The param is built while utid is still unencoded; only the request's copy is URL-encoded
        // afterwards.
        AntiTheftChainParam param = RequestUtils.createAntiTheftChainParam(applicationContext, upsRequest);
        upsRequest.utid = RequestUtils.encodeUrl(upsRequest.utid);

        getUps.k(RequestManager.getInstance().getRequestParams().upsHost);

        getUps.d(param);

        getUps.a(upsRequest, new HashMap<String, String>(), RequestUtils.createNetworkPara(applicationContext), new c() {
            @Override
            public void onGetVideoInfoResult(final VideoInfo videoInfo, final ConnectStat connectStat) {
                MainThreadExecutor executor = new MainThreadExecutor();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Only connected, non-null, error-free replies are cached, so a failed or
                        // error reply is fetched again on the next call.
                        if (connectStat.connect_success && videoInfo != null &&
                                videoInfo.error == null) {
                            upsCache.put(cacheKey, videoInfo);
                        }

                        if (videoInfoCallBack != null) {
                            videoInfoCallBack.onGetVideoInfoResult(videoInfo, connectStat);
                        }
                    }
                });
            }
        });
    }

    /**
     * Equality and hash are delegated entirely to VideoRequestInfo, so cache hits depend on its
     * equals and hashCode. The context argument is ignored, and two keys with null info are equal.
     */
    public class UpsCacheKey {
        private VideoRequestInfo videoRequestInfo;

        public UpsCacheKey(VideoRequestInfo videoRequestInfo, Context context) {
            this.videoRequestInfo = videoRequestInfo;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof UpsCacheKey)) return false;
            UpsCacheKey cacheKey = (UpsCacheKey) o;
            if (videoRequestInfo != null ? !videoRequestInfo.equals(cacheKey.videoRequestInfo)
                    : cacheKey.videoRequestInfo != null) return false;
            return true;
        }

        @Override
        public int hashCode() {
            int result = videoRequestInfo != null ? videoRequestInfo.hashCode() : 0;
            return result;
        }
    }
}
