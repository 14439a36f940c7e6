// Stand-in for the OSS SDK's result of one uploaded part.
package com.alibaba.sdk.android.oss.model;

public class UploadPartResult {
    private String eTag;

    public UploadPartResult(String eTag) {
        this.eTag = eTag;
    }

    public String getETag() {
        return eTag;
    }
}
