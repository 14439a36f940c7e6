// Stand-in for the uploader SDK's task listener (com.brinoro.export).
package com.brinoro.export;

/**
 * Receives an upload task's state changes and result.
 */
public interface ITaskListener {

    void onCancel(IUploaderTask task);

    void onFailure(IUploaderTask task, TaskError error);

    void onPause(IUploaderTask task);

    void onProgress(IUploaderTask task, int percent);

    void onResume(IUploaderTask task);

    void onStart(IUploaderTask task);

    void onSuccess(IUploaderTask task, ITaskResult result);

    void onWait(IUploaderTask task);
}
