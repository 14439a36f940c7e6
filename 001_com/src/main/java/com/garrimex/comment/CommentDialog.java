/*
 * Builds the bottom comment panel: a list presenter, a bar for commenting on the video and a state
 * presenter, all on the CommentManager found for the given CommentGroup. Everything is wired in
 * the constructor. The window is then pinned to the bottom of the screen and sized to HEIGHT_RATE
 * of the screen height.
 */
package com.garrimex.comment;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.garrimex.android.R;
import com.garrimex.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.garrimex.comment.event.DataEvent;
import com.garrimex.comment.presenter.card.RefreshableCommentListPresenter;
import com.garrimex.comment.presenter.card.ReplyVideoBarPresenter;
import com.garrimex.comment.presenter.card.StatePresenter;

/**
 * 评论面板：从屏幕底部弹出，上面是评论数，中间是可下拉刷新、可分页的评论列表，底部是写评论的输入条。
 * 列表数据由 CommentGroup.setVideoId 请求，面板只监听数据层的事件。
 */
public class CommentDialog extends Dialog {

    /**
     * 面板占屏幕高度的比例
     */
    private static final float HEIGHT_RATE = 0.7f;

    private CommentManager commentManager;
    /**
     * 数据层只弱引用监听者，这几个presenter要由面板持有
     */
    private RefreshableCommentListPresenter refreshableCommentListPresenter;
    private ReplyVideoBarPresenter replyVideoBarPresenter;
    private StatePresenter statePresenter;

    public CommentDialog(Context context, CommentGroup commentGroup) {
        super(context, R.style.ActionSheetDialogStyle);
        // Gives null once the group has been destroyed (see CommentGroup.destroy).
        this.commentManager = CommentGroup.getCommentManager(commentGroup);

        // The layout is inflated with no parent, so layout attributes on its root element are not
        // applied; the window size set below decides the panel size.
        View rootView = LayoutInflater.from(context).inflate(R.layout.t7_comment_dialog, null, false);
        setContentView(rootView);

        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.tc_refresh_layout);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.tc_recycler_view);
        refreshableCommentListPresenter = new RefreshableCommentListPresenter(context, commentManager, refreshLayout, recyclerView);
        replyVideoBarPresenter = new ReplyVideoBarPresenter(rootView, commentManager);

        View errorView = rootView.findViewById(R.id.tc_state_error);
        // Each data state maps to one view: loading, list and empty. One error view is shared by
        // FAIL and NET_ERROR.
        statePresenter = new StatePresenter(context, commentManager)
                .mappingStateView(DataEvent.State.START, rootView.findViewById(R.id.tc_state_loading))
                .mappingStateView(DataEvent.State.LOADED, refreshLayout)
                .mappingStateView(DataEvent.State.NONE, rootView.findViewById(R.id.tc_state_empty))
                .mappingStateView(DataEvent.State.FAIL, errorView)
                .mappingStateView(DataEvent.State.NET_ERROR, errorView);
        // 先显示加载中，数据层的当前状态随后送达
        statePresenter.setState(DataEvent.State.START);
        // Both the loaded comment list and locally inserted fake comments are tracked.
        statePresenter.setDataType(DataEvent.Type.COMMENT_LIST);
        statePresenter.setDataType(DataEvent.Type.FAKE_COMMENT);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The width fills the screen, and the height is the screen height in pixels times 0.7,
        // truncated to int; for example, 2000 px gives 1400 px.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (context.getResources().getDisplayMetrics().heightPixels * HEIGHT_RATE));
    }
}
