/*
 * Connects the recording screen's widgets to a shared Recorder instance and a TempRecordingManager
 * that tracks clip timing, and turns button callbacks into recording, deleting, speed, filter,
 * camera and music actions. State is shared through one RecordConfig object, which both this
 * presenter and the content layout read and write. Recording runs as start, then stop (which
 * records a clip), then compose: compose starts either directly from nextStep or, when a clip is
 * still recording, from the recorder's onComplete callback once finishRecording is set. onFinish
 * then fills Params and opens the publish screen. The hosting activity forwards its lifecycle, new
 * intents and activity results to the matching public methods.
 */
package com.garrimex.android.recorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.garrimex.android.common.bean.Params;
import com.garrimex.android.common.core.PresentSettings;
import com.garrimex.android.common.core.Recorder;
import com.garrimex.android.common.core.aliyun.AliyunUtils;
import com.garrimex.android.common.core.permission.CameraPermissionCheckerPre21;
import com.garrimex.android.common.core.permission.CameraPermissionCheckerV21;
import com.garrimex.android.common.core.permission.CameraPermissionCheckerVivo;
import com.garrimex.android.common.core.permission.PermissionCallback;
import com.garrimex.android.common.core.permission.PermissionUtils;
import com.garrimex.android.common.utils.ActivityUtils;
import com.garrimex.android.common.utils.HandlerUtils;
import com.garrimex.android.common.utils.RecorderLogUtils;
import com.garrimex.android.common.utils.ScreenUtils;
import com.garrimex.android.common.utils.SharedPreferenceUtils;
import com.garrimex.android.common.utils.TempRecordingManager;
import com.garrimex.android.common.utils.TimeConsumingUtil;
import com.garrimex.android.recorder.widget.RecorderContentLayout;
import com.garrimex.android.recorder.widget.VideoGlSurfaceView;
import com.garrimex.base.model.RecorderConfig;
import com.garrimex.base.ui.RippleDialog;
import com.garrimex.base.ui.YCLoadingDialog;
import com.garrimex.base.ut.UTWidget;
import com.garrimex.recorder.R;

public class VideoRecorderPresenter implements RecorderContentLayout.SettingOnclickListener {
    /**
     * The same object is assigned to contentLayout.recordConfig in initViews, so flags changed
     * here are seen by the layout.
     */
    public RecordConfig recordConfig;
    private VideoGlSurfaceView videoGlSurfaceView;
    public Recorder recorder;
    public RecorderContentLayout contentLayout;
    public RippleDialog dialog;
    /**
     * Collects subject info in handleIntent and video details in onFinish, then goes to the
     * publish or album screen.
     */
    public Params params;
    /**
     * Set by onActivityResult when a music track is chosen and passed on to the publish screen.
     */
    public boolean isBgm;
    public Context context;
    public TempRecordingManager recordingManager;
    public YCLoadingDialog loadingDialog;

    public VideoRecorderPresenter(View root, Intent intent, RecordConfig recorderConfig) {
        this.recordConfig = recorderConfig;
        context = root.getContext();
        recordingManager = new TempRecordingManager();
        params = new Params();
        // initViews must run before initRecorder, because setUserHabit inside initRecorder writes
        // camera and beauty state to contentLayout. cameraCallback is a field initializer, so it
        // is already set when checkPermission runs, even though it is declared below.
        initViews(root);
        checkPermission();
        initRecorder(root);
        initDialog();
        addListener();
    }


    /**
     * On grant, marks the camera as usable so the lifecycle methods and fair() begin calling the
     * recorder, and remembers the grant in PresentSettings. On denial it only shows the
     * no-permission dialog.
     */
    private PermissionCallback cameraCallback = new PermissionCallback() {
        @Override
        public void onPermissionResult(PermissionUtils.PermissionType type, boolean granted) {
            if (type == PermissionUtils.PermissionType.CAMERA) {
                if(granted){
                    recordConfig.cameraPermissionConfirmed = true;
                    PresentSettings.skipCameraPermission();
                }else {
                    PermissionUtils.showNoPermissionDialog(context, PermissionUtils.PermissionType.CAMERA);
                }
            }
        }
    };
    private void addListener() {
        recordingManager.listener = new TempRecordingManager.RecordingListener() {
            @Override
            public void getDuration(int duration) {
                // 变速后进度条长度变化
                contentLayout.setProgress((int) (duration * (1.0 / recordConfig.currentSpeed)));

                // 更新已录制时长显示
                int totalDuration = (int) (recorder.getDuration() + duration);
                totalDuration = totalDuration / 1000;
                int minute = totalDuration / 60;
                int second = totalDuration % 60;
                contentLayout.setTextDuration(String.format("%1$02d:%2$02d", minute, second));
                contentLayout.setIsMoreThanMinDuration();
            }
        };
    }

    private void checkPermission() {
        // The brand check comes first, so vivo devices use their own checker on every SDK level.
        // Other devices below API 23 (M) use the Pre21 checker.
        if (Build.BRAND.toLowerCase().contains("vivo")) {
            new CameraPermissionCheckerVivo().check(cameraCallback);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            new CameraPermissionCheckerPre21().check(cameraCallback);
        } else {
            new CameraPermissionCheckerV21(context).check(cameraCallback);
        }
    }


    public void handleIntent(Intent intent) {
        if (intent != null) {
            // A CLEAR_TOP intent resumes the recorder and closes this screen. Any other intent
            // only copies the subject fields, and the hint goes into activityName. A null intent
            // or a missing "recorder_config" extra changes nothing.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                recorder.onRecorderResume();
                ((Activity) context).finish();
            } else {
                RecorderConfig config = (RecorderConfig) intent.getSerializableExtra("recorder_config");
                if (config != null) {
                    params.subjectId = config.subjectId;
                    params.subjectName = config.subjectName;
                    params.activityName = config.hint;
                }
            }
        }
    }

    private void initViews(View root) {
        videoGlSurfaceView = root.findViewById(R.id.recorder_preview);
        contentLayout = root.findViewById(R.id.contentLayout);
        contentLayout.setOnclickListener(this);
        contentLayout.recordConfig = recordConfig;
    }


    private void initDialog() {
        dialog = new RippleDialog(context);
        dialog.setMessage(context.getString(R.string.rec_recorder_activity_abandon_dialog_msg));
        dialog.setDialogCancleBtn(context.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Confirming throws away the recording: the progress is reset and the activity finishes
        // without composing.
        dialog.setDialogSureBtn(context.getString(R.string.make_sure_text), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contentLayout.resetProgress();
                ((Activity) context).finish();
            }
        });
        // Shown while clips are composed and dismissed in onError or onFinish.
        loadingDialog = new YCLoadingDialog(context);
        loadingDialog.setMsg(context.getString(R.string.rec_recorder_activity_compose_dialog_msg));
    }


    private void initRecorder(View root) {
        // The recorder is a shared instance from getInstance, so the callbacks set below replace
        // any set earlier.
        recorder = Recorder.getInstance();
        recorder.init(context, videoGlSurfaceView);
        recorder.deleteCallback = new Recorder.DeleteCallback() {
            @Override
            public void onNoRecord() {
                recordConfig.hasVideo = false;
                contentLayout.deleteAndNextBtnVisibility();
                contentLayout.setAnimLayoutVisibility(true);
                if (!TextUtils.isEmpty(recordConfig.mp3Name)) {
                    contentLayout.startMusicPlayAnim();
                } else {
                    contentLayout.stopMusicPlayAnim();
                }
            }
        };
        recorder.recorderCallback = new Recorder.RecorderCallback() {
            @Override
            public void onInitReady() {
                switchFilter(recordConfig.filter);
            }
            @Override
            public void onComplete(boolean validClip, long duration) {
                String hintStr = "onComplete() valid: " + validClip;
                // finishRecording is true only when nextStep or fullProgress stopped a running
                // clip, so composing waits until that clip is complete.
                if (recordConfig.finishRecording) {
                    composeVideo();
                }
                // An invalid clip that ends while the screen is paused removes its timing segment.
                // The split marker is removed only if a segment was actually removed.
                if (!validClip && recordConfig.onPause){
                    if (recordingManager.deleteLast() > 0){
                        contentLayout.deleteSplit();
                        recordConfig.hasVideo = recordingManager.getTotalDuration() > 0;
                    }
                }
            }

            @Override
            public void onMaxDuration() {
            }

            @Override
            public void onError(int errorCode) {
                // No onFinish follows, so the composing dialog closes here.
                if (loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFinish(final String path) {
                if (loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                int screenWidth = ScreenUtils.getScreenWidth(context);
                int screenHeight = ScreenUtils.getScreenHeight(context);
                // Width is fixed at 480 and height keeps the screen's aspect ratio, e.g. a
                // 1080x1920 screen gives 1920*480/1080 = 853 with integer division.
                String json = AliyunUtils.generateProjectJson(context, path, recorder.getDuration(), 5, 0, 480, screenHeight * 480 / screenWidth);
                params.uri = Uri.parse(json);
                params.tempVideoFilePath = path;
                params.videoType = 0;
                params.filterName = contentLayout.getCurrentFilterName();
                params.musicName = recordConfig.mp3Name;
                // The speed is stored with two decimals, e.g. 1.0 becomes "1.00".
                params.rateType = String.format("%.2f", recordConfig.currentSpeed);
                ActivityUtils.jumpToPublishActivity(context,params,isBgm);
                // Ends the timing started in composeVideo or fullProgress under the same key.
                TimeConsumingUtil.getInstance().markEnd("VIDEO_COMPOSE_TIME_START","video_compose",recordConfig.composeSpm);
            }
        };
        recorder.setMaxDuration(30000);
        setUserHabit();
    }


    private void realStopRecording() {
        // finishRecording is cleared first, so callers that want composing after the stop
        // (nextStep, fullProgress) must set it back to true after this call.
        recordConfig.finishRecording = false;
        recorder.stopRecord();
        recordingManager.stopTime();
        recordConfig.isRecording = recorder.isRecording;
        recordConfig.hasVideo = recordingManager.getTotalDuration() > 0;
        contentLayout.stopRecording();
        // Passes the remaining total so the layout can decide whether the maximum-duration choice
        // can still be changed.
        contentLayout.setMaxDurationSelectEnable(recordingManager.getTotalDuration());
    }

    private void setUserHabit(){
        // Restores the camera direction and beauty setting saved in PresentSettings, for both the
        // recorder and the layout.
        boolean isBackCamera = PresentSettings.getCameraDirection();
        recorder.initCamera(isBackCamera);
        contentLayout.setCameraDirection(isBackCamera);
        boolean isOn = PresentSettings.getFairStatus();
        recorder.switchBeautyStatus(isOn);
        contentLayout.setFairOpen(isOn);
    }

    @Override
    public void backOnclick() {
        onBackClick();
        RecorderLogUtils.normalClickLog(UTWidget.OptClose);
    }

    @Override
    public void moreSetOnclick(boolean isMin) {
        RecorderLogUtils.normalClickLog(UTWidget.OptThree);
    }

    @Override
    public void flashLightOnclick(boolean isOn) {
        recorder.switchFlashLight(isOn);
        RecorderLogUtils.openFlashLightOrCmrswh(UTWidget.OptFlash,isOn ? "1" : "0");
    }

    @Override
    public void switchFilter(String filterName) {
        recordConfig.filter = filterName;
        recorder.applyFilter(filterName);
    }

    @Override
    public void returnOnclick() {
        // The value returned by switchCamera is saved as the camera direction, used for the flash
        // button state, and logged as "behind" when true.
        boolean isFrontSwitched = recorder.switchCamera();
        contentLayout.setFlashLightStatus(isFrontSwitched);
        PresentSettings.saveCameraDirection(isFrontSwitched);
        RecorderLogUtils.openFlashLightOrCmrswh(UTWidget.OptCmrswh,isFrontSwitched ? "behind" : "front");
    }

    @Override
    public void startRecorder(final boolean isLongStartRecording) {
        // Once audio permission has been recorded as granted, the recorder's check is skipped. On
        // denial the record button is closed and recording does not start.
        if (PresentSettings.hasAudioPermission()){
            uiPrepareRecording(isLongStartRecording);
        }else {
            recorder.checkRecordPermission(new PermissionCallback() {
                @Override
                public void onPermissionResult(PermissionUtils.PermissionType type, boolean granted) {
                    if (type == PermissionUtils.PermissionType.AUDIO) {
                        if(granted){
                            PresentSettings.skipAudioPermission();
                            uiPrepareRecording(isLongStartRecording);
                        }else {
                            PermissionUtils.showNoPermissionDialog(context, PermissionUtils.PermissionType.AUDIO);
                            contentLayout.closeButton();
                        }
                    }
                }
            });
        }
    }

    public void uiPrepareRecording(boolean isLongStartRecording) {
        // The first time permission was requested with a long press, recording does not start: the
        // button is closed and the flag is cleared. Every later call starts recording.
        if(SharedPreferenceUtils.getIsFirstRequestPermission() && isLongStartRecording){
            contentLayout.closeButton();
            SharedPreferenceUtils.setIsNotFirstRequestPermission();
        }else {
            SharedPreferenceUtils.setIsNotFirstRequestPermission();
            // The rate is applied after startRecord, so each new clip uses the currently selected
            // speed.
            recorder.startRecord();
            recorder.changeRate(recordConfig.currentSpeed);
            recordConfig.isRecording = recorder.isRecording;
            recordingManager.startTime();
            recordingManager.startRecord();
            contentLayout.startRecording();
            recorderReport(isLongStartRecording);
        }
    }

    private void recorderReport(boolean isLongStartRecording) {
        String filterName = contentLayout.getCurrentFilterName();
        // The filter flag is "0" when the current filter name is the "原片" literal and "1"
        // otherwise.
        RecorderLogUtils.startRecorderClick(isLongStartRecording ? "long" : "short","原片".equals(filterName) ? "0" : "1", filterName, String.format("%.2f",recordConfig.currentSpeed));
    }

    @Override
    public void stopRecorder(boolean isLongStopRecording) {
        realStopRecording();
        String filterName = contentLayout.getCurrentFilterName();
        // Total recorded duration is reported in whole seconds, e.g. 12800 becomes "12".
        RecorderLogUtils.stopRecorderClick(UTWidget.ShootEndrec,isLongStopRecording ? "long" : "short",String.valueOf(recordingManager.getTotalDuration() / 1000),String.format("%.2f",recordConfig.currentSpeed),"原片".equals(filterName) ? "0" : "1",filterName);
    }

    @Override
    public void stopLongClickRecorder(final boolean shouldStopRecord) {
        if (shouldStopRecord) {
            // The stop after a long press is delayed by 500, and only happens when
            // shouldStopRecord is true.
            HandlerUtils.postDelay(new Runnable() {
                @Override
                public void run() {
                    stopRecorder(true);
                }
            }, 500);
        }
    }

    @Override
    public void deleteLast(boolean isDeleteSplit) {
        // false means the deletion was confirmed: the last clip is removed from both the recorder
        // and the timing manager, and the duration of the removed segment is logged in seconds.
        // true only puts the layout into delete mode.
        if(!isDeleteSplit){
            contentLayout.closeButton();
            recorder.deleteLastRecord();
            long duration = recordingManager.deleteLast();
            contentLayout.setMaxDurationSelectEnable(recordingManager.getTotalDuration());
            contentLayout.deleteSplit();
            contentLayout.setIsMoreThanMinDuration();
            RecorderLogUtils.deleteLastClick(UTWidget.ShootDelcfm,String.valueOf(duration/1000));
        }else {
            contentLayout.setDeleteMode();
            RecorderLogUtils.normalClickLog(UTWidget.ShootDel);
        }
    }

    @Override
    public void nextStep() {
        // While recording, composing is deferred to onComplete by setting finishRecording after
        // realStopRecording. When idle, composing starts at once. The loading dialog is shown in
        // both cases.
        if (recorder.isRecording) {
            composeVideoProgressDialog();
            realStopRecording();
            contentLayout.closeButtonWithAnim();
            recordConfig.finishRecording = true;
        } else {
            composeVideoProgressDialog();
            composeVideo();
        }
        String filterName = contentLayout.getCurrentFilterName();
        RecorderLogUtils.nextStepClick(UTWidget.ShootCfm, String.valueOf(recordingManager.getTotalDuration()/1000) ,String.format("%.2f",recordConfig.currentSpeed),"原片".equals(filterName) ? "0" : "1",filterName);
    }

    public void composeVideo() {
        // Sets the report tag and starts the compose timer that onFinish ends.
        recordConfig.composeSpm = "a2h2l.8296119.shoot.cfm";
        TimeConsumingUtil.getInstance().markStart("VIDEO_COMPOSE_TIME_START");
        recorder.composePartsVideo();
    }

    private void composeVideoProgressDialog() {
        loadingDialog.show();
    }


    @Override
    public void selectSpeed(int index) {
        // index must be a valid position in speeds, or the array access throws. Each new clip gets
        // the new rate at once.
        recordConfig.currentSpeed = recordConfig.speeds[index];
        recorder.changeRate(recordConfig.currentSpeed);
    }

    @Override
    public void addFromAlbum() {
        TimeConsumingUtil.getInstance().markStart("ADD_FROM_ALBUM_TIME_START");
        RecorderLogUtils.normalClickLog(UTWidget.OptNtsrc);
        ActivityUtils.jumpToLocalMediaActivity(context,params);
    }

    @Override
    public void fair(boolean isOn) {
        // Before camera permission is confirmed, the beauty toggle changes only the layout, not
        // the recorder.
        if (recordConfig.cameraPermissionConfirmed){
            recorder.switchBeautyStatus(isOn);
        }
    }

    @Override
    public void musicSelectOnclick() {
        // Passes the current track and its start and end so the picker can show them. The choice
        // comes back through onActivityResult.
        ActivityUtils.jumpToPickMusicActivity((Activity) contentLayout.getContext(), 0, 0, recordConfig.start,recordConfig.end,recordConfig.mp3Name);
        contentLayout.stopMusicPlayAnim();
        RecorderLogUtils.musicPatternClick(UTWidget.OptMusic,recordConfig.mp3Name);
    }

    @Override
    public void dismissMoreSet(boolean isMoreSetBtn) {
        // Music can be picked only while nothing has been recorded, that is, while the recorder's
        // duration is 0.
        if (recorder.getDuration() == 0){
            contentLayout.setMusicSelectLayoutVisibility(true);
        }else {
            contentLayout.setMusicSelectLayoutVisibility(false);
        }
        if (isMoreSetBtn){
            RecorderLogUtils.moreSetClick(UTWidget.OptTmcfm,recordConfig.totalDuration);
        }
    }

    @Override
    public void fullProgress() {
        // Called when the progress bar is full. The stop and compose run as in nextStep's
        // recording branch, and the stop is logged as "auto".
        recordConfig.composeSpm = "";
        TimeConsumingUtil.getInstance().markStart("VIDEO_COMPOSE_TIME_START");
        composeVideoProgressDialog();
        realStopRecording();
        contentLayout.recordFullProgress();
        recordConfig.finishRecording = true;
        RecorderLogUtils.recorderStopSimple("auto");
    }

    public void onBackClick() {
        // With at least one clip, a running recording is stopped first and then the abandon dialog
        // asks for confirmation. With no clips, the screen closes at once.
        if (recorder.recorderVideoCount > 0) {
            if (recorder.isRecording) {
                realStopRecording();
                contentLayout.closeButton();
                contentLayout.setResponseLongTouch(true);
            }
            dialog.show();
        } else {
            ((Activity) context).finish();
        }
    }

    public void onResume() {
        // Recorder lifecycle calls here and below happen only after camera permission is
        // confirmed. Clearing onPause stops onComplete from treating clips as ended by a pause.
        if (recordConfig.cameraPermissionConfirmed){
            recorder.onRecorderResume();
        }
        contentLayout.onResume();
        recordConfig.onPause = false;
        boolean isBackCamera = PresentSettings.getCameraDirection();
        contentLayout.setFlashLightStatus(isBackCamera);
    }

    public void onPause() {
        contentLayout.onPause();
        if (recordConfig.cameraPermissionConfirmed){
            if (recorder.isRecording) {
                // The running clip is cancelled before realStopRecording updates the timing and
                // the layout state.
                recorder.cancelRecord();
                contentLayout.stopMusicPlayAnim();
                realStopRecording();
                contentLayout.setResponseLongTouch(true);
            }
            recorder.onRecorderPause();
        }
    }

    public void onStop() {
        if (recordConfig.cameraPermissionConfirmed){
            recorder.onRecorderStop();
        }
        contentLayout.onStop();
    }

    public void onDestroy() {
        if (recordConfig.cameraPermissionConfirmed){
            recorder.onRecorderDestroy();
        }
    }

    public void onActivityResult(int requestCode, Intent data) {
        // Only results with request code 1101 and non-null data are handled. A missing start or
        // end value defaults to 0.
        if (requestCode == 1101 && data != null) {
            String filePath = data.getStringExtra("music_path");
            String musicName = data.getStringExtra("music_name");
            long start = data.getLongExtra("start_duration", 0);
            long end = data.getLongExtra("end_duration", 0);
            String musicCover = data.getStringExtra("music_cover");
            // Length of the chosen music range, e.g. start 5000 and end 20000 give 15000.
            long delta = end - start;
            // A non-empty path sets the track and its range on the recorder. An empty path clears
            // the music state, resets the range to 0, and passes an empty path with length 1 to
            // the recorder.
            if (!TextUtils.isEmpty(filePath)) {
                recordConfig.hasMusic = true;
                recordConfig.isOpenSpeed = true;
                contentLayout.setSpeedViewVisibility();
                recorder.setMusic(filePath, start, delta);
                recordConfig.mp3Path = filePath;
                recordConfig.mp3Name = musicName;
                recordConfig.start = start;
                recordConfig.end = end;
                isBgm = true;
            } else {
                recordConfig.hasMusic = false;
                contentLayout.stopMusicPlayAnim();
                contentLayout.setSpeedViewVisibility();
                contentLayout.setAnimLayoutVisibility(false);
                contentLayout.setMusicSelectLayoutVisibility(true);
                recorder.setMusic("", 0, 1);
                recordConfig.mp3Path = "";
                recordConfig.mp3Name = "";
                recordConfig.start = 0;
                recordConfig.end = 0;
                isBgm = false;
            }
            // The cover is passed to the layout in both branches, including when the music is
            // cleared.
            contentLayout.selectedMusic(musicCover);
        }
    }
}
