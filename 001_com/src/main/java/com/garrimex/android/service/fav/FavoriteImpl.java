/*
 * Keeps the favourite state of videos in an in-memory cache and tells interested views when it
 * changes. Add, cancel and query first check the video id and, for add and cancel, network
 * availability, then send a request through the shared HTTP manager. Every callback ends in
 * notifyFavouriteState, which updates the cache and alerts listeners watching that video;
 * successful add and cancel replies also reach global listeners through notifyGlobal. Listeners
 * are held weakly and pruned when found cleared. The cache fills only from these callbacks, so
 * isFavorited answers false until one has run for a video.
 */
package com.garrimex.android.service.fav;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.garrimex.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.garrimex.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.IFavorite;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.login.YCUserInfo;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.utils.NetUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FavoriteImpl implements IFavorite {

    public static final String URL_MERGE = "http://apis.vendor.example/like/v1/merge";
    private static final String URL_HOST = "http://apis.vendor.example";
    private static final String URL_ADD = URL_HOST + "/like/v1/add";
    private static final String URL_CANCEL = URL_HOST + "/like/v1/cancel";
    private static final String QUERY = URL_HOST + "/like/v1/batch_is_like";

    /**
     * Maps video id to its last known state; written only by notifyFavouriteState, read by
     * isFavorited, and never evicted here.
     */
    private HashMap<String, FavData> favCache = new HashMap<>();

    /**
     * Weak references keep registration from holding views alive; entries whose referent was
     * collected are dropped lazily during later scans.
     */
    private List<WeakReference<FavoriteListener>> listeners = new ArrayList<>();
    private List<WeakReference<GlobalFavoriteListener>> globalListeners = new ArrayList<>();

    private FavoriteImpl() {
    }

    /**
     * Non-static inner class, so each entry refers to its FavoriteImpl; uid records the cached
     * login user's encoded id at creation, or an empty string when logged out.
     */
    public class FavData {
        public boolean faved;
        private String uid, vid;

        public FavData(String vid, boolean faved) {
            this.vid = vid;
            YCUserInfo loginUser = GarrimexService.getService(IDataSource.class).getCachedYCUserInfo();
            this.uid = loginUser == null ? "" : loginUser.encoderUserId;
            this.faved = faved;
        }
    }

    @Override
    public void addFavoriteChangeListener(FavoriteListener listener) {
        // Looks for the same listener by identity; cleared references met before a match are
        // removed, and the scan stops at the first match, so later cleared entries wait for
        // another pass. Re-adding a registered listener changes nothing.
        Iterator<WeakReference<FavoriteListener>> iterator = listeners.iterator();
        boolean has = false;
        while (iterator.hasNext()) {
            WeakReference<FavoriteListener> listenerWeakReference = iterator.next();
            if (listenerWeakReference.get() == null) {
                iterator.remove();
                continue;
            }
            if (listenerWeakReference.get() == listener) {
                has = true;
                break;
            }
        }
        if (!has) {
            listeners.add(new WeakReference(listener));
        }
    }

    @Override
    public void removeFavoriteChangeListener(final FavoriteListener listener) {
        Iterator<WeakReference<FavoriteListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<FavoriteListener> value = iterator.next();
            // Unlike add, this walks the whole list, removing every copy of the listener along
            // with all cleared references.
            if (value.get() == null || value.get() == listener) {
                iterator.remove();
            }
        }
    }

    /**
     * 更新当前视频的收藏状态
     */
    private void updateFavoriteState(final String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("vids", videoId);
        DefaultHttpManager.getInstance().callForJsonData(1, QUERY, params,
                new DefaultHttpCallback<FavResponse>() {
                    @Override
                    public void handleResponse(FavResponse response) {
                        // A video missing from isLikeMap gives null from get, which becomes false;
                        // for example a reply mapping only "v2" answers a query for "v1" with
                        // false.
                        Boolean has = false;
                        if (response != null && response.isLikeMap != null) {
                            has = response.isLikeMap.get(videoId);
                            has = has == null ? false : has;
                        }
                        Log.e("FavoriteManager", "Query fav state -> videoId:" + videoId + " isFav:" + has);
                        // Query results update the cache and per-video listeners only; global
                        // listeners are not told.
                        notifyFavouriteState(videoId, has);
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        Log.e("FavoriteManager", "Query fav state -> onErrorResponse: ", error);
                        // A failed query is recorded as not favourited, overwriting any earlier
                        // cached true.
                        notifyFavouriteState(videoId, false);
                    }
                });
    }

    @Override
    public void favorite(String vid) {
        takeTokenAndAddFav(vid, null, null);
    }

    private void takeTokenAndAddFav(final String videoId, @Nullable String scm, @Nullable String spm) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        // With no network, canProcessFav shows a toast and no request is sent, so no listener
        // hears anything either.
        if (canProcessFav()) {
            doAddFav(videoId);
        }
    }

    private void doAddFav(final String videoId) {
        Map<String, String> params = new HashMap<>();
        params.put("vid", videoId);
        DefaultHttpManager.getInstance().callForJsonData(2, URL_ADD, params,
                new DefaultHttpCallback<FavResponse>() {
                    @Override
                    public void handleResponse(FavResponse response) {
                        // Both 0 and -1000 count as the video now being favourited; any other
                        // code, say 5, reports false to per-video and global listeners.
                        switch (response.code) {
                            case 0:
                                notifyFavouriteState(videoId, true);
                                notifyGlobal(videoId, true);
                                break;
                            case -1000:
                                notifyFavouriteState(videoId, true);
                                notifyGlobal(videoId, true);
                                break;
                            default:
                                notifyFavouriteState(videoId, false);
                                notifyGlobal(videoId, false);
                                break;
                        }
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        // Errors reach only the cache and per-video listeners, leaving global
                        // listeners with their last state.
                        notifyFavouriteState(videoId, false);
                    }
                });
    }

    @Override
    public void favorite(String vid, @Nullable String scm, @Nullable String spm) {
        takeTokenAndAddFav(vid, scm, spm);
    }

    @Override
    public void removeFavorite(String vid) {
        takeTokenAndDelFav(vid);
    }

    private void takeTokenAndDelFav(final String videoId) {
        // The network is checked before the id here, so an empty id with no network still shows
        // the toast; the add path checks the id first.
        if (canProcessFav() && !TextUtils.isEmpty(videoId)) {
            doDelFav(videoId);
        }
    }

    private void doDelFav(final String videoId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", videoId);
        DefaultHttpManager.getInstance().callForJsonData(2, URL_CANCEL, params,
                new DefaultHttpCallback<FavResponse>() {
                    @Override
                    public void handleResponse(FavResponse response) {
                        // Only code 0 counts as a successful cancel; any other code, and a request
                        // error, leave the video reported as favourited.
                        switch (response.code) {
                            case 0:
                                notifyFavouriteState(videoId, false);
                                notifyGlobal(videoId, false);
                                break;
                            default:
                                notifyFavouriteState(videoId, true);
                                notifyGlobal(videoId, true);
                                break;
                        }
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        notifyFavouriteState(videoId, true);
                    }
                });
    }

    @Override
    public void refreshFavoriteState(String videoId) {
        updateFavoriteState(videoId);
    }

    @Override
    public boolean isFavorited(String videoId) {
        // Reads the cache only and never queries the server; fresh data comes from
        // refreshFavoriteState followed by a listener callback.
        boolean isLiked = false;
        if (TextUtils.isEmpty(videoId)) {
            return false;
        }
        FavData favData = favCache.get(videoId);
        if (favData == null) {
            isLiked = false;
        } else {
            isLiked = favData.faved;
        }
        return isLiked;
    }

    @Override
    public void addGlobalFavoriteListener(GlobalFavoriteListener listener) {
        Iterator<WeakReference<GlobalFavoriteListener>> iterator = globalListeners.iterator();
        boolean has = false;
        while (iterator.hasNext()) {
            WeakReference<GlobalFavoriteListener> listenerWeakReference = iterator.next();
            if (listenerWeakReference.get() == null) {
                iterator.remove();
                continue;
            }
            if (listenerWeakReference.get() == listener) {
                has = true;
                break;
            }
        }
        if (!has) {
            globalListeners.add(new WeakReference(listener));
        }
    }

    @Override
    public void removeGlobalFavoriteListener(GlobalFavoriteListener listener) {
        Iterator<WeakReference<GlobalFavoriteListener>> iterator = globalListeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<GlobalFavoriteListener> value = iterator.next();
            if (value.get() == null || value.get() == listener) {
                iterator.remove();
            }
        }
    }

    public void notifyFavouriteState(String videoId, boolean isFav) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        // The cache is written before listeners run, so a listener calling isFavorited inside
        // onFavoriteChanged already sees the new state.
        FavData data = new FavData(videoId, isFav);
        favCache.put(videoId, data);
        Iterator<WeakReference<FavoriteListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            FavoriteListener listener = iterator.next().get();
            if (listener == null) {
                iterator.remove();
            } else if (videoId.equals(listener.getVideoId())) {
                listener.onFavoriteChanged(isFav, videoId);
            }
        }
    }

    public void notifyGlobal(String videoId, boolean isFav) {
        // Every live global listener is called whatever video it watches; cleared ones are dropped
        // during the pass.
        Iterator<WeakReference<GlobalFavoriteListener>> iterator = globalListeners.iterator();
        while (iterator.hasNext()) {
            GlobalFavoriteListener listener = iterator.next().get();
            if (listener == null) {
                iterator.remove();
            } else {
                listener.onFavoriteChanged(isFav, videoId);
            }
        }
    }

    private boolean canProcessFav() {
        if (!NetUtils.isNetworkAvailable()) {
            YCToast.show("网络出错");
            return false;
        }
        return true;
    }

    /**
     * Each call builds a separate object with its own cache and listener lists; the service
     * registry calls it once and keeps the result, so shared state across screens relies on
     * getting this object through the registry.
     */
    public static FavoriteImpl newInstance() {
        return new FavoriteImpl();
    }
}
