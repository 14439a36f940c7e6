// Stand-in for the OSS SDK's request that uploads one part (numbered from 1) of a multipart upload.
package com.alibaba.sdk.android.oss.model;

public class UploadPartRequest {
    public String bucketName;
    public String objectKey;
    public String uploadId;
    public int partNumber;
    public byte[] partContent;

    public UploadPartRequest(String bucketName, String objectKey, String uploadId, int partNumber) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadId = uploadId;
        this.partNumber = partNumber;
    }

    public void setPartContent(byte[] partContent) {
        this.partContent = partContent;
    }
}
