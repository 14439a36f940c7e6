/*
 * Turns taps on the page root into single or double taps through OnMultipleClick, with a single
 * tap retrying playback when the player is stopped. When the play request carries a data type it
 * also builds and registers the page's other presenters, keeping the function bar so that
 * showComment can be forwarded to it. Page show and hide toggle a touch interceptor view so that
 * taps reach the page only while it is shown.
 */
package com.garrimex.colossus.ui.page;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.garrimex.android.R;
import com.garrimex.base.play.portrait.PlayRequest;
import com.garrimex.colossus.base.PagerPresenter;
import com.garrimex.colossus.play.PortraitPlayer;
import com.garrimex.colossus.play.StateManager;

import java.util.ArrayList;
import java.util.List;

public class InteractionPresenter extends PagerPresenter {

    private View view;
    private OnMultipleClick onMultipleClick = new OnMultipleClick();

    private FunctionBarPresenter functionBarPresenter;

    public InteractionPresenter(final VideoPageFragment videoPageFragment, View viewRoot, final PortraitPlayer aPortraitPlayer) {
        super(videoPageFragment, viewRoot);
        view = viewRoot;
        // The root view's clicks feed the single/double tap splitter; listeners added below and
        // through addOnMultipleClick receive the results.
        viewRoot.setOnClickListener(onMultipleClick);

        // 触摸区域，相关需要注册的点击事件通过以下方法注册
        OnMultipleClickListener listener = new OnMultipleClickListener() {
            @Override
            public void onClick() {
                // 处理停播重试
                if (!aPortraitPlayer.isPlaying()) {
                    // Retries only while the player is not playing; a single tap during playback
                    // does nothing, and double taps do nothing here.
                    aPortraitPlayer.stateManager.performAction(StateManager.ActionType.RETRY);
                }
            }

            @Override
            public void onDoubleClick() {

            }
        };
        onMultipleClick.addOnMultipleClickListener(listener);
        PlayRequest playRequest = videoPageFragment.getPlayRequest();

        // The child presenters exist only when the play request has a data type; otherwise
        // functionBarPresenter stays null and showComment must not be called. The function bar is
        // kept in a field because showComment forwards to it.
        if (playRequest.dataType != null) {
            // 初始化各种区域
            videoPageFragment.registerPresenter(new UserPresenter(videoPageFragment, viewRoot));
            functionBarPresenter = new FunctionBarPresenter(videoPageFragment, viewRoot, aPortraitPlayer);
            videoPageFragment.registerPresenter(functionBarPresenter);
            videoPageFragment.registerPresenter(new SubjectPresenter(videoPageFragment, viewRoot));
            videoPageFragment.registerPresenter(new PublishPresenter(videoPageFragment, viewRoot));
            videoPageFragment.registerPresenter(new ChartFavPresenter(videoPageFragment, viewRoot, aPortraitPlayer, this));
        }

        initViews();
    }

    private void initViews() {
    }

    @Override
    public void onPageShow() {
        // While the page is shown the interceptor is hidden and not clickable so taps reach the
        // page; onPageHide reverses this so the interceptor takes the taps instead.
        view.findViewById(R.id.touch_interceptor).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.touch_interceptor).setClickable(false);
    }

    @Override
    public void onPageHide() {
        view.findViewById(R.id.touch_interceptor).setVisibility(View.VISIBLE);
        view.findViewById(R.id.touch_interceptor).setClickable(true);
    }

    /**
     * 添加时注意避免重复注册
     *
     * @param listener
     */
    public void addOnMultipleClick(OnMultipleClickListener listener) {
        onMultipleClick.addOnMultipleClickListener(listener);
    }



    /**
     * Requires functionBarPresenter, which is set only when the play request had a data type.
     */
    public void showComment(){
        functionBarPresenter.showComment();
    }

    public static interface OnMultipleClickListener {
        public void onClick();

        public void onDoubleClick();
    }

    // 多重点击区分
    private static class OnMultipleClick implements View.OnClickListener {
        /**
         * Starting at 0 means the first tap can never count as the second half of a double tap.
         */
        private long lastTimeMills = 0;
        /**
         * Milliseconds; used both to delay single-tap dispatch and as the window for pairing two
         * taps.
         */
        private int DOUBLE_CLICK_TRIGGER = 500;
        /**
         * Bound to the looper of the thread that creates the presenter, so oneClick runs on that
         * thread.
         */
        private Handler handler = new Handler(Looper.myLooper());
        private List<OnMultipleClickListener> onMultipleClickListeners = new ArrayList<OnMultipleClickListener>();
        private Runnable oneClick = new Runnable() {
            @Override
            public void run() {
                dispatchOneClick();
            }
        };

        @Override
        public void onClick(View v) {
            // Every tap first schedules a single-tap dispatch 500 ms out; a tap within 500 ms of
            // the previous one removes all pending single taps and fires a double. E.g. taps at 0
            // and 300 ms: both posts, due at 500 and 800, are removed and one double fires. A
            // third tap at 600 ms is 300 ms after the second, so it fires another double.
            handler.postDelayed(oneClick, DOUBLE_CLICK_TRIGGER);
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastTimeMills <= DOUBLE_CLICK_TRIGGER) {
                handler.removeCallbacks(oneClick);
                dispatchDoubleClick();
            }
            lastTimeMills = currentTimeMillis;
        }

        /**
         * Listeners run in the order they were added, and a listener added twice runs twice.
         */
        public void dispatchOneClick() {
            for (OnMultipleClickListener listener : onMultipleClickListeners) {
                listener.onClick();
            }
        }

        private void dispatchDoubleClick() {
            for (OnMultipleClickListener listener : onMultipleClickListeners) {
                listener.onDoubleClick();
            }
        }

        public void addOnMultipleClickListener(OnMultipleClickListener listener) {
            onMultipleClickListeners.add(listener);
        }
    }

}
