/*
 * A horizontal tab strip bound to a ViewPager: it builds one inflated tab item per adapter page
 * title, keeps the strip scrolled to follow the pager, highlights the selected tab and paints a
 * moving indicator. Binding a pager registers a PageListener and an adapter observer. Both the
 * binding and the observer call onDataSetChanged, which rebuilds every tab and, after the next
 * layout pass, scrolls to and highlights the pager's current item. PageListener writes
 * currentPosition and currentPositionOffset, which onDraw reads to place the indicator between the
 * current tab and the next. With newHomeStyle set, offset-driven scrolling gives way to smooth
 * scrolls that centre the selected tab on screen.
 */
package com.garrimex.base.ui.tabs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrimex.android.R;
import com.garrimex.base.utils.DPUtils;

/**
 * 选项卡
 */
public class TabScrollView extends HorizontalScrollView {

	/**
	 * A single instance, so setViewPager can remove it before adding it again and a rebind does
	 * not deliver callbacks twice.
	 */
	private final PageListener pageListener = new PageListener();
	public ViewPager pager;
	public LinearLayout tabsContainer;

	private Bitmap indicator;
	private Rect indSrc = new Rect();
	private Rect indDst = new Rect();
	private NinePatch indPatch;

	public int currentPosition = 0;
	/**
	 * The fraction from 0 to 1 of the swipe from currentPosition toward the next page, as given by
	 * onPageScrolled.
	 */
	public float currentPositionOffset = 0;

	/**
	 * Subtracted in buildScrollpace so the target tab is not flush against the left edge.
	 */
	private int scrollOffset = 52;

	/**
	 * The last position scrolled to by scrollToChild, used to skip repeated identical scrollTo
	 * calls.
	 */
	private int lastScrollX = 0;

	private Paint tabPaint;
	public Tab.TabStyle tabStyle;

	public int tabCount;
	private boolean isHomeTab;//是否首页选项卡样式
	public boolean newHomeStyle;
	/** 首页选项卡样式 */
	private int hpTabPadding = 12;//首页选项卡每个选项左右padding
	private int tabFirstMargin = 8;

	private boolean isChartsTab;//是否行情选项卡
	private int tabPadding = 10;//选项卡每个选项左右padding
	private int normalColor = 0x99FFFFFF;
	private int highLightColor = 0xFFFFFFFF;
	private int tabTextSize = 15;//选项卡字体字号

	public Tab.TabClickListener tabClickListener = null;
	public Tab.TabSelectListener tabSelectListener = null;
	public Tab.TabScrollStateChangedListener tabScrollStateChangedListener = null;
	
	/**
	 * In newHomeStyle, only the first layout pass jumps with scrollToChild. The flag is then
	 * cleared and never set back here, so later rebuilds smooth-scroll to centre the tab instead.
	 */
	public boolean isFrist = true;
	/**
	 * Zero means fall back to tabPadding.
	 */
	public int otherTabPadding;
	
	public TabScrollView(Context context, AttributeSet attrs) {
		this(context,attrs, 0);
	}
	
	public TabScrollView(Context context) {
		this(context, null);
	}
	
	public TabScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Fill-viewport lets the container stretch when the tabs are narrower than the view.
		// setWillNotDraw(false) is needed for onDraw, where the indicator is painted, to run.
		setFillViewport(true);
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		indicator = BitmapFactory.decodeResource(getResources(), R.drawable.t7_yellow_line);
		indSrc.set(0, 0, indicator.getWidth(), indicator.getHeight());
		indPatch = new NinePatch(indicator, indicator.getNinePatchChunk(), null);

		// These fields are passed through DPUtils.dp2px once here. Converting them again elsewhere
		// would scale them twice.
		scrollOffset = (int) DPUtils.dp2px(scrollOffset);
		tabPadding =  (int) DPUtils.dp2px(tabPadding);
		hpTabPadding = (int) DPUtils.dp2px(hpTabPadding);
		tabFirstMargin = (int) DPUtils.dp2px(tabFirstMargin);
		tabTextSize = (int) DPUtils.dp2px(tabTextSize);

		tabPaint = new Paint();
	}

	public void setIndicator(int res) {
		indicator = BitmapFactory.decodeResource(getResources(), R.drawable.t7_yellow_line);
		indSrc.set(0, 0, indicator.getWidth(), indicator.getHeight());
		indPatch = new NinePatch(indicator, indicator.getNinePatchChunk(), null);
	}

	public void setTabColors(int normalColor, int highlightColor) {
		this.normalColor = normalColor;
		this.highLightColor = highlightColor;
	}

	public void setTabTextSize(int tabTextSize) {
		this.tabTextSize = (int) DPUtils.dp2px(tabTextSize);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}

		if (pageListener != null) {
			pager.removeOnPageChangeListener(pageListener);
		}
		// Each adapter notifyDataSetChanged reaches onChanged below and rebuilds all tabs.
		pager.addOnPageChangeListener(pageListener);
		pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				onDataSetChanged();
			}
		});
		onDataSetChanged();
	}

	public void onDataSetChanged() {
		// tabCount must be updated before addTextTab runs, because addTextTab compares position
		// with tabCount - 1 to find the last tab.
		tabsContainer.removeAllViews();
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			// Each page title must be non-null, or toString throws.
			addTextTab(i, pager.getAdapter().getPageTitle(i).toString());
		}
		// Tab positions such as getLeft are only valid after layout, so scrolling and highlighting
		// wait for it. The listener removes itself, so it runs once per rebuild.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressLint("NewApi") 
			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
				currentPosition = pager.getCurrentItem();
				if(!newHomeStyle){
					scrollToChild(currentPosition,0);
				}else{
					if(isFrist){
						scrollToChild(currentPosition,0);
						isFrist = false;
					}else if(tabsContainer.getChildAt(pager.getCurrentItem()) != null){
						View selectTabView = tabsContainer.getChildAt(pager.getCurrentItem());
						int[] location = new int[2];
						selectTabView.getLocationOnScreen(location);
						DisplayMetrics dm = selectTabView.getContext().getResources().getDisplayMetrics(); 
						int screenWidth = dm.widthPixels;
						// Both branches give the same shift: the tab's centre minus half the
						// screen width. For example, with a screen of 1080, a tab at x 800 and a
						// width of 200, the shift is 800 - 540 + 100 = 360, which brings its
						// centre to 540.
						if(location[0] > screenWidth/2){
							smoothScrollBy(location[0] - screenWidth/2 + selectTabView.getMeasuredWidth() /2, 0);
						}else{
							smoothScrollBy(0 - (screenWidth/2 - location[0] - selectTabView.getMeasuredWidth()/2), 0);
						}
					}
				}
				// Freshly built tabs already use normalColor, so only the current one needs
				// updating.
				updateTabSelectState(currentPosition, true);
			}
		});
	}

	private void addTextTab(final int position, String text) {
		// The tab_item root must be a RelativeLayout, because updateTabSelectState and setRedPot
		// cast it to one.
		View tabView = View.inflate(getContext(), R.layout.tab_item,null);
		TextView tab_name = (TextView) tabView.findViewById(R.id.tv_tab_name);
		tab_name.setText(text);
		tab_name.setGravity(Gravity.CENTER);
		tab_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
		tab_name.setTextColor(normalColor);
		tab_name.setFocusable(true);
		if (newHomeStyle) {
			tab_name.setPadding(DPUtils.dp2px(10), DPUtils.dp2px(2.5f), DPUtils.dp2px(10), DPUtils.dp2px(2.5f));
		}
		String tabItemTag = "TabItem" + position;
		tab_name.setTag(R.id.rip2_tab_item_tag, tabItemTag);
		tabView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener fires before the pager change, which then reaches onPageSelected.
				if (tabClickListener != null) {
					tabClickListener.onClick(position);
				}
				pager.setCurrentItem(position);
			}
		});
		tab_name.setSingleLine();
		LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Only the first and last tabs get margins. With one tab, the position 0 branch wins, so
		// it gets only a left margin.
		if (isHomeTab) {
			if(position == 0){
				tabLayoutParams.leftMargin = tabFirstMargin;
			}else if(position == tabCount - 1){
				tabLayoutParams.rightMargin = (int) DPUtils.dp2px(0);
			}
		}else if(isChartsTab){
			if(position == 0){
				tabLayoutParams.leftMargin = tabPadding;
			}else if(position == tabCount - 1){
				// Chart tabs end with five times tabPadding of space after the last tab.
				tabLayoutParams.rightMargin = tabPadding * 5;
			}
		}else{
			if(position == 0){
				tabLayoutParams.leftMargin = tabPadding;
			}else if(position == tabCount - 1){
				tabLayoutParams.rightMargin = tabPadding ;
			}
		}
		
		if(otherTabPadding == 0){
			tabView.setPadding(tabPadding, 0, tabPadding, 0);
		}else{
			tabView.setPadding(otherTabPadding, 0, otherTabPadding, 0);
		}
		
		tabLayoutParams.gravity = Gravity.CENTER;
		tabsContainer.addView(tabView, position, tabLayoutParams);

	}

	public void scrollToChild(int position, int offset) {
		int scrollPos = buildScrollpace(position, offset);
		
		// A result of 0 also means no child, so an exact target of 0 is skipped too.
		if (scrollPos == 0 || scrollPos == lastScrollX) {
			return;
		}
		lastScrollX = scrollPos;
		scrollTo(scrollPos, 0);
	}
	
	public void scrollToCurrentChild(int position, int offset){
		// Computes the target twice and does not touch lastScrollX.
		if(buildScrollpace(position, offset) == 0){
			return;
		}
		scrollTo(buildScrollpace(position, offset), 0);
	}
	
	/**
	 * Subtracts the tab padding, and scrollOffset too except at position 0 with no offset. For
	 * example, a left of 600, tabPadding 20 and scrollOffset 104 give 476. A negative result is
	 * clamped by HorizontalScrollView.scrollTo.
	 */
	public int buildScrollpace(int position, int offset){
		int scrollPos = 0;
		if (tabCount == 0 || tabsContainer.getChildAt(position) == null) {
			return scrollPos;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		if(otherTabPadding != 0){
			newScrollX -= otherTabPadding;
		}else{
			newScrollX -= tabPadding;
		}

		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}

		scrollPos = newScrollX;
		return scrollPos;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// buildIndDst needs a child at currentPosition, so an empty strip draws nothing.
		if (tabCount == 0) {
			return;
		}
		buildIndDst(canvas);
		if(!newHomeStyle){
			if(tabStyle == Tab.TabStyle.LEFT){
				indPatch.draw(canvas, indDst);
			}
		}
		
	}

	private void buildIndDst(Canvas canvas) {
		int height = getHeight();
		View curView = tabsContainer.getChildAt(currentPosition);
		int curLeft = curView.getLeft();
		int indLeft = curView.getLeft();
		int indRight = curView.getRight();
		// The indicator edges are lerped toward the next tab. For example, at offset 0.25 with a
		// current left of 100 and a next left of 300, the left edge is 0.25*300 + 0.75*100 = 150.
		if (currentPositionOffset > 0.0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			int nextTabLeft = nextTab.getLeft();
			int nextTabRight = nextTab.getRight();
			indLeft = (int) (currentPositionOffset * (float) nextTabLeft + (1.0f - currentPositionOffset)* (float) indLeft);
			indRight = (int) (currentPositionOffset * (float) nextTabRight+ (1.0f - currentPositionOffset)* (float) indRight);
		}

		if(tabStyle == Tab.TabStyle.LEFT){
			drawLeftStyle(indRight,indLeft,curLeft,height);
		}else{
			drawCenterStyle(indRight, indLeft, height, canvas, curView);
		}
	}

	private void drawLeftStyle(int indRight, int indLeft, int curLeft, int height) {
		int tabWidth = indRight - indLeft - tabPadding * 2;
		int otherTabWidth = indRight - indLeft - otherTabPadding * 2;
		if(otherTabPadding != 0){
			tabWidth = otherTabWidth;
		}
		// a is 0 at rest and rises to 1 halfway through a swipe, so the bar stretches mid-swipe by
		// a*(indLeft - curLeft), and the result is then drawn at 80% width.
		float a = 1.0f - Math.abs(currentPositionOffset - 0.5f) * 2;
		float indWidth = tabWidth + a * (indLeft - curLeft);
		int left = 0;
		if (isHomeTab){
			indDst.set(0, 0, (int)(indWidth * 0.8), indSrc.height());
			if(otherTabPadding != 0){
				left = indLeft + otherTabPadding;
			}else{
				left = indLeft + hpTabPadding;
			}
		} else {
			indDst.set(0, 0, (int)(indWidth * 0.8), indSrc.height());
			if(otherTabPadding != 0){
				left = indLeft + otherTabPadding;
			}else{
				left = indLeft + tabPadding;
			}
		}
		// Sits 4dp above the bottom edge. onDraw paints indDst only for LEFT without newHomeStyle.
		int top = height - indDst.height() - (int) DPUtils.dp2px(4);
		indDst.offset(left, top);
	}
	
	private void drawCenterStyle(int indRight, int indLeft, int height, Canvas canvas, View curView) {
		// At rest the width is just the bitmap width. Mid-swipe it adds the full span between the
		// edges, and the bar is centred on that span.
		int indWidth = (int) ((1.0f - Math.abs(currentPositionOffset - 0.5f) * 2) * (indRight - indLeft));
		indWidth += indSrc.width();
		indDst.set(0, 0, indWidth, indSrc.height());
		int left = indLeft + (indRight - indLeft - indDst.width()) / 2;
		int top = height - indDst.height();
		
		TextView tv_tab_name = (TextView) curView.findViewById(R.id.tv_tab_name);
        RectF roundRect      = new RectF();
        
        roundRect.left       = left;
        roundRect.right      = indWidth + left;
        // The bar is 3dp tall and starts at the text's bottom within its tab item, with 2dp
        // rounded corners.
        roundRect.top        = tv_tab_name.getBottom();
        roundRect.bottom     = tv_tab_name.getBottom() + DPUtils.dp2px(3f);
        
        // A horizontal gradient between the two colours, reaching the second one at 90% of the bar
        // width.
        LinearGradient ld = new LinearGradient(roundRect.left, roundRect.bottom - roundRect.top, roundRect.right,
        		roundRect.bottom - roundRect.top, new int[] { Color.parseColor("#FC6550"),
        				Color.parseColor("#FE2457") }, new float[] { 0.0f, 0.9f },
        		Shader.TileMode.CLAMP);
        
        tabPaint.setShader(ld);
        canvas.drawRoundRect(roundRect,DPUtils.dp2px(2),DPUtils.dp2px(2), tabPaint);
	}

	public void updateTabSelectState(int position, boolean selected) {
		// Positions at or past tabCount are ignored.
		if (position + 1 > tabCount) {
			return;
		}
		
		RelativeLayout tabView = (RelativeLayout) tabsContainer.getChildAt(position);
		TextView textView = (TextView) tabView.findViewById(R.id.tv_tab_name);
		if (textView != null) {
			// Selected tabs get the highlight colour and fake bold, plus the gray background in
			// newHomeStyle. Unselected tabs revert all three.
			if(selected){
				textView.setTextColor(highLightColor);
				if(newHomeStyle){
					textView.setBackgroundResource(R.drawable.rip2_btn_gray);
				}
				TextPaint tp = textView.getPaint();
				tp.setFakeBoldText(true);
			}else{
				textView.setTextColor(normalColor);
				if(newHomeStyle){
					textView.setBackgroundResource(0);
				}
				TextPaint tp = textView.getPaint();
				tp.setFakeBoldText(false);
			}
		}
	}
	
	public void setHPTabScrollViewStyle(){
		this.isHomeTab = true;
	}
	
	public void setRedPot(int position,boolean isVisible){
		if(isHomeTab){
			RelativeLayout redRl = (RelativeLayout) tabsContainer.getChildAt(position);
			if(redRl != null){
				ImageView redImage = (ImageView) redRl.findViewById(R.id.tab_red_img);
				redImage.setVisibility((isVisible) ? View.VISIBLE : View.GONE);
				if(redImage.getVisibility() == View.VISIBLE){
					// Showing the dot narrows the padding to 4dp. Hiding it restores
					// otherTabPadding, which is 0 unless it has been set.
					redRl.setPadding(DPUtils.dp2px(4), 0, DPUtils.dp2px(4), 0);
					redRl.requestLayout();
				}else{
					redRl.setPadding(otherTabPadding, 0, otherTabPadding, 0);
					redRl.requestLayout();
				}
			}
		}
	}
	
	public int getCurrentViewRedVisible(int position){
		RelativeLayout redRl = (RelativeLayout) tabsContainer.getChildAt(position);
		ImageView redImage = (ImageView) redRl.findViewById(R.id.tab_red_img);
		return redImage.getVisibility();
	}
	
	public void setChartsTabStyle() {
		this.isChartsTab = true;
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Stored for onDraw. Scrolling follows the swipe by a fraction of the tab width; for
			// example, an offset of 0.5 on a tab 200 wide adds 100.
			currentPosition = position;
			currentPositionOffset = positionOffset;

			if(!newHomeStyle){
				if (tabsContainer.getChildAt(position) != null) {
					scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
				}
			}
			// Redraws so the indicator follows the swipe.
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Only the idle state snaps the strip to the current item and reaches the listener.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				if(!newHomeStyle){
					scrollToChild(pager.getCurrentItem(), 0);
				}
				if(tabScrollStateChangedListener != null){
					tabScrollStateChangedListener.onTabScrollStateChanged(state);
				}
			}
		}

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < tabCount; i++) {
				// Compares against pager.getCurrentItem rather than position, restyling every tab.
				updateTabSelectState(i, i == pager.getCurrentItem());
			}
			if(newHomeStyle){
				
				View selectTabView = tabsContainer.getChildAt(pager.getCurrentItem());
				int[] location = new int[2];
				selectTabView.getLocationOnScreen(location);
				
				DisplayMetrics dm = selectTabView.getContext().getResources().getDisplayMetrics(); 
				int screenWidth = dm.widthPixels;
				
				// The same centring shift as the one done after layout in onDataSetChanged.
				if(location[0] > screenWidth/2){
					smoothScrollBy(location[0] - screenWidth/2 + selectTabView.getMeasuredWidth() /2, 0);
				}else{
					smoothScrollBy(0 - (screenWidth/2 - location[0] - selectTabView.getMeasuredWidth()/2), 0);
				}
			}

			if (tabSelectListener != null) {
				tabSelectListener.onTabSelect(position);
			}
		}

	}
	
	/**
	 * 将TabsContainer的LayoutParams的width设为WRAP_CONTENT
	 */
	public void setTabsContainerLPWithWidthWRAP(){
		// Undoes the MATCH_PARENT width set in the constructor, so the container is only as wide
		// as its tabs.
		if (tabsContainer != null) {
			LayoutParams layoutParams = (LayoutParams) tabsContainer.getLayoutParams(); 
			layoutParams.width = LayoutParams.WRAP_CONTENT;
			tabsContainer.setLayoutParams(layoutParams);
		}
	}
	
}
