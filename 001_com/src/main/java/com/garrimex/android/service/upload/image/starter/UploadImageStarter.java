/*
 * Runs one image upload as a task: run() checks the local file and connectivity, claims the shared
 * UPLOADING_TASK slot so only one upload proceeds at a time, fetches an upload token through
 * UploadImageApi, then builds an OSS client and service and starts a pausable multipart upload.
 * Progress, completion and failure come back through the ImageProgressCallBack methods, which
 * update the info's progress or status and push it to the listener via updateAll.
 * setSuccessOrFailToast is the common exit for every outcome it is given: depending on status it
 * releases the slot, shows a toast, drops the starter from UploadImageManager.threadMap and starts
 * the next queued task. Status numbers follow the inline comments: 0 waiting, 1 published, 2
 * failed, 3 offline or blocked, and 4, 5 and 6 for cancel, pause and delete.
 */
package com.garrimex.android.service.upload.image.starter;

import android.text.TextUtils;

import com.alibaba.analytics.core.network.NetworkUtil;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.garrimex.android.service.upload.config.STSGetter;
import com.garrimex.android.service.upload.image.UploadImageManager;
import com.garrimex.android.service.upload.image.api.UploadImageApi;
import com.garrimex.android.service.upload.image.base.BaseImageStarter;
import com.garrimex.android.service.upload.image.callback.ImageProgressCallBack;
import com.garrimex.android.service.upload.image.manager.PauseableUploadTask;
import com.garrimex.android.service.upload.service.OssService;
import com.garrimex.android.service.upload.util.AesUtils;
import com.garrimex.android.service.upload.util.UploadUtil;
import com.garrimex.base.service.upload.IUploadImageManager;
import com.garrimex.base.service.upload.config.UploadConfig;
import com.garrimex.base.service.upload.model.UploadImageInfo;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.ut.UTReport;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class UploadImageStarter extends BaseImageStarter implements ImageProgressCallBack{
    /**
     * The info this starter works on; run() may replace it with a clone of the stored record for
     * the same taskId, and all status and progress changes below are written to it.
     */
    private UploadImageInfo mInfo;
    private OSS mOss;
    /**
     * Last progress value pushed to the listener, taken from the stage values in
     * UploadConfig.UploadImagePregress, with upload percentages added on top of the start stage.
     */
    private int mProgress;
    private OssService mOssService;
    /**
     * Held weakly, so cancel and pause do nothing to the transfer once the task has been collected
     * or when none was created.
     */
    private WeakReference<PauseableUploadTask> mTask;
    private STSGetter mCredentialProvider;
    private IUploadImageManager.IUploadImageChangeListener mListener;
    public UploadImageStarter(UploadImageInfo info,IUploadImageManager.IUploadImageChangeListener listener){
        // The starter keeps the object returned by clone() rather than the caller's reference,
        // while cancel and pause mutate whatever info they are handed.
        mInfo = info.clone();
        mListener = listener;
    }

    public UploadImageInfo getInfo(){
        return mInfo;
    }

    @Override
    public void run() {
        // All four must hold: info present, cover path and name non-empty, and the file on disk;
        // otherwise the else branch fails with code 1006, which setSuccessOrFailToast turns into
        // the file-missing toast.
        if(mInfo != null && !TextUtils.isEmpty(mInfo.coverPath) && !TextUtils.isEmpty(mInfo.coverName) && new File(mInfo.coverPath).exists()){
            //是否处于上传中
            if(isUploadingTask(mInfo)){
                // A repeat start for the task that already holds the slot only refreshes the UI;
                // no second upload begins.
                updateUI(mInfo,mListener);
            }else {
                //判断网络是否断网
                if(!NetworkUtil.isConnectInternet(mContext)){
                   // Offline before starting: status 3 with isNetWork false selects the no-signal
                   // toast and stores the record via updateDB, and the four-argument log call
                   // records hasNetWork as 0.
                   mInfo.status = 3;//设置断网状态
                   updateAll(mInfo,mListener);
                   setSuccessOrFailToast(mInfo,false);
                   uploadUtLog(mInfo,"","",false);
                }else if(UPLOADING_TASK != null){  //是否当前有上传任务
                    // Another task holds the slot, so this one is parked as status 3 and the
                    // one-argument toast call shows the busy message instead of the no-signal one.
                    mInfo.status = 3;
                    updateAll(mInfo,mListener);
                    setSuccessOrFailToast(mInfo);
                }else {
                    //判断是否是已存在任务断点续传
                    UploadImageInfo upInfo = getItem(mInfo.taskId);
                    if(upInfo != null){
                        // Resuming: the stored record for this taskId replaces the fresh info, so
                        // its saved fields carry into this attempt.
                        mInfo = upInfo.clone();
                    }
                    // The slot is claimed before the token request, so any starter that runs
                    // meanwhile sees it taken and parks itself; it is released by
                    // setSuccessOrFailToast for statuses 2, 4, 5 and 6, and by the explicit reset
                    // in the branch below.
                    UPLOADING_TASK = mInfo;
                    mInfo.status = 0;//设置等待上传状态
                    updateUI(mInfo,mListener);
                    if(!prepare()){
                        //判断当前状态是取消、暂停或删除
                        if(mInfo.status == 4 || mInfo.status == 5 || mInfo.status == 6){
                            setSuccessOrFailToast(mInfo);
                        }else if(NetworkUtil.isConnectInternet(mContext) && mInfo.exceptionCode != UploadConfig.ERROR_CODE_REQUEST){
                            mInfo.status = 2;//设置上传失败状态
                            setSuccessOrFailToast(mInfo);
                        }else {
                            // The slot is freed here only when online, that is after
                            // ERROR_CODE_REQUEST; when offline it stays held, because the status-3
                            // path of setSuccessOrFailToast does not release it.
                            if(NetworkUtil.isConnectInternet(mContext) && isUploadingTask(mInfo)){
                                UPLOADING_TASK = null;
                            }
                            mInfo.status = 3;//设置断网状态
                            setSuccessOrFailToast(mInfo,false);
                        }
                    }else {
                        uploadImage();
                    }
                }
            }
        }else {
            mInfo.status = 2;//设置上传失败状态
            mInfo.exceptionCode = 1006;
            updateUI(mInfo,mListener);
            setSuccessOrFailToast(mInfo);
            uploadUtLog(mInfo,"file-exists","",true, false);
        }
    }

    private boolean prepare(){
        //获取上传token前重置UploadImageApi的状态
        UploadImageApi.reset();
        // Reports the token stage to the listener before the request, so that stage shows even
        // when the request then fails.
        mProgress = UploadConfig.UploadImagePregress.GET_UPLOAD_IMAGE_TOKEN.progress();
        if(mInfo != null){
            mInfo.progress = mProgress;
            updateAll(mInfo,mListener);
        }
        boolean isTrue = UploadImageApi.requestImageToken();
        // The failure code is copied to the info so run() can tell ERROR_CODE_REQUEST from other
        // errors; for ERROR_CODE_REQUEST the log records hasNetWork as 0.
        if(!isTrue){
            UploadUtil.outE("获取图片token失败 : " + UploadImageApi.exceptionCode);
            mInfo.exceptionCode = UploadImageApi.exceptionCode;
            if(mInfo.exceptionCode == UploadConfig.ERROR_CODE_REQUEST){
                uploadUtLog(mInfo,"imageToken",mInfo.exceptionCode + "",false);
            }else {
                uploadUtLog(mInfo,"imageToken",mInfo.exceptionCode + "");
            }
        }
        return isTrue;
    }

    private void uploadImage(){
        // A status already at failed, cancel, pause or delete stops here before any client is
        // built, and the toast call performs the matching cleanup.
        if(mInfo.status == 4 || mInfo.status == 5 || mInfo.status == 6 || mInfo.status == 2){
            setSuccessOrFailToast(mInfo);
        }else if(!TextUtils.isEmpty(UploadImageApi.mAccessKeyId) && !TextUtils.isEmpty(UploadImageApi.mAccessKeySecret) && !TextUtils.isEmpty(UploadImageApi.mSecurityToken)
                && !TextUtils.isEmpty(UploadImageApi.mExpiration) && !TextUtils.isEmpty(UploadImageApi.mOssUrl) && !TextUtils.isEmpty(UploadImageApi.mBucket)){
            // STSGetter wraps the temporary key, secret, token and expiry as the credential
            // provider given to the OSS client along with the endpoint and the inherited mConf.
            mCredentialProvider = new STSGetter(UploadImageApi.mAccessKeyId, UploadImageApi.mAccessKeySecret, UploadImageApi.mSecurityToken, UploadImageApi.mExpiration);
            //OSSClient
            if(mCredentialProvider != null) {
                mOss = new OSSClient(mContext, UploadImageApi.mOssUrl, mCredentialProvider, mConf);
                //OssService
                if(mOss != null) {
                    mOssService = new OssService(mOss, UploadImageApi.mBucket);
                    if(mOssService != null) {
                        // 先设置回调：创建任务时上传管理器就取走回调，之后再设置收不到进度和结束
                        mOssService.setCallback(this);
                        // The returned handle is kept for pause and cancel; a null handle is
                        // treated as a failed upload.
                        PauseableUploadTask task = mOssService.asyncMultiPartUpload(mInfo);
                        if(task != null){
                            mTask = new WeakReference<>(task);
                        }else {
                            mInfo.status = 2;//设置上传失败状态
                            setSuccessOrFailToast(mInfo);
                            uploadUtLog(mInfo,"PauseableUploadTask is null");
                        }
                    }else {
                        mInfo.status = 2;//设置上传失败状态
                        setSuccessOrFailToast(mInfo);
                        uploadUtLog(mInfo,"OssService is null");
                    }
                }else {
                    mInfo.status = 2;//设置上传失败状态
                    setSuccessOrFailToast(mInfo);
                    uploadUtLog(mInfo,"OSSClient is null");
                }
            }else {
                mInfo.status = 2;//设置上传失败状态
                setSuccessOrFailToast(mInfo);
                uploadUtLog(mInfo,"STSGetter is null");
            }
        }else {
            // Any empty key, secret, token, expiry, endpoint or bucket field fails the upload with
            // code 1013 before a client is created.
            mInfo.status = 2;//设置上传失败状态
            mInfo.exceptionCode = 1013;
            setSuccessOrFailToast(mInfo);
            uploadUtLog(mInfo,"",mInfo.exceptionCode + "");
        }
    }


    public void cancel(UploadImageInfo info){
        if(info != null){
            // Cancel and pause both stop the transfer with task.pause(); they differ only in the
            // status written, 4 here and 5 in pause.
            info.status = 4;
            if(mTask != null){
                PauseableUploadTask task = mTask.get();
                if(task != null){
                    task.pause();
                }
            }
            // updateAll runs even when no task exists, so a cancel issued before the upload
            // started still reaches the listener.
            updateAll(info,mListener);
        }
    }

    public void pause(UploadImageInfo info){
        if(info != null){
            info.status = 5;
            if(mTask != null){
                PauseableUploadTask task = mTask.get();
                if(task != null){
                    task.pause();
                }
            }
            updateAll(info,mListener);
        }
    }

    /**
     * 上传开始回调
     */
    @Override
    public void uploadStart() {
        mProgress = UploadConfig.UploadImagePregress.UPLOAD_IMAGE_START.progress();
        if(mInfo != null){
            mInfo.progress = mProgress;
            updateAll(mInfo,mListener);
        }
    }

    /**
     * 上传进度回调
     */
    @Override
    public void uploadProgress(int progress) {
        if(mInfo != null){
            // Percentages are added to the start stage: with a start value S, a reported 40 gives
            // S + 40.
            mProgress = UploadConfig.UploadImagePregress.UPLOAD_IMAGE_START.progress() + progress;
            mInfo.progress = mProgress;
            updateAll(mInfo,mListener);
        }
    }

    /**
     * 上传结束回调
     */
    @Override
    public void uploadEnd() {
        // Only progress and imageUrl change here; this method does not set status to 1.
        mProgress = UploadConfig.UploadImagePregress.UPLOAD_IMAGE_END.progress();
        if(mInfo != null){
            mInfo.progress = mProgress;
            if(!TextUtils.isEmpty(UploadImageApi.mOssUrl)){
                String temp = AesUtils.getCdnUrl(UploadImageApi.mOssUrl);
                String str = "http://" + UploadImageApi.mBucket + "." + temp + "/" + UploadImageApi.mFolder + mInfo.coverName + "." + mInfo.suffixName;
                mInfo.imageUrl = str;
            }
            updateAll(mInfo,mListener);
        }
    }

    /**
     * 上传失败回调
     * @param clientExcepion  异常code
     * @param serviceException  异常信息
     */
    @Override
    public void uploadFail(int clientExcepion,String serviceException) {
        // mInfo is null-checked here but passed to uploadUtLog anyway, which skips logging when it
        // is null.
        if(mInfo != null){
            mInfo.status = 2;//设置上传失败状态
            setSuccessOrFailToast(mInfo);
        }
        uploadUtLog(mInfo,"upload image " + serviceException,clientExcepion + "");
    }

    /**
     * Defaults isNetWork to true, so a status-3 info shows the busy message rather than the
     * no-signal one.
     */
    public void setSuccessOrFailToast(UploadImageInfo info){
        setSuccessOrFailToast(info,true);
    }

    public void setSuccessOrFailToast(UploadImageInfo info,boolean isNetWork){
        if(info != null){
            if(info.status == 2){
                // The slot is freed before startUploadTask so the next queued task can claim it.
                if(isUploadingTask(info)){
                    UPLOADING_TASK = null;
                }
                // 1006 is the code run() sets when the local file check fails.
                if(info.exceptionCode == 1006){
                    YCToast.show("上传图片文件不存在，请重新发布！");
                }else {
                    YCToast.show("上传图片异常，请重新上传！");
                }
                updateAll(mInfo,mListener);
                removeThreadList(info);
                //重新启动下一个上传任务
                startUploadTask(info);
            }else if(info.status == 1){
                YCToast.show("发布成功");
                removeThreadList(info);
            }else if(info.status == 3){
                // Status 3 keeps the task for later: updateDB stores it and the slot is left as it
                // is.
                updateDB(info);
                if(!isNetWork){
                    YCToast.show("你的信号飘走了，请查看网络连接！");
                }else {
                    YCToast.show("当前有一个正在上传，请等待！");
                }
            }else if(info.status == 4 || info.status == 5 || info.status == 6){
                if(isUploadingTask(info)){
                    UPLOADING_TASK = null;
                }
                //重新启动下一个上传任务
                startUploadTask(info);
                // The slot is cleared and the next task started before cancel or pause run; those
                // calls write status 4 or 5 and notify the listener again, and for status 6,
                // cancel(info) sets status to 4 before delete(info) is called.
                if(info.status == 4){
                    removeThreadList(info);
                    cancel(info);
                }else if(info.status == 5){
                    removeThreadList(info);
                    pause(info);
                }else if(info.status == 6){
                    cancel(info);
                    delete(info);
                    removeThreadList(info);
                }
            }
        }
    }

    private void removeThreadList(UploadImageInfo info){
        if(info != null && UploadImageManager.threadMap != null && !UploadImageManager.threadMap.isEmpty()){
            // Entries are keyed by taskId; an entry is removed only when a starter is stored under
            // that key, and the cast expects each value to be an UploadImageStarter.
            UploadImageStarter starter = (UploadImageStarter)UploadImageManager.threadMap.get(info.taskId);
            if(starter != null){
                UploadImageManager.threadMap.remove(info.taskId);
            }
        }
    }

    /**
     * The two- and three-argument forms log with both network and file flags set to 1, while the
     * four-argument form sets only the network flag.
     */
    private void uploadUtLog(UploadImageInfo info,String requestUrl){
        uploadUtLog(info,requestUrl,"",true,true);
    }

    private void uploadUtLog(UploadImageInfo info,String requestUrl,String errorCode){
        uploadUtLog(info,requestUrl,errorCode,true,true);
    }

    private void uploadUtLog(UploadImageInfo info,String requestUrl,String errorCode,boolean hasNetWork){
        uploadUtLog(info,requestUrl,errorCode,hasNetWork,true);
    }

    /**
     * Every variant sends the event "garrimexUploadImageFail". Missing files and missing network are
     * recorded as "0" flags, and everything else as "1".
     */
    private void uploadUtLog(UploadImageInfo info,String requestUrl,String errorCode,boolean hasNetWork,boolean exists){
        if(info != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("createTime", info.createTime);
            if(!exists){
                map.put("fileExists","0");
            }else {
                map.put("fileExists","1");
            }
            map.put("requestUrl",requestUrl);
            if(hasNetWork){
                map.put("hasNetWork","1");
            }else {
                map.put("hasNetWork","0");
            }
            map.put("errorCode",errorCode);
            // requestUrl and errorCode may be empty strings, as in the offline log from run().
            UTReport.custom("garrimexUploadImageFail","12002",map);
        }
    }
}
