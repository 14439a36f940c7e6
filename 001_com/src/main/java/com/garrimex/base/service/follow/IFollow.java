/*
 * Follow-state service keyed by an encrypted user id. Queries and changes report through
 * IFollowCallback, and registered FollowListener instances expose an id and receive follow status
 * changes.
 */
package com.garrimex.base.service.follow;

public interface IFollow {
    void isFollowed(String encryptId, IFollowCallback callback);

    void addFollow(String encryptId, IFollowCallback callback);

    void deleteFollow(String encryptId, IFollowCallback callback);

    interface IFollowCallback {
        void onSuccess(boolean isFollow, String encryptId);

        void onFailed(int type, String message);

    }

    interface FollowListener {
        String getId();

        void onFollowStatus(boolean isFollowed, String id);
    }

    void addFollowChangeListener(FollowListener listener);

    void removeFollowChangeListener(FollowListener listener);
}
