package com.garrimex.android.cover;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.garrimex.android.common.base.RecorderBaseActivity;
import com.garrimex.android.common.core.WorkThreadPool;
import com.garrimex.android.common.utils.ActivityUtils;
import com.garrimex.android.common.utils.AliyunVideoUtil;
import com.garrimex.android.common.utils.HandlerUtils;
import com.garrimex.android.common.utils.RecorderLogUtils;
import com.garrimex.android.common.utils.VideoEditUtils;
import com.garrimex.base.ui.image.ImageBinder;
import com.garrimex.base.ut.UTPageInfoBuilder;
import com.garrimex.recorder.R;

/**
 * 封面选择页：拖动选帧，预览所选帧，确定后返回所选时间 cover_timer（ms）
 */
public class CoverChangeActivity extends RecorderBaseActivity implements View.OnClickListener {

    public static final String KEY_COVER_TIMER = "cover_timer";
    /**
     * 缩略图条的张数
     */
    private static final int THUMB_COUNT = 8;

    private ImageView coverPreview;
    private LinearLayout thumbsLayout;
    private SeekBar seekBar;
    private AliyunVideoUtil videoUtil;
    private String videoPath;
    /**
     * 所选的封面时间 ms
     */
    private long coverTimer = 0;

    @Override
    public int getLayout() {
        return R.layout.rec_cover_activity;
    }

    @Override
    public void initView() {
        coverPreview = (ImageView) findViewById(R.id.cover_preview);
        thumbsLayout = (LinearLayout) findViewById(R.id.cover_thumbs);
        seekBar = (SeekBar) findViewById(R.id.cover_seekbar);
        findViewById(R.id.cover_back).setOnClickListener(this);
        findViewById(R.id.cover_ok).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        videoPath = getIntent().getStringExtra(ActivityUtils.KEY_VIDEO_PATH);
        seekBar.setMax((int) getVideoDuration());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                coverTimer = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                showFrame(coverTimer);
            }
        });

        for (int i = 0; i < THUMB_COUNT; i++) {
            ImageView thumb = new ImageView(this);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbsLayout.addView(thumb, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        videoUtil = new AliyunVideoUtil(this, videoPath, null, new AliyunVideoUtil.ThumbnailsCallBack() {
            @Override
            public void completeGetThumbnail(String thumbnailsPath, int position) {
                ImageBinder.bind((ImageView) thumbsLayout.getChildAt(position), thumbnailsPath, R.drawable.image_placeholder);
            }

            @Override
            public void completeGetAllThumbnails() {
            }

            @Override
            public void errorGetThumbnails(int errorCode) {
            }
        });
        int thumbSize = getResources().getDimensionPixelSize(R.dimen.rec_cover_thumb_height);
        videoUtil.getThumbnails(thumbSize, thumbSize, THUMB_COUNT);
        showFrame(0);
    }

    private long getVideoDuration() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 在后台取 timeMs 处的画面作为预览
     */
    private void showFrame(final long timeMs) {
        WorkThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap frame = VideoEditUtils.getCurrentVideoBitmap(videoPath, timeMs);
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (frame != null && !isFinishing()) {
                            coverPreview.setImageBitmap(frame);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cover_back) {
            finish();
        } else if (id == R.id.cover_ok) {
            Intent data = new Intent();
            data.putExtra(KEY_COVER_TIMER, coverTimer);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RecorderLogUtils.pageShow(this, UTPageInfoBuilder.PageType.PAGE_TYPE_REC_AFTER_THUMB);
    }

    @Override
    protected void onPause() {
        super.onPause();
        RecorderLogUtils.activityPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoUtil.release();
    }
}
