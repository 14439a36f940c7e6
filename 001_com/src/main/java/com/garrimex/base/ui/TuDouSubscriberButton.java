/*
 * A subscribe button that switches among four display states: not subscribed, subscribed,
 * subscribing and cancelling. Its child views come from one of two layouts, chosen by the
 * smallSize XML attribute, and are added to this LinearLayout once inflation finishes. subscribe
 * and cancelSubscribe show a progress state and then notify the OnSubscribeListener. The caller
 * reports the outcome through the success and fail methods, which settle the button in the
 * subscribed or unsubscribed state. Every state change goes through changeStates, which reapplies
 * visibility, background and text for the current state.
 */
package com.garrimex.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrimex.android.R;

/**
 * 订阅按钮
 *
 */
public class TuDouSubscriberButton extends LinearLayout {

    /**
     * 未订阅状态
     */
    public static final int UNDO_SUBSCRIBER_STATE = 2;

    /**
     * 已经订阅状态
     */
    public static final int ALREADY_SUBSCRIBER_STATE = 4;

    /**
     * 正在读取状态(订阅中)
     */
    public static final int SUBSCRIBER_LOADING_STATE = 8;

    /**
     * 正在读取状态(取消订阅)
     */
    public static final int SUBSCRIBER_CANCELING_STATE = 16;

    /**
     * Set from the smallSize attribute in the constructor; when true, addSubscribeView always uses
     * the small layout.
     */
    private boolean mSmallSize = false;


    /**
     * 订阅按钮状态
     */
    private int mSubscriberStates = UNDO_SUBSCRIBER_STATE;


    /**
     * This and the resource fields below are read only in changeStates, so a value changed through
     * a setter shows at the next state change.
     */
    @StringRes
    private int mSubscribedTextResourceId = R.string.rip2_subscriber_states_ready_subscribe;

    @StringRes
    private int mUnSubscribeTextResourceId = R.string.rip2_subscriber_states_undo_subscribe;

    @LayoutRes
    private int mSubscribeLayoutResourceId = R.layout.rip2_widget_subscrible_button_default;

    /**
     * Background ids applied to mSubscriberButtonView per state; the cancelling state reuses the
     * subscribed background.
     */
    @DrawableRes
    private int mUndoSubscribedBackgroundResourceId = R.drawable.t7_rip2_background_subscriber_button_yellow;

    @DrawableRes
    private int mSubscriberingBackgroundResourceId = R.drawable.t7_rip2_background_subscriber_button_yellow;

    @DrawableRes
    private int mAlreadySubscribeBackgroundResourceId = R.drawable.t7_rip2_background_subscriber_button_gray;



    @ColorRes
    private int mUndoSubTextColorId = R.color.t7_black_22;

    @ColorRes
    private int mAlreadySubTextColorId = R.color.t7_black_22;




    /**
     * 附带事件
     */
    private OnSubscribeListener mOnSubscriberListener;

    /**
     * 订阅按钮背景容器
     */
    private View mSubscriberButtonFrameView;

    /**
     * 订阅按钮背景
     */
    private View mSubscriberButtonView;

    /**
     * Icon
     */
    private ImageView mSubscriberStateIconIv;

    /**
     * Icon旁边的文本
     */
    private TextView mSubscriberStateTv;

    /**
     * 进度条
     */
    private ProgressBar mSubscriberLoadingPb;

    /**
     * 取消订阅进度条
     */
    private ProgressBar mSubscriberLoadingPbCancel;

    public TuDouSubscriberButton(Context context) {
        this(context, null);
    }

    public TuDouSubscriberButton(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }


    /**
     * Only smallSize is read here; the child views are built later, in onFinishInflate.
     */
    public TuDouSubscriberButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TuDouSubscriberButton);
        mSmallSize = a.getBoolean(R.styleable.TuDouSubscriberButton_smallSize, mSmallSize);
        a.recycle();
    }

    /**
     * Runs only for a button inflated from XML. A button constructed in code has no child views
     * until setSubscribeLayoutResourceId builds them, so that call must come before any state
     * method.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addSubscribeView();
    }

    private void addSubscribeView() {
        if (mSmallSize) {
            mSubscribeLayoutResourceId = R.layout.rip2_widget_subscrible_button_small;
        }
        // Passing this as parent without attaching lets the root view get LinearLayout layout
        // params from its XML attributes; addView below attaches it.
        mSubscriberButtonFrameView = LayoutInflater.from(getContext()).inflate(mSubscribeLayoutResourceId, this,
                false);
        mSubscriberButtonView = mSubscriberButtonFrameView.findViewById(R.id.subscriber_button_content);
        mSubscriberStateIconIv = (ImageView) mSubscriberButtonFrameView.findViewById(R.id.iv_widget_subscriber_button_states_icon);
        mSubscriberStateTv = (TextView) mSubscriberButtonFrameView.findViewById(R.id.tv_widget_subscriber_button_states);
        mSubscriberLoadingPb = (ProgressBar) mSubscriberButtonFrameView.findViewById(R.id.pb_widget_subscriber_button_subscribering);
        mSubscriberLoadingPbCancel = (ProgressBar) mSubscriberButtonFrameView.findViewById(R.id.pb_cancel_widget_subscriber_button_subscribering);

        addView(mSubscriberButtonFrameView);
    }

    /**
     * 初始化订阅按钮状态
     */
    public void initSubscribeStates(boolean isAlreadySubscribed) {
        // Sets the state without calling the listener, for showing a state that is already known.
        setSubscribeStates(isAlreadySubscribed ? ALREADY_SUBSCRIBER_STATE : UNDO_SUBSCRIBER_STATE);
        changeStates();
    }


    /**
     * Accepts any int; a value other than the four constants is stored, but changeStates then
     * leaves the views unchanged.
     */
    public void initSubscribeStates(int states) {
        setSubscribeStates(states);
        changeStates();
    }

    public void subscribeSuccess() {
        setSubscribeStates(ALREADY_SUBSCRIBER_STATE);
        changeStates();

    }

    /**
     * A failed subscribe returns the button to the unsubscribed look.
     */
    public void subscribeFail() {
        setSubscribeStates(UNDO_SUBSCRIBER_STATE);
        changeStates();
    }

    public void cancelSubscribeSuccess() {
        setSubscribeStates(UNDO_SUBSCRIBER_STATE);
        changeStates();
    }

    /**
     * A failed cancel returns the button to the subscribed look.
     */
    public void cancelSubscribeFail() {
        setSubscribeStates(ALREADY_SUBSCRIBER_STATE);
        changeStates();
    }

    private void setSubscribeStates(int states) {
        mSubscriberStates = states;
    }

    public int getSubscriberState() {
        return mSubscriberStates;
    }

    /**
     * 设置订阅回调
     */
    public void setOnSubscribeListener(OnSubscribeListener onSubscribeListener) {
        this.mOnSubscriberListener = onSubscribeListener;
    }

    public void setUndoSubscribedBackgroundResourceId(@DrawableRes int undoSubscribedBackgroundResourceId) {
        this.mUndoSubscribedBackgroundResourceId = undoSubscribedBackgroundResourceId;
    }

    public void setSubscriberingBackgroundResourceId(@DrawableRes int subscriberingBackgroundResourceId) {
        this.mSubscriberingBackgroundResourceId = subscriberingBackgroundResourceId;
    }

    public void setAlreadySubscribeBackgroundResourceId(@DrawableRes int alreadySubscribeBackgroundResourceId) {
        this.mAlreadySubscribeBackgroundResourceId = alreadySubscribeBackgroundResourceId;
    }

    /**
     * 订阅中
     */
    public void subscribe() {
        // The state and views change before the listener runs, so a listener that calls
        // subscribeSuccess or subscribeFail synchronously has the final say.
        mSubscriberStates = SUBSCRIBER_LOADING_STATE;
        changeStates();
        if (mOnSubscriberListener != null) {
            mOnSubscriberListener.onSubscribe();
        }
    }

    public void cancelSubscribe() {
        mSubscriberStates = SUBSCRIBER_CANCELING_STATE;
        changeStates();
        if (mOnSubscriberListener != null) {
            mOnSubscriberListener.onCancelSubscribe();
        }
    }

    /**
     * 设置已经订阅Text Resource Id
     *
     * @param resId Resource Id
     */
    public void setSubscribedTextResourceId(int resId) {
        this.mSubscribedTextResourceId = resId;
    }

    /**
     * 设置未订阅Text Resource Id
     *
     * @param unSubscribeTextResourceId Resource Id
     */
    public void setUnSubscribeTextResourceId(int unSubscribeTextResourceId) {
        this.mUnSubscribeTextResourceId = unSubscribeTextResourceId;
    }

    /**
     * 设置进度条Drawable
     *
     * @param loadingDrawable Drawable
     */
    public void setLoadingDrawable(Drawable loadingDrawable) {
        // Affects only the subscribing progress bar; the cancelling bar keeps the drawable from
        // its layout.
        mSubscriberLoadingPb.setIndeterminateDrawable(loadingDrawable);
    }

    /**
     * 设置进度条Drawable
     *
     * @param loadingDrawable Drawable Resource Id
     */
    public void setLoadingDrawable(int loadingDrawable) {
        mSubscriberLoadingPb.setIndeterminateDrawable(getResources().getDrawable(loadingDrawable));
    }

    /**
     * Replaces the current child views with new ones built from this layout. With smallSize set,
     * addSubscribeView swaps id for the small layout, so the given id is used only by default-size
     * buttons. The rebuilt views show their layout defaults until the next state change.
     */
    public void setSubscribeLayoutResourceId(@LayoutRes int id) {
        this.mSubscribeLayoutResourceId = id;
        if (mSubscriberButtonFrameView != null) {
            removeView(mSubscriberButtonFrameView);
        }
        addSubscribeView();


    }



    public void setNoShadow() {
    }



    /**
     * 切换状态的具体效果
     */
    private void changeStates() {
        // Each case sets the visibility of all four indicator views, so nothing from the previous
        // state stays visible. The subscribed and cancelling cases make the frame transparent, and
        // the other two leave the frame background as it was. Loading and cancelling also leave
        // the text and its color unchanged.
        switch (mSubscriberStates) {
            case UNDO_SUBSCRIBER_STATE:
                mSubscriberStateIconIv.setVisibility(VISIBLE);
                mSubscriberStateTv.setVisibility(VISIBLE);
                mSubscriberLoadingPb.setVisibility(GONE);
                mSubscriberLoadingPbCancel.setVisibility(GONE);
                mSubscriberButtonView.setBackgroundResource(mUndoSubscribedBackgroundResourceId);
                mSubscriberStateTv.setText(mUnSubscribeTextResourceId);
                mSubscriberStateTv.setTextColor(getResources().getColor(mUndoSubTextColorId));
                break;
            case ALREADY_SUBSCRIBER_STATE:
                mSubscriberStateIconIv.setVisibility(GONE);
                mSubscriberStateTv.setVisibility(VISIBLE);
                mSubscriberLoadingPb.setVisibility(GONE);
                mSubscriberLoadingPbCancel.setVisibility(GONE);
                mSubscriberButtonFrameView.setBackgroundColor(Color.TRANSPARENT);
                mSubscriberButtonView.setBackgroundResource(mAlreadySubscribeBackgroundResourceId);
                mSubscriberStateTv.setText(mSubscribedTextResourceId);
                mSubscriberStateTv.setTextColor(getResources().getColor(mAlreadySubTextColorId));
                break;
            case SUBSCRIBER_LOADING_STATE:
                mSubscriberStateIconIv.setVisibility(GONE);
                mSubscriberStateTv.setVisibility(GONE);
                mSubscriberLoadingPb.setVisibility(VISIBLE);
                mSubscriberLoadingPbCancel.setVisibility(GONE);
                mSubscriberButtonView.setBackgroundResource(mSubscriberingBackgroundResourceId);
                break;
            case SUBSCRIBER_CANCELING_STATE:
                mSubscriberStateIconIv.setVisibility(GONE);
                mSubscriberStateTv.setVisibility(GONE);
                mSubscriberLoadingPb.setVisibility(GONE);
                mSubscriberLoadingPbCancel.setVisibility(VISIBLE);
                mSubscriberButtonFrameView.setBackgroundColor(Color.TRANSPARENT);
                mSubscriberButtonView.setBackgroundResource(mAlreadySubscribeBackgroundResourceId);
                break;
        }
    }


    /**
     * Receives the button's own subscribe and cancel requests; the implementer does the work and
     * reports back through the success and fail methods.
     */
    public interface OnSubscribeListener {
        void onSubscribe();

        void onCancelSubscribe();
    }
}
