// Stand-in for the OSS SDK's upload progress callback (bytes sent so far of the total).
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {

    void onProgress(T request, long currentSize, long totalSize);
}
