// Stand-in for the OSS SDK's result of a single-object upload.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
    private String eTag;
    private String requestId;

    public PutObjectResult(String eTag, String requestId) {
        this.eTag = eTag;
        this.requestId = requestId;
    }

    public String getETag() {
        return eTag;
    }

    public String getRequestId() {
        return requestId;
    }
}
