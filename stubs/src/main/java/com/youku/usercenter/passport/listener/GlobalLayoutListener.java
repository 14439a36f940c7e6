// Stand-in for the sign-in SDK's core (not rebuilt): tells a sign-in screen when the soft keyboard shows or hides.
package com.youku.usercenter.passport.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface IInputMethodShown {
        void onInputMethodShown();

        void onInputMethodHide();
    }

    private final Activity activity;
    private final IInputMethodShown listener;

    public GlobalLayoutListener(Activity activity, IInputMethodShown listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** 可见区域比窗口矮四分之一以上时认为键盘弹出 */
    @Override
    public void onGlobalLayout() {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int height = decor.getRootView().getHeight();
        if (height - visible.bottom > height / 4) {
            listener.onInputMethodShown();
        } else {
            listener.onInputMethodHide();
        }
    }
}
