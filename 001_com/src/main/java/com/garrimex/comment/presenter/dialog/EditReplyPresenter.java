/*
 * Runs the reply text box. It restores a saved draft, shows the character count against 300, and
 * submits through CommentManager.addComment. A submit passes three checks in order: the text is
 * not blank, the user is logged in, and the mobile number is identified. When the user is not
 * logged in, it starts login and registers a broadcast receiver that retries doSubmit on the login
 * event. The level field, together with the ids set by the dialog, decides whether the request
 * replies to the object or to a comment. On success the draft is cleared and needSave is switched
 * off; otherwise closeEdit stores the current text as the draft.
 */
package com.garrimex.comment.presenter.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.base.RippleApi;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.ILaunch;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.base.utils.MobileIdentifyUtil;
import com.garrimex.comment.CommentManager;
import com.garrimex.comment.common.CommentSpConfig;
import com.garrimex.comment.data.CommentDataProvider;
import com.garrimex.comment.data.bean.CommentItem;
import com.garrimex.comment.data.request.AddCommentRequest;

public class EditReplyPresenter {
    /**
     * Level 0 leaves commentId and sourceCommentId unset in the request. Level 1 copies both
     * target ids into it.
     */
    public static final int REPLY_LEVEL_TO_VIDEO = 0;
    public static final int REPLY_LEVEL_TO_COMMENT = 1;

    /**
     * Defaults to 0, so unless a caller sets level 1 the reply goes to the object.
     */
    public int level;
    public CommentManager commentManager;
    public CommentItem targetComment;
    /**
     * Optional. It hears the result only after the internal callback has done its own draft
     * bookkeeping.
     */
    public CommentDataProvider.RequestCallback outterCommentCallback;

    // 关闭弹窗时判断是否要存草稿
    public boolean needSave = true;

    private String objectId;
    private String objectType;
    private long sourceCommentId;
    private long targetCommentId;
    private EditText etComment;
    private TextView tvLimit;
    private View btnSubmit;
    private View view;

    /**
     * On success the stored draft is cleared and needSave is turned off before the outer callback
     * runs, so a later closeEdit does not write the sent text back as a draft.
     */
    private CommentDataProvider.RequestCallback commentCallback = new CommentDataProvider.RequestCallback() {
        @Override
        public void onSuccess() {
            needSave = false;
            CommentSpConfig.History.setString("");
            if (outterCommentCallback != null) {
                outterCommentCallback.onSuccess();
            }
        }

        @Override
        public void onFailed(String errorText) {
            if (outterCommentCallback != null) {
                outterCommentCallback.onFailed(errorText);
            }
        }
    };

    public EditReplyPresenter(View rootView, CommentManager commentManager) {
        this.view = rootView;
        this.commentManager = commentManager;
        initViews();
    }

    /**
     * 更新字符长度
     *
     * @param len
     * @return true 如果字符长度不超限
     */
    public boolean updateLimit(int len) {
        // Submit is enabled for any non-zero length, including text that is only spaces; doSubmit
        // rejects blank text later. For example, 299 shows "299/300字" and returns true, while 300
        // shows the count in coloured markup and returns false.
        btnSubmit.setEnabled(len != 0);
        if (len >= 300) {
            tvLimit.setText(Html.fromHtml("<font color=\"#ED364A\">" + len + "</font>/300字"));

            return false;
        } else {
            tvLimit.setText(len + "/300字");
            return true;
        }
    }

    public void setCommentCallback(CommentDataProvider.RequestCallback commentCallback) {
        this.outterCommentCallback = commentCallback;
    }

    public void setObjectInfo(String objectId, String objectType) {
        this.objectId = objectId;
        this.objectType = objectType;
    }

    /**
     * commentItem is dereferenced here, so it must not be null.
     */
    public void setReplyCommentItem(long targetCommentId, long sourceCommentId, CommentItem commentItem) {
        this.targetCommentId = targetCommentId;
        this.sourceCommentId = sourceCommentId;
        this.targetComment = commentItem;
        // An item without a user gives a hint without a name.
        etComment.setHint("回复 @" + (commentItem.user != null ? commentItem.user.userName : ""));
    }

    /**
     * Runs from the constructor. The watcher is attached before the draft is restored, so the
     * restored text also passes through updateLimit.
     */
    private void initViews() {
        etComment = (EditText) view.findViewById(R.id.edit_reply);
        tvLimit = (TextView) view.findViewById(R.id.tv_limit);
        btnSubmit = view.findViewById(R.id.btn_submit);

        etComment.addTextChangedListener(textWatcher);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null targetComment means the reply goes to the object, and the two cases are
                // logged as different widgets.
                if(targetComment == null) {
                    commentManager.commentUtLogHelper.click(UTWidget.CommentSend);
                } else {
                    commentManager.commentUtLogHelper.click(UTWidget.CommentReplySend);
                }
                doSubmit();
            }
        });

        handleHistory();
    }

    /**
     * 恢复草稿
     */
    private void handleHistory() {
        etComment.setText(CommentSpConfig.History.getString());
        // Places the cursor at the end of the restored draft.
        etComment.setSelection(etComment.getText().length());
        updateLimit(etComment.getText().length());
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = s.length();
            updateLimit(length);
        }
    };

    /**
     * Login is checked before mobile identity. An unidentified user is sent to the identity page
     * and nothing is submitted.
     */
    public void doSubmit() {
        if (TextUtils.isEmpty(etComment.getText().toString().trim())) {
            // 避免内容为空时，点击发送形同虚设
            YCToast.show(R.string.tc_input_cant_be_null);
        } else if (!GarrimexService.getService(IDataSource.class).isLogined()) {
            // 校验是否登录，未登录时进行登录流程
            GarrimexService.getService(ILaunch.class).goLogin(view.getContext(), false);
            // The receiver is registered on the context held by RippleApi rather than the dialog's
            // context. passportReceiver unregisters itself after retrying.
            RippleApi.getInstance().context.registerReceiver(passportReceiver, new IntentFilter("com.garrimex.passport.event.login"));
        } else {
            if (!MobileIdentifyUtil.isMoibleIdentified()) {
                MobileIdentifyUtil.goToMobileIdentityPage(view.getContext());
            } else {
                AddCommentRequest addCommentRequest = new AddCommentRequest();
                // The text is sent untrimmed; trim is only used for the blank check above.
                addCommentRequest.content = etComment.getText().toString();
                addCommentRequest.targetComment = targetComment;

                // 构造参数
                if (objectId != null && objectType != null) {
                    // The object id and type are copied only when both are set. If either is null,
                    // the request keeps its own values for both.
                    addCommentRequest.objectId = objectId;
                    addCommentRequest.objectType = objectType;
                }

                switch (level) {
                    case REPLY_LEVEL_TO_VIDEO:
                        break;
                    case REPLY_LEVEL_TO_COMMENT:
                        addCommentRequest.commentId = targetCommentId;
                        addCommentRequest.sourceCommentId = sourceCommentId;
                        break;
                }

                // The result comes back through commentCallback, which then forwards to
                // outterCommentCallback.
                commentManager.addComment(addCommentRequest, commentCallback);
            }
        }
    }

    private void feedback(String eventCode, String pageType, String pageName, String objetId, String commentId, String sourceCommentId, String sourceUserId) {
    }

    /**
     * unregisterReceiver throws when the receiver is not registered, for example when no login was
     * started. The draft is written before that call, so it is still saved, and the exception is
     * swallowed.
     */
    public void closeEdit() {
        try {
            if (needSave) {
                CommentSpConfig.History.setString(etComment.getText().toString());
            }
            RippleApi.getInstance().context.unregisterReceiver(passportReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Fires on the login event and retries the submit. The catch covers the case where closeEdit
     * has already unregistered the receiver.
     */
    public BroadcastReceiver passportReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            doSubmit();
            try {
                RippleApi.getInstance().context.unregisterReceiver(passportReceiver);
            } catch (Exception e) {
            }
        }
    };
}
