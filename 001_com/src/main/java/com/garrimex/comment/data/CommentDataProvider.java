/*
 * Holds the comment and reply data model, fetches list pages through the HTTP manager, and reports
 * the model's state to listeners as DataEvents on the main thread. Listeners register per event
 * type and are held through weak references, so registration does not keep them alive. A new
 * listener is sent the current state at once. Each request clears the model when its cursor is 0,
 * posts a START event, runs on an IO thread and handles the response on the main thread. On
 * success the response is written into the model, and requestCurrentDataEvent then derives a
 * LOADED or NONE event from it. Adding and removing listeners must happen on the main thread,
 * which checkThreadAndThrow enforces.
 */
package com.garrimex.comment.data;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;

import com.garrimex.android.R;
import com.garrimex.base.RippleApi;
import com.garrimex.base.utils.CollectionUtils;
import com.garrimex.comment.data.bean.CommentResponse;
import com.garrimex.comment.data.request.CommentRequest;
import com.garrimex.comment.data.request.ReplyRequest;
import com.garrimex.comment.event.DataEvent;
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
 * 通过不断的从net数据层获取数据，从而刷新dataModel层
 */
public class CommentDataProvider {

    public DataModel dataModel;
    /**
     * listenerMap是一个数据层接口的Map集合，一旦model层出现数据更新，将会通过map里的接口提供反馈
     */
    public Map<DataEvent.Type, List<WeakReference<DataEventListener>>> listenerMap;
    /**
     * Bound to the main looper, so every notification runs on the main thread, after the posting
     * call has returned and in the order it was posted.
     */
    private Handler handler;

    public CommentDataProvider() {
        dataModel = new DataModel();
        listenerMap = new HashMap<>();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Registers a listener for one event type unless the same instance is already there, then
     * sends that listener the current state for the type. A repeated registration returns early
     * and gets no state event.
     */
    public void addDataEventListener(DataEvent.Type type, DataEventListener dataEventListener) {
        checkThreadAndThrow();

        List<WeakReference<DataEventListener>> listeners = listenerMap.get(type);
        // A list created here enters the map only at the end of the method.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        for (Iterator<WeakReference<DataEventListener>> it = listeners.iterator(); it.hasNext(); ) {
            WeakReference<DataEventListener> next = it.next();
            if (next.get() == null) {
                it.remove(); //移除第一个已失效的引用后即停止查找
                break;
            }
            // Listeners are matched by identity, not by equals.
            if (next.get() == dataEventListener) {
                return;
            }
        }

        listeners.add(new WeakReference<>(dataEventListener));
        // Delivery goes through the handler, so the listener gets this event only after the
        // current call finishes.
        requestCurrentDataEvent(type, dataEventListener);
        listenerMap.put(type, listeners);
    }

    /**
     * Drops every reference to this listener, plus any references that were already cleared. The
     * map entry stays even when its list becomes empty.
     */
    public void removeDataEventListener(DataEvent.Type type, DataEventListener dataEventListener) {
        checkThreadAndThrow();

        List<WeakReference<DataEventListener>> listeners = listenerMap.get(type);
        if (listeners == null) {
            return;
        }
        for (Iterator<WeakReference<DataEventListener>> it = listeners.iterator(); it.hasNext(); ) {
            WeakReference<DataEventListener> next = it.next();
            if (next.get() == null || next.get() == dataEventListener) {
                it.remove();
            }
        }
    }

    /**
     * Turns the model's current state into an event for the type. With a null listener the event
     * goes to every listener registered for that type. If the state gives no event, nothing is
     * sent.
     */
    public void requestCurrentDataEvent(DataEvent.Type type, @Nullable DataEventListener dataEventListener) {
        DataEvent dataEvent = null;
        switch (type) {
            case COMMENT_LIST: {
                CommentModel commentModel = dataModel.commentModel;

                // FAIL is sent only when the last comment request failed and was not a load-more.
                // A failed load-more falls through, so the lists already loaded are still
                // reported.
                if (commentModel.requestState != null && !commentModel.requestState.isOk && !commentModel.requestState.isLoadingMore) {
                    dataEvent = new DataEvent(DataEvent.Type.COMMENT_LIST, DataEvent.State.FAIL);
                } else if (commentModel.totalSize == 0 && CollectionUtils.isEmpty(commentModel.myFakeComments)) {
                    dataEvent = new DataEvent(DataEvent.Type.COMMENT_LIST, DataEvent.State.NONE);
                } else if (CollectionUtils.isEmpty(commentModel.hotComments) && CollectionUtils.isEmpty(commentModel.comments) && CollectionUtils.isEmpty(commentModel.myFakeComments)) {
                    return;
                } else {
                    // The event carries the model's own list objects, so listeners see later
                    // appends to those lists.
                    dataEvent = new DataEvent(DataEvent.Type.COMMENT_LIST, DataEvent.State.LOADED);
                    dataEvent.hotComments = commentModel.hotComments;
                    dataEvent.comments = commentModel.comments;
                    dataEvent.myComments = commentModel.myFakeComments;
                    dataEvent.hasMore = commentModel.hasMore;
                    dataEvent.totalSize = commentModel.totalSize;
                }
                break;
            }
            case REPLY_LIST: {
                ReplyModel replyModel = dataModel.replyModel;
                // A loaded total of 0 reports NONE; otherwise nothing is sent until replies
                // exist, for example during the first request.
                if (replyModel.totalSize == 0) {
                    dataEvent = new DataEvent(DataEvent.Type.REPLY_LIST, DataEvent.State.NONE);
                } else if (CollectionUtils.isEmpty(replyModel.replies)) {
                    return;
                } else {
                    dataEvent = new DataEvent(DataEvent.Type.REPLY_LIST, DataEvent.State.LOADED);
                    dataEvent.replies = replyModel.replies;
                    dataEvent.totalSize = replyModel.totalSize;
                    dataEvent.hasMore = replyModel.hasMore;
                }
                break;
            }
            // Any other type, such as the fake-comment types, produces no event here.
            default:
                break;
        }
        if (dataEvent != null) {
            notifyDataEvent(dataEvent, dataEventListener);
        }
    }

    /**
     * 将DataEvent和listener一起打包成一个任务，在主线程中处理
     *
     * @param dataEvent:         要分发的事件
     * @param dataEventListener: 为空时分发给该事件类型下已注册的所有接口
     */
    public void notifyDataEvent(final DataEvent dataEvent, @Nullable final DataEventListener dataEventListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                checkThreadAndThrow();
                // A targeted event reaches only this listener, whatever type it is registered for.
                if (dataEventListener != null) {
                    dataEventListener.onEvent(dataEvent);
                    return;
                }
                List<WeakReference<DataEventListener>> weakReferences = listenerMap.get(dataEvent.type);
                if (weakReferences == null)
                    return;
                try {
                    // Over a copy: a listener may add listeners while handling the event (a row
                    // rebinding), which must not cut the loop short for the rest.
                    for (WeakReference<DataEventListener> next : new ArrayList<>(weakReferences)) {
                        DataEventListener listener = next.get();
                        if (listener == null) {
                            // The stale reference is removed from the real list while the loop
                            // walks the copy.
                            weakReferences.remove(next);
                            continue;
                        }
                        listener.onEvent(dataEvent);
                    }
                } catch (Exception e) {
                    Log.e("CommentDataProvider", "magic error", e);
                }
            }
        });
    }

    /**
     * 通过Reply的Request去获取相应数据，并把获取的数据赋值到对应的集合中
     */
    public void doRequestReplyList(ReplyRequest request, @Nullable final RequestCallback callback) {

        // A cursor of 0 means the first page, so old replies are cleared before the new page is
        // appended.
        if (request.lastReplyId == 0) {
            dataModel.replyModel.clear();
        }
        final boolean isLoadingMore = request.lastReplyId != 0; //是否为加载更多

        // START is queued before the request starts, so listeners see it before any result event.
        notifyDataEvent(new DataEvent(DataEvent.Type.REPLY_LIST, DataEvent.State.START), null);
        dataModel.replyModel.setLastRequest(request);
        CommentHttpManager.getInstance().getReplyList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommentResponse>() {
                    @Override
                    public void accept(CommentResponse commentResponse) throws Exception {
                        // A non-zero code is a server-side failure. The model is left unchanged
                        // and FAIL carries isRequestMore, so listeners can tell a failed first
                        // page from a failed next page.
                        if (commentResponse.code != 0) {
                            DataEvent dataEvent = new DataEvent(DataEvent.Type.REPLY_LIST, DataEvent.State.FAIL);
                            dataEvent.isRequestMore = isLoadingMore;
                            notifyDataEvent(dataEvent, null);
                            if (callback != null) {
                                callback.onFailed(RippleApi.getInstance().context.getString((R.string.tc_net_error)));
                            }
                        } else {
                            // The page is appended to the reply model first, so the derived event
                            // includes it.
                            dataModel.replyModel.setCommentResponse(commentResponse);
                            requestCurrentDataEvent(DataEvent.Type.REPLY_LIST, null);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    /**
                     * 如果发生了错误，则在数据层立即抛出一条事件，同时回调callback
                     */
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A transport error is reported the same way as a non-zero code.
                        DataEvent dataEvent = new DataEvent(DataEvent.Type.REPLY_LIST, DataEvent.State.FAIL);
                        dataEvent.isRequestMore = isLoadingMore;
                        notifyDataEvent(dataEvent, null);
                        if (callback != null) {
                            callback.onFailed(RippleApi.getInstance().context.getString((R.string.tc_net_error)));
                        }
                    }
                });

    }

    /**
     * 获取评论列表并且处理返回的结果，根据返回的Response来分流，通过事件和callback把结果回传
     */
    public void doRequestCommentList(CommentRequest request, @Nullable final RequestCallback callback) {

        // A cursor of 0 resets the comment model, which also drops any fake comments.
        if (request.lastCommentId == 0) {
            dataModel.commentModel.reset();
        }
        final boolean isLoadingMore = request.lastCommentId != 0; //是否为加载更多

        notifyDataEvent(new DataEvent(DataEvent.Type.COMMENT_LIST, DataEvent.State.START), null);
        dataModel.commentModel.setLastRequest(request);
        CommentHttpManager.getInstance().getCommentList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommentResponse>() {
                    @Override
                    public void accept(CommentResponse commentResponse) throws Exception {

                        // On a non-zero code, requestState keeps the value from the previous
                        // request.
                        if (commentResponse.code != 0) {
                            DataEvent dataEvent = new DataEvent(DataEvent.Type.COMMENT_LIST, DataEvent.State.FAIL);
                            dataEvent.isRequestMore = isLoadingMore;
                            notifyDataEvent(dataEvent, null);
                            if (callback != null) {
                                callback.onFailed(RippleApi.getInstance().context.getString((R.string.tc_net_error)));
                            }
                        } else {
                            /**
                             * RequestState记录本次请求的结果状态
                             */
                            dataModel.commentModel.requestState = new CommentModel.RequestState(true, isLoadingMore);
                            dataModel.commentModel.setCommentList(commentResponse);
                            requestCurrentDataEvent(DataEvent.Type.COMMENT_LIST, null);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed load-more sends no FAIL event and only calls back. Because the
                        // stored state is marked as loading more, later requestCurrentDataEvent
                        // calls keep reporting the loaded lists.
                        if (!isLoadingMore) {
                            notifyDataEvent(new DataEvent(DataEvent.Type.COMMENT_LIST, DataEvent.State.FAIL), null);
                        }
                        dataModel.commentModel.requestState = new CommentModel.RequestState(false, isLoadingMore);
                        if (callback != null) {
                            callback.onFailed(RippleApi.getInstance().context.getString((R.string.tc_net_error)));
                        }
                    }
                });

    }

    /**
     * Compares the calling thread's looper with the main looper and throws
     * IllegalThreadStateException when they differ.
     */
    public void checkThreadAndThrow() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalThreadStateException("can`t continue in a non-main thread");
        }
    }

    /**
     * Both callbacks run on the main thread because results are observed there. Failures pass a
     * localized network-error message.
     */
    public interface RequestCallback {
        void onFailed(String error);

        void onSuccess();
    }

    /**
     * 数据层反馈的消息会顺着dataEvent实现跟数据层同一个类型相对应的接口，通过接口把dataEvent发送出去
     */
    public interface DataEventListener {
        void onEvent(DataEvent dataEvent);
    }
}
