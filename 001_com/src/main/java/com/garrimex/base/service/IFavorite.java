/*
 * Favorite-state service for videos: callers mark, unmark, query and refresh videos by id, and
 * they receive change notifications through two kinds of listener. A FavoriteListener exposes the
 * video id it is bound to, while a GlobalFavoriteListener has no id of its own and learns the id
 * from each callback.
 */
package com.garrimex.base.service;

import android.support.annotation.Nullable;

public interface IFavorite {

    void favorite(String videoId);

    /**
     *
     * @param videoId: 视频Id
     * @param videoTitle: 视频标题 非必传
     * @param videoShowImg: 视频封面图 非必传
     */
    void favorite(String videoId, @Nullable String videoTitle, @Nullable String videoShowImg);

    void removeFavorite(String videoId);

    boolean isFavorited(String videoId);

    void refreshFavoriteState(String videoId);

    interface FavoriteListener {
        /**
         * Nullable, so a listener may report that it is bound to no video.
         */
        @Nullable
        String getVideoId();

        void onFavoriteChanged(boolean isFavorited, String videoId);
    }

    void addFavoriteChangeListener(FavoriteListener listener);

    void removeFavoriteChangeListener(FavoriteListener listener);

    /**
     * 不绑定videoId
     */
    interface GlobalFavoriteListener {
        void onFavoriteChanged(boolean isFavorited, String videoId);
    }

    void addGlobalFavoriteListener(GlobalFavoriteListener listener);

    void removeGlobalFavoriteListener(GlobalFavoriteListener listener);
}
