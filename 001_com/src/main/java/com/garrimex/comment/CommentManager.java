/*
 * Holds the data provider, the like/dislike manager, the logging helper and the host action for
 * one comment group, and forwards list requests to the provider. addComment posts through
 * CommentHttpManager on an io thread and handles the response on the main thread. On success, it
 * inserts a local fake entry before notifying the caller.
 */
package com.garrimex.comment;

import android.text.TextUtils;

import com.garrimex.android.R;
import com.garrimex.base.RippleApi;
import com.garrimex.comment.data.CommentDataProvider;
import com.garrimex.comment.data.DataModel;
import com.garrimex.comment.data.FakeDataUtil;
import com.garrimex.comment.data.bean.SimpleResponse;
import com.garrimex.comment.data.request.AddCommentRequest;
import com.garrimex.comment.data.request.CommentRequest;
import com.garrimex.comment.data.request.ReplyRequest;
import com.garrimex.comment.http.CommentHttpManager;
import com.garrimex.comment.log.CommentUTLogHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 一个评论组件的数据和动作：数据层、点赞、埋点都挂在这里，各个presenter/holder通过它拿数据和发请求
 */
public class CommentManager {

    public CommentGroup group;
    public CommentUTLogHelper commentUtLogHelper = new CommentUTLogHelper();
    public UpDownManager upDownManager;
    /**
     * The host sets this; it stays null until then.
     */
    public CommentGroup.ICommentAction commentAction;

    private CommentDataProvider dataProvider = new CommentDataProvider();

    public CommentManager(CommentGroup group) {
        this.group = group;
        // UpDownManager receives this manager back so it can read the data model and its object id
        // and type.
        this.upDownManager = new UpDownManager(this);
    }

    public CommentDataProvider getDataProvider() {
        return dataProvider;
    }

    public DataModel getDataModel() {
        return dataProvider.dataModel;
    }

    public CommentGroup.ICommentAction getCommentAction() {
        return commentAction;
    }

    public void requestCommentList(CommentRequest request) {
        // Uses a null callback.
        requestCommentList(request, null);
    }

    public void requestCommentList(CommentRequest request, CommentDataProvider.RequestCallback callback) {
        dataProvider.doRequestCommentList(request, callback);
    }

    public void requestReplyList(ReplyRequest request) {
        requestReplyList(request, null);
    }

    public void requestReplyList(ReplyRequest request, CommentDataProvider.RequestCallback callback) {
        dataProvider.doRequestReplyList(request, callback);
    }

    /**
     * 发表评论/回复；成功后先在本地插入一条假数据（列表立即可见），再回调
     */
    public void addComment(final AddCommentRequest request, final CommentDataProvider.RequestCallback callback) {
        // The callback is required: both the success path and the failure path call it without a
        // null check.
        CommentHttpManager.getInstance().addComment(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse simpleResponse) throws Exception {
                        // Code 0 is the only value treated as success; any other code is reported
                        // as a failure.
                        if (simpleResponse.code == 0) {
                            // The fake entry is inserted before onSuccess, so when the caller
                            // reacts (ReplyDialog dismisses), the entry is already in the data
                            // model.
                            FakeDataUtil.comment(request, CommentManager.this);
                            callback.onSuccess();
                        } else {
                            // 服务端给了原因就提示原因，否则提示网络错误
                            callback.onFailed(TextUtils.isEmpty(simpleResponse.message)
                                    ? RippleApi.getInstance().context.getString(R.string.tc_net_error)
                                    : simpleResponse.message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any thrown error, such as a network failure, is reported with the
                        // generic network-error string.
                        callback.onFailed(RippleApi.getInstance().context.getString(R.string.tc_net_error));
                    }
                });
    }
}
