/*
 * Contract for joining video: set up with a Context, compose from a Uri into a save path, report
 * through a ComposeVideoCallback, and cancel.
 */
package com.garrimex.android.common.core.inter;

import android.content.Context;
import android.net.Uri;

import com.garrimex.android.common.core.callback.ComposeVideoCallback;

/**
 * 拼接
 */
public interface ComposeInterface {
    void init(Context context);
    void compose(Uri uri, String videoSavePath);

    /**
     * 设置视频合成监听事件
     */
    void setComposeVideoCallback(ComposeVideoCallback callback);

    /**
     * 取消合成
     */
    void cancel();
}
