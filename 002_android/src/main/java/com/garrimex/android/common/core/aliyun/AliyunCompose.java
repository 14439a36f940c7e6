/*
 * Adapts the Aliyun compose engine to ComposeInterface. init creates the engine and initializes
 * it, compose passes it the file path and output file, and each progress, error and completion
 * event is relayed to composeVideoCallback.
 */
package com.garrimex.android.common.core.aliyun;

import android.content.Context;
import android.net.Uri;

import com.aliyun.qupai.editor.AliyunICompose;
import com.aliyun.qupai.editor.impl.AliyunComposeFactory;
import com.garrimex.android.common.core.callback.ComposeVideoCallback;
import com.garrimex.android.common.core.inter.ComposeInterface;

/**
 * 阿里云合成
 */

public class AliyunCompose implements ComposeInterface {
    private AliyunICompose compose;
    public ComposeVideoCallback composeVideoCallback;
    /**
     * Relays events without a null check, so setComposeVideoCallback must be called before
     * compose.
     */
    private AliyunICompose.AliyunIComposeCallBack composeCallBack = new AliyunICompose.AliyunIComposeCallBack() {
        @Override
        public void onComposeError(int errorCode) {
            composeVideoCallback.onComposeError(errorCode);
        }

        @Override
        public void onComposeProgress(int progress) {
            composeVideoCallback.onComposeProgress(progress);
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
    public void compose(Uri uri, String outputFile) {
        // Only the path part of the URI reaches the engine; its scheme and authority are dropped,
        // so the URI must name a local file.
        compose.compose(uri.getPath(), outputFile, composeCallBack);
    }

    @Override
    public void cancel() {
        compose.cancelCompose();
    }

    @Override
    public void setComposeVideoCallback(ComposeVideoCallback composeVideoCallback) {
        this.composeVideoCallback = composeVideoCallback;
    }
}
