// Stand-in for the OSS SDK's result of a completed multipart upload.
package com.alibaba.sdk.android.oss.model;

import java.util.Map;

public class CompleteMultipartUploadResult {
    public String bucketName;
    public String objectKey;
    public String eTag;
    public String location;
    public String requestId;
    public Map<String, String> responseHeader;
    public int statusCode;
}
