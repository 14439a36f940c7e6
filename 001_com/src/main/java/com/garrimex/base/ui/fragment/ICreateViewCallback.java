/*
 * Callback made once BaseListFragment has inflated its layout and set up its views.
 */
package com.garrimex.base.ui.fragment;

/**
 * 布局文件加载完成的回调
 */

public interface ICreateViewCallback {
    void createView();
}
