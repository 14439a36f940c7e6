/*
 * Tracks likes and dislikes per comment id. doUp and doDown first check the current click state in
 * the comment model, then update the model through FakeDataUtil, notify the listeners for that id,
 * and finally send the request. Listeners are held weakly in lists keyed by comment id, and
 * cleared references are pruned when listeners for that id are added or removed. The server
 * response and any error are both ignored.
 */
package com.garrimex.comment;

import com.garrimex.comment.data.CommentModel;
import com.garrimex.comment.data.FakeDataUtil;
import com.garrimex.comment.data.bean.CommentItem;
import com.garrimex.comment.data.bean.SimpleResponse;
import com.garrimex.comment.data.request.UpDownRequest;
import com.garrimex.comment.http.CommentHttpManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 点赞/点踩：先改本地数据并通知界面，再把结果提交到服务端（提交结果不影响界面）
 */
public class UpDownManager {

    private CommentManager commentManager;
    /**
     * 按评论id保存的监听；同一条评论可能同时出现在热评和普通列表里，所以一个id可以有多个监听
     */
    private Map<Long, List<WeakReference<UpDownStateChangeListener>>> listenerMap = new HashMap<>();

    public UpDownManager(CommentManager commentManager) {
        this.commentManager = commentManager;
    }

    /**
     * Adding the same listener twice for one id keeps a single entry. Cleared references met
     * before a match are dropped.
     */
    public void addUpDownStateChangeListener(long commentId, UpDownStateChangeListener listener) {
        List<WeakReference<UpDownStateChangeListener>> listeners = listenerMap.get(commentId);
        if (listeners == null) {
            listeners = new ArrayList<>();
            listenerMap.put(commentId, listeners);
        }
        for (Iterator<WeakReference<UpDownStateChangeListener>> it = listeners.iterator(); it.hasNext(); ) {
            UpDownStateChangeListener next = it.next().get();
            if (next == null) {
                // Iterator.remove lets the list shrink while it is being walked.
                it.remove();
            } else if (next == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Removes every entry that is this listener or already cleared, and drops the id's list once
     * it is empty so that the map keeps no empty lists.
     */
    public void removeUpDownStateChangeListener(long commentId, UpDownStateChangeListener listener) {
        List<WeakReference<UpDownStateChangeListener>> listeners = listenerMap.get(commentId);
        if (listeners == null) {
            return;
        }
        for (Iterator<WeakReference<UpDownStateChangeListener>> it = listeners.iterator(); it.hasNext(); ) {
            UpDownStateChangeListener next = it.next().get();
            if (next == null || next == listener) {
                it.remove();
            }
        }
        if (listeners.isEmpty()) {
            listenerMap.remove(commentId);
        }
    }

    public void doUp(long commentId) {
        // 已经赞过的不再重复提交
        if (getClickState(commentId) == CommentItem.CLICK_STATE_UP) {
            return;
        }
        // The model is updated first, then listeners are told, and only then is the request sent.
        FakeDataUtil.up(commentId, commentManager.getDataModel(), true);
        notifyStateChange(commentId, true);
        submit(commentId, UpDownRequest.ACTION_UP);
    }

    public void doDown(long commentId) {
        // Mirrors doUp: a dislike on a comment that is already disliked returns without any
        // change.
        if (getClickState(commentId) == CommentItem.CLICK_STATE_DOWN) {
            return;
        }
        FakeDataUtil.down(commentId, commentManager.getDataModel(), true);
        notifyStateChange(commentId, false);
        submit(commentId, UpDownRequest.ACTION_DOWN);
    }

    private int getClickState(long commentId) {
        // Only the comment model is searched, and the first match's clickState is used. An id not
        // found there counts as CLICK_STATE_NONE, so the action goes ahead.
        List<CommentItem> commentItems = FakeDataUtil.findCommentItem(commentId, commentManager.getDataModel().commentModel);
        return commentItems.isEmpty() ? CommentItem.CLICK_STATE_NONE : commentItems.get(0).clickState;
    }

    private void notifyStateChange(long commentId, boolean isUpEvent) {
        List<WeakReference<UpDownStateChangeListener>> listeners = listenerMap.get(commentId);
        if (listeners == null) {
            return;
        }
        // 复制一份再回调，回调里可能增删监听
        for (WeakReference<UpDownStateChangeListener> reference : new ArrayList<>(listeners)) {
            // Cleared references are skipped here but left in the list.
            UpDownStateChangeListener listener = reference.get();
            if (listener != null) {
                // The listener receives the id narrowed to int, which keeps only its low 32 bits.
                listener.onUpDownStateChange((int) commentId, isUpEvent);
            }
        }
    }

    private void submit(long commentId, String action) {
        CommentModel commentModel = commentManager.getDataModel().commentModel;
        UpDownRequest request = new UpDownRequest();
        request.commentId = commentId;
        // The object id and type come from the comment model, not from the comment item.
        request.objectId = commentModel.objectId;
        request.objectType = commentModel.objectType;
        request.action = action;
        // Runs on an io thread and delivers on the main thread, where both handlers do nothing.
        CommentHttpManager.getInstance().doUpDown(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse simpleResponse) throws Exception {
                        // 本地状态已经改过，这里不再处理
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // 提交失败时保留本地状态
                    }
                });
    }

    public interface UpDownStateChangeListener {
        void onUpDownStateChange(int id, boolean isUpEvent);
    }
}
