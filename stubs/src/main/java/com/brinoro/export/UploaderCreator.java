// Stand-in for the uploader SDK (com.brinoro.export.UploaderCreator), a small working replacement:
// each task's file is POSTed as raw bytes to <upload host>/arup/upload (routed by HttpConsts to
// the replacement server) on the SDK's pool (ThreadPoolHelper); the reply {"url": ...} is the
// file's address.
package com.brinoro.export;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinoro.implement.threading.ThreadPoolHelper;
import com.brinoro.portal.UploaderDependencyImpl;
import com.garrimex.base.http.consts.HttpConsts;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Shares one manager that runs each upload on ThreadPoolHelper: uploadAsync reports onWait at
 * once, then upload reports onStart, POSTs the file with bizType, fileName, fileType, optional
 * appKey and meta query parameters to the HttpConsts-routed address, and treats a successful reply
 * with a url field as success after a single 100 percent progress. The callbacks map decides
 * delivery: finish and cancelAsync each remove the task, so only whichever comes first reports,
 * and a cancelled task gets onCancel with no later success or failure. Failures carry code 100
 * when the pool gives no future, 200 for a missing file, 300 with the HTTP status for a bad reply,
 * and 400 for exceptions. Listener calls go through the task's Handler, or run on the calling
 * thread when it is null.
 */
public class UploaderCreator {

    private static final Manager MANAGER = new Manager();

    public static IUploaderManager get() {
        return MANAGER;
    }

    private static class Manager implements IUploaderManager {

        private static final String UPLOAD_URL = "https://arup.upload.example/arup/upload";
        private final OkHttpClient client = new OkHttpClient();
        private final Map<IUploaderTask, Future<?>> running = new ConcurrentHashMap<IUploaderTask, Future<?>>();
        private final Map<IUploaderTask, Callback> callbacks = new ConcurrentHashMap<IUploaderTask, Callback>();
        private volatile UploaderDependencyImpl dependency;

        @Override
        public boolean isInitialized() {
            return dependency != null;
        }

        @Override
        public boolean initialize(Context context, UploaderDependencyImpl dependency) {
            this.dependency = dependency;
            return true;
        }

        @Override
        public boolean uploadAsync(final IUploaderTask task, ITaskListener listener, Handler handler) {
            if (task == null || listener == null) {
                return false;
            }
            final Callback callback = new Callback(task, listener, handler);
            callbacks.put(task, callback);
            callback.queued();
            Future<?> future = ThreadPoolHelper.submit2(new Runnable() {
                @Override
                public void run() {
                    upload(task, callback);
                }
            });
            if (future == null) {
                callbacks.remove(task);
                callback.failure(new TaskError("100", "1", "the upload queue is full"));
                return false;
            }
            running.put(task, future);
            return true;
        }

        @Override
        public boolean cancelAsync(IUploaderTask task) {
            Future<?> future = running.remove(task);
            Callback callback = callbacks.remove(task);
            if (future == null || callback == null) {
                return false;
            }
            future.cancel(true);
            callback.cancel();
            return true;
        }

        private void upload(IUploaderTask task, Callback callback) {
            callback.start();
            try {
                File file = new File(task.getFilePath());
                if (!file.isFile()) {
                    finish(task, callback, null, new TaskError("200", "1", "no such file: " + task.getFilePath()));
                    return;
                }
                HttpUrl.Builder url = HttpConsts.route(HttpUrl.parse(UPLOAD_URL)).newBuilder()
                        .addQueryParameter("bizType", task.getBizType())
                        .addQueryParameter("fileName", file.getName())
                        .addQueryParameter("fileType", task.getFileType());
                if (dependency != null && dependency.getEnvironment() != null) {
                    url.addQueryParameter("appKey", dependency.getEnvironment().getAppKey());
                }
                Map<String, String> meta = task.getMetaInfo();
                if (meta != null) {
                    url.addQueryParameter("meta", JSON.toJSONString(meta));
                }
                Request request = new Request.Builder().url(url.build())
                        .post(RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();
                Response response = client.newCall(request).execute();
                try {
                    String body = response.body() == null ? "" : response.body().string();
                    JSONObject reply = response.isSuccessful() ? JSON.parseObject(body) : null;
                    final String fileUrl = reply == null ? null : reply.getString("url");
                    if (fileUrl == null) {
                        finish(task, callback, null, new TaskError("300", String.valueOf(response.code()), body));
                    } else {
                        callback.progress(100);
                        finish(task, callback, new ITaskResult() {
                            @Override
                            public String getFileUrl() {
                                return fileUrl;
                            }
                        }, null);
                    }
                } finally {
                    response.close();
                }
            } catch (Exception e) {
                finish(task, callback, null, new TaskError("400", "1", String.valueOf(e.getMessage())));
            }
        }

        /** 已取消的任务不再回调 */
        private void finish(IUploaderTask task, Callback callback, ITaskResult result, TaskError error) {
            running.remove(task);
            if (callbacks.remove(task) == null) {
                return;
            }
            if (result != null) {
                callback.success(result);
            } else {
                callback.failure(error);
            }
        }
    }

    /** 在 handler 的线程上（没有 handler 时直接）通知监听器 */
    private static class Callback {
        private final IUploaderTask task;
        private final ITaskListener listener;
        private final Handler handler;

        Callback(IUploaderTask task, ITaskListener listener, Handler handler) {
            this.task = task;
            this.listener = listener;
            this.handler = handler;
        }

        private void post(Runnable runnable) {
            if (handler != null) {
                handler.post(runnable);
            } else {
                runnable.run();
            }
        }

        void queued() {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onWait(task);
                }
            });
        }

        void start() {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(task);
                }
            });
        }

        void progress(final int percent) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(task, percent);
                }
            });
        }

        void success(final ITaskResult result) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(task, result);
                }
            });
        }

        void failure(final TaskError error) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(task, error);
                }
            });
        }

        void cancel() {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancel(task);
                }
            });
        }
    }
}
