/*
 * Declares a follow service: follows are added or deleted by user id with results reported to a
 * callback, registered listeners hear follow changes, and isFollowed returns the state directly.
 */
package com.garrimex.base.service;

import android.os.Bundle;
import android.support.annotation.Nullable;

public interface IFollow {
    void addFollowChangeListener(FollowListener listener);
    void removeFollowChangeListener(FollowListener listener);
    void addFollow(String uid, IFollowCallback callback);
    /**
     * Same as the two-argument form, but also passes an extras Bundle that may be null.
     */
    void addFollow(String uid, IFollowCallback callback, @Nullable Bundle extras);
    void deleteFollow(String uid, IFollowCallback callback);
    boolean isFollowed(String uid);

    interface FollowListener {
        String getId();
        void onFollowChanged(boolean followed, String uid);
    }

    interface IFollowCallback {
        void onSuccess();
        void onFailed(int code, String msg);
    }
}
