// Stand-in for the short-video SDK's (com.aliyun) composer factory: "composing" copies the
// project's video to the output file on a worker thread, reporting progress 0-100 on the main thread.
package com.aliyun.qupai.editor.impl;

import android.content.Context;

import com.aliyun.common.utils.StandInFiles;
import com.aliyun.qupai.editor.AliyunICompose;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AliyunComposeFactory {

    public static final int ERROR_COMPOSE = -1;

    public static AliyunICompose createAliyunCompose() {
        return new Composer();
    }

    static class Composer implements AliyunICompose {
        private volatile boolean canceled;

        @Override
        public int init(Context context) {
            return 0;
        }

        @Override
        public int compose(final String projectPath, final String outputPath, final AliyunIComposeCallBack callBack) {
            canceled = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Only the project's video path is used; its start, duration, width and
                        // height are ignored. The output is therefore a byte copy of the whole
                        // source, where the SDK's composer renders the project into a new video.
                        File src = new File(StandInFiles.readProject(projectPath).getString("video"));
                        File out = new File(outputPath);
                        out.getParentFile().mkdirs();
                        long total = Math.max(1, src.length());
                        long done = 0;
                        int lastProgress = -1;
                        try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(out)) {
                            byte[] buffer = new byte[4096];
                            int len;
                            while (!canceled && (len = in.read(buffer)) > 0) {
                                os.write(buffer, 0, len);
                                done += len;
                                int progress = (int) (done * 100 / total);
                                if (progress != lastProgress) {
                                    lastProgress = progress;
                                    report(callBack, progress);
                                }
                            }
                        }
                        if (canceled) {
                            out.delete();
                            return;
                        }
                        StandInFiles.MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onComposeCompleted();
                            }
                        });
                    } catch (IOException | org.json.JSONException e) {
                        StandInFiles.MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onComposeError(ERROR_COMPOSE);
                            }
                        });
                    }
                }
            }).start();
            return 0;
        }

        private void report(final AliyunIComposeCallBack callBack, final int progress) {
            StandInFiles.MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onComposeProgress(progress);
                }
            });
        }

        @Override
        public int cancelCompose() {
            canceled = true;
            return 0;
        }
    }
}
