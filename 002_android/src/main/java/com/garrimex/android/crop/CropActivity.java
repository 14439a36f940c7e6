package com.garrimex.android.crop;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aliyun.crop.supply.CropCallback;
import com.garrimex.android.common.base.RecorderBaseActivity;
import com.garrimex.android.common.bean.Params;
import com.garrimex.android.common.core.aliyun.AliyunUtils;
import com.garrimex.android.common.utils.ActivityUtils;
import com.garrimex.android.common.utils.AliyunVideoUtil;
import com.garrimex.android.common.utils.RecFileUtils;
import com.garrimex.android.common.utils.RecorderLogUtils;
import com.garrimex.android.common.utils.SharedPreferenceUtils;
import com.garrimex.android.crop.widget.CropContentLayout;
import com.garrimex.android.crop.widget.CropView;
import com.garrimex.android.player.exo.ExoPlayerVideoView;
import com.garrimex.android.player.listener.OnProgressListener;
import com.garrimex.base.ui.YCLoadingDialog;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.ut.UTPageInfoBuilder;
import com.garrimex.recorder.R;

import java.util.ArrayList;

/**
 * 本地视频剪辑页：缩略图条上选出一段（3秒以上），预览循环播放所选区间，下一步裁剪后进入发布页
 */
public class CropActivity extends RecorderBaseActivity implements CropView.SelectListener, CropContentLayout.LocalContentListener, View.OnClickListener {

    /**
     * 缩略图条一屏显示的最长时长 ms（5张、每张4秒）
     */
    private static final long MAX_SELECT_DURATION = 20000;
    /**
     * 裁剪输出的尺寸，与拍摄一致
     */
    private static final int OUTPUT_WIDTH = 480;
    private static final int OUTPUT_HEIGHT = 854;

    private ExoPlayerVideoView videoView;
    private CropContentLayout contentLayout;
    private CropView cropView;
    private TextView durationText;
    private YCLoadingDialog loadingDialog;
    private AliyunVideoUtil videoUtil;

    private String videoPath;
    private long videoDuration;
    private Params params;
    private String outputPath;

    @Override
    public int getLayout() {
        return R.layout.rec_crop_activity;
    }

    @Override
    public void initView() {
        videoView = (ExoPlayerVideoView) findViewById(R.id.crop_video_view);
        contentLayout = (CropContentLayout) findViewById(R.id.crop_content);
        cropView = (CropView) findViewById(R.id.crop_view);
        durationText = (TextView) findViewById(R.id.crop_duration);
        findViewById(R.id.crop_next).setOnClickListener(this);
        contentLayout.listener = this;
        loadingDialog = new YCLoadingDialog(this);
        loadingDialog.setMsg(getString(R.string.rec_crop_dialog_msg));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        videoPath = getIntent().getStringExtra(ActivityUtils.KEY_VIDEO_PATH);
        videoDuration = getIntent().getLongExtra(ActivityUtils.KEY_VIDEO_DURATION, 0);
        params = getIntent().getParcelableExtra(ActivityUtils.UGC_PARAMS);
        if (params == null) {
            params = new Params();
        }

        videoUtil = new AliyunVideoUtil(this, videoPath, cropCallback, thumbnailsCallBack);

        cropView.setVideoTime(videoDuration);
        cropView.calcItemWidth();
        cropView.bindAdapter();
        ArrayList<String> frames = new ArrayList<>();
        for (int i = 0; i < cropView.frameCount; i++) {
            frames.add(null);
        }
        cropView.bindRecycleView(frames);
        cropView.setListener(this);
        // 默认选中开头一屏
        cropView.selectStart = 0;
        cropView.selectEnd = Math.min(videoDuration, MAX_SELECT_DURATION);
        setDurationText(cropView.selectEnd - cropView.selectStart);
        videoUtil.getThumbnails(cropView.itemWidth, getResources().getDimensionPixelSize(R.dimen.rec_crop_frame_height), cropView.frameCount);

        videoView.init(this);
        videoView.setVideoUri(Uri.parse(videoPath), true);
        videoView.setLoopRange(cropView.selectStart, cropView.selectEnd);
        videoView.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgressChange(long current, long duration) {
                cropView.updateSeekBar(current);
            }
        });
        videoView.start();
    }

    private void setDurationText(long durationMs) {
        durationText.setText(getString(R.string.rec_crop_selected_duration, (durationMs + 500) / 1000));
    }

    private AliyunVideoUtil.ThumbnailsCallBack thumbnailsCallBack = new AliyunVideoUtil.ThumbnailsCallBack() {
        @Override
        public void completeGetThumbnail(String thumbnailsPath, int position) {
            cropView.bindRecycleView(position, thumbnailsPath);
        }

        @Override
        public void completeGetAllThumbnails() {
        }

        @Override
        public void errorGetThumbnails(int errorCode) {
        }
    };

    private CropCallback cropCallback = new CropCallback() {
        @Override
        public void onProgress(int percent) {
        }

        @Override
        public void onError(int errorCode) {
            loadingDialog.dismiss();
            YCToast.show(getString(R.string.rec_crop_fail));
        }

        @Override
        public void onComplete(long duration) {
            loadingDialog.dismiss();
            long cropDuration = cropView.selectEnd - cropView.selectStart;
            String json = AliyunUtils.generateProjectJson(CropActivity.this, outputPath, cropDuration, 5, 0, OUTPUT_WIDTH, OUTPUT_HEIGHT);
            params.uri = Uri.parse(json);
            params.tempVideoFilePath = outputPath;
            params.videoType = 1;
            ActivityUtils.jumpToPublishActivity(CropActivity.this, params, false);
        }

        @Override
        public void onCancelComplete() {
            loadingDialog.dismiss();
        }
    };

    @Override
    public void cropTimeChange(long leftTime, int selected) {
        durationText.setText(getString(R.string.rec_crop_selected_duration, leftTime));
    }

    @Override
    public void cropUnselect(int unselected) {
        // 松手后预览从所选区间开头循环播放
        videoView.setLoopRange(cropView.selectStart, cropView.selectEnd);
        videoView.seekTo(cropView.selectStart);
        videoView.start();
    }

    @Override
    public void cropSelect(int selected) {
        videoView.pause();
    }

    @Override
    public void backOnclick() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.crop_next) {
            long cropDuration = cropView.selectEnd - cropView.selectStart;
            RecorderLogUtils.makeSureCrop(String.valueOf(cropDuration / 1000));
            videoView.pause();
            loadingDialog.show();
            outputPath = RecFileUtils.VideoTempDir + "crop_" + System.currentTimeMillis() + ".mp4";
            SharedPreferenceUtils.setCropVideoPath(outputPath);
            videoUtil.crop(cropView.selectStart, cropView.selectEnd, outputPath, OUTPUT_WIDTH, OUTPUT_HEIGHT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecorderLogUtils.pageShow(this, UTPageInfoBuilder.PageType.PAGE_TYPE_REC_LOCAL_EDIT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
        RecorderLogUtils.activityPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.release();
        videoUtil.release();
    }
}
