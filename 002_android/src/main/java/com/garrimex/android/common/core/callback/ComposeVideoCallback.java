/*
 * Listener for video composition progress, errors and completion, with integer codes for progress
 * and errors.
 */
package com.garrimex.android.common.core.callback;

public interface ComposeVideoCallback {
    void onComposeProgress(int progress);
    void onComposeError(int errorCode);
    void onComposeCompleted();
}
