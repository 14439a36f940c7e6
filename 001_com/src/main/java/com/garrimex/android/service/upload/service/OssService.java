/*
 * Uploads local image files to an OSS bucket and reports the outcome to one registered
 * ImageProgressCallBack. The constructor stores the client and bucket and builds a
 * MultiPartUploadManager that uses the same client and bucket. asyncPutImage checks its inputs,
 * then starts a single put request whose progress and completion handlers forward events to
 * mCallBack. asyncMultiPartUpload passes the callback held at call time to the manager, so
 * setCallback has to be called before either upload for events to arrive.
 */
package com.garrimex.android.service.upload.service;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.garrimex.android.service.upload.image.callback.ImageProgressCallBack;
import com.garrimex.android.service.upload.image.manager.MultiPartUploadManager;
import com.garrimex.android.service.upload.image.manager.PauseableUploadTask;
import com.garrimex.android.service.upload.util.UploadUtil;
import com.garrimex.base.service.upload.model.UploadImageInfo;

import java.io.File;

/**
 * 图片上传service
 */
public class OssService {
    /**
     * Part size for multipart uploads: 256 * 1024 = 262144 bytes per part.
     */
    private static final int partSize = 256 * 1024;

    private  MultiPartUploadManager multiPartUploadManager;



    public OssService(OSS mOss, String mBucket) {
        this.mOss = mOss;
        this.mBucket = mBucket;

        multiPartUploadManager = new MultiPartUploadManager(mOss,mBucket,partSize);
    }

    private OSS mOss;
    private String mBucket; // 图片所在的bucket
    /**
     * Holds the handle of the running single put request; the completion handlers set it back to
     * null, but only when a callback is registered.
     */
    public OSSAsyncTask mTask;
    public ImageProgressCallBack mCallBack;

    public void setCallback(ImageProgressCallBack callBack) {
        mCallBack = callBack;
    }

    /**上传图片的异步任务
     * @param objectName   图片在OSS中的路径
     * @param localFile    本地路径
     */
    public void asyncPutImage(String objectName, String localFile) {
        // 快速失败机制
        if (objectName.equals("")) {
            // The checks run in order and stop at the first failure, so only one uploadFail is
            // sent and uploadStart is skipped. The codes are: empty object name gives 1012,
            // missing local file gives 1006, empty bucket gives 1013, and a null client gives -1.
            UploadUtil.outImageE("ObjectNull");
            if (mCallBack != null) {
                mCallBack.uploadFail(1012, "Object is Null");
            }
            return;
        }
        //判断本地文件是否存在
        if (!new File(localFile).exists()) {
            UploadUtil.outImageE("FileNotExist");
            UploadUtil.outImageE("localFile = " + localFile);
            if (mCallBack != null) {
                mCallBack.uploadFail(1006, "File Not Exist");
            }
            return;
        }
        if(TextUtils.isEmpty(mBucket)){
            if (mCallBack != null) {
                mCallBack.uploadFail(1013, "Bucket is Null");
            }
            return;
        }
        if(mOss == null){
            if (mCallBack != null) {
                mCallBack.uploadFail(-1, "OSSClient is Null");
            }
            return;
        }

        PutObjectRequest put = new PutObjectRequest(mBucket, objectName, localFile);


        // uploadStart fires only after every check has passed, just before the request is
        // submitted.
        if (mCallBack != null) {
            mCallBack.uploadStart();
        }

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is scaled to the range 0..5. For example, 131072 of 524288 bytes gives
                // 655360 / 524288 = 1. Multiplying as long keeps currentSize * 5 from overflowing
                // before the division.
                int cur = (int) (currentSize * 5L / totalSize);
                if (mCallBack != null) {
                    mCallBack.uploadProgress(cur);
                }
            }
        });

        // The request runs asynchronously, so this method returns at once; onSuccess or onFailure
        // later reports the result through mCallBack.
        mTask = mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                UploadUtil.outImageD("UploadSuccess");
                UploadUtil.outImageD("ETag = " + result.getETag());
                UploadUtil.outImageD("RequestId = " + result.getRequestId());
                if (mCallBack != null) {
                    mTask = null;
                    mCallBack.uploadEnd();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    clientExcepion.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    UploadUtil.outImageE("ErrorCode = " + serviceException.getErrorCode());
                    UploadUtil.outImageE("RequestId = " + serviceException.getRequestId());
                    UploadUtil.outImageE("HostId = " + serviceException.getHostId());
                    UploadUtil.outImageE("RawMessage = " + serviceException.getRawMessage());
                    serviceException.toString();
                    // A service error code is passed on as an int. A code that does not parse as a
                    // number makes parseInt throw, and the catch then reports 1014 with the same
                    // raw message.
                    try{
                        if (mCallBack != null) {
                            mTask = null;
                            mCallBack.uploadFail(Integer.parseInt(serviceException.getErrorCode()), serviceException.getRawMessage());
                        }
                    }catch (Exception e){
                        if (mCallBack != null) {
                            mTask = null;
                            mCallBack.uploadFail(1014, serviceException.getRawMessage());
                        }
                    }
                } else {
                    // With no service exception (for example, only a local client error), the
                    // failure is reported as -1 with a fixed message.
                    if (mCallBack != null) {
                        mTask = null;
                        mCallBack.uploadFail(-1, "上传异常");
                    }
                }
            }
        });
    }

    /**
     * 分片上传
     * @param info
     * @return 上传的任务 为null时 参数错误
     */
    public PauseableUploadTask asyncMultiPartUpload(UploadImageInfo info) {
        // Returns null when info is null, coverName is empty or no file exists at coverPath;
        // otherwise the manager's task is returned.
        if (info != null && !TextUtils.isEmpty(info.coverName) && new File(info.coverPath).exists()) {
            return multiPartUploadManager.asyncUpload(info,mCallBack);
        }
        return null;
    }

}
