/*
 * Keeps one lazily created instance that sends follow, unfollow and follow-status requests to a
 * remote service and reports each outcome to the callback passed with that call. Each request
 * first checks network availability. Without a network it shows a toast and fails with code 101,
 * and nothing is sent. A successful add or delete also broadcasts the new state to registered
 * listeners. Listeners are held as weak references, so registering does not keep a listener alive,
 * and cleared entries are pruned on the next pass over the list. The status query only answers its
 * own callback and never notifies listeners.
 */
package com.garrimex.android.service.follow;

import android.text.TextUtils;
import android.util.Log;

import com.garrimex.android.R;
import com.garrimex.android.service.follow.model.FollowResponse;
import com.garrimex.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.garrimex.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.garrimex.base.service.follow.IFollow;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.utils.NetUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 关注或者取消关注
 */

public class FollowServiceImpl implements IFollow {

    /**
     * Plain ArrayList shared by the add, remove and notify methods. Each of them walks it with an
     * iterator and drops entries whose referent has been collected.
     */
    private List<WeakReference<FollowListener>> mFollowListeners = new ArrayList<>();

    private static FollowServiceImpl mFollowService;

    private static final String BASE_URL = "http://api.service.example";
    public static final String ADD_FOLLOW = BASE_URL + "/follow/api/v1/add";
    public static final String DELETE_FOLLOW = BASE_URL + "/follow/api/v1/del";
    public static final String IS_FOLLOW = BASE_URL + "/follow/api/v1/isFollow";

    private FollowServiceImpl() {

    }

    /**
     * Double-checked lazy creation. The outer null test skips the lock once the instance exists.
     * The inner test stops two threads that both saw null from each building an instance.
     */
    public static FollowServiceImpl getInstance() {
        if (mFollowService == null) {
            synchronized (FollowServiceImpl.class) {
                if (mFollowService == null) {
                    mFollowService = new FollowServiceImpl();
                }
            }
        }

        return mFollowService;
    }


    /**
     * Makes a single pass that prunes cleared entries and returns early if this same listener
     * object is already present. Presence is compared by identity, so registering twice gives one
     * entry and one notification per change.
     */
    @Override
    public void addFollowChangeListener(FollowListener followStatusListener) {
        Iterator<WeakReference<FollowListener>> it = mFollowListeners.iterator();
        while (it.hasNext()) {
            WeakReference<FollowListener> weakReference = it.next();
            if (weakReference.get() == null) {
                it.remove();
            } else {
                if (weakReference.get() == followStatusListener) {
                    return;
                }
            }
        }
        mFollowListeners.add(new WeakReference<>(followStatusListener));
    }

    /**
     * Drops every entry for this listener, compared by identity, plus any cleared entries met on
     * the way. A listener that was never registered leaves the list only pruned.
     */
    @Override
    public void removeFollowChangeListener(FollowListener followStatusListener) {
        Iterator<WeakReference<FollowListener>> it = mFollowListeners.iterator();
        while (it.hasNext()) {
            WeakReference<FollowListener> weakReference = it.next();
            if (weakReference.get() == null
                    || weakReference.get() == followStatusListener) {
                it.remove();
            }
        }
    }

    @Override
    public void addFollow(final String id, final IFollowCallback callback) {
        requestAddFollow(id, callback);
    }

    @Override
    public void deleteFollow(final String id, IFollowCallback callback) {
        requestDeleteFollow(id, callback);
    }

    /**
     * On status 0 this reports the server's followed flag. A null response fails with 100, a
     * non-zero status passes the server's status and errMsg through, and a transport error fails
     * with 100 and the error text. No success or failure toast is shown on these paths.
     */
    @Override
    public void isFollowed(final String id, final IFollowCallback iFollowCallback) {
        if (!NetUtils.isNetworkAvailable()) {
            YCToast.show(R.string.net_error);
            iFollowCallback.onFailed(101, "no network");
        } else {
            Map<String, String> params = new HashMap<>();
            // The status query sends the id under userId, while add and delete send it under
            // follow_uids.
            params.put("userId", id);
            DefaultHttpManager.getInstance().callForJsonData(1, IS_FOLLOW, params, new DefaultHttpCallback<FollowResponse>() {

                @Override
                public void handleResponse(FollowResponse response) {
                    if (response != null && response.status == 0) {
                        iFollowCallback.onSuccess(response.followed, id);
                    } else if (response == null) {
                        iFollowCallback.onFailed(100, "empty response");
                    } else {
                        iFollowCallback.onFailed(response.status, response.errMsg);
                    }
                }

                @Override
                public void onResponseError(Throwable error) {
                    iFollowCallback.onFailed(100, error.toString());
                }
            });
        }
    }

    /**
     * On status 0 the callback hears success with true, then listeners are notified, then the
     * success toast is shown. Any other outcome fails the callback first and then shows the
     * failure toast.
     */
    private void requestAddFollow(final String id, final IFollowCallback iFollowCallback) {
        if (!NetUtils.isNetworkAvailable()) {
            YCToast.show(R.string.net_error);
            iFollowCallback.onFailed(101, "no network");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("follow_uids", id);
            DefaultHttpManager.getInstance().callForJsonData(1, ADD_FOLLOW, params, new DefaultHttpCallback<FollowResponse>() {

                @Override
                public void handleResponse(FollowResponse response) {
                    if (response != null && response.status == 0) {
                        iFollowCallback.onSuccess(true, id);
                        notifyFollowState(id, true);
                        YCToast.show(R.string.sub_follow_success);
                    } else {
                        if (response == null) {
                            iFollowCallback.onFailed(100, "empty response");
                        } else {
                            iFollowCallback.onFailed(response.status, response.errMsg);
                        }
                        YCToast.show(R.string.sub_follow_fail);

                    }
                }

                @Override
                public void onResponseError(Throwable error) {
                    iFollowCallback.onFailed(100, error.toString());
                    YCToast.show(R.string.sub_follow_fail);

                }
            });
        }
    }

    /**
     * Same flow as requestAddFollow but against the delete endpoint: success reports false to the
     * callback and to the listeners, with the unfollow toasts.
     */
    private void requestDeleteFollow(final String id, final IFollowCallback iFollowCallback) {
        if (!NetUtils.isNetworkAvailable()) {
            YCToast.show(R.string.net_error);
            iFollowCallback.onFailed(101, "no network");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("follow_uids", id);
            DefaultHttpManager.getInstance().callForJsonData(1, DELETE_FOLLOW, params, new DefaultHttpCallback<FollowResponse>() {

                @Override
                public void handleResponse(FollowResponse response) {
                    if (response != null && response.status == 0) {
                        iFollowCallback.onSuccess(false, id);
                        notifyFollowState(id, false);
                        YCToast.show(R.string.sub_unfollow_success);

                    } else {
                        if (response == null) {
                            iFollowCallback.onFailed(100, "empty response");
                        } else {
                            iFollowCallback.onFailed(response.status, response.errMsg);
                        }
                        YCToast.show(R.string.sub_unfollow_fail);

                    }
                }

                @Override
                public void onResponseError(Throwable error) {
                    iFollowCallback.onFailed(100, error.toString());
                    YCToast.show(R.string.sub_unfollow_fail);
                }
            });
        }
    }


    /**
     * A listener whose getId() is empty receives every change, while others receive only changes
     * whose id equals theirs. For example, a listener with id "42" ignores notifyFollowState("7",
     * true), but one with an empty id gets it.
     */
    public void notifyFollowState(String id, boolean isFollow) {
        try {
            Iterator<WeakReference<FollowListener>> it = mFollowListeners.iterator();
            while (it.hasNext()) {
                FollowListener followStatusListener = it.next().get();
                if (followStatusListener != null) {
                    if (TextUtils.isEmpty(followStatusListener.getId())) {
                        followStatusListener.onFollowStatus(isFollow, id);

                    } else {
                        if (id.equals(followStatusListener.getId())) {
                            followStatusListener.onFollowStatus(isFollow, id);
                        }
                    }
                } else {
                    // Collected listeners are removed during the same walk that notifies the live
                    // ones.
                    it.remove();
                }
            }
        } catch (Exception e) {
            // Any exception thrown during the walk, including one from a listener's own callback,
            // stops the remaining listeners from being notified and is only logged.
            Log.e("followStatusListener", "ConcurrentModificationException");
        }


    }


}
