/*
 * Shows one parent comment and its replies in a RecyclerView and pages through them.
 * setParentComment stores the parent, shows a placeholder list and sends the first ReplyRequest.
 * Data events for REPLY_LIST and FAKE_REPLY then rebuild the whole list, with the parent as the
 * first row and an end or loading row last. More pages are requested by the adapter's loading row,
 * or the parent SmartRefreshLayout is put into its loading-more state once scrolling stops at the
 * last row.
 */
package com.garrimex.comment.presenter.card;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

import com.garrimex.android.R;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.garrimex.base.utils.CollectionUtils;
import com.garrimex.base.utils.NetUtils;
import com.garrimex.comment.CommentManager;
import com.garrimex.comment.adapter.CommentAdapter;
import com.garrimex.comment.data.CommentDataProvider;
import com.garrimex.comment.data.ReplyModel;
import com.garrimex.comment.data.bean.CommentItem;
import com.garrimex.comment.data.request.ReplyRequest;
import com.garrimex.comment.data.request.RequestUtil;
import com.garrimex.comment.event.DataEvent;
import com.garrimex.comment.log.CardShowManager;
import com.garrimex.comment.model.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 回复列表
 */

public class ReplyListPresenter {
    /**
     * Null until setParentComment is called; buildModelList places it in the header row as is.
     */
    private CommentItem parentComment;
    private Context context;
    private RecyclerView recyclerView;
    public CommentManager commentManager;
    public CommentAdapter adapter;
    /**
     * Copied onto every reply row built from events.
     */
    private boolean isHot;

    public ReplyListPresenter(Context context, CommentManager commentManager, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.commentManager = commentManager;
        commentManager.getDataProvider().addDataEventListener(DataEvent.Type.REPLY_LIST, eventListener);
        commentManager.getDataProvider().addDataEventListener(DataEvent.Type.FAKE_REPLY, eventListener);

        adapter = new CommentAdapter(commentManager);
        // No network gives only a toast; otherwise the next reply page is requested and the
        // adapter shows its loading row.
        adapter.loadingMoreListener = new CommentAdapter.LoadingMoreListener() {
            @Override
            public void onLoadingMore() {
                if (!NetUtils.isNetworkAvailable()) {
                    YCToast.show(R.string.tc_net_error);
                } else {
                    commentManager.requestReplyList(RequestUtil.buildNextReplyRequest(commentManager));
                    adapter.setLoading();
                }
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        CardShowManager.getInstance().updateRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                ReplyModel replyCount = commentManager.getDataModel().replyModel;
                // The reply model may be null before any reply data arrives; the check also needs
                // an idle scroll and more pages to load.
                if (replyCount != null && newState == RecyclerView.SCROLL_STATE_IDLE && replyCount.hasMore) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (linearLayoutManager != null) {
                        int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                        int itemCount = linearLayoutManager.getItemCount();
                        // Fires only when the very last row is visible, e.g. row 7 of 8.
                        if (lastVisiblePosition == itemCount - 1) {
                            ViewParent parent = recyclerView.getParent();
                            if (parent instanceof SmartRefreshLayout) {
                                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) parent;
                                refreshLayout.setStateLoadingMore();
                            }
                        }
                    }
                }
            }
        });
    }

    private CommentDataProvider.DataEventListener eventListener = new CommentDataProvider.DataEventListener() {
        @Override
        public void onEvent(DataEvent event) {
            onDataEvent(event);
        }
    };

    public void onDataEvent(DataEvent event) {
        // An empty fake-reply event is ignored, so it cannot replace the shown replies with an
        // empty list.
        if (event.type == DataEvent.Type.FAKE_REPLY && CollectionUtils.isEmpty(event.replies)) {
            return;
        }

        switch (event.state) {
            // NONE rebuilds the list the same way LOADED does.
            case NONE:
            case LOADED:
                adapter.setModels(buildModelList(event));
                break;
            default:
                break;
        }
    }

    /**
     * parentComment must not be null, since its id and objectCode fill the request; objectType is
     * taken from the comment list's model.
     */
    public void setParentComment(CommentItem parentComment, boolean isHot) {
        this.parentComment = parentComment;
        this.isHot = isHot;
        ReplyRequest replyRequest = new ReplyRequest();
        replyRequest.commentId = parentComment.id;
        replyRequest.objectId = parentComment.objectCode;
        replyRequest.objectType = commentManager.getDataModel().commentModel.objectType;
        // Shows the parent row plus a loading row at once, before the request returns.
        adapter.setModels(buildModelList(null));
        commentManager.requestReplyList(replyRequest);
    }

    /**
     * Example: an event with 3 replies and hasMore false gives the parent, 3 TYPE_REPLY rows and
     * then TYPE_END, 5 rows in all; a null event gives the parent and TYPE_LOADING_MORE.
     */
    public List<Model> buildModelList(DataEvent event) {
        List<Model> models = new ArrayList<>();
        Model parent = new Model(Model.TYPE_COMMENT_ONLY);
        parent.commentItem = parentComment;
        models.add(parent);

        if (event != null && !CollectionUtils.isEmpty(event.replies)) {
            for (CommentItem item : event.replies) {
                Model model = new Model(Model.TYPE_REPLY);
                model.commentItem = item;
                model.isHot = this.isHot;
                model.parentComment = parentComment;
                models.add(model);
            }
        }
        // A null event counts as having more to load, so the placeholder list ends with a loading
        // row.
        if (event != null && !event.hasMore) {
            models.add(new Model(Model.TYPE_END));
        } else {
            models.add(new Model(Model.TYPE_LOADING_MORE));
        }
        return models;
    }

    /**
     * Switches the adapter footer to its network-error state; the refreshable wrapper calls this
     * when a load-more fails.
     */
    public void setLoadMoreFail() {
        adapter.setNetError();
    }
}
