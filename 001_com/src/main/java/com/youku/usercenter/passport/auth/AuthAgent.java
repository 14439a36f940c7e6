package com.youku.usercenter.passport.auth;

import android.app.Activity;

/**
 * 统筹授权流程的管理类
 */
public interface AuthAgent {
    /**
     * 返回当前显示授权对话框的Activity
     *
     * @return Activity
     */
    Activity getActivity2();

    /**
     * 当用户点击登录时，触发对应的事件
     */
    void onLogin();

    /**
     * 当用户关闭授权框时，触发对应的事件
     */
    void onClose();
}
