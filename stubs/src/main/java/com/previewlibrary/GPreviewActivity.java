// Stand-in for the image-preview library's preview page (com.previewlibrary, not on Maven Central): full-screen images on a black background, swiped through with a ViewPager; a tap (or the flings set in GPreviewBuilder) closes it.
package com.previewlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.previewlibrary.enitity.ThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's preview page, images here are plain ImageViews with no pinch zoom. The
 * thumbnail bounds in ThumbViewInfo are never used for an opening or closing animation, and
 * transitions are set to none.
 */
public class GPreviewActivity extends Activity {

    private List<ThumbViewInfo> images;
    private boolean singleFling;
    private boolean drag;
    private TextView indicator;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<ThumbViewInfo> data = getIntent().getParcelableArrayListExtra(GPreviewBuilder.KEY_IMAGES);
        images = data == null ? new ArrayList<ThumbViewInfo>() : data;
        int position = getIntent().getIntExtra(GPreviewBuilder.KEY_POSITION, 0);
        singleFling = getIntent().getBooleanExtra(GPreviewBuilder.KEY_SINGLE_FLING, false);
        drag = getIntent().getBooleanExtra(GPreviewBuilder.KEY_DRAG, false);
        if (getIntent().getBooleanExtra(GPreviewBuilder.KEY_SINGLE_SHOW, false)
                && position >= 0 && position < images.size()) {
            List<ThumbViewInfo> single = new ArrayList<>();
            single.add(images.get(position));
            images = single;
            position = 0;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new ImageAdapter());
        root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(indicator, indicatorParams);
        indicator.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
        setContentView(root);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        if (position > 0 && position < images.size()) {
            pager.setCurrentItem(position, false);
        }
        updateIndicator(pager.getCurrentItem());

        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A downward fling closes the page at once, without the library's drag-and-shrink
                // of the image.
                if (drag && velocityY > 0 && Math.abs(velocityY) > Math.abs(velocityX)) {
                    finish();
                    return true;
                }
                if (singleFling && images.size() == 1) {
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    private void updateIndicator(int position) {
        indicator.setText((position + 1) + "/" + images.size());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ZoomMediaLoader.getInstance().getLoader().displayImage(imageView, images.get(position).getUrl());
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
