/*
 * Lets callers ask whether an ad screen will be shown for a given context.
 */
package com.garrimex.base.service;

import android.content.Context;

/**
 * @Description: 定义广告屏的行为
 */
public interface IAdScreen {
    boolean willShowAdScreen(Context context);
}
