/*
 * Keeps one lazily created instance that queries a server for red-dot flags and pushes them to the
 * mine-tab badge inside rootView and to optional message and follow listeners. checkRedPoint
 * routes each item by redDotType: type 1 drives both the tab badge and the message listener, and
 * type 2 drives the follow listener. The remove methods ask the server to clear type 1 or 2, and
 * on code 0 they hide the matching listener's dot. rootView and both listeners are plain fields
 * that must be set before responses arrive, or those updates are skipped.
 */
package com.garrimex.android.service.redpoint;

import android.view.View;

import com.garrimex.android.R;
import com.garrimex.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.garrimex.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.garrimex.base.service.redpoint.IFollowRedPointNotify;
import com.garrimex.base.service.redpoint.IMessageRedPointNotify;
import com.garrimex.base.service.redpoint.IRedPointNotify;
import com.garrimex.base.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class RedPointImp implements IRedPointNotify {

    /**
     * Must contain a view with id tab_mine_red. While this is null, updateMineRedPoint does
     * nothing.
     */
    public View rootView;

    public static final String CHECK_MINE_RED_URL = "http://api.service.example/status/redDot/get";
    public static final String REMOVE_MINE_RED_URL = "http://api.service.example/status/redDot/delete";

    /**
     * Single slot filled by setFollowRedPointListener: a later call replaces the earlier listener,
     * and passing null turns follow updates off.
     */
    public IFollowRedPointNotify followRedPointNotify;
    /**
     * Single slot filled by setMessageRedPointListener, read by both checkRedPoint and
     * removeRedPoint.
     */
    public IMessageRedPointNotify messageRedPointNotify;

    public static RedPointImp instance;


    private RedPointImp() {

    }

    /**
     * Same double-checked lazy creation as the follow service: the lock is taken only while the
     * instance is still null.
     */
    public static RedPointImp getInstance() {
        if (instance == null) {
            synchronized (RedPointImp.class) {
                if (instance == null) {
                    instance = new RedPointImp();
                }
            }
        }
        return instance;
    }

    /**
     * Intentionally empty, so front red-dot updates have no visible effect from this class.
     */
    @Override
    public void updateFrontRedPoint(boolean showFrontRedPoint) {

    }

    /**
     * 更新底部红点
     */
    @Override
    public void updateMineRedPoint(boolean showMineRedPoint) {
        if (rootView != null) {
            // GONE rather than INVISIBLE, so the hidden dot takes no layout space.
            ViewUtils.setVisibility(rootView, R.id.tab_mine_red, showMineRedPoint ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * 访问server查询红点状态
     */
    @Override
    public void checkRedPoint() {
        // Sends no parameters. The reply is acted on only when code is 0 and items is non-empty.
        DefaultHttpManager.getInstance().
                callForJsonData(1, CHECK_MINE_RED_URL, null,
                        new DefaultHttpCallback<RedPointResponse>() {

                            @Override
                            public void handleResponse(RedPointResponse response) {
                                if (response != null && 0 == response.code) {
                                    if (response.items != null && response.items.size() > 0) {
                                        // Items are applied in list order, so if two items share a
                                        // type, the last one's show value is what remains
                                        // displayed.
                                        for (RedPointTypeResponse typeResponse : response.items) {
                                            //更新底部红点
                                            if (typeResponse.redDotType == 1) {
                                                updateMineRedPoint(typeResponse.show);
                                                if (messageRedPointNotify != null) {
                                                    messageRedPointNotify.updateMessageRedPoint(typeResponse.show);
                                                }
                                            }
                                            //更新关注红点
                                            if (typeResponse.redDotType == 2) {
                                                if (followRedPointNotify != null) {
                                                    followRedPointNotify.updateFollowRedPoint(typeResponse.show);
                                                }
                                            }
                                        }
                                    }
                                }

                            }

                            @Override
                            public void onResponseError(Throwable error) {
                                // A failed query hides the mine-tab dot but leaves the message and
                                // follow listeners as they were.
                                updateMineRedPoint(false);
                            }
                        }
                );
    }


    /**
     * 移除消息，评论红点
     */
    @Override
    public void removeMessageRedPoint() {
        // "1" is the same type that checkRedPoint routes to the message listener and the tab
        // badge.
        removeRedPoint("1");
    }

    /**
     * 移除关注红点
     */
    @Override
    public void removeFollowRedPoint() {
        removeRedPoint("2");
    }


    @Override
    public void setFollowRedPointListener(IFollowRedPointNotify followRedPointNotify) {
        this.followRedPointNotify = followRedPointNotify;
    }

    @Override
    public void setMessageRedPointListener(IMessageRedPointNotify messageRedPointNotify) {
        this.messageRedPointNotify = messageRedPointNotify;
    }

    /**
     * 请求server，并且更新本地更新
     *
     * @param redDotType 1:消息、评论 ；2:关注
     */
    private void removeRedPoint(final String redDotType) {
        // Local dots are hidden only after the server answers with code 0. A non-zero code or an
        // error leaves them as they are. The mine-tab badge is not touched here, even for type
        // "1".
        Map<String, String> params = new HashMap<>();
        params.put("redDotType", redDotType);
        DefaultHttpManager.getInstance().
                callForJsonData(2, REMOVE_MINE_RED_URL, params,
                        new DefaultHttpCallback<RedPointResponse>() {
                            @Override
                            public void handleResponse(RedPointResponse response) {
                                if (response != null && response.code == 0) {
                                    //消息红点
                                    if ("1".equals(redDotType)) {
                                        if (messageRedPointNotify != null) {
                                            messageRedPointNotify.updateMessageRedPoint(false);
                                        }
                                    } else if ("2".equals(redDotType)) {
                                        //关注红点
                                        if (followRedPointNotify != null) {
                                            followRedPointNotify.updateFollowRedPoint(false);
                                        }
                                    }
                                }
                            }

                            // Errors are ignored, so the dot stays until a later check or a
                            // successful removal.
                            @Override
                            public void onResponseError(Throwable error) {

                            }
                        }
                );


    }
}
