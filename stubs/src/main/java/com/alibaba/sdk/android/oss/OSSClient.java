// Stand-in for the OSS SDK's client: sends the bytes over HTTP to <endpoint>/oss/<bucket>/<objectKey>, the host
// routed through HttpConsts (the app's one server setting). One object: PUT with the file as body. Multipart: the
// upload id is made here (the server needs no opening call), each part is PUT to ...?uploadId=U&partNumber=N (the
// answer's ETag header names it), and POST ...?uploadId=U with {"parts":[{"partNumber":N,"eTag":"..."}]} joins them.
// Each request carries the STS token in x-oss-security-token; an HTTP error status becomes a ServiceException.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.PartETag;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.UploadPartRequest;
import com.alibaba.sdk.android.oss.model.UploadPartResult;
import com.garrimex.base.http.consts.HttpConsts;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class OSSClient implements OSS {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final ClientConfiguration conf;
    private final OkHttpClient client;
    private final ThreadPoolExecutor executor;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        this.endpoint = endpoint.contains("://") ? endpoint : "http://" + endpoint;
        this.credentialProvider = credentialProvider;
        this.conf = conf;
        client = new OkHttpClient.Builder()
                .connectTimeout(conf.connectionTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(conf.socketTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(conf.socketTimeout, TimeUnit.MILLISECONDS)
                .build();
        executor = new ThreadPoolExecutor(conf.maxConcurrentRequest, conf.maxConcurrentRequest, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        return new OSSAsyncTask<>(executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Reply reply = send(new Request.Builder()
                            .url(objectUrl(request.getBucketName(), request.getObjectKey()).build())
                            .put(new FileBody(request)));
                    callback.onSuccess(request, new PutObjectResult(reply.headers.get("ETag"), reply.headers.get("x-oss-request-id")));
                } catch (ClientException e) {
                    callback.onFailure(request, e, null);
                } catch (ServiceException e) {
                    callback.onFailure(request, null, e);
                }
            }
        }));
    }

    @Override
    public InitiateMultipartUploadResult initMultipartUpload(InitiateMultipartUploadRequest request) {
        // The request's bucket and key are ignored, and no request is sent, whereas the real SDK
        // sends POST ?uploads and reads the id from the server's XML reply.
        return new InitiateMultipartUploadResult(UUID.randomUUID().toString().replace("-", ""));
    }

    @Override
    public UploadPartResult uploadPart(UploadPartRequest request) throws ClientException, ServiceException {
        HttpUrl url = objectUrl(request.bucketName, request.objectKey)
                .addQueryParameter("uploadId", request.uploadId)
                .addQueryParameter("partNumber", String.valueOf(request.partNumber))
                .build();
        Reply reply = send(new Request.Builder().url(url).put(RequestBody.create(OCTET_STREAM, request.partContent)));
        return new UploadPartResult(reply.headers.get("ETag"));
    }

    @Override
    public CompleteMultipartUploadResult completeMultipartUpload(CompleteMultipartUploadRequest request) throws ClientException, ServiceException {
        HttpUrl url = objectUrl(request.bucketName, request.objectKey)
                .addQueryParameter("uploadId", request.uploadId)
                .build();
        String body;
        try {
            JSONArray parts = new JSONArray();
            for (PartETag part : request.partETags) {
                parts.put(new JSONObject().put("partNumber", part.partNumber).put("eTag", part.eTag));
            }
            // The real SDK sends this list as an XML CompleteMultipartUpload body, not as JSON.
            body = new JSONObject().put("parts", parts).toString();
        } catch (Exception e) {
            throw new ClientException(e.getMessage(), e);
        }
        Reply reply = send(new Request.Builder().url(url).post(RequestBody.create(MediaType.parse("application/json"), body)));
        CompleteMultipartUploadResult result = new CompleteMultipartUploadResult();
        result.bucketName = request.bucketName;
        result.objectKey = request.objectKey;
        result.eTag = reply.headers.get("ETag");
        // Location is the request URL with its query dropped, whereas the real SDK reads it from
        // the response body.
        result.location = url.newBuilder().query(null).build().toString();
        result.requestId = reply.headers.get("x-oss-request-id");
        result.responseHeader = reply.headers;
        result.statusCode = reply.code;
        return result;
    }

    private HttpUrl.Builder objectUrl(String bucket, String objectKey) {
        // The real SDK puts the bucket in the host name (bucket.endpoint/objectKey), while here
        // the bucket is a path segment after /oss.
        HttpUrl url = HttpUrl.parse(endpoint).newBuilder()
                .addPathSegment("oss").addPathSegment(bucket).addPathSegments(objectKey).build();
        return HttpConsts.route(url).newBuilder();
    }

    /**
     * 发出请求；网络错误按 maxErrorRetry 重试，HTTP 错误状态转为 ServiceException
     */
    private Reply send(Request.Builder builder) throws ClientException, ServiceException {
        if (credentialProvider instanceof OSSFederationCredentialProvider) {
            // A token is fetched for every request, while the real provider reuses a valid token
            // until it nears its expiration.
            OSSFederationToken token = ((OSSFederationCredentialProvider) credentialProvider).getFederationToken();
            builder.header("x-oss-security-token", token.getSecurityToken());
            // The real SDK sends "OSS AccessKeyId:Signature", an HMAC-SHA1 of the request made
            // with tempSk, while here only the access key id goes out, unsigned.
            builder.header("Authorization", "OSS " + token.getTempAK());
        }
        Request request = builder.build();
        IOException last = null;
        for (int i = 0; i <= conf.maxErrorRetry; i++) {
            try (Response response = client.newCall(request).execute()) {
                Reply reply = new Reply();
                reply.code = response.code();
                for (String name : response.headers().names()) {
                    reply.headers.put(name, response.header(name));
                }
                String text = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    // The errorCode is the HTTP status as text and hostId is the request's host,
                    // while the real SDK parses Code and HostId from the XML error body.
                    throw new ServiceException(reply.code, response.message(), String.valueOf(reply.code),
                            reply.headers.get("x-oss-request-id"), request.url().host(), text);
                }
                return reply;
            } catch (IOException e) {
                last = e;
            }
        }
        throw new ClientException(last.getMessage(), last);
    }

    private static class Reply {
        int code;
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    }

    /**
     * 以 8KB 为一块写出文件内容，每块后报告进度
     */
    private static class FileBody extends RequestBody {
        private final PutObjectRequest request;
        private final File file;

        FileBody(PutObjectRequest request) {
            this.request = request;
            this.file = new File(request.getUploadFilePath());
        }

        @Override
        public MediaType contentType() {
            return OCTET_STREAM;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long written = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = new FileInputStream(file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    sink.write(buffer, 0, n);
                    written += n;
                    if (request.getProgressCallback() != null) {
                        request.getProgressCallback().onProgress(request, written, total);
                    }
                }
            }
        }
    }
}
