/*
 * A horizontally scrolling strip of bold text tabs held in one LinearLayout, with a rounded bar
 * drawn under the current tab that stretches toward the next tab and then slides over to it as a
 * ViewPager is dragged. initTab fills the strip through addTabText, and setViewPager links the
 * strip to a pager. The pager's scroll callback stores the position and offset that drawHalfCircle
 * reads on each redraw. Its page-selected callback recolors the tabs and scrolls the chosen one to
 * the center, and a tab click moves the pager to that tab.
 */
package com.garrimex.base.ui.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrimex.android.R;

public class YellowTitleTabIndicator extends HorizontalScrollView {

    public static final String TAG = YellowTitleTabIndicator.class.getSimpleName();

    /**
     * 描画线的宽度
     */
    private float WIDTH_MAX;
    private float WIDTH_MIN;
    private float HEIGHT;
    private float BOTTOMPADDING;
    private float SLIDERADIUS;

    public static final float PARSE_FIRST = 0.3f;
    public static final float PARSE_SECOND = 0.7f;
    public static final float PARSE_MID = 0.5f;

    /**
     * Passed to the slide listener on each page selection to mark the change as a click (true) or
     * a swipe (false).
     */
    public boolean isTabClick = false;

    public LinearLayout mContainer = null;
    /**
     * Index of the tab the bar is drawn from, which is the pager's current left page while
     * scrolling. addTabText also reads it to choose the starting text color.
     */
    public int currentPosition;

    public int offCirclepos;

    /**
     * Fraction from 0 to 1 of the way toward the tab after currentPosition, taken from the pager's
     * scroll callback.
     */
    public float currentPositionOffset = 0f;

    private int indicatorColor = 0xffffdd00;
    private int selectedColor = 0xff222222;
    private int unSelectedColor = 0xff888888;

    private Context mContext;

    private Paint rectPaint;

    public interface TabClickListener {
        public void tabClick(int tabIndex);
    }

    public TabClickListener tabClickListener;

    public interface StripTabClickOrSlideListener {
        /**
         * @param tabNumber
         * @param isClick true :点击切换   false:滑动
         */
        void clickOrSlide(int tabNumber, boolean isClick);
    }

    public StripTabClickOrSlideListener mStripTabClickOrSlideListener;


    public YellowTitleTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        this.mContext = context;


        WIDTH_MIN = mContext.getResources().getDimension(R.dimen.yellow_tab_line_min_width);
        WIDTH_MAX = mContext.getResources().getDimension(R.dimen.yellow_tab_line_max_width);
        HEIGHT = mContext.getResources().getDimension(R.dimen.yellow_tab_line_height);
        BOTTOMPADDING = mContext.getResources().getDimension(R.dimen.yellow_tab_line_bottom_padding);
        SLIDERADIUS = mContext.getResources().getDimension(R.dimen.yellow_tab_slide_radius);

        mContainer = new LinearLayout(context);
        addView(mContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setHorizontalScrollBarEnabled(false);


        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        // The bar is drawn after the children so it sits on top of the tab text. Because the
        // canvas is already shifted by the scroll, child coordinates place the bar under the right
        // tab.
        super.draw(canvas);
        drawHalfCircle(canvas);
    }

    /**
     * Builds the bar from the current tab's left edge plus text padding, then reshapes it in three
     * phases of the scroll offset so the bar moves smoothly from one tab to the next.
     */
    private void drawHalfCircle(Canvas canvas) {
        if (mContainer.getChildCount() == 0) {
            return;
        }

        int height = getHeight();

        float left;
        float right;

        View currentTab = mContainer.getChildAt(currentPosition);

        int tabpadding = (int) getResources().getDimension(R.dimen.yellow_tab_padding);
        // Center of a resting bar, so its left edge lines up with the start of the text (the same
        // padding addTabText applies).
        float tabLeftPoint = currentTab.getLeft() + tabpadding + WIDTH_MIN / 2;

        left = tabLeftPoint - WIDTH_MIN / 2;
        right = tabLeftPoint + WIDTH_MIN / 2;

        // Only reshapes while scrolling and when a next tab exists, so getChildAt(currentPosition
        // + 1) is never read past the last tab.
        if (currentPositionOffset > 0 && currentPosition < mContainer.getChildCount() - 1) {
            View nextTab = mContainer.getChildAt(currentPosition + 1);

            float nextTabLeftPoint = tabpadding + nextTab.getLeft() + WIDTH_MIN / 2;

            // First 30%: the right edge grows until the bar is WIDTH_MAX wide. For example, with
            // MIN 10 and MAX 30 at offset 0.15, right gains 20 × 0.5 = 10, giving a width of 20.
            if (currentPositionOffset < PARSE_FIRST) {
                right += (WIDTH_MAX - WIDTH_MIN) * (currentPositionOffset / PARSE_FIRST);
            } else if (currentPositionOffset >= PARSE_FIRST && currentPositionOffset < PARSE_SECOND) {

                // Middle 40%: the full-width bar slides linearly. At offset 0.7 its left edge
                // reaches nextTabLeftPoint - WIDTH_MAX + WIDTH_MIN / 2, which is where the last
                // phase starts, so the bar does not jump.
                left += (nextTabLeftPoint - tabLeftPoint - WIDTH_MAX + WIDTH_MIN) * ((currentPositionOffset - PARSE_FIRST) / (PARSE_SECOND - PARSE_FIRST));
                right = left + WIDTH_MAX;

            } else {
                // Last 30%: the right edge stays at the next tab's resting position while the left
                // edge shrinks the bar back to WIDTH_MIN. It arrives at offset 1.
                left = nextTabLeftPoint - WIDTH_MAX + WIDTH_MIN / 2 + (WIDTH_MAX - WIDTH_MIN) * ((currentPositionOffset - PARSE_SECOND) / (1 - PARSE_SECOND));
                right = nextTabLeftPoint + WIDTH_MIN / 2;

            }
        }
        rectPaint.setColor(indicatorColor);

        RectF rectF = new RectF();
        rectF.left = left;
        rectF.right = right;
        // The bar is HEIGHT tall and sits BOTTOMPADDING above the bottom of the view.
        rectF.top = height - HEIGHT - BOTTOMPADDING;
        rectF.bottom = height - BOTTOMPADDING;

        canvas.drawRoundRect(rectF, SLIDERADIUS, SLIDERADIUS, rectPaint);

    }


    /**
     * Registers a listener on the pager and keeps the pager so tab clicks can change its page.
     */
    public void setViewPager(ViewPager pager) {
        this.mViewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int arg2) {

                currentPosition = position;
                currentPositionOffset = positionOffset;

                // Redraws on each scroll step so the bar follows the finger.
                invalidate();

            }

            @Override
            public void onPageSelected(int arg0) {
                if (mStripTabClickOrSlideListener != null) {
                    mStripTabClickOrSlideListener.clickOrSlide(arg0, isTabClick);
                }

                // Recolors all tabs and centers the selected one for both clicks and swipes.
                setTabSelected(arg0);

            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });
    }

    /**
     * Stays null until setViewPager is called. Until then, a tab click only reaches
     * tabClickListener.
     */
    public ViewPager mViewPager;

    private void addTabText(String title, int position) {
        int padding = (int) getResources().getDimension(R.dimen.yellow_tab_padding);
        TextView tabTextView = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabTextView.setText(title);
        tabTextView.setTextSize(15);
        tabTextView.getPaint().setFakeBoldText(true);

        // The color is chosen against currentPosition when the tab is created. Later changes go
        // through setTabSelected.
        if (position == currentPosition) {
            tabTextView.setTextColor(selectedColor);
        } else {
            tabTextView.setTextColor(unSelectedColor);
        }
        tabTextView.setGravity(Gravity.CENTER);
        tabTextView.setPadding(padding, 0, padding, 2);

        tabTextView.setOnClickListener(new TabClick());
        mContainer.addView(tabTextView, params);
    }

    /**
     * tabNumber must be a valid child index. Every child is cast to TextView, which holds because
     * addTabText only adds TextViews.
     */
    public void setTabSelected(int tabNumber) {
        if (mContainer.getChildCount() == 0) {
            return;
        }
        int childCount = mContainer.getChildCount();

        for (int index = 0; index < childCount; index++) {
            TextView textView = (TextView) mContainer.getChildAt(index);
            textView.setSelected(false);
            textView.setTextColor(unSelectedColor);
        }

        TextView selectedTabView = (TextView) mContainer.getChildAt(tabNumber);
        selectedTabView.setSelected(true);
        selectedTabView.setTextColor(selectedColor);


        scrollToPosition(tabNumber);

    }

    public void setStripTabClickOrSlideListener(StripTabClickOrSlideListener stripTabClickOrSlideListener) {
        this.mStripTabClickOrSlideListener = stripTabClickOrSlideListener;
    }

    private void scrollToPosition(int position) {
        View view = mContainer.getChildAt(position);
        // Centers the tab. For example, a tab at left 400 and width 100 in a 300-wide strip
        // scrolls to 400 - 100 = 300, so the tab fills 100..200 of the visible area.
        smoothScrollTo(view.getLeft() - (getWidth() - view.getWidth()) / 2, 0);

    }

    /**
     * Returns selectedColor at ratio 0 and unSelectedColor at ratio 1.
     */
    private int blend(float ratio) {
        return ColorUtils.blendARGB(selectedColor, unSelectedColor, ratio);

    }

    private class TabClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tab's index comes from its place in the container, which matches the order in
            // the tags array.
            int tabIndex = mContainer.indexOfChild(v);

            if(tabClickListener!=null) {
                tabClickListener.tabClick(tabIndex);
            }
            if (mViewPager != null) {
                // The pager's page-selected callback then recolors the tabs and scrolls the strip.
                mViewPager.setCurrentItem(tabIndex);

            }
        }
    }

    public void initTab(String[] tags) {
        // A null or empty array leaves the strip unchanged.
        if (tags == null || tags.length <= 0) {
            return;
        }
        // Reset before adding tabs so the first tab is created in the selected color. New tabs are
        // added after any the container already holds.
        currentPosition = 0;
        //====================添加tabpage====================
        int index = 0;
        for (String tag : tags) {
            addTabText(tag, index);
            index++;
        }
        //====================添加完毕================
        invalidate();
    }

}
