/*
 * Adapts the Aliyun compose engine to ComposeInterface: init creates and initialises the engine,
 * compose starts a job whose error, progress and completion events composeCallBack relays to
 * composeVideoCallback, and cancel stops it. init must run before compose or cancel, and the
 * callback must be set before compose because the relay has no null check.
 */
package com.garrimex.android.common.core.aliyun;

import android.content.Context;
import android.net.Uri;

import com.aliyun.qupai.editor.AliyunICompose;
import com.aliyun.qupai.editor.impl.AliyunComposeFactory;
import com.garrimex.android.common.core.callback.ComposeVideoCallback;
import com.garrimex.android.common.core.inter.ComposeInterface;

public class AliyunCompose implements ComposeInterface {
    private AliyunICompose compose;
    public ComposeVideoCallback composeVideoCallback;
    private AliyunICompose.AliyunIComposeCallBack composeCallBack =
            new AliyunICompose.AliyunIComposeCallBack() {
                @Override
                public void onComposeError(int i) {
                    composeVideoCallback.onComposeError(i);
                }

                @Override
                public void onComposeProgress(int i) {
                    composeVideoCallback.onComposeProgress(i);
                }

                @Override
                public void onComposeCompleted() {
                    composeVideoCallback.onComposeCompleted();
                }
            };


    @Override
    public void init(Context context) {
        compose = AliyunComposeFactory.createAliyunCompose();
        compose.init(context);
    }

    @Override
    public void compose(Uri path, String outputPath) {
        compose.compose(path.getPath(), outputPath, composeCallBack);
    }

    @Override public void cancel() {
        compose.cancelCompose();
    }

    @Override
    public void setComposeVideoCallback(ComposeVideoCallback composeVideoCallback) {
        this.composeVideoCallback = composeVideoCallback;
    }
}
