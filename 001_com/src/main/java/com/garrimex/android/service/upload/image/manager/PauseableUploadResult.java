/*
 * Wraps a completed multipart upload result in the type the upload task's completion callback
 * expects. It copies the bucket, key, ETag, location, request id, headers and status code field by
 * field.
 */
package com.garrimex.android.service.upload.image.manager;

import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;

public class PauseableUploadResult extends CompleteMultipartUploadResult {
    public PauseableUploadResult(CompleteMultipartUploadResult completeMultipartUploadResult) {
        this.bucketName = completeMultipartUploadResult.bucketName;
        this.objectKey = completeMultipartUploadResult.objectKey;
        this.eTag = completeMultipartUploadResult.eTag;
        this.location = completeMultipartUploadResult.location;
        this.requestId = completeMultipartUploadResult.requestId;
        this.responseHeader = completeMultipartUploadResult.responseHeader;
        this.statusCode = completeMultipartUploadResult.statusCode;

    }
}
