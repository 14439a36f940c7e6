/*
 * Requests temporary image-upload credentials and an OSS location, then keeps them in static
 * fields for other upload code to read. requestImageToken posts the user ID and common parameters,
 * and on success fills every field from the response's data object. On failure it sets
 * exceptionCode and the fields keep their previous values, which reset clears.
 */
package com.garrimex.android.service.upload.image.api;

import com.garrimex.android.service.upload.video.api.UploadApi;
import com.garrimex.base.service.upload.config.UploadConfig;
import com.garrimex.base.utils.HttpRequestParamUtils;

import org.json.JSONObject;

/**
 * 图片上传接口：获取 STS 凭证与 OSS 位置（与视频封面共用上传服务）
 */
public class UploadImageApi {
    /**
     * Built once when the class loads, from a base address plus the token path from UploadConfig.
     */
    private static final String TOKEN_URL = "https://api.upload.example/upload/v1/"
            + UploadConfig.UploadImagePregress.GET_UPLOAD_IMAGE_TOKEN.url();

    /**
     * 最近一次失败的错误码
     */
    public static int exceptionCode;

    /**
     * Filled only by requestImageToken and cleared by reset. As shared static state, it holds
     * whatever the latest response set.
     */
    public static String mAccessKeyId;
    public static String mAccessKeySecret;
    public static String mSecurityToken;
    public static String mExpiration;
    public static String mOssUrl;
    public static String mBucket;
    public static String mFolder;

    public static void reset() {
        exceptionCode = 0;
        mAccessKeyId = null;
        mAccessKeySecret = null;
        mSecurityToken = null;
        mExpiration = null;
        mOssUrl = null;
        mBucket = null;
        mFolder = null;
    }

    /**
     * 应答 data 中的 accessKeyId、accessKeySecret、securityToken、expiration、ossUrl、bucket、folder
     */
    public static boolean requestImageToken() {
        // The body is built as key=value pairs. getCommonParamAsString is appended right after the
        // caller value, with no separator added here.
        StringBuffer sb = new StringBuffer();
        sb.append("uid=").append(UploadConfig.getUserID());
        sb.append("&caller=").append("garrimex").append(HttpRequestParamUtils.getCommonParamAsString());
        JSONObject result = UploadApi.post(TOKEN_URL, sb.toString());
        if (result == null) {
            // A null result from UploadApi.post means the request failed, so its error code is
            // copied over.
            exceptionCode = UploadApi.exceptionCode;
            return false;
        }
        JSONObject data = result.optJSONObject("data");
        if (data == null) {
            // A response without a data object gets the image-token error code.
            exceptionCode = UploadConfig.ERROR_CODE_IMAGE_TOKEN_EXCEPTION;
            return false;
        }
        // optString gives an empty string rather than null for a missing key, so a true result
        // does not mean every value is present.
        mAccessKeyId = data.optString("accessKeyId");
        mAccessKeySecret = data.optString("accessKeySecret");
        mSecurityToken = data.optString("securityToken");
        mExpiration = data.optString("expiration");
        mOssUrl = data.optString("ossUrl");
        mBucket = data.optString("bucket");
        mFolder = data.optString("folder");
        return true;
    }
}
