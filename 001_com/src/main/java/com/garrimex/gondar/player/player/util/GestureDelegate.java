/*
 * Turns raw touch events into taps, double taps, horizontal seek drags and vertical brightness or
 * volume drags over the player view. dispatchTouchEvent is the entry point. A down event records
 * timestamps, the starting point and the playback position, and resets the slide state. Move
 * events classify the gesture once it passes a threshold and keep that class until the next down.
 * Up events finish whichever gesture was active. Each outcome is forwarded to the mOnVideoGesture
 * callback and acted on the player. Most outcomes are blocked while mLock is set, and mLock is
 * kept current by a listener registered in the constructor.
 */
package com.garrimex.gondar.player.player.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.garrimex.gondar.player.player.PlayerCallBack;
import com.garrimex.gondar.player.player.TailorPlayer;
import com.garrimex.gondar.player.player.state.MediaPlayerStateData;

/**
 * 用于处理横屏的控制手势操作,结合{@link OnVideoGesture}使用
 * 双击事件需要开发者搞定
 * 为实际的播放器操作提供一个模块,可以根据具体matrix来替换业务逻辑.
 * 竖屏的时候不处理上下滑动事件
 * */
public class GestureDelegate implements OnVideoGesture {

    private static final String TAG = "GestureDelegate";
    private static final boolean DEBUG = false;
    /**
     * These factors scale a vertical drag, measured as a fraction of the view height, into a
     * brightness or volume change.
     */
    private static final float SCROLL_VOLUME_ACTOR = 1.3f;
    private static final float SCROLL_LIGHT_ACTOR = 3.3f;

    //------region 手势识别变量------
    private static final int STATE_NONE = -1;
    /**
     * mSlideState holds one of STATE_NONE, STATE_HORIZONTAL or STATE_VERTICAL, chosen once per
     * touch.
     */
    private static final int STATE_HORIZONTAL = 1011;//水平滑动
    private static final int STATE_VERTICAL = 1022;//垂直滑动

    /** 垂直方向的判定阈值 */
    private static final int VERTICAL_THRESHOLD = 10;
    /** 区分上下左右最大阈值 */
    private static final int DIRECTION_THRESHOLD = 100;
    /** 双击阈值 */
    private static final int DOUBLE_CLICK_THRESHOLD = 300;
    /** 记录第一次DOWN事件的时间 */
    private long mPreviousFingerDownTime = -1;
    /** 记录第二次事件的时间 */
    private long mLastFingerDownTime = -1;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so this object must
     * be created on a thread that has one.
     */
    private Handler mDoubleClickHandler = new Handler();

    /**
     * A value of 0 means no base brightness has been captured yet, and -1 means the same for
     * volume. onVerticalScrollFinish restores these markers.
     */
    private float mBaseLight = 0;
    private int mBaseVolume = -1;
    //-----------------------------

    private OnVideoGesture mOnVideoGesture;
    private Context mContext;
    private View mViewParent;
    private TailorPlayer mMediaPlayer;

    private int mSlideState;
    /**
     * The duration and position are snapshot at touch down, so a drag seeks relative to where
     * playback was when the finger landed.
     */
    private int mVideoPosition, mVideoDuration, mTargetVideoPosition;
    private float mMotionDownX, mMotionDownY, mLastMotionDeltaY;

    private IVideoUtil mVideoUtil;
    /**
     * Public, and updated from the lock-state listener.
     */
    public boolean mLock;

    public GestureDelegate(Context context, TailorPlayer mediaPlayer) {
        mContext = context;
        mMediaPlayer = mediaPlayer;
        // Requires a non-null player whose callback accepts listeners.
        registerPlayerStatusListener();
    }

    public void setVideoUtil(IVideoUtil videoUtil) {
        mVideoUtil = videoUtil;
    }

    private void registerPlayerStatusListener() {
        mMediaPlayer.getPlayerCallBack().registerListener(PlayerCallBack.LockStateChangedListener.class, new PlayerCallBack.LockStateChangedListener() {
            @Override
            public void notifyLockStateChanged(MediaPlayerStateData.LockStatus oldStatus, MediaPlayerStateData.LockStatus newStatus) {
                mLock = newStatus.equals(MediaPlayerStateData.LockStatus.Locked);
            }
        });
    }

    public void setViewParent(View viewParent) {
        mViewParent = viewParent;
    }

    /**
     * 设置回调
     * @param gesture 对应回调
     * */
    public void setGestureCallback(OnVideoGesture gesture) {
        mOnVideoGesture = gesture;
    }

    //------region 手势识别------

    /**
     * 总控操作,将触摸事件统一分发给GestureDelegate
     * */
    public boolean dispatchTouchEvent(MotionEvent event) {
        log("dispatchTouchEvent: "+event.toString());

        // getAction() keeps the pointer index bits, so multi-touch pointer events fall through to
        // default. The method always returns true, which claims the whole event stream.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int currentOrientation = mContext.getResources().getConfiguration().orientation;
                if (mViewParent != null && currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    // In portrait, this stops the grandparent from intercepting at once, so move
                    // events reach this delegate before the direction is known.
                    mViewParent.getParent().requestDisallowInterceptTouchEvent(true);
                }
                onMotionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onMotionMove(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            // Cancel is handled the same as up, except that it never counts as a tap.
                if (mSlideState == STATE_NONE) {
                    mLastMotionDeltaY = 0;
                    break;
                }
            // A cancel during a slide reaches here too, so the seek or scroll still completes.
            case MotionEvent.ACTION_UP:
                onMotionUp(event);
                break;
            default:
                break;
        }

        return true;
    }

    public void onDetachedFromWindow() {
        mDoubleClickHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 手指抬起时
     */
    private void onMotionUp(MotionEvent event) {
        log("onMotionUp: "+event.toString());
        mLastMotionDeltaY = 0;//抬起手指之后移位重置
        switch (mSlideState) {
            case STATE_NONE:
                onTabFinish();//如果抬起时未有效移动,则当作点击处理
                break;
            case STATE_HORIZONTAL:
                onHorizontalScrollFinish();//水平滑动完成
                break;
            case STATE_VERTICAL:
                onVerticalScrollFinish();//垂直滑动完成
                break;
            default:
                break;
        }
    }

    /**
     * 手指按下时
     */
    private void onMotionDown(MotionEvent event) {
        String dmsg = "onMotionDown: x->"+mMotionDownX+" y->"+mMotionDownY;

        // Dropping the pending delayed click lets a second tap within 300 ms replace the single
        // click with a double click.
        mDoubleClickHandler.removeCallbacksAndMessages(null);//清空防误触发
        // Only the last two down times are kept, and onTabFinish compares them.
        mPreviousFingerDownTime = mLastFingerDownTime;
        mLastFingerDownTime = System.currentTimeMillis();

        mVideoDuration = mMediaPlayer.getDuration();
        mVideoPosition = mMediaPlayer.getCurrentPosition();
        mMotionDownX = event.getRawX();
        mMotionDownY = event.getRawY();
        mSlideState = STATE_NONE;
    }

    /** 移动中回调 */
    private void onMotionMove(MotionEvent event) {
        float motionDeltaX, motionDeltaY;
        motionDeltaX = event.getRawX() - mMotionDownX;
        motionDeltaY = event.getRawY() - mMotionDownY;

        //计算水平垂直滑动的比例,控制父控件是否需要将事件抛给手势 并不影响全局手势,父控件若截获,则不接受
        int currentOrientation = mContext.getResources().getConfiguration().orientation;
        if (mViewParent != null && currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // When the vertical distance dominates, the parent may take over the touch, for
            // example to scroll a list. When horizontal dominates, this delegate keeps it.
            mViewParent.getParent().requestDisallowInterceptTouchEvent(Math.abs(motionDeltaX) > Math.abs(motionDeltaY) ? true : false);
        }

        log("onMotionMove: dx->" + motionDeltaX + " dy->" + motionDeltaY);

        //初次判定是否有效动作,判断为横向动作or纵向动作.
        if (mSlideState == STATE_NONE) {
            // Horizontal is tested first, so a diagonal beyond 100 px on both axes becomes a seek.
            if (Math.abs(motionDeltaX) > DIRECTION_THRESHOLD) {
                mSlideState = STATE_HORIZONTAL;//进度控制
                onStartSeek();
                onHorizontalMoving(motionDeltaX);
            } else if (Math.abs(motionDeltaY) > DIRECTION_THRESHOLD) {
                mSlideState = STATE_VERTICAL;
            }
        } else if (mSlideState == STATE_VERTICAL) {//纵向滑动处理
            //对于两次回调差值大于阈值,才回调对应操作
            if (Math.abs(mLastMotionDeltaY - motionDeltaY) > VERTICAL_THRESHOLD) {
                boolean left = event.getX() < mViewParent.getWidth() / 2;//左边为亮度控制 右边为音量控制
                // For example, with a height of 1000 and an upward drag of 200 px, the left side
                // gives 3.3 * 200 / 1000 = 0.66 and the right side gives 1.3 * 0.2 = 0.26.
                float scrollValue = (left ? SCROLL_LIGHT_ACTOR : SCROLL_VOLUME_ACTOR) * -motionDeltaY / mViewParent.getHeight();//移动像素*1/屏幕高度
                // A raw Y of 250 with a height of 1000 gives 0.75.
                float defaultValue = (mViewParent.getHeight() - event.getRawY()) / mViewParent.getHeight();//控制值占屏幕的百分比
                if (left) {
                    onVerticalScrollLeft(defaultValue, scrollValue);
                } else {
                    onVerticalScrollRight(defaultValue, scrollValue);
                }
                mLastMotionDeltaY = motionDeltaY;
            }
        } else if (mSlideState == STATE_HORIZONTAL) {
            onHorizontalMoving(motionDeltaX);//水平滑动
        }
    }

    /**
     * 手指滑动过程中的回调
     */
    private void onHorizontalMoving(float offsetX) {
        log("onHorizontalMoving: ");
        //根据阀值设置位移
        mTargetVideoPosition = (int) (offsetX / mViewParent.getWidth() * mVideoDuration) / getScrollEffect(mVideoDuration) + mVideoPosition;
        // 行为约束
        if (mTargetVideoPosition > mVideoDuration) {
            mTargetVideoPosition = mVideoDuration;
        } else if (mTargetVideoPosition < 0) {
            mTargetVideoPosition = 0;
        }

        // The third argument is true when the drag points right or has zero offset.
        onSeekChanged(mTargetVideoPosition, mVideoDuration, offsetX >= 0);
    }

    private void onHorizontalScrollFinish() {
        onSeek(mTargetVideoPosition);
        onFinishSeek();
    }

    private void onTabFinish() {
        // The gap is measured between down events, not up events. Downs at 1000 and 1250 ms give
        // 250 ms, which is under 300, so this is a double click.
        if (mLastFingerDownTime - mPreviousFingerDownTime < DOUBLE_CLICK_THRESHOLD) {
            onDoubleClick();
        } else {
            // 点击事件延时一段时间发出,防止被双击事件阻断
            mDoubleClickHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onClick();
                }
            }, DOUBLE_CLICK_THRESHOLD);
        }
    }

    private int getScrollEffect(int ms) {
        // Shorter videos move faster per pixel: the divisor is 1 under 30 s, 2 under 60 s, and 4
        // otherwise.
        return (ms < 30 * 1000) ? 1 : (ms < 60 * 1000) ? 2 : 4;
    }
    //------------手势识别 结束------------

    //------region 用户自定义的回调------

    @Override
    public void onStartSeek() {
        if (!mLock && mOnVideoGesture != null) {
            mOnVideoGesture.onStartSeek();
        }
    }

    @Override
    public void onFinishSeek() {
        if (!mLock && mOnVideoGesture != null) {
            mOnVideoGesture.onFinishSeek();
        }
    }

    @Override
    public void onSeekChanged(int current, int duration, boolean needUpdateProgress) {
        if (!mLock && mOnVideoGesture != null) {
            // Updates the data source position live during the drag, before the real seek on
            // release.
            mMediaPlayer.getPlayerDataSource().setPosition(current);
            mOnVideoGesture.onSeekChanged(current, duration, needUpdateProgress);
        }
    }

    /**
     * 亮度调整使用SCROLL移动到亮度实际距离
     * */
    @Override
    public void onVerticalScrollLeft(float defaultValue, float scrollValue) {
        if (!mLock && !shouldInterceptVerticalGesture() && mOnVideoGesture != null) {
            mOnVideoGesture.onVerticalScrollLeft(defaultValue, scrollValue);
            // The base brightness is captured once per vertical gesture. When SystemUtils returns
            // -1, the finger's defaultValue is used instead.
            if (mBaseLight == 0) {
                mBaseLight = SystemUtils.getCurrentLight(getPossibleActivity());
                if (mBaseLight == -1) {
                    mBaseLight = defaultValue;
                }
            }
            SystemUtils.setCurrentLight(getPossibleActivity(), scrollValue, mBaseLight);
        }
    }

    @Override
    public void onVerticalScrollRight(float defaultValue, float scrollValue) {
        if (!mLock && !shouldInterceptVerticalGesture() && mOnVideoGesture != null) {
            mOnVideoGesture.onVerticalScrollRight(defaultValue, scrollValue);
            if (mBaseVolume == -1) {
                mBaseVolume = SystemUtils.getCurrentVolume(getPossibleActivity());
            }

            SystemUtils.setVolume(getPossibleActivity(), scrollValue, mBaseVolume);
        }
    }

    /**
     * 清空Scroll回调的基础值
     * */
    @Override
    public void onVerticalScrollFinish() {
        if (!mLock && !shouldInterceptVerticalGesture() && mOnVideoGesture != null) {
            mOnVideoGesture.onVerticalScrollFinish();
            // Resetting the markers makes the next vertical gesture capture fresh base values.
            mBaseLight = 0;
            mBaseVolume = -1;
        }
    }

    @Override
    public void onSeek(int current) {
        if (!mLock && mOnVideoGesture != null) {
            mOnVideoGesture.onSeek(current);
            // Seeks to mTargetVideoPosition; within this class that equals current, since
            // onHorizontalScrollFinish passes it in.
            mMediaPlayer.seekTo(mTargetVideoPosition);
        }
    }

    /**
     * 包含了响应控制,对于控制开关还是在之间处理
     * */
    @Override
    public void onClick() {
        // Unlike the other callbacks, this is not gated by mLock, so a tap reaches the callback
        // and sends message 40000 even while the player is locked.
        if (mOnVideoGesture != null) {
            mOnVideoGesture.onClick();
            mMediaPlayer.handleMessage(40000, null, null);
        }
    }

    @Override
    public void onDoubleClick() {
        if (!mLock && mOnVideoGesture != null) {
            mOnVideoGesture.onDoubleClick();
            // 40012 is among the codes PlayHandler handles in both the Playing and Paused states.
            mMediaPlayer.handleMessage(40012, null, null);
        }
    }

    private boolean shouldInterceptVerticalGesture() {
        // Vertical gestures are suppressed while the display is in NormalScreen.
        return MediaPlayerStateData.DisplayStatus.NormalScreen
                .equals(mMediaPlayer.getState(MediaPlayerStateData.DisplayStatus.class));
    }

    /**
     * 日志输出
     */
    private void log(String message) {
        if (DEBUG) {
            Log.i(TAG, message);
        }
    }

    private Activity getPossibleActivity() {
        Activity gotActivity = null;
        if (mVideoUtil != null && mVideoUtil.getHostActivity() != null) {
            gotActivity = mVideoUtil.getHostActivity();
        } else {
            // Without a host activity, mContext must itself be an Activity, or this cast throws
            // ClassCastException.
            gotActivity = (Activity) mContext;
        }
        return gotActivity;
    }
}
