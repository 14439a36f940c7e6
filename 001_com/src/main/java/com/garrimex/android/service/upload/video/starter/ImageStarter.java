/*
 * Uploads one cover image to OSS on its own thread and reports progress and the outcome through an
 * IUploadImageCallback. run checks the path, the name, that the file exists and that the device is
 * connected. prepare then fetches temporary credentials from the shared UploadApi, and uploadImage
 * builds an OSSClient and an OssService with this object as its callback and starts an async put.
 * OssService then calls uploadStart, uploadProgress, uploadEnd or uploadFail, which become
 * listener progress values, a composed image URL or a failure code. Set the listener before
 * start(), because every notification is skipped while it is null.
 */
package com.garrimex.android.service.upload.video.starter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.analytics.core.network.NetworkUtil;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.garrimex.android.service.upload.config.STSGetter;
import com.garrimex.android.service.upload.image.callback.ImageProgressCallBack;
import com.garrimex.android.service.upload.service.OssService;
import com.garrimex.android.service.upload.util.AesUtils;
import com.garrimex.android.service.upload.video.api.UploadApi;
import com.garrimex.base.service.upload.IUploadVideoManager;
import com.garrimex.base.service.upload.config.UploadConfig;

import java.io.File;

public class ImageStarter extends Thread implements ImageProgressCallBack {

    private String mCoverPath;
    private String mCoverName;
    private String mSuffixName;

    private OSS mOss;
    private OssService mOssService;
    private STSGetter mCredentialProvider;
    private ClientConfiguration mConf = new ClientConfiguration();
    private Context mContext;

    private String mAccessKeyId;
    private String mAccessKeySecret;
    private String mSecurityToken;
    private String mExpiration;
    private String mOssUrl;
    private String mBucket;
    private String mFolder;
    private int mExceptionCode;

    private IUploadVideoManager.IUploadImageCallback mListener;

    /**
     * Sets 15-second connection and socket timeouts, at most five concurrent requests and one
     * retry on error, and takes the context from UploadConfig. The three-argument constructor
     * chains here, so both constructors share this setup.
     */
    public ImageStarter() {
        mConf.connectionTimeout = 1000 * 15;
        mConf.socketTimeout = 1000 * 15;
        mConf.maxConcurrentRequest = 5;
        mConf.maxErrorRetry = 1;
        mContext = UploadConfig.getContext();
    }

    public ImageStarter(String coverPath, String name, String suffixName) {
        this();
        mCoverName = name;
        mCoverPath = coverPath;
        mSuffixName = suffixName;
    }

    public void setUploadImageListener(IUploadVideoManager.IUploadImageCallback listener) {
        mListener = listener;
    }

    @Override
    public void run() {
        startCoverPath();
    }

    private void startCoverPath() {
        // Fails with 1006 before any network work. TextUtils.isEmpty treats null as empty.
        if (TextUtils.isEmpty(mCoverPath) || TextUtils.isEmpty(mCoverName)) {
            if (mListener != null) {
                mListener.uploadImageFail(mCoverName, 1006, "path or name null");
            }
        } else {
            File f = new File(mCoverPath);
            if (!f.exists()) {
                if (mListener != null) {
                    mListener.uploadImageFail(mCoverName, 1006, "file exception");
                }
            } else {
                //判断网络
                boolean connected = NetworkUtil.isConnectInternet(mContext);
                if (!connected) {
                    if (mListener != null) {
                        mListener.uploadImageFail(mCoverName, -1, "undiscovered internet");
                    }
                } else {
                    boolean prepare = prepare();
                    if (!prepare) {
                        // A failed token request is reported as no internet with -1 when
                        // connectivity has since dropped or UploadApi recorded REQUEST_ERROR_CODE.
                        // Otherwise UploadApi's own exception code is passed on.
                        if (!NetworkUtil.isConnectInternet(mContext) || mExceptionCode == UploadApi.REQUEST_ERROR_CODE) {
                            if (mListener != null) {
                                mListener.uploadImageFail(mCoverName, -1, "undiscovered internet");
                            }
                        } else {
                            if (mListener != null) {
                                mListener.uploadImageFail(mCoverName, mExceptionCode, "exption");
                            }
                        }
                    } else {
                        uploadImage();
                    }
                }
            }
        }
    }

    private boolean prepare() {
        // Clears static UploadApi state before each token request; that state is shared by all
        // starters, so it is requested and copied into this starter under a lock.
        synchronized (UploadApi.class) {
            UploadApi.reset();
            if (mListener != null) {
                // Progress 2 marks the token stage, ahead of the 4 sent by uploadStart.
                mListener.uploadImageProgress(mCoverName, 2);
            }
            boolean ok = UploadApi.requestImageToken();
            mExceptionCode = UploadApi.exceptionCode;
            mAccessKeyId = UploadApi.mAccessKeyId;
            mAccessKeySecret = UploadApi.mAccessKeySecret;
            mSecurityToken = UploadApi.mSecurityToken;
            mExpiration = UploadApi.mExpiration;
            mOssUrl = UploadApi.mOssUrl;
            mBucket = UploadApi.mBucket;
            mFolder = UploadApi.mFolder;
            return ok;
        }
    }

    private void uploadImage() {
        // mFolder is not checked, so an empty folder still uploads. Any other empty credential or
        // endpoint field fails with 1013.
        if (TextUtils.isEmpty(mAccessKeyId) || TextUtils.isEmpty(mAccessKeySecret)
                || TextUtils.isEmpty(mSecurityToken) || TextUtils.isEmpty(mExpiration)
                || TextUtils.isEmpty(mOssUrl) || TextUtils.isEmpty(mBucket)) {
            if (mListener != null) {
                mListener.uploadImageFail(mCoverName, 1013, "token null exption");
            }
            return;
        }

        mCredentialProvider = new STSGetter(mAccessKeyId, mAccessKeySecret, mSecurityToken, mExpiration);
        if (mCredentialProvider == null) {
            if (mListener != null) {
                mListener.uploadImageFail(mCoverName, -1, "STSGetter null exption");
            }
            return;
        }

        mOss = new OSSClient(mContext, mOssUrl, mCredentialProvider, mConf);
        if (mOss == null) {
            if (mListener != null) {
                mListener.uploadImageFail(mCoverName, -1, "OSSClient null exption");
            }
            return;
        }

        mOssService = new OssService(mOss, mBucket);
        if (mOssService == null) {
            if (mListener != null) {
                mListener.uploadImageFail(mCoverName, -1, "OssService null exption");
            }
            return;
        }

        // The callback must be set before asyncPutImage so that the async start, progress and
        // result calls reach this object.
        mOssService.setCallback(this);
        mOssService.asyncPutImage(mCoverName, mCoverPath);
    }


    @Override
    public void uploadStart() {
        if (null != mListener) {
            mListener.uploadImageProgress(mCoverName, 4);
        }
    }

    @Override
    public void uploadProgress(int currentSize) {
        // Shifts OSS progress by 4 so it follows the stage values 2 and 4. For example, a
        // currentSize of 50 is reported as 54.
        currentSize += 4;
        if (null != mListener) {
            mListener.uploadImageProgress(mCoverName, currentSize);
        }
    }

    @Override
    public void uploadEnd() {
        if (null == mListener) {
            return;
        }
        // Without an endpoint no URL can be built, so the listener gets neither a success nor a
        // failure call.
        if (TextUtils.isEmpty(mOssUrl)) {
            return;
        }

        String cdnUrl = AesUtils.getCdnUrl(mOssUrl);
        String imageUrl = "http://" + mBucket + "." + cdnUrl + "/" + mFolder + mCoverName + "." + mSuffixName;
        mListener.uploadImageSuccess(mCoverName, imageUrl);
    }

    @Override
    public void uploadFail(int code, String error) {
        if (null == mListener) {
            return;
        }
        // OssService's code and text are passed on unchanged.
        mListener.uploadImageFail(mCoverName, code, error);
    }
}
