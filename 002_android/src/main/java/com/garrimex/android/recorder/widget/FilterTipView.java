/*
 * Shows a filter's name as a tip inside the endless filter pager. Arrows appear on filter 0 only
 * while the first-show preference is set, and that preference is then updated. setCurrentPosition
 * makes the tip visible and schedules a check after delayTime (3000). That check,
 * setCurrentFilter, hides the tip if the pager's current page still maps to this filter and shows
 * it otherwise.
 */
package com.garrimex.android.recorder.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrimex.android.common.utils.HandlerUtils;
import com.garrimex.android.common.utils.SharedPreferenceUtils;
import com.garrimex.recorder.R;

public class FilterTipView extends FrameLayout {

    private TextView filterDesc;
    private LinearLayout filterTip;
    private ImageView arrowLeft;
    private ImageView arrowRight;
    private FilterSelectView filterSelectView;
    private int descLength;
    private int delayTime = 3000;
    /**
     * Static, so every tip instance shares a single pending hide, and posting a new one replaces
     * the previous tip's.
     */
    private static Runnable hideTip;

    public FilterTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.rec_recorder_filter_select_tip_view, this);
        initViews();
    }

    /**
     * The pager builds tips with this constructor. The XML one leaves filterSelectView null and
     * descLength 0, and setCurrentFilter needs both.
     */
    public FilterTipView(@NonNull Context context, int descLength, FilterSelectView filterSelectView) {
        this(context, null);
        this.descLength = descLength;
        this.filterSelectView = filterSelectView;
    }

    private void initViews() {
        filterDesc = (TextView) this.findViewById(R.id.filterDesc);
        filterTip = (LinearLayout) this.findViewById(R.id.filterTip);
        arrowLeft = (ImageView) this.findViewById(R.id.arrowLeft);
        arrowRight = (ImageView) this.findViewById(R.id.arrowRight);
    }

    public void setDesc(String desc) {
        filterDesc.setText(desc);
    }

    public void setCurrentPosition(final int position) {
        filterTip.setVisibility(View.VISIBLE);
        if (position == 0 && SharedPreferenceUtils.getIsFirstFilterBootShow()) {
            arrowLeft.setVisibility(View.VISIBLE);
            arrowRight.setVisibility(View.VISIBLE);
            SharedPreferenceUtils.setIsFirstFilterBootShow();
        } else {
            arrowLeft.setVisibility(View.GONE);
            arrowRight.setVisibility(View.GONE);
        }

        // Only the tips' own pending hide is dropped, so one from another tip does not fire; other
        // work on the shared handler, such as the countdown, goes on.
        HandlerUtils.clearRunnable(hideTip);
        hideTip = new Runnable() {
            @Override
            public void run() {
                // Captures position, so the check compares this tip's filter with the page that is
                // current when the delay ends, not when it was posted.
                setCurrentFilter(position);
            }
        };
        HandlerUtils.postDelay(hideTip, delayTime);
    }

    public void setCurrentFilter(final int position) {
        // Example with 4 filters: on page 400002, 400002 % 4 = 2, so the tip for position 2 goes
        // GONE and a tip for any other position stays VISIBLE.
        if (position == filterSelectView.getCurrentItem() % descLength) {
            filterTip.setVisibility(View.GONE);
        } else {
            filterTip.setVisibility(View.VISIBLE);
        }
    }
}
