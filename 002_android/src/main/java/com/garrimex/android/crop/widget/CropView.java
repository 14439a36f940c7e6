/*
 * Shows a horizontal strip of video frame images with a two-thumb range slider and a thin playback
 * indicator laid over it, so the user can pick a time range. The caller sets the duration with
 * setVideoTime, then calls calcItemWidth before any item views exist, and calls bindAdapter before
 * either bindRecycleView. Slider tick indices, together with how far the strip has scrolled, are
 * turned into selectStart and selectEnd (ms) by calculateVideoTime. That method runs from the
 * slider callbacks and from scroll events, and the results reach SelectListener. updateSeekBar
 * moves the indicator between the two thumbs to match the playback time.
 */
package com.garrimex.android.crop.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garrimex.android.common.utils.DisplayUtil;
import com.garrimex.android.common.utils.ScreenUtils;
import com.garrimex.base.ui.image.ImageBinder;
import com.garrimex.recorder.R;

import java.util.ArrayList;

public class CropView extends FrameLayout {

    @SelectType
    private int mSelectType = SelectType.SELECT_BOTH;


    private RecyclerView.Adapter adapter;

    /**
     * Number of tick steps on the range slider; tick indices run from 0 to this value.
     */
    private final static int seekBarDividerCount = 100;
    /**
     * Number of frame images that fill the visible width of the strip, and the frame count used
     * for videos of 20 s or less.
     */
    private final static int displayItemSize = 5;

    /**
     * Width in pixels of one frame item. It is read when view holders are created, so
     * calcItemWidth has to set it first.
     */
    public int itemWidth = 1;
    public int frameCount = displayItemSize;
    public long videoDuration = 0;
    public long selectStart = 0;
    public long selectEnd = 0;

    public ArrayList<String> bitmaps;
    /**
     * Covered fraction of the last 4-second chunk, between 0 and 1; it stays 0 when the duration
     * is 20 s or less or is an exact multiple of 4000 ms.
     */
    private double alpha = 0;
    public SelectListener selectListener;
    public RecyclerView mRecycleView;
    public RangeSlider mRangeSlide;
    public ImageView seekImageView;

    public CropView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CropView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private Context mContext;

    private void init(Context context) {
        this.mContext = context;
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mRecycleView = new RecyclerView(context);
        // The 11.25 dp side padding is the same inset that calcItemWidth and calculateVideoTime
        // subtract, so tick positions line up with the frames.
        mRecycleView.setPadding(DisplayUtil.dip2px(context,11.25f), DisplayUtil.dip2px(mContext,3), DisplayUtil.dip2px(mContext,11.25f), DisplayUtil.dip2px(mContext,3));
        mRecycleView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addView(mRecycleView, layoutParams);
        mRecycleView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // Runs when a finger lifts off the strip. The indicator returns at the left
                    // thumb after 130 ms and both thumbs are reported as released; returning false
                    // lets the RecyclerView still scroll.
                    case MotionEvent.ACTION_UP:
                        mRecycleView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                seekImageView.setVisibility(VISIBLE);
                            }
                        }, 130);
                        seekImageView.setX(mRangeSlide.getmLeftThumb().getX() + mRangeSlide.getmLeftThumb().getMeasuredWidth() * 0.75f);
                        if (selectListener != null) {
                            selectListener.cropUnselect(SelectType.SELECT_BOTH);
                        }
                        break;
                }
                return false;
            }
        });
        mRangeSlide = new RangeSlider(context);
        mRangeSlide.setLeftThumbDrawable(context.getResources().getDrawable(R.drawable.cursor_left));
        mRangeSlide.setRightThumbDrawable(context.getResources().getDrawable(R.drawable.cursor_right));
        mRangeSlide.setThumbWidth(context.getResources().getDimensionPixelSize(R.dimen.range_thumb_width));
        mRangeSlide.setMaskColor(Color.parseColor("#00000000"));
        mRangeSlide.setLineColor(Color.parseColor("#ED364A"));
        mRangeSlide.setLineSize(DisplayUtil.dip2px(mContext,3));
        mRangeSlide.setTickCount(seekBarDividerCount);
        // Starts with the full range selected, from tick 0 to tick 100.
        mRangeSlide.setRangeIndex(0, seekBarDividerCount);
        addView(mRangeSlide, layoutParams);
        seekImageView = new ImageView(context);
        seekImageView.setBackgroundResource(R.drawable.rec_local_video_edit_seekbar_thumb);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        params.leftMargin = DisplayUtil.dip2px(mContext,11.25f);
        params.width = DisplayUtil.dip2px(mContext,5);
        params.height = DisplayUtil.dip2px(mContext,80);
        // Added last, so the FrameLayout draws the indicator above the strip and the slider.
        addView(seekImageView, params);

        requestLayout();
        invalidate();
    }

    public void bindRecycleView(ArrayList<String> bitmaps) {
        this.bitmaps = bitmaps;
        // adapter exists only after bindAdapter, so that call has to come first.
        adapter.notifyDataSetChanged();
    }

    public void bindRecycleView(int index, String bitmap) {
        // Null lists and indices past the end are ignored, so placeholder paths can be swapped in
        // one by one as frames arrive.
        if (bitmaps != null && index < bitmaps.size()) {
            String info = "bindrecycle-----pos==" + index + "---bitmap==" + bitmap;
            bitmaps.set(index, bitmap);
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * 根据视频时长计算需要显示的帧图片数量
     *
     * @param time ms
     */
    public void setVideoTime(long time) {
        videoDuration = time;
        // Longer videos get one frame per 4 s, rounded up. For 26000 ms: picNum 6, and 24000 <
        // 26000 gives frameCount 7, with alpha 2000/4000 = 0.5. Shorter videos keep frameCount 5
        // and alpha 0.
        if (videoDuration > 20000) {
            int picNum = (int) (videoDuration / 4000);
            frameCount = picNum * 4000 < videoDuration ? picNum + 1 : picNum;
            alpha = (videoDuration - picNum * 4000) * 1.0 / 4000.0;
        }
    }


    public long preNotifyTime = 0;

    private void startSeek() {
        mRangeSlide.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRangeSlide.notifyRangeChange(SelectType.SELECT_BOTH);
            }
        }, 300);
    }

    public void calcItemWidth() {
        // Screen width minus 22 dp on each side and the 11.25 dp strip padding on each side, split
        // across the 5 visible frames.
        itemWidth = (ScreenUtils.getScreenWidth(mContext) - (ScreenUtils.dip2px(mContext,22) << 1) -
                DisplayUtil.dip2px(getContext(),11.25f) * 2) / 5;
        if (alpha != 0) {
            // Shrinks each item so that the full strip width scales by (frameCount - 1 + alpha) /
            // frameCount. For example, with itemWidth 100, frameCount 7 and alpha 0.5: 650 / 700 *
            // 100 gives 92. Uses alpha and frameCount, so setVideoTime has to run first.
            itemWidth = (int) ((itemWidth * (frameCount - 1) + itemWidth * alpha) / (itemWidth * frameCount) * itemWidth);
        }

    }

    /**
     * x and y are the left and right tick indices (0..100). left is the scrolled distance in
     * pixels: the items before the first visible one, plus the hidden part of that item.
     */
    public void calculateVideoTime(int x, int y) {
        double startRate = 0;
        double endRate = 0;
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecycleView.getLayoutManager();
        int pos = layoutManager.findFirstVisibleItemPosition();
        int left = 0;
        View view = layoutManager.findViewByPosition(pos);
        left = pos == 0 ? 0 : pos * itemWidth;
        if (view != null) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            left += view.getWidth() - rect.width();
        }
        // Start time is the tick's pixel position plus the scroll offset, taken as a share of the
        // whole strip width and then of the duration. Example: track width 500, tick 20 gives 100
        // px; 100 / 700 * 26000 is about 3714 ms.
        selectStart = (long) ((left + x * 1.0 * (mRangeSlide.getMeasuredWidth() - DisplayUtil.dip2px(getContext(),11.25f)*2) / seekBarDividerCount)/(itemWidth * frameCount)*videoDuration);
        startRate = y * 1.0;
        // The right tick is mapped the same way as the left one.
        startRate = (left + startRate * (mRangeSlide.getMeasuredWidth() - DisplayUtil.dip2px(getContext(),11.25f)*2) /
                seekBarDividerCount) / (itemWidth * frameCount);
        // A right edge at 99% or more of the strip snaps to the full duration.
        endRate = startRate >= 0.99f ? 1 : startRate;
        selectEnd = (long) (endRate * videoDuration);
        // If the end overshoots the duration, the start moves back by the same amount so the
        // selected length is kept; the end is then clamped.
        if (selectEnd > videoDuration) {
            selectStart = selectStart + videoDuration - selectEnd;
        }
        selectEnd = selectEnd > videoDuration ? videoDuration : selectEnd;
    }

    public void bindAdapter() {
        adapter = new PicturesAdapter();
        mRecycleView.setAdapter(adapter);
    }

    public void setListener(SelectListener listener) {
        this.selectListener = listener;
        mRangeSlide.setRangeChangeListener(new RangeSlider.OnRangeChangeListener() {
            @Override
            public int minCursorInterval() {
                // Strip width that stands for 3000 ms of video. With 700 px and 26000 ms: 700 /
                // 8.67 gives 80.
                return (int) (itemWidth*frameCount / (videoDuration / 3000.0));
            }

            @Override
            public void onRangeChange(RangeSlider rangeSlider, int leftIndex, int rightIndex,
                                      @SelectType int select) {
                calculateVideoTime(leftIndex, rightIndex);
                long timeDiff = (selectEnd - selectStart);
                // Rounds to whole seconds, with halves rounded down: 2600 ms gives 3, 2500 ms
                // gives 2.
                timeDiff = timeDiff / 1000 + (timeDiff % 1000 > 500 ? 1 : 0);
                if (selectListener != null) {
                    long currentTime = System.currentTimeMillis();
                    // Reports at most once every 40 ms. preNotifyTime is shared across calls so
                    // rapid drags do not flood the listener.
                    if (currentTime > preNotifyTime + 40) {
                        selectListener.cropTimeChange(timeDiff, select);
                        preNotifyTime = currentTime;
                    }
                }
            }

            @Override
            public void onThumbSelect(RangeSlider rangeSlider, int leftIndex, int rightIndex, @SelectType int select) {
                // The indicator stays hidden while a thumb is held.
                seekImageView.setVisibility(INVISIBLE);
                if (selectListener != null) {
                    selectListener.cropSelect(select);
                }
            }

            @Override
            public void onThumbUnSelect(RangeSlider rangeSlider, int leftIndex, int rightIndex, @SelectType int select) {
                calculateVideoTime(leftIndex, rightIndex);

                seekImageView.setVisibility(VISIBLE);
                // The indicator is placed three quarters of the way across the left thumb, the
                // same start point that updateSeekBar uses.
                seekImageView.setX(mRangeSlide.getmLeftThumb().getX() + mRangeSlide.getmLeftThumb().getMeasuredWidth() * 0.75f);
                if (selectListener != null) {
                    selectListener.cropUnselect(select);
                }
            }
        });

        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While the strip moves, both thumbs count as held; when scrolling stops they
                // count as released, and the times are recalculated.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mRangeSlide.setThumbUnSelect(SelectType.SELECT_BOTH);
                } else {
                    mRangeSlide.setThumbSelect(SelectType.SELECT_BOTH);
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Each scroll step changes the offset in calculateVideoTime, so the range is
                // reported again even though the ticks have not moved.
                mRangeSlide.notifyRangeChange(SelectType.SELECT_BOTH);
            }
        });
    }

    @SelectType
    public int getmSelectType() {
        return mSelectType;
    }

    public class PicturesAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // Every item has the width set by calcItemWidth and fills the strip's height.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, LayoutParams.MATCH_PARENT));
            ViewHolder piecesHolder = new ViewHolder(imageView);
            return piecesHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.setImage(bitmaps.get(position));
        }

        @Override
        public int getItemCount() {
            // Shows no items until a frame list is bound.
            return bitmaps == null ? 0 : bitmaps.size();
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {

        private ViewHolder(View itemView) {
            super(itemView);
        }

        public void setImage(String path) {
            ImageBinder.bind(((ImageView) itemView), path, R.drawable.t7_default_pic);
            ((ImageView)itemView).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    public void updateSeekBar(final long seekTime) {
        seekImageView.post(new Runnable() {
            @Override
            public void run() {
                // Maps seekTime linearly from [selectStart, selectEnd] onto the track. The track
                // runs from 0.75 of the left thumb's width to 0.25 of the right thumb's width,
                // minus the indicator width. Example: range 0..10000, track 100..600, seekTime
                // 5000 gives 350.
                float seekPosition = (float) ((seekTime - selectStart) * (
                        mRangeSlide.getmRightThumb().getX() + mRangeSlide.getmRightThumb().getMeasuredWidth() * 0.25f - (mRangeSlide.getmLeftThumb().getX() + mRangeSlide.getmLeftThumb().getMeasuredWidth() * 0.75f) - seekImageView.getMeasuredWidth()
                ) / (selectEnd - selectStart)) + (mRangeSlide.getmLeftThumb().getX() + mRangeSlide.getmLeftThumb().getMeasuredWidth() * 0.75f);


                float deltTrackX = seekPosition - (mRangeSlide.getmRightThumb().getX() + mRangeSlide.getmRightThumb().getMeasuredWidth() * 0.25f - seekImageView.getMeasuredWidth());

                // Once the target is at least half a pixel past the track end, the indicator only
                // creeps right by 0.5 px instead of jumping to the computed spot.
                if (deltTrackX >= 0.5) {
                    seekImageView.setX(seekImageView.getX() + 0.5f);
                } else {
                    seekImageView.setX(seekPosition);
                }
            }
        });
    }

    /**
     * Says which thumb an event concerns: both, the start thumb or the end thumb.
     */
    public @interface SelectType {
        int SELECT_BOTH = 0;
        int SELECT_START = 1;
        int SELECT_END = 2;
    }

    public interface SelectListener {

        /**
         * leftTime holds the selected length in whole seconds, not a start time.
         */
        void cropTimeChange(long leftTime, @SelectType int selected);

        void cropUnselect(@SelectType int unselected);

        void cropSelect(@SelectType int selected);

    }
}
