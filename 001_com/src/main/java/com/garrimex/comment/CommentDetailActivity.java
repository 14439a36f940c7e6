/*
 * Shows one comment with its paged replies and a bar for replying to it, using the CommentManager
 * looked up from the CommentGroup passed in the Intent. onCreate reads the extras and replaces the
 * comment with the copy held in the manager's comment model. It then clears the reply model and
 * builds the list, reply-bar and state presenters, all on that one manager. Setting the parent
 * comment on the list presenter is the last step, after every presenter and state mapping exists.
 */
package com.garrimex.comment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrimex.android.R;
import com.garrimex.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.garrimex.comment.data.FakeDataUtil;
import com.garrimex.comment.data.bean.CommentItem;
import com.garrimex.comment.event.DataEvent;
import com.garrimex.comment.presenter.card.RefreshableReplyListPresenter;
import com.garrimex.comment.presenter.card.ReplyCommentBarPresenter;
import com.garrimex.comment.presenter.card.StatePresenter;

import java.util.List;

/**
 * 评论详情（二级页）：一条评论和它的全部回复，分页加载，底部输入条回复这条评论。
 * extras: "comment_body" 评论(CommentItem)，"comment_group" 所属的 CommentGroup，"ishot" 是否热评。
 */
public class CommentDetailActivity extends Activity {

    /**
     * 数据层只弱引用监听者，这几个presenter要由页面持有
     */
    private RefreshableReplyListPresenter refreshableReplyListPresenter;
    private ReplyCommentBarPresenter replyCommentBarPresenter;
    private StatePresenter statePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent extra gives null here, and so does a null group passed to getCommentManager;
        // the check below handles both.
        CommentItem commentItem = (CommentItem) getIntent().getSerializableExtra("comment_body");
        CommentGroup commentGroup = (CommentGroup) getIntent().getSerializableExtra("comment_group");
        // Defaults to false when the extra is missing; the value is only passed on to the list
        // presenter.
        boolean isHot = getIntent().getBooleanExtra("ishot", false);
        CommentManager commentManager = CommentGroup.getCommentManager(commentGroup);
        // 评论组件已销毁（如进程被回收后重建），没有数据可显示
        if (commentItem == null || commentManager == null) {
            finish();
            return;
        }
        // 用列表里的那份评论，点赞和回复数的改动才能显示出来
        List<CommentItem> loadedItems = FakeDataUtil.findCommentItem(commentItem.id, commentManager.getDataModel().commentModel);
        // The Intent carries a deserialized copy, so the lookup by id finds the instance in
        // commentModel and the first match is used. If no match is found, the copy from the Intent
        // is kept.
        if (!loadedItems.isEmpty()) {
            commentItem = loadedItems.get(0);
        }
        // 清掉上一条评论的回复，避免先闪出旧数据
        commentManager.getDataModel().replyModel.clear();

        setContentView(R.layout.t7_comment_detail_activity);
        View rootView = findViewById(android.R.id.content);
        findViewById(R.id.tc_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewById(R.id.tc_refresh_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.tc_recycler_view);
        refreshableReplyListPresenter = new RefreshableReplyListPresenter(this, commentManager, refreshLayout, recyclerView);
        replyCommentBarPresenter = new ReplyCommentBarPresenter(rootView, commentManager);
        // The reply bar targets the resolved comment, so a reply goes to the same instance the
        // list shows.
        replyCommentBarPresenter.targetComment = commentItem;

        // 列表一开始就显示评论本身和加载更多，只有首次加载失败时换成错误提示
        View errorView = findViewById(R.id.tc_state_error);
        // Unlike CommentDialog, START has no view here, and NONE maps to the list itself rather
        // than to an empty view.
        statePresenter = new StatePresenter(this, commentManager)
                .mappingStateView(DataEvent.State.LOADED, refreshLayout)
                .mappingStateView(DataEvent.State.NONE, refreshLayout)
                .mappingStateView(DataEvent.State.FAIL, errorView)
                .mappingStateView(DataEvent.State.NET_ERROR, errorView);
        // Both reply data types are set only after all state views are mapped.
        statePresenter.setDataType(DataEvent.Type.REPLY_LIST);
        statePresenter.setDataType(DataEvent.Type.FAKE_REPLY);

        // isHot is passed through unchanged with the resolved comment.
        refreshableReplyListPresenter.setParentComment(commentItem, isHot);
    }
}
