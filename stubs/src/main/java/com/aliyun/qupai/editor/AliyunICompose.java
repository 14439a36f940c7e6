// Stand-in for the short-video SDK's (com.aliyun) composer: renders a project into one video file.
package com.aliyun.qupai.editor;

import android.content.Context;

public interface AliyunICompose {

    interface AliyunIComposeCallBack {
        void onComposeError(int errorCode);

        void onComposeProgress(int progress);

        void onComposeCompleted();
    }

    int init(Context context);

    int compose(String projectPath, String outputPath, AliyunIComposeCallBack callBack);

    int cancelCompose();
}
