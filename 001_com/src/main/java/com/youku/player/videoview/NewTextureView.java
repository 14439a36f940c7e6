/*
 * A TextureView that sizes itself so the video keeps its aspect ratio inside the space it is
 * measured into. Callers feed it the video size, the parent size, an orientation and a view
 * percentage; only setVideoSize requests a new layout, so the other setters take effect at the
 * next measure pass. onMeasure swaps width and height for orientations 1 and 2, optionally scales
 * the parent box in full screen, then shrinks one side to match the video and rounds both down to
 * even numbers. Each layout pass is reported to an optional listener.
 */
package com.youku.player.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

public class NewTextureView extends TextureView {
    private static String TAG = NewTextureView.class.getSimpleName();
    private int mParentWidth;
    private int mParentHeight;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mOrientation;
    private LayoutChangeListener mLayoutChangeListener;
    /**
     * Compared against the PLAY_ values below; PLAY_FULL (-1) skips aspect fitting entirely, and
     * any value other than 75 or 50 leaves the full-screen box unscaled.
     */
    private int mViewPercent = 100;
    public static final int PLAY_100 = 100;
    public static final int PLAY_75 = 75;
    public static final int PLAY_50 = 50;
    public static final int PLAY_FULL = -1;
    public boolean isFullScreen = false;
    //调整的阈值，用于判断是否要调整宽高，超过该阈值进行调整
    private static final float RESIZE_RATE = 0.01f;

    public interface LayoutChangeListener {
        public void onLayoutChange();
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        requestLayout();
    }

    public void setParentSize(int parentWidth, int parentHeight) {
        mParentWidth = parentWidth;
        mParentHeight = parentHeight;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public void setViewPercent(int viewPercent) {
        mViewPercent = viewPercent;
    }

    public NewTextureView(Context context) {
        super(context);
    }

    public NewTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);

        int vWidth = mVideoWidth;
        int vHeight = mVideoHeight;
        //方向为1或2时宽高互换
        if (mOrientation == 1 || mOrientation == 2) {
            vWidth = mVideoHeight;
            vHeight = mVideoWidth;
        }

        if (mViewPercent != PLAY_FULL && vWidth > 0 && vHeight > 0) {
            width = MeasureSpec.getSize(widthMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
            if (isFullScreen) {
                width = mParentWidth;
                height = mParentHeight;

                // In full screen the parent size replaces the measure spec; with PLAY_75 a parent
                // 1920 wide gives 1920/4*3 = 1440, dividing first so the result is floored.
                if (mViewPercent == PLAY_75) {
                    width = width / 4 * 3;
                    height = height / 4 * 3;
                } else if (mViewPercent == PLAY_50) {
                    width = width / 2;
                    height = height / 2;
                }
            }
            // Cross-multiplies instead of dividing so no floating ratio is needed, and refits only
            // when the mismatch exceeds 1% of height*vHeight. Example: a 1920x1080 video in a
            // 1080x1080 box gives 2073600 against 1166400, far over 11664, and the video is wider,
            // so height becomes 1080*1080/1920 = 607, then 606 after even rounding.
            if (Math.abs(vWidth * height - vHeight * width) > RESIZE_RATE * height * vHeight) {
                if (vWidth * height < vHeight * width) {
                    width = vWidth * height / vHeight;
                } else if (vWidth * height > vHeight * width) {
                    height = vHeight * width / vWidth;
                }
                //宽高取偶数
                if (width % 2 == 1) {
                    width--;
                }
                if (height % 2 == 1) {
                    height--;
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    protected static String sizeToString(int size) {
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return "wrap-content";
        }
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return "match-parent";
        }
        return String.valueOf(size);
    }

    public void recreateSurfaceHolder() {
        // Toggles visibility to INVISIBLE and back to VISIBLE within the same call.
        setVisibility(View.INVISIBLE);
        setVisibility(View.VISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mLayoutChangeListener != null) {
            mLayoutChangeListener.onLayoutChange();
        }
    }

    public void setLayoutChangeListener(LayoutChangeListener layoutChangeListener) {
        mLayoutChangeListener = layoutChangeListener;
    }

    public int getOrientation() {
        return mOrientation;
    }
}
