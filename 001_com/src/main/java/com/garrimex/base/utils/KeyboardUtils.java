/*
 * Soft keyboard helpers that go through the activity's InputMethodManager and do nothing when that
 * service is unavailable.
 */
package com.garrimex.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class KeyboardUtils {

    /**
     * 软键盘是否正在显示（以输入法是否正作用于当前界面判断）
     */
    public static boolean isSoftKeyboardActive(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.isActive();
    }

    /**
     * 显示时隐藏，隐藏时显示
     */
    public static void toggleSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // With both flags 0, the keyboard is shown when it is hidden and hidden when it is
            // shown.
            imm.toggleSoftInput(0, 0);
        }
    }
}
