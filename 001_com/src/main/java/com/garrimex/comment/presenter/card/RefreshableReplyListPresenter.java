/*
 * Wraps a ReplyListPresenter in a SmartRefreshLayout so the reply list of one parent comment can
 * be pulled to reload and paged. refreshAction maps the layout's refresh and load-more callbacks
 * to first-page and next-page reply requests and always finishes the layout's animation. After a
 * fake reply loads, dataEventListener turns pull-up load-more on or off from the reply model's
 * hasMore. setParentComment passes straight to the inner presenter, which starts the first
 * request.
 */
package com.garrimex.comment.presenter.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrimex.android.R;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.garrimex.base.ui.smartrefreshlayout.api.RefreshLayout;
import com.garrimex.base.ui.smartrefreshlayout.impl.RefreshFooterWrapper;
import com.garrimex.base.ui.smartrefreshlayout.listener.OnRefreshLoadmoreListener;
import com.garrimex.base.ui.smartrefreshlayout.tudourefreshview.TDNewRefreshView;
import com.garrimex.base.utils.NetUtils;
import com.garrimex.comment.CommentManager;
import com.garrimex.comment.data.CommentDataProvider;
import com.garrimex.comment.data.bean.CommentItem;
import com.garrimex.comment.data.request.RequestUtil;
import com.garrimex.comment.event.DataEvent;

/**
 * 可以下拉刷新的回复列表
 */

public class RefreshableReplyListPresenter {
    private Context context;
    public SmartRefreshLayout refreshLayout;
    public ReplyListPresenter replyListPresenter;
    public CommentManager commentManager;

    /**
     * dataEventListener and refreshAction are declared below, but as field initializers they run
     * before this constructor body, so both are non-null when registered here.
     */
    public RefreshableReplyListPresenter(Context context, CommentManager commentManager, SmartRefreshLayout refreshLayout, RecyclerView externContent) {
        this.commentManager = commentManager;
        this.refreshLayout = refreshLayout;
        this.context = context;
        this.replyListPresenter = new ReplyListPresenter(context, commentManager, externContent);

        refreshLayout.setDragRate(1f);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setOnRefreshLoadmoreListener(refreshAction);
        refreshLayout.setHeaderMaxDragRate(2f);
        refreshLayout.setHeaderHeight(45f);
        refreshLayout.setRefreshHeader(new TDNewRefreshView(refreshLayout.getContext(), refreshLayout));
        View footerView = new View(refreshLayout.getContext());
        refreshLayout.setRefreshFooter(new RefreshFooterWrapper(footerView));
        refreshLayout.setFooterHeight(1f);
        // Load-more starts disabled and is turned back on only by dataEventListener.
        refreshLayout.setEnableLoadmore(false);
        // Only FAKE_REPLY events reach this listener; REPLY_LIST events are not registered here.
        commentManager.getDataProvider().addDataEventListener(DataEvent.Type.FAKE_REPLY, dataEventListener);
    }

    private CommentDataProvider.DataEventListener dataEventListener = new CommentDataProvider.DataEventListener() {
        @Override
        public void onEvent(DataEvent event) {
            if (event.state == DataEvent.State.LOADED) {
                // Reads hasMore from the shared reply model rather than from the event. For
                // example, if the model says there are no more pages when a fake reply loads,
                // pull-up load-more is turned off.
                refreshLayout.setEnableLoadmore(commentManager.getDataModel().replyModel.hasMore);
            }
        }
    };

    /**
     * Forwards to ReplyListPresenter, which resets the list to the parent row and sends the first
     * reply request; comment must not be null.
     */
    public void setParentComment(CommentItem comment, boolean isHot) {
        replyListPresenter.setParentComment(comment, isHot);
    }

    private OnRefreshLoadmoreListener refreshAction = new OnRefreshLoadmoreListener() {
        @Override
        public void onRefresh(final RefreshLayout refreshLayout) {
            if (!NetUtils.isNetworkAvailable()) {
                YCToast.show(R.string.tc_net_error);
                refreshLayout.finishRefresh();
            } else {
                // New rows arrive through the inner presenter's data events; this callback only
                // ends the pull animation and reports failures.
                commentManager.requestReplyList(RequestUtil.buildFirstReplyRequest(commentManager),
                        new CommentDataProvider.RequestCallback() {
                            @Override
                            public void onSuccess() {
                                refreshLayout.finishRefresh();
                            }

                            @Override
                            public void onFailed(String message) {
                                refreshLayout.finishRefresh();
                                YCToast.show(message);
                            }
                        });
            }
        }

        @Override
        public void onLoadmore(final RefreshLayout refreshLayout) {
            if (!NetUtils.isNetworkAvailable()) {
                YCToast.show(R.string.tc_net_error);
                refreshLayout.finishLoadmore();
                // Without network the layout state is ended and the adapter footer is switched to
                // its error state, the same as a failed request below.
                replyListPresenter.setLoadMoreFail();
            } else {
                commentManager.requestReplyList(RequestUtil.buildNextReplyRequest(commentManager),
                        new CommentDataProvider.RequestCallback() {
                            @Override
                            public void onSuccess() {
                                refreshLayout.finishLoadmore();
                            }

                            @Override
                            public void onFailed(String message) {
                                refreshLayout.finishLoadmore();
                                YCToast.show(message);
                                replyListPresenter.setLoadMoreFail();
                            }
                        });
            }
        }
    };
}
