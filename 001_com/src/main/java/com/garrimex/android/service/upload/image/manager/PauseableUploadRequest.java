/*
 * Holds the parameters of one multipart OSS upload: the target bucket and object key, the local
 * file path, the part size in bytes and an optional progress callback.
 */
package com.garrimex.android.service.upload.image.manager;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

/**
 * 可暂停的分片上传请求：本地文件 localPath 按 partSize 字节分片上传到 bucket 的 objectKey
 */
public class PauseableUploadRequest {
    public String bucket;
    public String objectKey;
    public String localPath;
    public int partSize;
    /**
     * Not set by the constructor, so it stays null until assigned.
     */
    public OSSProgressCallback<PauseableUploadRequest> progressCallback;

    public PauseableUploadRequest(String bucket, String objectKey, String localPath, int partSize) {
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.localPath = localPath;
        this.partSize = partSize;
    }
}
