/*
 * Drives a video publish screen: the constructor reads launch parameters from the Intent, sets up
 * the shared Editor, Player and Compose instances for the preview, and registers itself as the
 * PublishContentLayout listener. A publish runs as a chain of PublishTaskManager callbacks that
 * hand work along through mUploadInfo.filePath: composing writes the output file, moving relocates
 * it and rewrites the path, and the cover step reads it before passing mUploadInfo to the upload
 * service. The compose and move steps end by calling manager.next(), and the shared publishCancel
 * flag stops the chain at several checkpoints. Upload status events then drive one progress
 * dialog, where composing fills 0–50 and uploading adds up to 50 more, before success navigation
 * or failure handling. onResume, onPause, onDestroy and onActivityResult are plain methods here,
 * not overrides, so they run only when called from outside; they pause playback, re-show the
 * dialog and apply music, voice and cover choices.
 */
package com.garrimex.android.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.aliyun.struct.effect.EffectBean;
import com.amap.api.location.AMapLocation;
import com.garrimex.android.common.bean.Params;
import com.garrimex.android.common.core.Compose;
import com.garrimex.android.common.core.Editor;
import com.garrimex.android.common.core.Player;
import com.garrimex.android.common.core.WorkThreadPool;
import com.garrimex.android.common.core.callback.PlayerCallback;
import com.garrimex.android.common.dialog.ProgressDialog;
import com.garrimex.android.common.utils.ActivityUtils;
import com.garrimex.android.common.utils.HandlerUtils;
import com.garrimex.android.common.utils.IntenetUtil;
import com.garrimex.android.common.utils.MediaUtils;
import com.garrimex.android.common.utils.PublishTaskManager;
import com.garrimex.android.common.utils.RecFileUtils;
import com.garrimex.android.common.utils.RecorderLogUtils;
import com.garrimex.android.common.utils.SharedPreferenceUtils;
import com.garrimex.android.common.utils.TimeConsumingUtil;
import com.garrimex.android.common.utils.VideoEditUtils;
import com.garrimex.android.publish.widget.PublishContentLayout;
import com.garrimex.android.recorder.RecorderActivity;
import com.garrimex.base.RippleApi;
import com.garrimex.base.callback.GdLocationInfoListener;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.ILaunch;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.login.YCUserInfo;
import com.garrimex.base.service.upload.IUploadVideoManager;
import com.garrimex.base.service.upload.config.UploadConfig;
import com.garrimex.base.service.upload.model.UploadInfo;
import com.garrimex.base.ui.RippleDialog;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.base.utils.FileUtils;
import com.garrimex.base.utils.LocationUtils;
import com.garrimex.recorder.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Implements PublishContentLayout.PublishSetListener; addListener sets
 * publishContentLayout.listener to this, so the layout's buttons land in the override methods near
 * the end.
 */
public class PublishPresenter implements PublishContentLayout.PublishSetListener {
    private static final String TAG = "PublishActivity";

    /**
     * 上传任务管理类
     */
    public PublishTaskManager manager;
    /**
     * Upload service from GarrimexService; init adds mChangeListener to it and onDestroy removes
     * it, so the listener stays registered until onDestroy runs.
     */
    public IUploadVideoManager mManager;
    /**
     * Replaced by a fresh UploadInfo on every logged-in doPublish; the compose, move, cover and
     * upload steps fill it in, and its taskId is what mChangeListener matches incoming events
     * against.
     */
    public UploadInfo mUploadInfo = null;
    public Context context;
    public Player player;
    private SurfaceView preview;
    public Editor editor;
    public Compose compose;
    public ProgressDialog dialog;
    private Params params;
    /**
     * Set from the cover picker result (request 1102); prepareCoverImage grabs the frame at this
     * time and startUploadToServer sends it in seconds.
     */
    public long coverTimer = 0; //封面选择ms
    /**
     * Trim range returned by the music picker, passed back to it the next time selectMusic opens
     * it.
     */
    private long musicStart;
    private long musicEnd;
    /**
     * Trim range of the recorded voice; addMusic with type 1 uses audioEnd minus audioStart, times
     * 1000, as the effect duration.
     */
    public long audioStart;
    public long audioEnd;
    /**
     * Set by the dialog's cancel button and cleared at the start of doPublish; compose progress,
     * the move, upload start and status events all check it.
     */
    public boolean publishCancel = false;//取消标志
    //下边是最终上传视频的经纬度等
    public int mEditProgress; //保存编辑时的进进度
    /**
     * Filled by getGDLocationInfo from an AMapLocation and copied into mUploadInfo by
     * startUploadToServer; they stay null when no location arrives.
     */
    public String locationAddress;
    public String locationName;
    public String latitude;
    public String longitude;
    public String city;
    /**
     * True between showProgressDialog and dismissDialog; onResume uses it to show the dialog again
     * when the screen comes back mid-publish.
     */
    private boolean dialogIsShowing = false;
    /**
     * Set by onActivityResult and cleared by onPause; the onPrepared callback reads them to apply
     * a newly picked music track or recorded voice to the editor.
     */
    public boolean isMusicAdded;
    public boolean isAudioAdded;
    /**
     * Read from the launch Intent; addMusic sets player volume 100 when true and 150 otherwise.
     */
    public boolean isBgm;//是否是背景音的方式

    /**
     * Music picked through request 1101; setAudioInfo clears both, so a recorded voice replaces
     * picked music.
     */
    public String mp3Path;
    public String mp3Name;
    /**
     * Recorded voice from request 1103; applying picked music in onPrepared clears it, so the two
     * choices exclude each other.
     */
    public String audioPath;

    public PublishContentLayout publishContentLayout;
    /**
     * Combined dialog progress during upload: mEditProgress plus half the upload progress, capped
     * at 100.
     */
    public int mProgressNew;
    /**
     * Privacy choice of the latest doPublish, reused when the mobile-data dialog retries the
     * publish.
     */
    public boolean isPrivateVideo;
    /** Ids of the track chosen in the music picker, for the next publish's UploadInfo. */
    private String chosenMusicId, chosenMusicCateId;
    /**
     * Tag for a private or public publish, attached to the total-publish timing mark in
     * uploadSuccess.
     */
    private String publishSpm;

    /**
     * Shown by checkInfo when not on Wi-Fi and the upload setting does not yet allow mobile data.
     */
    public RippleDialog publishUploadDialog;
    /**
     * Nothing in this class sets it back to true, so at most one success per presenter reaches
     * uploadSuccess.
     */
    public boolean isFirstPublishSuccess = true;//防止上传成功出现两次

    /**
     * Order matters: handleIntent must set params before init reads it, and init must create the
     * player, layout and dialog before addListener attaches callbacks to them.
     */
    public PublishPresenter(View root,Intent data) {
        context = root.getContext();
        handleIntent(data);
        init(root);
        addListener();
    }

    /**
     * True between onResume and onPause; the player callbacks stop playback while it is false and
     * loop it while true.
     */
    public boolean activityIsResume = false; //界面结合状态变量

    /**
     * Receives every status change from the upload service, not only this screen's task, so each
     * branch filters by comparing taskId with mUploadInfo; events after a cancel or while the
     * activity is finishing are dropped.
     */
    private IUploadVideoManager.IUploadingChangeListener mChangeListener = new IUploadVideoManager.IUploadingChangeListener() {
        @Override
        public void onUploadStatus(UploadInfo uploadInfo) {
            if (publishCancel) {
                return;
            }
            if (uploadInfo == null || ((Activity) context).isFinishing()) {
                return;
            }
            // Status 1 is handled as completion. The isFirstPublishSuccess flag lets only the
            // first success event of this screen's task through, so uploadSuccess cannot run twice.
            if (uploadInfo.status == 1) {
                if (isFirstPublishSuccess) {
                    // Snapshot of the service's remaining uploads, used only when the finished
                    // task belongs to someone else.
                    List temp = mManager.getUploadingTasks();
                    // A success that arrives before this screen has started its own task, with
                    // taskId still empty, is ignored entirely.
                    if (mUploadInfo != null && !TextUtils.isEmpty(mUploadInfo.taskId)) {
                        if (mUploadInfo == null || mUploadInfo.taskId.equals(uploadInfo.taskId)) {
                            isFirstPublishSuccess = false;
                            dialog.setProgress(uploadInfo.progress);
                            uploadSuccess(uploadInfo);
                        } else {
                            // 成功的不是当前任务且已无上传中的任务时，按上传失败处理
                            if (temp == null || temp.isEmpty()) {
                                // dismissDialog(true) resumes the preview here unless the bar had
                                // already passed 95.
                                dismissDialog(true);
                                YCToast.show(R.string.publish_upload_exception);
                                setUpLoadFailLog();
                            }
                        }
                    }
                }
                return;
            }//只有当前任务，且已经获取到uploadeinfo的时候才能刷新进度
            // Non-success events for this screen's task update the progress; events for other
            // tasks fall through and change nothing.
            if (uploadInfo != null && mUploadInfo != null && !TextUtils.isEmpty(mUploadInfo.taskId) && (mUploadInfo == null || mUploadInfo.taskId.equals(uploadInfo.taskId))) {
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped while mProgressNew is 0, so this re-post never pushes the bar
                        // back to zero.
                        if (mProgressNew != 0) {
                            dialog.setProgress(mProgressNew);
                        }
                    }
                });
                //上传
                mProgressNew = mEditProgress + uploadInfo.progress / 2;
                // mProgressNew combines both phases: with mEditProgress 50 and upload progress 60
                // it is 50 + 60 / 2 = 80; integer division drops odd halves, so 99 adds 49. From
                // 94 up the cancel button is disabled, and values past 100 are capped.
                if (mProgressNew >= 94) {
                    dialog.setCancelEnable(false);
                }
                if (mProgressNew >= 100) {
                    mProgressNew = 100;
                }

                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setProgress(mProgressNew);
                    }
                });
                // Hands the same event to uploadException, which closes the dialog and logs a
                // failure when status is 2.
                uploadException(uploadInfo);
            }
        }
    };

    private void handleIntent(Intent data) {
        // params may be null when the extra is missing; init checks for null before using it.
        params = data.getParcelableExtra("UGC_PARAMS");
        isBgm = data.getBooleanExtra("isBgm", false);
    }

    public void init(View root) {
        publishContentLayout = (PublishContentLayout) root.findViewById(R.id.editContentLayout);
        // Prefills title and subject from params; when params already names a music track, music
        // selection is turned off and forewordMusic records that.
        if (params != null) {
            publishContentLayout.setNewTitle(params.activityName);
            publishContentLayout.setSubject(!TextUtils.isEmpty(params.subjectName), params.subjectName);
            publishContentLayout.forewordMusic = TextUtils.isEmpty(params.musicName) ? false : true;
            publishContentLayout.setMusicSelectEnable(TextUtils.isEmpty(params.musicName));
        }
        preview = (SurfaceView) root.findViewById(R.id.publish_editor);
        // Editor, Player and Compose are shared instances re-initialised here for this screen; the
        // player is built on the editor's underlying editor, so editor.init has to come first.
        editor = Editor.getInstance();
        editor.init(params != null ? params.uri : null, preview);
        player = Player.getInstance();
        player.init(editor.getAliyunEditor());//初始化player
        compose = Compose.getInstance();
        compose.init(context);//初始化compose

        // Registering here means status events start arriving as soon as the presenter exists,
        // before any publish.
        mManager = GarrimexService.getService(IUploadVideoManager.class);
        registerUploadChangeListener();
        initDialog();
    }

    private void initDialog() {
        // The progress dialog is created once and reused for every publish attempt; its buttons
        // are wired later in addListener.
        dialog = new ProgressDialog(context);
        dialog.setBottomLayoutVisibility(View.VISIBLE);
        dialog.setMsg(context.getString(R.string.rec_publish_activity_publish_dialog_msg));
        //初始化上传3G dialog
        publishUploadDialog = new RippleDialog(context);
        publishUploadDialog.setMessage("你关闭了4G下上传视频，是否立即上传？");
        publishUploadDialog.setDialogCancleBtn("取消上传", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publishUploadDialog.dismiss();
            }
        });
        // Allow stores the mobile-data permission and re-runs doPublish with the privacy choice of
        // the blocked attempt, so checkInfo runs again from the top.
        publishUploadDialog.setDialogSureBtn("允许上传", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferenceUtils.setNoWifiUpload();
                doPublish(isPrivateVideo);
            }
        });
    }

    /**
     * 设置声音的取值
     *
     * @param url
     */
    public void setAudioInfo(String url, int voiceVolume) {
        // Applies a recorded voice: clears any picked music in the layout and fields, labels the
        // voice by user, and mixes it as a type 1 effect; an empty url removes all added audio
        // through noneMusic.
        publishContentLayout.setMp3PathAndName("", "");
        if (!TextUtils.isEmpty(url)) {
            mp3Name = "";
            mp3Path = "";
            setAudioName(url);
            addMusic(url, url, 1);
        } else {
            noneMusic();
        }
    }

    private void setAudioName(String url) {
        // Labels the recording with the logged-in user's name plus a suffix; without login or
        // cached user info the plain label is used.
        IDataSource dataSource = GarrimexService.getService(IDataSource.class);
        if (dataSource.isLogined()) {
            YCUserInfo userInfo = GarrimexService.getService(IDataSource.class).getCachedYCUserInfo();
            if (userInfo != null) {
                String name = userInfo.userName;
                publishContentLayout.setAudioPath(url, name + "的原创声音");
            } else {
                publishContentLayout.setAudioPath(url, "原创声音");
            }
        } else {
            publishContentLayout.setAudioPath(url, "原创声音");
        }
    }

    /**
     * 添加音乐
     */
    public void addMusic(final String mp3Path, final String mp3Name, final int type) {

        // Runs on a separate thread, so the effect is applied after the caller has returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                EffectBean musicE = new EffectBean();
                // The id comes from the name's hashCode, or 0 when there is no name, as with
                // noneMusic's null arguments.
                musicE.id = TextUtils.isEmpty(mp3Name) ? 0 : mp3Name.hashCode(); //使用了String的hashcode作为id
                musicE.path = mp3Path;
                // Type 1 marks a recorded voice: it starts at 0 and lasts audioEnd minus
                // audioStart scaled by 1000, so a 1000 to 6000 range gives 5,000,000; type 0
                // leaves startTime and duration unset.
                if (type == 1) {
                    musicE.startTime = 0;
                    musicE.duration = (audioEnd - audioStart) * 1000;
                }
                editor.addMusic(musicE);
                // Every new track resets the mix weight to 50 and the player volume to 100 or 150,
                // replacing earlier volumeChange settings.
                editor.updateMusicMixWeight(50);
                if (isBgm) {
                    player.setVolume(100);
                } else {
                    player.setVolume(150);
                }
            }
        }).start();

    }

    private void registerUploadChangeListener() {
        mManager.addUploadingChangeListener(mChangeListener);
    }

    private void unregisterUploadChangeListener() {
        mManager.removeUploadingChangeListener(mChangeListener);
    }

    protected void onDestroy() {

        // Without this call the upload service keeps mChangeListener and, through it, this
        // presenter.
        unregisterUploadChangeListener();
    }

    /**
     * Reached at most once per presenter from mChangeListener; it scans the uploaded file into the
     * media library, logs, asks the user center to refresh and clears the task queue before
     * choosing where to go.
     */
    public void uploadSuccess(UploadInfo uploadInfo) {
        TimeConsumingUtil.getInstance().markEnd("PUBLISH_VIDEO_TO_SERVER", "publish_to_server", "");
        //刷新媒体库;
        MediaUtils.scannerMediaFromSdcard(context, new File(mUploadInfo.filePath), new Long(player.getDuration() / 1000));

        //上传成功时日志
        RecorderLogUtils.uploadStatusLog("upload_suc", "a2h7s.11116558.upload.suc", String.valueOf(player.getDuration() / 1000 / 1000), publishContentLayout.newTitle, params, publishContentLayout.saveLocalCheckStatus());
        //刷新用户中心
        noticeUserCenter();
        //清理上传队列
        manager.cancel();
        //如果是公开并且不是本地活动，则跳转首页
        if (uploadInfo.privacy == 1 || !TextUtils.isEmpty(params.subjectId)) {
            // A privacy value of 1 or a non-empty subject id leads to the user center; any other
            // upload goes to the home page with a cover bundle from prepareJumpToHomePageBundle.
            dismissDialog(false);
            ActivityUtils.jumpToUserCenter(context);
        } else {
            prepareJumpToHomePageBundle(uploadInfo);
        }

        // Closes the total timing started in doPublish, tagged with publishSpm.
        TimeConsumingUtil.getInstance().markEnd("PUBLISH_TIME_START", "total_publish", publishSpm);

    }

    private void noticeUserCenter() {
        //刷新用户中心
        Intent intent = new Intent("com.youku.action.USER_INFO_CLEAR");
        // Sent through RippleApi's context rather than this screen's.
        RippleApi.getInstance().context.sendBroadcast(intent);
    }

    public void uploadException(UploadInfo uploadInfo) {
        // A null event fails with a toast; status 2 fails and logs without a toast; any other
        // status does nothing here.
        if (uploadInfo == null) {
            dismissDialog(true);
            YCToast.show(R.string.publish_upload_exception);
            setUpLoadFailLog();
        } else if (uploadInfo.status == 2) {//上传失败的状态
            dismissDialog(true);
            //上传失败的时的日志
            setUpLoadFailLog();

        }
    }

    public void dismissDialog(boolean isFail) {
        // Does nothing unless the dialog is showing, so repeated calls are harmless. A failure at
        // progress 95 or below resumes the preview, for example a cancel at 40; success, or
        // failure above 95, stops the player.
        if (dialog.isShowing()) {
            dialogIsShowing = false;
            dialog.dismiss();
            if (isFail && dialog.getProgress() <= 95) {
                player.resume();
            } else {
                player.stop();
            }
        }
    }

    private void prepareJumpToHomePageBundle(final UploadInfo uploadInfo) {
        // Built on the handler: decodes the cover file, inserts it into MediaStore images to get a
        // uri string and records its size. A missing or undecodable cover leaves width and height
        // 0 and img_uri empty; the bitmap is recycled right after the insert.
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                int width = 0;
                int height = 0;
                Uri uri = null;
                Bundle bundle = new Bundle();
                bundle.putString("videoId", uploadInfo.vid);
                bundle.putString("title", uploadInfo.title);
                bitmap = BitmapFactory.decodeFile(uploadInfo.coverPath);
                if (bitmap != null) {
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                    String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null);
                    if (!TextUtils.isEmpty(path)) {
                        uri = Uri.parse(path);
                    }
                    bitmap.recycle();
                }
                if (uri != null) {
                    bundle.putString("img_uri", uri.toString());
                } else {
                    bundle.putString("img_uri", "");
                }
                bundle.putInt("img_width", width);
                bundle.putInt("img_height", height);
                bundle.putString("video_path", uploadInfo.filePath);
                // The dialog closes only once the bundle is ready, then the home page opens.
                dismissDialog(false);
                ActivityUtils.jumpToHomePageActivity(context, bundle);
            }
        });
    }

    public void setUpLoadFailLog() {
        // Duration is player.getDuration() divided by 1000 twice, the same unit the other logs
        // use.
        RecorderLogUtils.uploadStatusLog("upload_fail", "a2h7s.11116558.upload.fail", String.valueOf(player.getDuration() / 1000 / 1000), publishContentLayout.newTitle, params, publishContentLayout.saveLocalCheckStatus());
    }

    private void changeMusicOrAudioBgLog(final UTWidget widget) {
        // Action code: neither path set is 0, only music 1, only voice 2, both 3; the paths are
        // read from the layout, not from this presenter's fields.
        String action;
        if (TextUtils.isEmpty(publishContentLayout.mp3Path) && TextUtils.isEmpty(publishContentLayout.audioPath)) {
            action = "0"; //原贴
        } else {
            if (!TextUtils.isEmpty(publishContentLayout.mp3Path) && TextUtils.isEmpty(publishContentLayout.audioPath)) {
                action = "1";//贺贴BGM
            } else {
                if (TextUtils.isEmpty(publishContentLayout.mp3Path) && !TextUtils.isEmpty(publishContentLayout.audioPath)) {
                    action = "2"; // 贺贴 新声音
                } else {
                    action = "3"; // 混搭,新音乐，BGM+新声音
                }
            }
        }
        RecorderLogUtils.addMusicOrAudioClick(widget, action);
    }


    public void cancelUploadTask(UploadInfo info) {
        mManager.cancelUploadingTask(info);
    }


    private void addListener() {
        // The player is shared, so this callback replaces any earlier one; its handlers tie
        // playback to activityIsResume.
        player.setPlayerCallback(new PlayerCallback() {
            @Override
            public void onPrepared() {
                // Applies choices recorded by onActivityResult: picked music clears the voice and
                // is mixed as type 0, while a music result with no path removes all audio. A
                // recorded voice then goes through setAudioInfo, which clears music again.
                if (isMusicAdded) {
                    if (!TextUtils.isEmpty(mp3Path)) {
                        audioPath = "";
                        publishContentLayout.setAudioPath("", mp3Name);
                        addMusic(mp3Path, mp3Name, 0);
                    } else {
                        noneMusic();
                    }
                }

                if (isAudioAdded) {
                    setAudioInfo(audioPath, publishContentLayout.getAudioVolume());
                }
            }


            @Override
            public void onSeekCompleted() {

            }

            @Override
            public void onPlayStarted() {
                // Playback that starts while the screen is not resumed is stopped right away.
                if (!activityIsResume) {
                    player.stop();
                }
            }

            @Override
            public void onPlayCompleted() {
                // Loops the preview while the screen is resumed.
                if (activityIsResume) {
                    player.start();
                } else {
                    player.stop();
                }

            }

            @Override
            public int onTextureIDCallback(int textureId, int width, int height) {
                return 0;
            }

            @Override
            public void onError(int errorCode) {
            }
        });
        // From here on, layout actions call the PublishSetListener methods below.
        publishContentLayout.listener = this;

        // Cancel stops every stage: compose, the service task and the local queue. The queue is
        // dropped and rebuilt by initTaskManager, so the next doPublish uses a new manager instead
        // of one left mid-chain.
        dialog.cancelListener = new View.OnClickListener() {
            public void onClick(View v) {
                RecorderLogUtils.publishDialogBtn(UTWidget.FloatIuereturn, publishContentLayout.newTitle, String.valueOf(player.getDuration() / 1000 / 1000), String.valueOf(dialog.getProgress()));
                publishCancel = true;
                compose.cancel();
                cancelUploadTask(mUploadInfo);
                manager.cancel();
                manager = null;
                initTaskManager();
                // dismissDialog is posted twice, at 300 and 500 ms; it only acts while the dialog
                // shows, so the later run does nothing once the earlier one has closed it.
                HandlerUtils.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog(true);
                    }
                }, 500);
                HandlerUtils.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog(true);
                    }
                }, 300);
            }
        };

        // Closes the dialog as a success, which stops the player, scans the current file into the
        // media library and returns to RecorderActivity.
        dialog.sureListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecorderLogUtils.publishDialogBtn(UTWidget.FloatIssue, publishContentLayout.newTitle, String.valueOf(player.getDuration() / 1000 / 1000), null);
                dismissDialog(false);
                MediaUtils.scannerMediaFromSdcard(context, new File(mUploadInfo.filePath), new Long(player.getDuration() / 1000));
                clearRecorderActivityTask();
            }
        };
        // The first manager is built last, once the dialog and layout listeners exist.
        initTaskManager();
    }

    public void initTaskManager() {
        // Each call replaces manager with a new one whose listener points back here; the cancel
        // button relies on this to reset the queue.
        manager = new PublishTaskManager();
        manager.listener = getListener();
    }

    /**
     * 设置任务队列回调
     *
     * @return
     */
    public PublishTaskManager.TaskListener getListener() {

        // Maps the queue's three steps onto this presenter. The compose step ends in
        // ComposeCallbackImpl and the move step in moveVideoToFile, both by calling
        // manager.next(); the upload step ends by handing mUploadInfo to the service.
        return new PublishTaskManager.TaskListener() {
            @Override
            public void compostVideo() {
                composeVideo();
            }

            @Override
            public void moveVideo() {
                // Skipped after a cancel, which ends the chain here.
                if (!publishCancel) {
                    saveVideoToLocal();
                }

            }

            @Override
            public void uploadVideo() {
                prepareCoverImage();
            }
        };
    }

    /**
     * 获取封面存储路径
     *
     * @return
     */

    public String getCoverImagePath() {
        // Creates a new subdirectory named by the current time on each call and returns it with a
        // trailing slash.
        String direPath = RecFileUtils.CoverImageDir + "/" + System.currentTimeMillis() + "/";
        FileUtils.mkdir(direPath);
        return direPath;
    }

    /**
     * 生成封面
     */
    public void prepareCoverImage() {
        // Frame extraction and saving run on WorkThreadPool; the result is posted back before
        // mUploadInfo is touched and the upload starts. If no frame is returned, coverPath is set
        // to null and the upload still starts.
        WorkThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = VideoEditUtils.getCurrentVideoBitmap(mUploadInfo.filePath, coverTimer);
                String path = null;
                if (bitmap != null) {
                    String fileName = "cover_" + System.currentTimeMillis();
                    path = RecFileUtils.saveThumbnails(getCoverImagePath(), bitmap, fileName);
                    bitmap.recycle();
                }
                final String finalImagePath = path;
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mUploadInfo.coverPath = finalImagePath;
                        startUploadToServer();
                    }
                });
            }

        });
    }

    public void clearRecorderActivityTask() {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing RecorderActivity forward and finishes the
        // activities above it; this screen also finishes itself.
        Intent recordAcvitityIntent = new Intent(context, RecorderActivity.class);
        recordAcvitityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(recordAcvitityIntent);
        ((Activity) context).finish();
    }


    /**
     * 获取当前的地理位置信息
     */
    private void getGDLocationInfo(final boolean delete) {
        // Shows the positioning state first; a null success result updates neither the fields nor
        // the layout.
        publishContentLayout.setBeingositioned();

        LocationUtils.getGDLocationInfo(context, new GdLocationInfoListener() {
                    @Override
                    public void onLocationSuccess(AMapLocation aMapLocation) {
                        if (aMapLocation != null) {
                            // Coordinates are kept as strings for mUploadInfo and the logs; the
                            // layout shows city and district joined by a middle dot.
                            locationAddress = aMapLocation.getAddress();
                            locationName = aMapLocation.getStreet();
                            latitude = String.valueOf(aMapLocation.getLatitude());
                            longitude = String.valueOf(aMapLocation.getLongitude());
                            city = aMapLocation.getCity();
                            publishContentLayout.setLocationSuccess(aMapLocation.getCity() + "·" + aMapLocation.getDistrict());
                        }
                    }

                    @Override
                    public void onLocationFail(int i) {
                        publishContentLayout.setLocationFail();
                    }
                }
        );
    }


    /**
     * 移动文件从临时目录到相应目录
     *
     * @return
     */
    private void moveVideoToFile(final String dir) {
        // publishCancel is checked before the move and again inside the posted step, since a
        // cancel can arrive while the file is being moved.
        if (publishCancel) {
            return;
        }
        RecFileUtils.moveFile(mUploadInfo.filePath, dir);
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                if (publishCancel) {
                    return;
                }
                // Progress never drops here: below 50 it becomes 50, so the upload phase starts
                // from the halfway mark.
                mEditProgress = mEditProgress < 50 ? 50 : mEditProgress;
                dialog.setProgress(mEditProgress);
                dialog.setPublishBackEnable(true);
                TimeConsumingUtil.getInstance().markEnd("MOVE_TO_OUTPUT", "move_to_local", "");

                // The new path is dir followed by the old file name: old path /a/final_1.mp4 with
                // dir /b/ becomes /b/final_1.mp4, so dir is expected to end with a separator.
                String title = mUploadInfo.filePath.substring(mUploadInfo.filePath.lastIndexOf("/") + 1);
                title = dir + title;
                mUploadInfo.setFilePath(title);

                TimeConsumingUtil.getInstance().markStart("PUBLISH_VIDEO_TO_SERVER");
                // Starts the upload timing, then advances the queue.
                manager.next();
            }
        });
    }

    /**
     * 检测信息
     *
     * @return
     */
    private boolean checkInfo() {
        // Checks run in order and stop at the first failure: title, the same task already
        // uploading, any network, then Wi-Fi.
        if (TextUtils.isEmpty(publishContentLayout.newTitle)) {
            YCToast.show(context.getString(R.string.upload_main_alert_none_title));
            return false;
        }

        // mUploadInfo here is still the previous attempt's object, because doPublish creates the
        // new one only after these checks pass.
        if (mUploadInfo != null && mManager.isUploadingTask(mUploadInfo)) {
            YCToast.show(R.string.upload_main_queue_exists);
            return false;
        }

        //无网则提示
        if (!IntenetUtil.hasInternet()) {
            YCToast.show(R.string.tips_no_network);
            return false;
        }

        //非WiFi时弹出提示
        if (!IntenetUtil.isWifi()) {
            // Off Wi-Fi without permission the dialog asks and publishing stops; with permission
            // only a mobile-data toast is shown.
            if (!IntenetUtil.uploadSettingIsOk()) {
                publishUploadDialog.show();
                return false;
            } else {
                YCToast.show(R.string.tips_use_3g);
            }
        }

        return true;
    }

    /**
     * 生成上传信息 mUploadInfo
     */
    public void startUploadToServer() {
        // Fills mUploadInfo from the layout and presenter state and hands it to the service, whose
        // status events then reach mChangeListener.
        if (publishCancel) {
            return;
        }
        mUploadInfo.setTitle(publishContentLayout.newTitle);
        mUploadInfo.tag = publishContentLayout.newTitle;
        // Cover time in seconds as a float, e.g. 2500 ms gives 2.5.
        mUploadInfo.cover_timestamp = (coverTimer) * 1.0f / 1000;
        // Privacy values come from UploadConfig by name; the private value replaces the default
        // when isPrivateVideo is set.
        int anybodyPrivacy = UploadConfig.getPrivacy("anybody");
        int privacy = anybodyPrivacy;
        if (isPrivateVideo) {
            privacy = UploadConfig.getPrivacy("private");
        }
        mUploadInfo.privacy = privacy;
        mUploadInfo.duration = player.getDuration() / 1000;
        IDataSource dataSource = GarrimexService.getService(IDataSource.class);
        YCUserInfo userInfo = dataSource.getCachedYCUserInfo();
        if (userInfo != null) {
            mUploadInfo.userName = userInfo.userName;
        }
        if (params != null) {
            mUploadInfo.subjectId = params.subjectId;
            mUploadInfo.uploadType = params.videoType == 0 ? "shoot" : "local";
        }
        // Task id is the current time in ms as text without its first five digits; a 13-digit
        // value 1234567890123 gives 67890123.
        mUploadInfo.taskId = System.currentTimeMillis() + "";
        mUploadInfo.taskId = mUploadInfo.taskId.substring(5);
        mUploadInfo.createTime = System.currentTimeMillis();

        mUploadInfo.locationAddress = locationAddress;
        mUploadInfo.locationName = locationName;
        mUploadInfo.latitude = latitude;
        mUploadInfo.longitude = longitude;
        // The file is marked temporary unless the save-local option is checked.
        mUploadInfo.isTempFile = !publishContentLayout.saveLocalCheckStatus();

        // 任务开始，保存到数据库，成功，再调用上传开始任务；
        if (!mManager.startNewUploadInfo(mUploadInfo)) {
            dismissDialog(true);
            Log.e("publish", "ExceptionCode()= " + "新上传保存数据库失败");
            YCToast.show(R.string.publish_upload_exception);
            setUpLoadFailLog();
        }
    }

    public void saveVideoToLocal() {
        // An empty path fails the publish on the handler; otherwise the file goes to DCIM when
        // save-local is on, else to the final video directory.
        if (TextUtils.isEmpty(mUploadInfo.filePath)) {
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    dismissDialog(true);
                    YCToast.show(R.string.publish_upload_exception);
                }
            });
        } else {
            String dir = publishContentLayout.isSaveLocal() ? RecFileUtils.SystemDCIM : RecFileUtils.VideoFinalDir;
            TimeConsumingUtil.getInstance().markStart("MOVE_TO_OUTPUT");
            moveVideoToFile(dir);
        }
    }


    private void showProgressDialog() {
        // Pauses the preview and shows the dialog, re-applying its current progress; used both for
        // a new compose and when onResume returns mid-publish.
        player.pause();
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setBottomLayoutVisibility(View.VISIBLE);
        }
        dialog.setProgress(dialog.getProgress());
        dialog.show();
        dialogIsShowing = true;
    }

    /**
     * 执行合成
     */
    public void composeVideo() {
        // Pauses the editor, writes to a new timestamped mp4 in the temp directory, and shows the
        // dialog at 0 with back and cancel disabled; cancel comes back with the first positive
        // compose progress.
        TimeConsumingUtil.getInstance().markStart("OFFSCREEN_RENDER");
        dialog.setPublishBackEnable(false);
        editor.onPause();
        String outputPath = RecFileUtils.VideoTempDir + "/final_" + System.currentTimeMillis() + ".mp4";
        compose.composeLastVideo(params.uri, outputPath);
        dialog.setProgress(0);
        dialog.setPublishBackEnable(false);
        dialog.setCancelEnable(false);
        showProgressDialog();
        // The callback holds this presenter only weakly.
        compose.composeCallback = new ComposeCallbackImpl(this);
    }

    public void onBackClick() {
        ((Activity) context).finish();
    }

    /**
     * Static with a WeakReference, so the callback stored on the shared Compose does not keep the
     * presenter reachable; once it has been collected, both callbacks do nothing.
     */
    public static class ComposeCallbackImpl implements Compose.ComposeCallback {
        WeakReference<PublishPresenter> wrPublishPresenter;

        public ComposeCallbackImpl(PublishPresenter activity) {
            wrPublishPresenter = new WeakReference(activity);
        }

        @Override
        public void onComposeFinish(boolean result, String outputPath) {
            final PublishPresenter presenter = wrPublishPresenter != null ? wrPublishPresenter.get() : null;
            if (presenter != null) {
                if (result) {
                    // On success the composed file becomes mUploadInfo's path and the queue moves
                    // on unless cancelled.
                    presenter.mUploadInfo.setFilePath(outputPath);
                    TimeConsumingUtil.getInstance().markEnd("OFFSCREEN_RENDER", "offscreen_render", "");
                    if (!presenter.publishCancel) {
                        presenter.manager.next();
                    }
                } else {
                    // On failure the dialog is closed directly, not through dismissDialog, so the
                    // player is neither resumed nor stopped here.
                    presenter.dialog.dismiss();
                }
            }
        }

        @Override
        public void onComposeProgress(int progress) {
            final PublishPresenter presenter = wrPublishPresenter != null ? wrPublishPresenter.get() : null;
            if (presenter != null) {
                if (presenter.publishCancel) {
                    return;
                }
                // Any positive progress re-enables cancel. Progress 0–100 is halved into the first
                // half of the bar, so 73 shows 36.
                if (progress > 0) {
                    presenter.dialog.setCancelEnable(true);
                }
                if (progress >= 0 && progress <= 100) { // 0~100
                    presenter.mEditProgress = progress / 2;//50%
                    presenter.dialog.setProgress(presenter.mEditProgress);
                }
            }
        }
    }

    private void addPublishLog(final UTWidget widget) {
        // Flags are "1" or "0": save-local checked, a music name set and a voice path set.
        String openStatus = publishContentLayout.isSaveLocal() ? "1" : "0";
        String title = publishContentLayout.newTitle;
        String timer = String.valueOf(player.getDuration() / 1000 / 1000);
        String cityName = city;
        String latitude = this.latitude;
        String longitude = this.longitude;

        RecorderLogUtils.addPublishClick(widget, openStatus, title, timer, cityName, latitude, longitude, params, !TextUtils.isEmpty(mp3Name) ? "1" : "0", !TextUtils.isEmpty(audioPath) ? "1" : "0");

    }

    private void addCommonLog(final UTWidget widget) {
        String openStatus = publishContentLayout.isSaveLocal() ? "1" : "0";
        String title = publishContentLayout.newTitle;
        String timer = String.valueOf(player.getDuration() / 1000 / 1000);
        RecorderLogUtils.addTitleEditClick(widget, openStatus, title, timer);
    }


    /**
     * Clears publishCancel and records privacy first, so a retry from the mobile-data dialog keeps
     * the same choice. Without login it opens login and creates nothing; otherwise the new
     * mUploadInfo carries the picked music ids and manager.next() starts the chain.
     */
    public void doPublish(boolean isPrivate) {
        publishCancel = false;
        isPrivateVideo = isPrivate;
        TimeConsumingUtil.getInstance().markStart("PUBLISH_TIME_START");
        if (isPrivate) {
            publishSpm = "a2h6w.10538800.float.private";
        } else {
            publishSpm = "a2h6w.10538800.float.issue";
        }
        if (checkInfo()) {
            IDataSource dataSource = (IDataSource) GarrimexService.getService(IDataSource.class);
            if (dataSource.isLogined()) {
                // Each publish gets a new UploadInfo, with the ids of the chosen track.
                mUploadInfo = new UploadInfo();
                mUploadInfo.musicId = chosenMusicId;
                mUploadInfo.musicCateId = chosenMusicCateId;
                manager.next();
            } else {
                GarrimexService.getService(ILaunch.class).goLogin(context, false);
            }
        }
    }

    @Override
    public void clickBack() {
        onBackClick();
        RecorderLogUtils.normalClickLog(UTWidget.TopReturn);
    }

    @Override
    public void cliclVolume() {
        RecorderLogUtils.normalClickLog(UTWidget.OptVolume);
    }

    @Override
    public void volumeChange(float voiceVolume, float musicVolume) {
        // With music or voice present, player volume is the average and the mix weight is music's
        // share in percent: voice 100 and music 50 give 75 and 33. If both are 0 the float
        // division gives NaN, which the int cast turns into 0. With no extra audio the voice value
        // is used as is.
        if (!TextUtils.isEmpty(publishContentLayout.mp3Path) || !TextUtils.isEmpty(publishContentLayout.audioPath)) {
            player.setVolume((int) ((voiceVolume + musicVolume) * 0.5));
            editor.updateMusicMixWeight((int) (musicVolume * 100 / (musicVolume + voiceVolume)));
        } else {
            player.setVolume((int) voiceVolume);
        }
    }

    @Override
    public void makeSureVolume(float voiceVolume, float musicVolume) {
        String voice = String.valueOf(voiceVolume);
        String musicStr = String.valueOf(musicVolume);
        RecorderLogUtils.volumeChangeClick(UTWidget.OptVolselect, voice, musicStr);
    }


    @Override
    public void coverSelect() {
        // Opens the cover picker on the temp video; the chosen time comes back through
        // onActivityResult request 1102.
        ActivityUtils.jumpToCoverSelectActivity((Activity) context, params.tempVideoFilePath);
        RecorderLogUtils.normalClickLog(UTWidget.OptCover);
    }

    @Override
    public void publish() {
        doPublish(false);
        addPublishLog(UTWidget.FloatIssue);
    }

    @Override
    public void selectMusic(String musicPath) {
        // Passes the duration, previous trim range and name so the picker can show the last
        // choice; the result comes back as request 1101.
        ActivityUtils.jumpToPickMusicActivity((Activity) context, player.getDuration() / 1000, 1, musicStart, musicEnd, mp3Name);
        changeMusicOrAudioBgLog(UTWidget.FloatMuswitch);
    }

    @Override
    public void noneMusic() {
        // Clears both the voice and music labels and replaces the editor's music with an empty
        // effect of id 0.
        publishContentLayout.setNoneMusic();
        publishContentLayout.setAudioPath(null, null);
        publishContentLayout.setMp3PathAndName(null, null);
        addMusic(null, null, 0);
    }


    @Override
    public void location() {
    }

    @Override
    public void goToAudio() {
        // The recorded voice comes back through onActivityResult request 1103.
        ActivityUtils.jumpToAudioRecordActivity((Activity) context, publishContentLayout.audioPath, params.tempVideoFilePath);
        changeMusicOrAudioBgLog(UTWidget.FloatRecswitch);
    }

    @Override
    public void privatePublish() {
        doPublish(true);
        addPublishLog(UTWidget.FloatPrivate);
    }

    @Override
    public void saveToLocal(boolean checked) {
        String duration = String.valueOf(player.getDuration() / 1000 / 1000);
        RecorderLogUtils.saveToLocalClick(UTWidget.FloatNativesave, duration, publishContentLayout.newTitle, checked ? "1" : "0");
    }

    @Override
    public void titleInput() {
        addPublishLog(UTWidget.FloatTitleselect);
    }

    @Override
    public void makeSureNewTitle() {
        addCommonLog(UTWidget.FloatTitlecfm);
    }

    @Override
    public void cancel() {
        changeMusicOrAudioBgLog(UTWidget.FloatCancel);
    }

    protected void onResume() {
        // Resumes player and editor and refreshes the voice label when one is set. A publish
        // interrupted below 100 shows its dialog again; at 100 or more the screen returns to
        // RecorderActivity.
        activityIsResume = true;
        Log.e(TAG, "------PublishActivity onResume()");
        player.resume();
        editor.onResume();
        if (!TextUtils.isEmpty(publishContentLayout.audioPath)) {
            setAudioName(audioPath);
        }
        if (dialogIsShowing && dialog.getProgress() < 100) {
            showProgressDialog();
        } else if (dialog.getProgress() >= 100) {
            clearRecorderActivityTask();
            dismissDialog(false);
        }
    }

    protected void onPause() {
        // Stops playback and clears the added flags. onActivityResult runs before onResume, so
        // flags it sets survive until the next pause and are applied by onPrepared in between.
        activityIsResume = false;
        editor.onPause();
        player.pause();
        player.stop();
        isMusicAdded = false;
        isAudioAdded = false;
    }

    public void onActivityResult(int requestCode, Intent data) {
        // Request 1101 brings a music pick with trim range and ids; missing ids default to 0 and
        // are stored as text.
        if (requestCode == 1101 && data != null) {
            isMusicAdded = true;
            mp3Path = data.getStringExtra("music_path");
            mp3Name = data.getStringExtra("music_name");
            musicStart = data.getLongExtra("start_duration", 0);
            musicEnd = data.getLongExtra("end_duration", 0);
            int musicId = data.getIntExtra("music_id", 0);
            int musicCateId = data.getIntExtra("cate_id", 0);
            chosenMusicId = String.valueOf(musicId);
            chosenMusicCateId = String.valueOf(musicCateId);
            publishContentLayout.setMp3PathAndName(mp3Path, mp3Name);
        } else if (requestCode == 1102 && data != null) {
            // Request 1102 brings the cover time, 0 when absent.
            coverTimer = data.getLongExtra("cover_timer", 0);
        } else if (requestCode == 1103 && data != null) {
            // Request 1103 brings a recorded voice; music ids are cleared so the next UploadInfo
            // carries none.
            isAudioAdded = true;
            audioPath = data.getStringExtra("mp3_path");
            audioStart = data.getLongExtra("start_duration", 0);
            audioEnd = data.getLongExtra("end_duration", 0);
            chosenMusicId = "";
            chosenMusicCateId = "";
        }
    }
}
