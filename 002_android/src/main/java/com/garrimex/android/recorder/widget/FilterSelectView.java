/*
 * Pages endlessly through filter descriptions by giving the pager a huge page count and mapping
 * each page back onto one tip view per description with a modulo. setAdapter builds the tip views
 * and starts in the middle of the range. The other methods ask the tip for the current page to
 * show itself or to re-check whether it should hide.
 */
package com.garrimex.android.recorder.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FilterSelectView extends ViewPager {
    private int descLength = 0;
    ArrayList<FilterTipView> views;

    public FilterSelectView(Context context) {
        this(context, null);
    }

    public FilterSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null or empty input returns early and leaves views null and descLength 0, so the other
     * public methods must only be called after a non-empty setAdapter.
     */
    public void setAdapter(Context context, String[] filtersDesc) {
        if (filtersDesc == null || filtersDesc.length == 0) {
            return;
        }
        descLength = filtersDesc.length;
        views = new ArrayList<>();
        views.clear();
        for (int i = 0; i < descLength; i++) {
            FilterTipView view = new FilterTipView(context, descLength, this);
            views.add(view);
        }
        setAdapter(new FilterPagerAdapter(views, filtersDesc));
        // Starts on a multiple of the count so the first page maps to index 0, with room to swipe
        // either way; with 5 descriptions it is page 500000, and 500000 % 5 = 0.
        setCurrentItem(descLength * 100000);
        setOffscreenPageLimit(1);
    }

    public void setCurrentPosition(int position) {
        views.get(position).setCurrentPosition(position);
    }

    public void setFilterTipGone() {
        views.get(getCurrentItem() % descLength).setCurrentPosition(getCurrentItem() % descLength);
    }

    public void setCurrentFilterTipGone() {
        views.get(getCurrentItem() % descLength).setCurrentFilter(getCurrentItem() % descLength);
    }

    public class FilterPagerAdapter extends PagerAdapter {

        private ArrayList<FilterTipView> views;
        private String[] filtersDesc;

        public FilterPagerAdapter(ArrayList<FilterTipView> views, String[] filtersDesc) {
            this.views = views;
            this.filtersDesc = filtersDesc;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages that share a remainder reuse the same view: page 7 with 5 descriptions shows
            // the view and text at index 2.
            int itemPosition = position % views.size();
            FilterTipView view = views.get(itemPosition);
            view.setDesc(filtersDesc[itemPosition]);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            // Reports an effectively endless count once views exist, which is what lets paging
            // wrap around.
            return views == null ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
