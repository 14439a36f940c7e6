/*
 * Turns comment-list data events into adapter rows for a RecyclerView and starts next-page loading
 * when the user reaches the end. The constructor wires a CommentAdapter and registers onDataEvent
 * for COMMENT_LIST and FAKE_COMMENT events. Each LOADED event rebuilds the whole row list in
 * buildModelList, ordered as own comments, then hot ones, then the rest. setBriefMode chooses
 * between two layouts: a preview capped at ten comments with a bottom row carrying the total, or a
 * full list that ends in an end row or a loading row. Only the full mode adds the scroll listener
 * that reaches load-more.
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
import com.garrimex.comment.data.CommentModel;
import com.garrimex.comment.data.bean.CommentItem;
import com.garrimex.comment.data.request.CommentRequest;
import com.garrimex.comment.data.request.RequestUtil;
import com.garrimex.comment.event.DataEvent;
import com.garrimex.comment.log.CardShowManager;
import com.garrimex.comment.model.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表内容
 */

public class CommentListPresenter {
    private Context context;
    private RecyclerView recyclerView;
    public CommentManager commentManager;
    public CommentAdapter commentAdapter;
    /**
     * When true, buildModelList caps comment rows at ten, and a first-page load does not scroll
     * the list back to the top.
     */
    private boolean briefMode = false;

    /**
     * Forwards every registered event to onDataEvent; it is kept in a field so the same instance
     * serves both event types.
     */
    private CommentDataProvider.DataEventListener dataEventListener = new CommentDataProvider.DataEventListener() {
        @Override
        public void onEvent(DataEvent event) {
            onDataEvent(event);
        }
    };
    /**
     * When scrolling stops with the last row visible and the comment model still reports more
     * pages, puts the parent SmartRefreshLayout into its loading-more state. Nothing happens if
     * the RecyclerView sits in any other parent.
     */
    private RecyclerView.OnScrollListener onLoadMore = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            CommentModel commentModel = commentManager.getDataModel().commentModel;
            if (commentModel != null && newState == RecyclerView.SCROLL_STATE_IDLE && commentModel.hasMore) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager != null) {
                    int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    int itemCount = linearLayoutManager.getItemCount();
                    // Example: with 21 rows, the check passes only when row 20 is the last one
                    // visible.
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
    };

    public CommentListPresenter(Context context, CommentManager commentManager, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.commentManager = commentManager;

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        commentAdapter = new CommentAdapter(commentManager);
        // With no network only a toast is shown and the adapter state is left as is; otherwise the
        // next page is requested from the manager and the adapter switches to its loading row.
        commentAdapter.loadingMoreListener = new CommentAdapter.LoadingMoreListener() {
            @Override
            public void onLoadingMore() {
                if (!NetUtils.isNetworkAvailable()) {
                    YCToast.show(R.string.tc_net_error);
                } else {
                    commentManager.requestCommentList(RequestUtil.buildNextRequest(commentManager));
                    commentAdapter.setLoading();
                }
            }
        };
        recyclerView.setAdapter(commentAdapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Both server list loads and locally added fake comments go through the same handler.
        commentManager.getDataProvider().addDataEventListener(DataEvent.Type.COMMENT_LIST, dataEventListener);
        commentManager.getDataProvider().addDataEventListener(DataEvent.Type.FAKE_COMMENT, dataEventListener);

        CardShowManager.getInstance().updateRecyclerView(recyclerView);
    }

    /**
     * Switches the adapter's footer to its network-error state; the refreshable wrapper calls this
     * when a load-more fails.
     */
    public void setLoadMoreFail() {
        commentAdapter.setNetError();
    }

    /**
     * Sets the adapter type to 1 in brief mode and 2 otherwise. Only the full mode adds the scroll
     * listener, so a brief list never triggers load-more by scrolling.
     */
    public void setBriefMode(boolean enable) {
        briefMode = enable;
        commentAdapter.type = enable ? 1 : 2;
        if (!enable) {
            recyclerView.addOnScrollListener(onLoadMore);
        }
    }

    public void onDataEvent(DataEvent event) {
        // A fake-comment event with no own comments is dropped, so it cannot rebuild the list
        // without them.
        if (event.type == DataEvent.Type.FAKE_COMMENT && CollectionUtils.isEmpty(event.myComments)) {
            return;
        }

        switch (event.state) {
            case LOADED:
                //刷新列表时滚动到顶部
                CommentRequest commentRequest = commentManager.getDataModel().commentModel.lastRequest;
                // A lastCommentId of 0 marks a first-page request, so a refresh jumps back to the
                // top while a next-page load keeps the scroll position.
                if (commentRequest != null && commentRequest.lastCommentId == 0 && !briefMode) {
                    recyclerView.scrollToPosition(0);
                }
                commentAdapter.setModels(buildModelList(event));
                recyclerView.getParent().clearChildFocus(recyclerView);
                break;
            default:
                break;
        }
    }

    /**
     * Builds rows in three passes that share one counter. Example in brief mode: 3 own, 5 hot and
     * 8 other comments give 3+5+2 = 10 rows; with totalSize 25 a TYPE_BOTTOM row carrying 25 is
     * appended. In full mode all 16 rows are kept, followed by one TYPE_END or TYPE_LOADING_MORE
     * row chosen by hasMore.
     */
    private List<Model> buildModelList(DataEvent dataEvent) {
        List<Model> models = new ArrayList<>();

        int commentCount = 0;
        if (dataEvent.myComments != null) {
            for (CommentItem comment : dataEvent.myComments) {
                if (commentCount >= 10 && briefMode) break;
                Model model = new Model(Model.TYPE_COMMENT_WITH_REPLY);
                model.commentItem = comment;
                models.add(model);
                commentCount++;
            }
        }

        if (dataEvent.hotComments != null) {
            for (CommentItem comment : dataEvent.hotComments) {
                if (commentCount >= 10 && briefMode) break;
                Model model = new Model(Model.TYPE_COMMENT_WITH_REPLY);
                // Only rows from hotComments are flagged hot; own and other comments keep the
                // default false.
                model.isHot = true;
                model.commentItem = comment;
                models.add(model);
                commentCount++;
            }
        }

        if (dataEvent.comments != null) {
            for (CommentItem comment : dataEvent.comments) {
                if (commentCount >= 10 && briefMode) break;
                Model model = new Model(Model.TYPE_COMMENT_WITH_REPLY);
                model.commentItem = comment;
                models.add(model);
                commentCount++;
            }
        }

        if (briefMode) {
            // The bottom row appears only when the total is more than the ten-row preview can
            // show.
            if (dataEvent.totalSize > 10) {
                Model model = new Model(Model.TYPE_BOTTOM);
                model.replyCount = dataEvent.totalSize;
                models.add(model);
            }
        } else {
            if (!dataEvent.hasMore) {
                models.add(new Model(Model.TYPE_END));
            } else if (dataEvent.hasMore) {
                models.add(new Model(Model.TYPE_LOADING_MORE));
            }
        }
        return models;
    }
}
