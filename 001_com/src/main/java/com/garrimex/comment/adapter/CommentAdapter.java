/*
 * Feeds a RecyclerView of comment rows, where each Model's type field picks one of six holder
 * kinds. Binding passes the model to the holder and a LogDetail for the same position to
 * BindUtils. setModels replaces the list and rebuilds the LogDetail list in step, so both lists
 * share indices. The single loading-more row is kept so that setNetError and setLoading can switch
 * its state from outside. Recycled holders are unbound so that each holder's unBind runs.
 */
package com.garrimex.comment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.garrimex.android.R;
import com.garrimex.comment.CommentManager;
import com.garrimex.comment.log.BindUtils;
import com.garrimex.comment.log.LogAction;
import com.garrimex.comment.log.LogAdapter;
import com.garrimex.comment.log.LogDetail;
import com.garrimex.comment.model.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表的适配器
 */
public class CommentAdapter extends RecyclerView.Adapter<BaseViewHolder> implements LogAdapter {

    public final static int TYPE_SMALL_COMMENT = 1; //回复里面有回复
    public final static int TYPE_FULL_COMMENT = 2; //纯评论
    public final static int TYPE_REPLY_COMMENT = 3; //回复

    private List<Model> models;
    private List<LogDetail> logDetails;

    public int type;

    private CommentManager commentManager;
    private LoadingMoreHolder loadingMoreHolder;

    public interface LoadingMoreListener {
        void onLoadingMore();
    }

    /**
     * This is read only when the loading-more holder is first created, so it has to be set before
     * that row is first shown. Later changes do not reach the holder.
     */
    public LoadingMoreListener loadingMoreListener;

    public CommentAdapter(CommentManager commentManager) {
        this.commentManager = commentManager;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = null;
        // The view type comes from getItemViewType, that is Model.type. Values 1 to 3 are the
        // named constants, 4 is the see-all-comments row, 5 the end row and 6 the loading-more
        // row.
        switch (viewType) {
            case TYPE_SMALL_COMMENT:
                int layoutId = R.layout.t7_comment_list_item_comment_with_reply;
                baseViewHolder = new CommentWithReplyHolder(parent, layoutId, commentManager);
                break;
            case TYPE_FULL_COMMENT:
                baseViewHolder = new CommentOnlyHolder(parent, R.layout.t7_comment_list_item_comment_only, commentManager);
                break;
            case TYPE_REPLY_COMMENT:
                baseViewHolder = new ReplyHolder(parent, R.layout.t7_comment_list_item_detail_reply, commentManager);
                break;
            case 4: //查看更多评论
                baseViewHolder = new MoreCommentHolder(parent, R.layout.t7_comment_list_item_more, commentManager);
                break;
            case 5: //结束
                baseViewHolder = new EndHolder(parent, R.layout.t7_comment_list_item_end, commentManager);
                break;
            case 6: //加载更多，只创建一个
                // Only one loading-more holder is built, and it is returned for every request of
                // type 6, which lets setNetError and setLoading reach it directly.
                if (loadingMoreHolder == null) {
                    loadingMoreHolder = new LoadingMoreHolder(parent, R.layout.t7_comment_list_item_loading_more, commentManager);
                    loadingMoreHolder.loadingMoreListener = loadingMoreListener;
                }
                baseViewHolder = loadingMoreHolder;
                break;
        }
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // setModels builds logDetails with one entry per model, so the same position indexes both
        // lists.
        BindUtils.bindModel(holder.itemView, logDetails.get(position));
        holder.bind(models.get(position));
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        holder.unBind();
    }

    public void setNetError() {
        if (loadingMoreHolder != null)
            loadingMoreHolder.setNetError();
    }

    public void setLoading() {
        if (loadingMoreHolder != null)
            loadingMoreHolder.setLoading();
    }

    @Override
    public int getItemViewType(int position) {
        return models.get(position).type;
    }

    @Override
    public int getItemCount() {
        // This stays zero until setModels is given a non-null list.
        return models == null ? 0 : models.size();
    }

    /**
     * A null list is ignored and the current data is kept. A new list rebuilds the log details
     * before the refresh, so onBindViewHolder never reads a shorter logDetails.
     */
    public void setModels(List<Model> models) {
        if (models != null) {
            this.models = models;
            setupPageShowData();
            notifyDataSetChanged();
        }
    }

    private void setupPageShowData() {
        if (models != null) {
            logDetails = new ArrayList<>();
            for (int i = 0; i < models.size(); i++) {
                // Each entry records its own position in the list and gets an action that does
                // nothing.
                final LogDetail logDetail = new LogDetail();
                logDetail.detailPos = i;
                logDetail.logAction = new LogAction() {
                    @Override
                    public void action() {
                    }
                };
                logDetails.add(logDetail);
            }
        }
    }

    @Override
    public LogDetail getItemDetail(int position) {
        return logDetails.get(position);
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }
}
