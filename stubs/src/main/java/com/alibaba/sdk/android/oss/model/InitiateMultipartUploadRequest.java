// Stand-in for the OSS SDK's request that opens a multipart upload.
package com.alibaba.sdk.android.oss.model;

public class InitiateMultipartUploadRequest {
    public String bucketName;
    public String objectKey;

    public InitiateMultipartUploadRequest(String bucketName, String objectKey) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
    }
}
