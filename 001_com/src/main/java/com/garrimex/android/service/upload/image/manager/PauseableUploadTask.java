/*
 * Uploads a local file to OSS in fixed-size parts through a caller that calls initUpload first and
 * then upload with the returned ID. upload reads part i from byte offset i × partSize, sends it
 * synchronously, collects each part number with its ETag and reports bytes sent after each part.
 * Once every part is sent, it asks OSS to assemble them. A flag set by pause is checked before
 * each part and before assembly, so a part already in flight still finishes. Every failure reaches
 * onFailure and is then rethrown.
 */
package com.garrimex.android.service.upload.image.manager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.PartETag;
import com.alibaba.sdk.android.oss.model.UploadPartRequest;
import com.alibaba.sdk.android.oss.model.UploadPartResult;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * 可暂停的分片上传：initUpload 取得 uploadId，upload 逐片上传后合并。
 * pause 后在下一片开始前停下，不回调；之后可用同一个 uploadId 重新 upload。
 * 成功与失败都通过 OSSCompletedCallback 回调，失败时异常也会抛给调用方。
 */
public class PauseableUploadTask {
    private OSS oss;
    private PauseableUploadRequest request;
    private OSSCompletedCallback<PauseableUploadRequest, PauseableUploadResult> callback;
    /**
     * Written by pause() from any thread and read by upload() between parts; volatile makes the
     * write visible without a lock.
     */
    private volatile boolean paused = false;
    /**
     * Becomes true only after completeMultipartUpload has returned, and is set before onSuccess
     * runs.
     */
    private volatile boolean complete = false;

    public PauseableUploadTask(OSS oss, PauseableUploadRequest request,
                               OSSCompletedCallback<PauseableUploadRequest, PauseableUploadResult> callback) {
        this.oss = oss;
        this.request = request;
        this.callback = callback;
    }

    /**
     * 开始一次分片上传，返回 uploadId
     */
    public String initUpload() throws ClientException, ServiceException {
        try {
            // The returned ID ties every later part and the final completion to the same multipart
            // upload, so it must be passed unchanged to upload.
            return oss.initMultipartUpload(new InitiateMultipartUploadRequest(request.bucket, request.objectKey)).getUploadID();
        } catch (ClientException e) {
            // Client errors go in the second onFailure argument and service errors in the third;
            // the other slot is null.
            callback.onFailure(request, e, null);
            throw e;
        } catch (ServiceException e) {
            callback.onFailure(request, null, e);
            throw e;
        }
    }

    /**
     * 逐片上传文件（已暂停则停下），全部上传后合并分片并回调成功
     */
    public void upload(String uploadId) throws ClientException, ServiceException, IOException {
        File file = new File(request.localPath);
        long fileLength = file.length();
        // Ceiling division: 2,500,000 bytes with a partSize of 1,048,576 gives (2,500,000 +
        // 1,048,575) / 1,048,576 = 3 parts. An empty file gives 0 parts, so the loop is skipped
        // and completion is requested with an empty tag list.
        int partCount = (int) ((fileLength + request.partSize - 1) / request.partSize);
        // OSS part numbers start at 1, so part i is sent and tagged as i + 1.
        List<PartETag> partETags = new ArrayList<>();
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            for (int i = 0; i < partCount; i++) {
                // On a pause the tags gathered so far are dropped with this local list, and no
                // callback runs.
                if (paused) {
                    return;
                }
                // The cast makes the product long, so offsets past 2 GB don't wrap.
                long offset = (long) i * request.partSize;
                // Only the last part is shorter; in the example above it is 2,500,000 − 2,097,152
                // = 402,848 bytes.
                byte[] data = new byte[(int) Math.min(request.partSize, fileLength - offset)];
                raf.seek(offset);
                // If the file shrank after its length was read, readFully throws EOFException,
                // which is handled by the IOException branch.
                raf.readFully(data);
                UploadPartRequest part = new UploadPartRequest(request.bucket, request.objectKey, uploadId, i + 1);
                part.setPartContent(data);
                UploadPartResult partResult = oss.uploadPart(part);
                partETags.add(new PartETag(i + 1, partResult.getETag()));
                if (request.progressCallback != null) {
                    // Progress is the byte count sent so far out of fileLength, e.g. 2,097,152 of
                    // 2,500,000 after the second part.
                    request.progressCallback.onProgress(request, offset + data.length, fileLength);
                }
            }
            // A pause that arrives while the last part is uploading still stops the run before the
            // parts are assembled.
            if (paused) {
                return;
            }
            CompleteMultipartUploadResult result = oss.completeMultipartUpload(
                    new CompleteMultipartUploadRequest(request.bucket, request.objectKey, uploadId, partETags));
            complete = true;
            callback.onSuccess(request, new PauseableUploadResult(result));
        } catch (ClientException e) {
            callback.onFailure(request, e, null);
            throw e;
        } catch (ServiceException e) {
            callback.onFailure(request, null, e);
            throw e;
        } catch (IOException e) {
            // The callback gets the I/O error wrapped as a ClientException, while the caller
            // receives the original IOException.
            callback.onFailure(request, new ClientException(e.getMessage(), e), null);
            throw e;
        } finally {
            // Runs on every exit, including the early returns after a pause.
            if (raf != null) {
                raf.close();
            }
        }
    }

    public boolean isComplete() {
        return complete;
    }

    public void pause() {
        paused = true;
    }
}
