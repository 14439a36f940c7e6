/*
 * Wraps a CommentListPresenter in a SmartRefreshLayout so that pulling down reloads the first page
 * of comments. The inner presenter is put in full mode. refreshAction turns the layout's refresh
 * and load-more callbacks into first-page and next-page requests on the CommentManager. Each path
 * finishes the layout's animation, whether the request succeeds, fails or cannot be sent because
 * the network is down.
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
import com.garrimex.comment.data.request.RequestUtil;

/**
 * 可以下拉刷新的评论列表
 */

public class RefreshableCommentListPresenter {

  private Context context;
  private SmartRefreshLayout refreshLayout;

  public CommentListPresenter commentListPresenter;
  public CommentManager commentManager;

  /**
   * Every path ends by calling finishRefresh or finishLoadmore, so the layout never stays in its
   * refreshing or loading state.
   */
  private OnRefreshLoadmoreListener refreshAction = new OnRefreshLoadmoreListener() {

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
      if (!NetUtils.isNetworkAvailable()) {
        YCToast.show(R.string.tc_net_error);
        refreshLayout.finishRefresh();
      } else {
        // The rows themselves are updated by the data event that CommentListPresenter receives;
        // this callback only ends the pull animation and shows a failure message.
        commentManager.requestCommentList(RequestUtil.buildFirstRequest(commentManager),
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
        // Besides ending the layout state, marks the adapter's footer as a network error, the same
        // as a failed request below.
        commentListPresenter.setLoadMoreFail();
      } else {
        commentManager.requestCommentList(RequestUtil.buildNextRequest(commentManager),
            new CommentDataProvider.RequestCallback() {
              @Override
              public void onSuccess() {
                refreshLayout.finishLoadmore();
              }

              @Override
              public void onFailed(String message) {
                refreshLayout.finishLoadmore();
                commentListPresenter.setLoadMoreFail();
                YCToast.show(message);
              }
            });
      }
    }
  };

  /**
   * 可以下拉刷新的评论列表。
   *
   * @param context 用于初始化UI的上下文
   * @param commentManager CommentManager
   * @param refreshLayout 自定义的RefreshLayout
   * @param externContent CommentAdapter显示到的RecyclerView
   */
  public RefreshableCommentListPresenter(Context context, CommentManager commentManager,
      SmartRefreshLayout refreshLayout, RecyclerView externContent) {
    this.commentManager = commentManager;
    this.refreshLayout = refreshLayout;
    refreshLayout.setEnableOverScrollBounce(false);

    this.context = context;
    this.commentListPresenter = new CommentListPresenter(context, commentManager, externContent);
    // Full mode adds the scroll listener that drives load-more and leaves the ten-item cap off.
    this.commentListPresenter.setBriefMode(false);

    refreshLayout.setDragRate(1f);
    refreshLayout.setDisableContentWhenRefresh(false);
    refreshLayout.setEnableOverScrollBounce(false);
    refreshLayout.setOnRefreshLoadmoreListener(refreshAction);
    refreshLayout.setHeaderMaxDragRate(2f);
    refreshLayout.setHeaderHeight(45f);
    refreshLayout.setRefreshHeader(new TDNewRefreshView(refreshLayout.getContext(), refreshLayout));
    // The footer is an empty View set to height 1, so the layout's own footer shows no content.
    View footerView = new View(refreshLayout.getContext());
    refreshLayout.setRefreshFooter(new RefreshFooterWrapper(footerView));
    refreshLayout.setFooterHeight(1f);
    // Pull-up load-more is switched off here. The scroll listener in CommentListPresenter instead
    // sets the layout's loading-more state when the end of the list is reached.
    refreshLayout.setEnableLoadmore(false);
  }
}
