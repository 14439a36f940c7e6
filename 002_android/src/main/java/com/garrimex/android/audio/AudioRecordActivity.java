/*
 * Dubbing screen that creates its presenter only once microphone permission is held, then forwards
 * resume, pause, destroy and back presses to it. Permission is checked in initData. If a request
 * is needed, onRequestPermissionsResult creates the presenter on grant, or shows a toast and
 * finishes on denial. The lifecycle forwarding is guarded because the presenter can be null before
 * permission, and its views can still be null afterwards.
 */
package com.garrimex.android.audio;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.garrimex.android.audio.log.AudioRecUTLog;
import com.garrimex.android.common.base.RecorderBaseActivity;
import com.garrimex.android.common.utils.ActivityUtils;
import com.garrimex.android.common.utils.CameraPermissionUtil;
import com.garrimex.base.ui.YCToast;
import com.garrimex.recorder.R;

/**
 * 配音页：按住按钮时静音播放视频并录音，确定后返回音频 mp3_path 和区间 start_duration / end_duration（ms）
 */
public class AudioRecordActivity extends RecorderBaseActivity {

    /**
     * Must match the code passed to checkAudioPermission, since onRequestPermissionsResult only
     * reacts to this value.
     */
    private static final int AUDIO_PERMISSION_REQUEST_CODE = 1;

    private AudioRecorderPresenter presenter;

    @Override
    public int getLayout() {
        return R.layout.rec_audio_record_activity;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 没有麦克风权限时先申请，授权后再开始
        if (CameraPermissionUtil.checkAudioPermission(this, AUDIO_PERMISSION_REQUEST_CODE)) {
            initPresenter();
        }
    }

    private void initPresenter() {
        // The root content view is passed so the presenter finds its own views; both paths come
        // from the launching intent's extras.
        presenter = new AudioRecorderPresenter(findViewById(android.R.id.content),
                getIntent().getStringExtra(ActivityUtils.KEY_MP3_PATH),
                getIntent().getStringExtra(ActivityUtils.KEY_VIDEO_PATH));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == AUDIO_PERMISSION_REQUEST_CODE) {
            // An empty grantResults, which happens when the request is interrupted, is treated as
            // a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initPresenter();
            } else {
                YCToast.show(getString(R.string.rec_audio_no_permission));
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        // The page view is logged on every resume, whether or not a presenter exists.
        AudioRecUTLog.pv(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 带已有配音进入时，复制完成前 presenter 的视图还没初始化
        if (presenter != null && presenter.videoView != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null && presenter.videoView != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Falls back to the default back action when there is no presenter, its seek bar is not
        // ready yet, or it returns false because it did not handle the press.
        if (presenter == null || presenter.seekBar == null || !presenter.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
