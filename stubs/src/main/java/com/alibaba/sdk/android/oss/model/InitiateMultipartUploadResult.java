// Stand-in for the OSS SDK's result of opening a multipart upload: its upload id.
package com.alibaba.sdk.android.oss.model;

public class InitiateMultipartUploadResult {
    private String uploadId;

    public InitiateMultipartUploadResult(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getUploadID() {
        return uploadId;
    }
}
