/*
 * Starts a multipart image upload to an OSS bucket that can be picked up again later, and reports
 * its progress to an ImageProgressCallBack. asyncUpload checks the image info and builds a request
 * from the cover file. It attaches progress and completion handlers, then starts a new thread that
 * gets or reuses an upload id and uploads the parts. The task is returned at once. The upload id
 * is stored on the UploadImageInfo and saved through BaseImageStarter.updateDB, so a later call
 * with the same info skips initialization and reuses it.
 */
package com.garrimex.android.service.upload.image.manager;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.garrimex.android.service.upload.image.base.BaseImageStarter;
import com.garrimex.android.service.upload.image.callback.ImageProgressCallBack;
import com.garrimex.android.service.upload.util.UploadUtil;
import com.garrimex.base.service.upload.config.UploadConfig;
import com.garrimex.base.service.upload.model.UploadImageInfo;

import java.io.IOException;

/**
 * Every upload started by one instance shares the client, bucket and part size fixed at
 * construction.
 */
public class MultiPartUploadManager {

    private OSS oss;
    private String bucket;
    private int partSize;

    public MultiPartUploadManager(OSS oss, String bucket, int partSize){
        this.oss = oss;
        this.bucket = bucket;
        this.partSize = partSize;
    }

    /**
     * Returns null, after calling uploadFail, when the info or its cover name or path is missing.
     * Otherwise it calls uploadStart and returns the task before the background thread has done
     * any work.
     */
    public PauseableUploadTask asyncUpload(final UploadImageInfo imageInfo, final ImageProgressCallBack callBack) {
        PauseableUploadTask task = null;
        if (imageInfo == null) {
            if (callBack != null) {
                callBack.uploadFail(UploadConfig.ERROR_CODE_REQUEST,"info is null");
            }
            return task;
        }

        if (TextUtils.isEmpty(imageInfo.coverName) || TextUtils.isEmpty(imageInfo.coverPath)) {
            if (callBack != null) {
                callBack.uploadFail(UploadConfig.ERROR_CODE_REQUEST,"coverName or coverPath is empty");
            }
            return task;
        }
        String fileMd5Name = new String(imageInfo.coverName);
        String localPath = new String(imageInfo.coverPath);
        // The request combines this instance's bucket and part size with this image's cover name
        // and path.
        PauseableUploadRequest request = new PauseableUploadRequest(bucket, fileMd5Name, localPath, partSize);

        if(callBack != null){
            callBack.uploadStart();
        }

        request.progressCallback = new OSSProgressCallback<PauseableUploadRequest>() {
            @Override
            public void onProgress(PauseableUploadRequest request, long currentSize, long totalSize) {
                // Multiplying before dividing keeps long integer division from truncating to zero.
                // If progress() returned 100, then 50 of 200 bytes gives 50*100/200 = 25. A
                // totalSize of zero would throw ArithmeticException here.
                int percent = (int)((currentSize * UploadConfig.UploadImagePregress.UPLOAD_IMAGE_TMP.progress())/totalSize);
                if(callBack != null){
                    callBack.uploadProgress(percent);
                }
            }
        };
        task = new PauseableUploadTask(oss, request, new OSSCompletedCallback<PauseableUploadRequest, PauseableUploadResult>() {
            @Override
            public void onSuccess(PauseableUploadRequest request, PauseableUploadResult result) {
                UploadUtil.outImageD("PutObject = " + "UploadSuccess");
                UploadUtil.outImageD("ETag = " + result.eTag);
                UploadUtil.outImageD("RequestId = " + result.requestId);

                if(callBack != null){
                    callBack.uploadEnd();
                }
            }

            @Override
            public void onFailure(PauseableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    clientExcepion.toString();
                }
                // Only a service exception carries a server error code; a failure with only a
                // client exception is reported with the generic request code.
                if (serviceException != null) {
                    // 服务异常
                    UploadUtil.outImageE("ErrorCode = " + serviceException.errorCode);
                    UploadUtil.outImageE("RequestId = " + serviceException.requestId);
                    UploadUtil.outImageE("HostId = " + serviceException.hostId);
                    UploadUtil.outImageE("RawMessage = " + serviceException.rawMessage);
                    serviceException.toString();

                    try {
                        if(callBack != null){
                            // OSS error codes that are not numeric make parseInt throw, and the
                            // catch below then reports the generic request code with the same raw
                            // message.
                            callBack.uploadFail(Integer.parseInt(serviceException.errorCode), serviceException.rawMessage);
                        }
                    }catch (Exception ex){
                        if(callBack != null){
                            callBack.uploadFail(UploadConfig.ERROR_CODE_REQUEST, serviceException.rawMessage);
                        }
                    }
                }else{
                    // 客户端异常
                    if(callBack != null){
                        callBack.uploadFail(UploadConfig.ERROR_CODE_REQUEST, "上传异常");
                    }
                }
            }
        });

        UploadUtil.outImageD("Object = " + imageInfo.coverName);
        UploadUtil.outImageD("LocalFile = " + imageInfo.coverPath);

        // The task is assigned twice, so it is not effectively final; this copy lets the anonymous
        // Runnable capture it.
        PauseableUploadTask finalTask = task;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Exceptions raised in this thread are only printed here; this method does not
                // pass them to callBack.
                try {
                    // 获取uploadId，服务端用来表示一个Multipart上传事件
                    String uploadId = imageInfo.uploadId;
                    // A null id means no upload has been initialized for this image. The new id is
                    // saved to the database before any part is sent, so an interrupted upload can
                    // resume with it.
                    if(uploadId == null){
                        uploadId = finalTask.initUpload();
                        imageInfo.uploadId = uploadId;
                        BaseImageStarter.updateDB(imageInfo);
                        UploadUtil.outImageD("InitUploadId = " + uploadId);
                    }else {
                        UploadUtil.outImageD("GetPausedUploadId = " + uploadId);
                    }
                    finalTask.upload(uploadId);
                    finalTask.isComplete();
                } catch (ServiceException e) {
                    e.printStackTrace();
                } catch (ClientException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        return task;
    }
}
