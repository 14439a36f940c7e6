/*
 * A TextureView that plays video through its own ExoPlayApi and sizes itself to the video's aspect
 * ratio. init creates the player, attaches this view as its surface and installs a size listener
 * that either applies a rotation transform on older platforms or stores the aspect ratio.
 * onMeasure then uses that ratio according to the resize mode. Every other PlayApi method passes
 * straight through to the ExoPlayApi.
 */
package com.garrimex.android.player.exo;

import android.content.Context;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;

import com.garrimex.android.player.PlayApi;
import com.garrimex.android.player.listener.OnCompletionListener;
import com.garrimex.android.player.listener.OnPreparedListener;
import com.garrimex.android.player.listener.OnProgressListener;
import com.garrimex.android.player.listener.OnVideoSizeChangeListener;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.utils.SystemUtils;
import com.garrimex.recorder.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用于显示视频的特殊{@link TextureView}。
 */
public class ExoPlayerVideoView extends TextureView implements PlayApi {

    /**
     * Resize modes read by onMeasure; any value that matches no case falls into the fit branch.
     */
    public static final int RESIZE_MODE_FIT = 0;
    public static final int RESIZE_MODE_FIXED_WIDTH = 1;
    public static final int RESIZE_MODE_FIXED_HEIGHT = 2;
    public static final int RESIZE_MODE_FILL = 3;
    public static final int RESIZE_MODE_ZOOM = 4;
    /**
     * The view will not resize itself if the fractional difference between its default
     * aspect ratio and the aspect ratio of the normalized video is less than this threshold.
     */
    private static final float MAX_ASPECT_RATIO_DEFORMATION_FRACTION = 0.01f;

    /** Modes for resizing the view to fit video dimensions. One of {@link
     * #RESIZE_MODE_FIXED_WIDTH}, {@link #RESIZE_MODE_FIXED_HEIGHT}, {@link #RESIZE_MODE_FIT}, {@link
     * #RESIZE_MODE_FILL} or {@link #RESIZE_MODE_ZOOM}. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResizeMode {
    }

    /**
     * Width-to-height ratio of the video; it is 0 until the size listener sets it, and onMeasure
     * leaves the measurement alone while it is 0 or less.
     */
    private float videoAspectRatio;
    private @ResizeMode int resizeMode;
    /**
     * Guards the wide-video toast so it shows at most once per view instance; nothing shown here
     * resets it.
     */
    public boolean toastShown = false;
    public int videoWidth;
    public int videoHeight;

    public ExoPlayerVideoView(Context context) {
        this(context, null);
    }

    public ExoPlayerVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExoPlayerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The default mode keeps the measured width and derives the height from the video ratio.
        resizeMode = RESIZE_MODE_FIXED_WIDTH;
    }

    public void setAspectRatio(float widthHeightRatio) {
        // Exact float comparison; only a changed value triggers a new layout pass.
        if (this.videoAspectRatio != widthHeightRatio) {
            this.videoAspectRatio = widthHeightRatio;
            requestLayout();
        }
    }

    /**
     * 设置缩放模式
     *
     * One of {@link #RESIZE_MODE_FIT}, {@link #RESIZE_MODE_FIXED_WIDTH},
     * {@link #RESIZE_MODE_FIXED_HEIGHT}, {@link #RESIZE_MODE_FILL},
     * {@link #RESIZE_MODE_ZOOM}.
     */
    public void setResizeMode(@ResizeMode int resizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures normally first so the measured width and height can be compared with the video
        // ratio.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (resizeMode == RESIZE_MODE_FILL || videoAspectRatio <= 0) {
            // Aspect ratio not set.
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float viewAspectRatio = (float) width / height;
        // Worked example: a 1080x1920 view (ratio 0.5625) and a 16:9 video (1.778) give a
        // deformation of 1.778 / 0.5625 - 1, about 2.16; a positive value means the video is wider
        // than the view.
        float aspectDeformation = videoAspectRatio / viewAspectRatio - 1;

        // Within 1 percent, the default measurement is kept.
        if (Math.abs(aspectDeformation) <= MAX_ASPECT_RATIO_DEFORMATION_FRACTION) {
            // We're within the allowed tolerance.
            return;
        }

        switch (resizeMode) {
            case RESIZE_MODE_FIXED_WIDTH:
                // In the example, height becomes (int)(1080 / 1.778) = 607.
                height = (int) (width / videoAspectRatio);
                break;
            case RESIZE_MODE_FIXED_HEIGHT:
                width = (int) (height * videoAspectRatio);
                break;
            // Zoom grows one side so the video covers the view: in the example width becomes
            // (int)(1920 * 1.778) = 3413 and height stays 1920.
            case RESIZE_MODE_ZOOM:
                if (aspectDeformation > 0) {
                    width = (int) (height * videoAspectRatio);
                } else {
                    height = (int) (width / videoAspectRatio);
                }
                break;
            // Fit shrinks one side so the whole video shows: in the example the result is
            // 1080x607.
            default: /* RESIZE_MODE_FIT */
                if (aspectDeformation > 0) {
                    height = (int) (width / videoAspectRatio);
                } else {
                    width = (int) (height * videoAspectRatio);
                }
                break;
        }
        // Measures again with both sizes EXACTLY so the computed box becomes the final size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * The view's own player wrapper; init must run before any of the delegating methods.
     */
    private ExoPlayApi exoPlayApi = new ExoPlayApi();

    @Override
    public void init(Context context) {
        exoPlayApi.init(context);
        // Attaches this view as the player's video output before any source is set.
        exoPlayApi.attach(this);

        // This listener lives on exoPlayApi, so a later setOnVideoSizeChangeListener call on this
        // view replaces it and drops the aspect handling and the toast.
        exoPlayApi.setOnVideoSizeChangeListener(new OnVideoSizeChangeListener() {
            @Override
            public void onVideoSizeChange(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                float aspectRatio = 1;
                // When SystemUtils.aboveApiLevel(LOLLIPOP) is false and the rotation is 90 or 270,
                // the frame is rotated about the view centre and then scaled so it fills the view
                // box: for a 1080x1920 view the scale is 1.778, so x is multiplied by 0.5625 and y
                // by 1.778.
                if (!SystemUtils.aboveApiLevel(Build.VERSION_CODES.LOLLIPOP)
                        && (unappliedRotationDegrees == 90 || unappliedRotationDegrees == 270)) {
                    int viewWidth = getWidth();
                    int viewHeight = getHeight();
                    float pivotX = viewWidth / 2f;
                    float pivotY = viewHeight / 2f;

                    Matrix matrix = new Matrix();
                    matrix.postRotate(unappliedRotationDegrees, pivotX, pivotY);

                    float scale = viewHeight / (float) viewWidth;
                    matrix.postScale(1 / scale, scale, pivotX, pivotY);

                    // The transform applies to the texture right away; videoAspectRatio is not
                    // updated in this branch, so onMeasure keeps the last ratio it had.
                    setTransform(matrix);

                    // Reverse width and height
                    videoWidth = height;
                    videoHeight = width;
                } else {
                    // A height of 0 keeps the ratio at 1; otherwise a 1920x1080 video with square
                    // pixels gives 1.778, and non-square pixels scale the width.
                    if (height != 0) {
                        aspectRatio = width * pixelWidthHeightRatio / height;
                    }
                    setAspectRatio(aspectRatio);
                    videoWidth = width;
                    videoHeight = height;
                }

                // Shows a toast the first time the displayed video is wider than it is tall, for
                // example 1920x1080 with no rotation.
                if (!toastShown && videoWidth > videoHeight) {
                    toastShown = true;
                    YCToast.show(R.string.local_video_big_width);
                }
            }
        });
    }

    @Override
    public void start() {
        exoPlayApi.start();
    }

    @Override
    public void pause() {
        exoPlayApi.pause();
    }

    @Override
    public void setMute(boolean isMute) {
        exoPlayApi.setMute(isMute);
    }

    @Override
    public void release() {
        exoPlayApi.release();
    }

    @Override
    public long getDuration() {
        return exoPlayApi.getDuration();
    }

    @Override
    public void seekTo(long position) {
        exoPlayApi.seekTo(position);
    }

    @Override
    public long getCurrentPosition() {
        return exoPlayApi.getCurrentPosition();
    }

    @Override
    public void setVideoUri(Uri videoUri, boolean isLoop) {
        exoPlayApi.setVideoUri(videoUri, isLoop);
    }

    @Override
    public void setLoopRange(long start, long end) {
        exoPlayApi.setLoopRange(start, end);
    }

    @Override
    public void setOnProgressListener(OnProgressListener listener) {
        exoPlayApi.setOnProgressListener(listener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        exoPlayApi.setOnCompletionListener(listener);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        exoPlayApi.setOnPreparedListener(listener);
    }

    @Override
    public void setOnVideoSizeChangeListener(OnVideoSizeChangeListener listener) {
        exoPlayApi.setOnVideoSizeChangeListener(listener);
    }

}
