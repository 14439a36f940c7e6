/*
 * Posts form or binary bodies to the upload service and parses each reply as JSON, keeping static
 * state that callers read afterwards. Every call goes through request: it routes the URL with
 * HttpConsts.route, registers the connection in conns while it is open, writes a fixed-length body
 * and reads the success or error stream. A null result means the call failed and exceptionCode
 * holds the reason. A non-null result can still be a service error that carries "e" or "error",
 * and the caller must check for it. requestImageToken fills the static credential fields used for
 * cover uploads.
 */
package com.garrimex.android.service.upload.video.api;

import com.garrimex.android.service.upload.util.UploadUtil;
import com.garrimex.base.http.consts.HttpConsts;
import com.garrimex.base.service.upload.config.UploadConfig;
import com.garrimex.base.utils.HttpRequestParamUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * 视频上传接口：表单 POST 到上传服务，应答为 JSON；请求经 HttpConsts.route 发往替代服务器
 */
public class UploadApi {
    /**
     * 上传服务地址，接口名取自 UploadConfig.UploadPregress 的 url()
     */
    private static final String UPLOAD_HOST = "https://api.upload.example/upload/v1/";
    /**
     * 请求没有发出或没有应答（网络异常）
     */
    public static final int REQUEST_ERROR_CODE = UploadConfig.ERROR_CODE_REQUEST;

    /**
     * 进行中的连接，BaseVideoStarter.forceCloseConn 可强制断开
     */
    public static List<HttpURLConnection> conns = Collections.synchronizedList(new ArrayList<HttpURLConnection>());
    /**
     * 最近一次失败的错误码
     */
    public static int exceptionCode;

    /**
     * 图片（封面）上传的 STS 凭证与 OSS 位置
     */
    public static String mAccessKeyId;
    public static String mAccessKeySecret;
    public static String mSecurityToken;
    public static String mExpiration;
    public static String mOssUrl;
    public static String mBucket;
    public static String mFolder;

    /**
     * Afterwards the credential fields stay null until requestImageToken succeeds again.
     */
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

    public static String getUrl(UploadConfig.UploadPregress step) {
        // The endpoint is the fixed host followed by the step's url() path.
        return UPLOAD_HOST + step.url();
    }

    /**
     * 获取图片上传的 STS 凭证：应答 data 中的 accessKeyId、accessKeySecret、securityToken、expiration、
     * ossUrl、bucket、folder
     */
    public static boolean requestImageToken() {
        StringBuffer sb = new StringBuffer();
        sb.append("uid=").append(UploadConfig.getUserID());
        sb.append("&caller=").append("garrimex").append(HttpRequestParamUtils.getCommonParamAsString());
        JSONObject result = post(getUrl(UploadConfig.UploadPregress.GET_UPLOAD_IMAGE_TOKEN), sb.toString());
        // post has already set exceptionCode for this case.
        if (result == null) {
            return false;
        }
        JSONObject data = result.optJSONObject("data");
        // A service error reply without a data object also ends here and is reported as an
        // image-token error.
        if (data == null) {
            exceptionCode = UploadConfig.ERROR_CODE_IMAGE_TOKEN_EXCEPTION;
            return false;
        }
        // optString yields "" for missing keys, so after success these fields are non-null but may
        // be empty.
        mAccessKeyId = data.optString("accessKeyId");
        mAccessKeySecret = data.optString("accessKeySecret");
        mSecurityToken = data.optString("securityToken");
        mExpiration = data.optString("expiration");
        mOssUrl = data.optString("ossUrl");
        mBucket = data.optString("bucket");
        mFolder = data.optString("folder");
        return true;
    }

    /**
     * 表单 POST，返回应答 JSON（错误应答也返回）；失败时返回 null 并设置 exceptionCode
     */
    public static JSONObject post(String url, String body) {
        // The connect timeout is always UploadConfig.TIMEOUT; only the read timeout differs
        // between the two entry points.
        return request(url, "application/x-www-form-urlencoded", body.getBytes(StandardCharsets.UTF_8), UploadConfig.TIMEOUT);
    }

    /**
     * 以二进制请求体 POST 数据（分片内容）
     */
    public static JSONObject postData(String url, byte[] data) {
        // Slice bodies use a separate read timeout, TIMEOUT_UPLOAD_DATA.
        return request(url, "application/octet-stream", data, UploadConfig.TIMEOUT_UPLOAD_DATA);
    }

    private static JSONObject request(String url, String contentType, byte[] body, int timeout) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) HttpConsts.route(HttpUrl.parse(url)).url().openConnection();
            // Registered before any blocking call, so another thread can disconnect it while the
            // write or read is waiting; the resulting IOException is handled below.
            conns.add(conn);
            conn.setConnectTimeout(UploadConfig.TIMEOUT);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", contentType);
            conn.setRequestProperty("User-Agent", HttpConsts.userAgent);
            // The Content-Length is declared up front and the body is streamed rather than
            // buffered whole by HttpURLConnection.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream os = conn.getOutputStream();
            os.write(body);
            os.close();
            int code = conn.getResponseCode();
            // For status 400 and above, getInputStream throws, so the body has to come from the
            // error stream. That stream can be null, in which case read returns "".
            String text = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
            try {
                JSONObject json = new JSONObject(text);
                // HTTP 错误状态且应答不是上传服务的错误格式（e / error）时按请求失败处理
                if (code >= 400 && !json.has("e") && !json.has("error")) {
                    // For example, a 502 whose body is {"msg":"x"} returns null with exceptionCode
                    // 502, while a 400 whose body has "e" is returned for the caller to interpret.
                    exceptionCode = code;
                    return null;
                }
                return json;
            } catch (JSONException e) {
                UploadUtil.outE("response is not json : " + code + " " + url);
                // An empty body also lands here. Below 400 it is recorded as a JSON error,
                // otherwise as the HTTP status itself.
                exceptionCode = code < 400 ? UploadConfig.ERROR_CODE_JSON_EXCEPITION : code;
                return null;
            }
        } catch (IOException e) {
            UploadUtil.outE("request error : " + url + " " + e);
            // This covers failed connections, timeouts and connections closed from another thread
            // through conns.
            exceptionCode = REQUEST_ERROR_CODE;
            return null;
        } finally {
            // Runs on every exit, so conns only ever holds connections still in use.
            if (conn != null) {
                conns.remove(conn);
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        // The bytes are decoded only after they have all been collected, so a multi-byte UTF-8
        // character split across two 4096-byte reads stays intact.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
