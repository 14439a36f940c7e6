/*
 * Uploads one video task on its own thread using a private copy of UploadInfo, reporting every
 * status and progress change through updateAll. The static slot UPLOADING_TASK, checked and
 * claimed under the BaseVideoStarter class lock, lets only one task upload at a time; others are
 * marked waiting. Each network step records exceptionCode and returns null or false on failure.
 * uploadFail then decides between waiting, if the network is down, and failed.
 * setSuccessOrFailToast ends every run. On success, failure or stop it frees the slot and removes
 * this thread from UploadVideoManager.threadMap; on success or stop it also starts the next task,
 * while waiting keeps the slot.
 */
package com.garrimex.android.service.upload.video.starter;

import android.net.Uri;
import android.text.TextUtils;

import com.garrimex.android.service.upload.JsonParseManager;
import com.garrimex.android.service.upload.util.AesUtils;
import com.garrimex.android.service.upload.util.UploadUtil;
import com.garrimex.android.service.upload.video.UploadVideoManager;
import com.garrimex.android.service.upload.video.api.UploadApi;
import com.garrimex.android.service.upload.video.base.BaseVideoStarter;
import com.garrimex.android.service.upload.video.model.ResultInfo;
import com.garrimex.android.service.upload.video.model.SliceInfo;
import com.garrimex.base.service.upload.IUploadVideoManager;
import com.garrimex.base.service.upload.config.UploadConfig;
import com.garrimex.base.service.upload.config.UploadConfig.UploadPregress;
import com.garrimex.base.service.upload.model.UploadInfo;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.utils.HttpRequestParamUtils;
import com.garrimex.base.utils.NetUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.CountDownLatch;

/**
 * 上传一个视频任务：封面（ImageStarter，上传到 OSS）→ create 取得 upload_token 并保存 →
 * new_silce 取得第一个分片 → 逐片 upload_tmp（应答为下一个分片）→ check → complete 得到视频id。
 * 已有 upload_token 的任务（暂停或断网后重新开始）直接用 new_silce 续传。
 * 状态：0 上传中，1 成功，2 失败，3 等待（排队或断网），4 取消，5 暂停，6 删除；
 * 取消、暂停、删除由 UploadVideoManager 改写 mInfo.status，本线程在下一步前发现后停下。
 */
public class UploadVideoStarter extends BaseVideoStarter {
    /**
     * A clone, so writes here don't touch the caller's object. getInfo exposes this copy, which is
     * how outside status changes reach isStopped.
     */
    private UploadInfo mInfo;
    private IUploadVideoManager.IUploadingChangeListener mListener;
    /**
     * Written on the cover upload's callback thread and read here after the latch is released. It
     * stays null when there is no cover, and encode then sends the thumbnail as empty.
     */
    private volatile String mCoverUrl;
    /**
     * Taken once per upload; it is sent as file_size and used as the denominator for slice
     * progress.
     */
    private long mFileSize;

    public UploadVideoStarter(UploadInfo info, IUploadVideoManager.IUploadingChangeListener listener) {
        mInfo = info.clone();
        mListener = listener;
    }

    public UploadInfo getInfo() {
        return mInfo;
    }

    @Override
    public void run() {
        // A missing file fails the task before the upload slot is claimed.
        if (!TextUtils.isEmpty(mInfo.filePath) && new File(mInfo.filePath).exists()) {
            boolean current;
            boolean start = false;
            // The check and the claim happen together under the class lock, so two starters cannot
            // both take an empty slot.
            synchronized (BaseVideoStarter.class) {
                current = isUploadingTask(mInfo);
                if (!current && UPLOADING_TASK == null) {
                    UPLOADING_TASK = mInfo;
                    start = true;
                }
            }
            if (current) {
                //已是正在上传的任务
                updateUI(mInfo, mListener);
            } else if (!start) {
                //当前有上传任务，排队等待
                mInfo.status = 3;
                // This starter never held the slot, so nothing is released; the toast shows the
                // queue message.
                setSuccessOrFailToast(mInfo);
            } else {
                if (!NetUtils.isNetworkAvailable()) {
                    // 断网：保留上传位，网络恢复后由 startCurrentUploadInfo 重新开始
                    mInfo.status = 3;
                    setSuccessOrFailToast(mInfo, false);
                } else {
                    mInfo.status = 0;//设置上传中状态
                    // Clears the code left by an earlier attempt, so the UI doesn't show a stale
                    // error.
                    mInfo.exceptionCode = 0;
                    updateAll(mInfo, mListener);
                    upload();
                }
            }
        } else {
            mInfo.status = 2;//设置上传失败状态
            mInfo.exceptionCode = UploadConfig.UPLOAD_TASK_FILE_EXCEPTION;
            setSuccessOrFailToast(mInfo);
        }
    }

    private void upload() {
        mFileSize = new File(mInfo.filePath).length();
        // The cover URL is needed later by complete, so the cover is uploaded before the video.
        if (!uploadCover() || isStopped()) {
            return;
        }
        SliceInfo slice = null;
        isContinueTask = !TextUtils.isEmpty(mInfo.uploadToken);
        if (isContinueTask) {
            //续传：向上传服务要下一个待传分片
            slice = newSlice(UploadPregress.NEW_SLICE_TWO);
            // Only a network-level failure stops here. Any other failure, such as the service
            // rejecting an old token, leaves slice null and falls through to create a new upload.
            if (slice == null && mInfo.exceptionCode == UploadApi.REQUEST_ERROR_CODE) {
                uploadFail();
                return;
            }
        }
        if (slice == null) {
            //新任务，或上传凭证已失效：重新创建
            if (!create()) {
                return;
            }
            // With a fresh token, any failure to get the first slice is final.
            slice = newSlice(UploadPregress.NEW_SLICE);
            if (slice == null) {
                uploadFail();
                return;
            }
        }
        // check runs only if every slice was sent without a stop, and complete runs only if check
        // passes.
        if (uploadSlices(slice) && check()) {
            complete();
        }
    }

    /**
     * 上传封面，得到封面地址；没有封面时跳过
     */
    private boolean uploadCover() {
        if (TextUtils.isEmpty(mInfo.coverPath)) {
            return true;
        }
        // Blocks this thread until one of the two callbacks counts down.
        final CountDownLatch latch = new CountDownLatch(1);
        // The same task and cover path always give the same object name across retries.
        String name = AesUtils.md5(mInfo.taskId + mInfo.coverPath);
        int dot = mInfo.coverPath.lastIndexOf('.');
        // The extension is taken only when the last dot comes after the last slash: "/x/cover.png"
        // gives "png", while "/a.b/cover" (dot at 2, slash at 4) falls back to "jpg".
        String suffix = dot > mInfo.coverPath.lastIndexOf('/') ? mInfo.coverPath.substring(dot + 1) : "jpg";
        ImageStarter starter = new ImageStarter(mInfo.coverPath, name, suffix);
        starter.setUploadImageListener(new IUploadVideoManager.IUploadImageCallback() {
            @Override
            public void uploadImageSuccess(String itemId, String resultImageName) {
                mCoverUrl = resultImageName;
                latch.countDown();
            }

            @Override
            public void uploadImageFail(String itemId, int code, String msg) {
                UploadUtil.outE("upload cover fail : " + code + " " + msg);
                // mCoverUrl stays null, which is what marks the cover step as failed after the
                // wait.
                mInfo.exceptionCode = code;
                latch.countDown();
            }

            @Override
            public void uploadImageProgress(String itemId, int progress) {
                setProgress(progress);
            }
        });
        starter.start();
        try {
            // An interrupt ends the wait early; if no callback has set mCoverUrl yet, the task
            // fails below.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (mCoverUrl == null) {
            uploadFail();
            return false;
        }
        setProgress(UploadPregress.UPLOAD_IMAGE_END.progress());
        return true;
    }

    /**
     * 创建上传，保存服务端下发的 upload_token
     */
    private boolean create() {
        StringBuffer sb = new StringBuffer();
        // Every text field passes through encode, so null values are sent as empty strings.
        sb.append("uid=").append(encode(UploadConfig.getUserID()));
        sb.append("&title=").append(encode(mInfo.title));
        sb.append("&tags=").append(encode(mInfo.tag));
        sb.append("&file_name=").append(encode(new File(mInfo.filePath).getName()));
        sb.append("&file_size=").append(mFileSize);
        // 分片大小：wifi 下 1024KB，其余 256KB
        sb.append("&slice_length=").append(UploadConfig.getSliceSize() * 1024);
        JSONObject result = request(UploadPregress.CREATE, sb.toString(), UploadConfig.ERROR_CODE_OPENAPI_CREATE);
        if (result == null) {
            uploadFail();
            return false;
        }
        String token = result.optString("upload_token");
        // A reply with no error marker but no upload_token still counts as a failed create.
        if (TextUtils.isEmpty(token)) {
            mInfo.exceptionCode = UploadConfig.ERROR_CODE_OPENAPI_CREATE;
            uploadFail();
            return false;
        }
        setProgress(UploadPregress.CREATE.progress());
        // Set before the SAVE progress update, so that update carries the token.
        mInfo.uploadToken = token;
        //保存上传凭证，之后可续传
        setProgress(UploadPregress.SAVE.progress());
        return true;
    }

    private SliceInfo newSlice(UploadPregress step) {
        // Both slice steps send only the token; the reply describes the next slice to send.
        JSONObject result = request(step, "upload_token=" + encode(mInfo.uploadToken), UploadConfig.ERROR_CODE_IKU_NEW_SLICE);
        if (result == null) {
            return null;
        }
        setProgress(step.progress());
        return parseSlice(result);
    }

    /**
     * 逐片上传，直到服务端应答 finished；进度从 UPLOAD_TMP_START 到 UPLOAD_TMP_END
     */
    private boolean uploadSlices(SliceInfo slice) {
        // Each upload_tmp reply is parsed as the next slice, and the loop runs until a reply has
        // finished set. The service chooses each offset and length, and the file is read exactly
        // there.
        setProgress(UploadPregress.UPLOAD_TMP_START.progress());
        int start = UploadPregress.UPLOAD_TMP_START.progress();
        int end = UploadPregress.UPLOAD_TMP_END.progress();
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(mInfo.filePath, "r");
            while (!slice.finished) {
                // Checked before every slice, so a pause or cancel takes effect between slices.
                if (isStopped()) {
                    return false;
                }
                byte[] data = new byte[slice.length];
                file.seek(slice.offset);
                // If offset plus length runs past the end of the file, readFully throws, and the
                // failure is recorded as a file error below.
                file.readFully(data);
                String url = UploadApi.getUrl(UploadPregress.UPLOAD_TMP)
                        + "?upload_token=" + encode(mInfo.uploadToken)
                        + "&slice_task_id=" + slice.slice_task_id
                        + "&offset=" + slice.offset
                        + "&length=" + slice.length;
                JSONObject result = checkResult(UploadApi.postData(url, data), UploadConfig.ERROR_CODE_IKU_UPLOAD_SLICE);
                if (result == null) {
                    uploadFail();
                    return false;
                }
                slice = parseSlice(result);
                // Computed in long before the cast. For example, if start were 20 and end 90,
                // 5,000,000 of 10,000,000 bytes transferred gives 20 + 5,000,000 × 70 / 10,000,000
                // = 55.
                setProgress(start + (int) (slice.transferred * (end - start) / mFileSize));
            }
        } catch (IOException e) {
            e.printStackTrace();
            mInfo.exceptionCode = UploadConfig.UPLOAD_TASK_FILE_EXCEPTION;
            uploadFail();
            return false;
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        setProgress(end);
        // A stop that arrives after the last slice still prevents check and complete.
        return !isStopped();
    }

    /**
     * 确认服务端已收齐文件
     */
    private boolean check() {
        JSONObject result = request(UploadPregress.CHECK, "upload_token=" + encode(mInfo.uploadToken), UploadConfig.ERROR_CODE_IKU_CHECK);
        if (result == null) {
            uploadFail();
            return false;
        }
        int status = result.optInt("status");
        if (status != UploadConfig.CHECK_RESULT_FINISHED) {
            // An unfinished server copy gets its own code, so it can be told apart from other
            // check errors.
            mInfo.exceptionCode = status == UploadConfig.CHECK_RESULT_UNFINISH ? UploadConfig.ERROR_CODE_CHECK_UNFINISH : UploadConfig.ERROR_CODE_IKU_CHECK;
            uploadFail();
            return false;
        }
        setProgress(UploadPregress.CHECK.progress());
        return true;
    }

    /**
     * 提交视频信息，得到视频id
     */
    private void complete() {
        StringBuffer sb = new StringBuffer();
        sb.append("upload_token=").append(encode(mInfo.uploadToken));
        sb.append("&uid=").append(encode(UploadConfig.getUserID()));
        sb.append("&user_name=").append(encode(mInfo.userName));
        sb.append("&title=").append(encode(mInfo.title));
        sb.append("&tags=").append(encode(mInfo.tag));
        // The privacy value is converted by UploadConfig.getPrivacyCode before it is sent.
        sb.append("&privacy=").append(UploadConfig.getPrivacyCode(mInfo.privacy));
        sb.append("&thumbnail=").append(encode(mCoverUrl));
        sb.append("&cover_timestamp=").append(mInfo.cover_timestamp);
        sb.append("&duration=").append(mInfo.duration);
        sb.append("&subject_id=").append(encode(mInfo.subjectId));
        sb.append("&upload_type=").append(encode(mInfo.uploadType));
        sb.append("&location_address=").append(encode(mInfo.locationAddress));
        sb.append("&location_name=").append(encode(mInfo.locationName));
        sb.append("&latitude=").append(encode(mInfo.latitude));
        sb.append("&longitude=").append(encode(mInfo.longitude));
        sb.append("&music_id=").append(encode(mInfo.musicId));
        sb.append("&music_cate_id=").append(encode(mInfo.musicCateId));
        JSONObject result = request(UploadPregress.COMPLETE, sb.toString(), UploadConfig.ERROR_CODE_OPENAPI_COMMIT);
        if (result == null) {
            uploadFail();
            return;
        }
        ResultInfo info = JsonParseManager.parseResultInfo(result.toString());
        // A reply with no id, or an empty one, counts as a failed commit.
        if (info == null || UploadUtil.isNull(info.id)) {
            mInfo.exceptionCode = UploadConfig.ERROR_CODE_OPENAPI_COMMIT;
            uploadFail();
            return;
        }
        mInfo.vid = info.id;
        // The token is cleared so a finished task can't be resumed.
        mInfo.uploadToken = null;
        setProgress(UploadPregress.COMPLETE.progress());
        // Raised without a separate update; the updateAll call in setSuccessOrFailToast sends it
        // together with status 1.
        mInfo.progress = UploadPregress.UI_COMPLETE.progress();
        mInfo.status = 1;//设置上传成功状态
        setSuccessOrFailToast(mInfo);
    }

    private JSONObject request(UploadPregress step, String params, int errorCode) {
        // Every form step carries the caller and the shared request parameters after its own
        // fields.
        String body = params + "&caller=garrimex" + HttpRequestParamUtils.getCommonParamAsString();
        return checkResult(UploadApi.post(UploadApi.getUrl(step), body), errorCode);
    }

    /**
     * 请求失败或服务端应答错误（e / error）时记录错误码并返回 null；
     * 服务端给出的错误码（如标题错误 -300、-301、-303）原样记录，没有时记为本步骤的错误码
     */
    private JSONObject checkResult(JSONObject result, int errorCode) {
        if (result == null) {
            // UploadApi has left null for a transport or HTTP failure, and its static code is
            // copied onto this task.
            mInfo.exceptionCode = UploadApi.exceptionCode;
            return null;
        }
        if (result.has("e") || result.has("error")) {
            ResultInfo info = JsonParseManager.parseResultInfo(result.toString());
            // A service code such as -300 is kept as -300. A reply that doesn't parse, or has code
            // 0, falls back to the step's code.
            mInfo.exceptionCode = info != null && info.code != 0 ? info.code : errorCode;
            return null;
        }
        return result;
    }

    /**
     * Missing keys become 0 or false through the opt getters.
     */
    private static SliceInfo parseSlice(JSONObject json) {
        SliceInfo slice = new SliceInfo();
        slice.slice_task_id = json.optInt("slice_task_id");
        slice.offset = json.optLong("offset");
        slice.length = json.optInt("length");
        slice.transferred = json.optLong("transferred");
        slice.finished = json.optBoolean("finished");
        return slice;
    }

    private static String encode(String value) {
        // Null becomes an empty value; otherwise reserved characters are percent-encoded.
        return value == null ? "" : Uri.encode(value);
    }

    /**
     * Every progress change goes to both the stored task and the listener.
     */
    private void setProgress(int progress) {
        mInfo.progress = progress;
        updateAll(mInfo, mListener);
    }

    /**
     * 任务已被取消、暂停或删除时收尾并返回 true
     */
    private boolean isStopped() {
        if (mInfo.status == 4 || mInfo.status == 5 || mInfo.status == 6) {
            // For these statuses setSuccessOrFailToast frees the slot and starts the next task.
            setSuccessOrFailToast(mInfo);
            return true;
        }
        return false;
    }

    /**
     * 某一步失败：断网时转为等待（保留上传位），否则记为失败
     */
    private void uploadFail() {
        UploadUtil.outE("upload video fail : " + mInfo.exceptionCode);
        // A stop takes precedence, so a cancelled or paused task is never marked failed.
        if (isStopped()) {
            return;
        }
        if (!NetUtils.isNetworkAvailable()) {
            // Status 3 keeps the upload slot, so the same task can resume once the network
            // returns.
            mInfo.status = 3;//设置断网状态
            setSuccessOrFailToast(mInfo, false);
        } else {
            mInfo.status = 2;//设置上传失败状态
            setSuccessOrFailToast(mInfo);
        }
    }

    public void setSuccessOrFailToast(UploadInfo info) {
        setSuccessOrFailToast(info, true);
    }

    /**
     * isNetWork 只对状态 3 有用：false 提示断网，true 提示排队
     */
    public void setSuccessOrFailToast(UploadInfo info, boolean isNetWork) {
        if (info == null) {
            return;
        }
        if (info.status == 1) {
            // The slot is cleared only if it still holds this task.
            if (isUploadingTask(info)) {
                UPLOADING_TASK = null;
            }
            updateAll(info, mListener);
            YCToast.show("发布成功");
            removeThreadList(info);
            //启动下一个上传任务
            startUploadTask(null);
        } else if (info.status == 2) {
            // 失败的任务不自动重试（轮巡会立即重新开始它），等用户重试或网络、登录变化
            if (isUploadingTask(info)) {
                UPLOADING_TASK = null;
            }
            updateAll(info, mListener);
            if (info.exceptionCode == UploadConfig.UPLOAD_TASK_FILE_EXCEPTION) {
                YCToast.show("上传视频文件不存在，请重新发布！");
            } else {
                YCToast.show("上传视频异常，请重新上传！");
            }
            removeThreadList(info);
        } else if (info.status == 3) {
            updateAll(info, mListener);
            if (!isNetWork) {
                YCToast.show("你的信号飘走了，请查看网络连接！");
            } else {
                YCToast.show("当前有一个正在上传，请等待！");
            }
        } else if (info.status == 4 || info.status == 5 || info.status == 6) {
            if (isUploadingTask(info)) {
                UPLOADING_TASK = null;
            }
            updateAll(info, mListener);
            removeThreadList(info);
            //启动下一个上传任务
            startUploadTask(null);
        }
    }

    private void removeThreadList(UploadInfo info) {
        // 只移除本线程，重新开始的同一任务已换成新线程
        if (UploadVideoManager.threadMap != null && UploadVideoManager.threadMap.get(info.taskId) == this) {
            UploadVideoManager.threadMap.remove(info.taskId);
        }
    }
}
