/*
 * A FrameLayout wrapper that inflates a root layout holding a TabScrollView inside a parent
 * RelativeLayout, reads the styled attributes into that scroll view, and passes setters, listeners
 * and style switches on to it. The pager is bound either by findViewPager, which looks up the id
 * from the viewPager attribute in the hosting Activity, or directly by setViewPager. Tab margins,
 * padding, text size and colours are applied when TabScrollView builds its tabs, and it builds
 * them when the pager is bound or its adapter changes. So style, padding and text-size calls
 * should come before the pager is bound.
 */
package com.garrimex.base.ui.tabs;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.garrimex.android.R;
import com.garrimex.base.utils.DPUtils;
import com.garrimex.base.utils.ViewUtils;

public class Tab extends FrameLayout {
	private int viewPagerId;
	private TabScrollView tabScrollView;
	private RelativeLayout parentRelativeLayout;
	
	public Tab(Context context) {
		this(context, null);
	}
	public Tab(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public Tab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initUI(attrs);
	}
	/**
	 * Runs from every constructor, so the attributes reach the scroll view before any pager can be
	 * bound. Missing attributes fall back to 0 for both the pager id and the padding.
	 */
	private void initUI(AttributeSet attrs) {
		View base = ViewUtils.inflate(this, R.layout.rip2_tab_root);
		addView(base);
		tabScrollView = (TabScrollView) base.findViewById(R.id.rip2_tab_container);
		parentRelativeLayout = (RelativeLayout) base.findViewById(R.id.rip2_tab_parent_relativelayout);
		
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.Tab, 0, 0);
		viewPagerId = ta.getResourceId(R.styleable.Tab_viewPager, 0);
		int tabPadding = ta.getDimensionPixelOffset(R.styleable.Tab_tabPadding, 0);
		// A padding of 0 tells TabScrollView to use its own default tabPadding instead.
		tabScrollView.otherTabPadding = tabPadding;
		int tabStyle = ta.getInt(R.styleable.Tab_tabStyle, 1);
		// The default of 1 gives CENTER, and any other value gives LEFT.
		tabScrollView.tabStyle = (tabStyle == 1) ? TabStyle.CENTER : TabStyle.LEFT;
		ta.recycle();
	}
	public void setIndicator(int res) {
		tabScrollView.setIndicator(res);
	}
	public void setTabColors(int normalColor, int highlightColor) {
		tabScrollView.setTabColors(normalColor, highlightColor);
	}
	public void setParentBackgroundColor(int color) {
		parentRelativeLayout.setBackgroundColor(color);
	}
	
	public void setTabEndMarkBackground(int res){
	}
	
	/**
	 * 为搜索布局
	 */
	public void setStyleForSearch(){
		// Centres the scroll view horizontally and makes both it and its inner container wrap
		// their content, so a short tab row sits in the middle instead of stretching across the
		// parent.
		setParentBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) tabScrollView.getLayoutParams();
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlp.width = LayoutParams.WRAP_CONTENT;
		tabScrollView.setLayoutParams(rlp);
		tabScrollView.setTabsContainerLPWithWidthWRAP();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	/**
	 * Find the view pager.
	 */
	public void findViewPager() {
		// A zero id means no viewPager attribute was given. The lookup also needs the context to
		// be an Activity, so a view whose context is anything else binds nothing here and needs
		// setViewPager instead.
		if (viewPagerId == 0 || !(getContext() instanceof Activity)) {
			return;
		}
		View pager = ((Activity) getContext()).findViewById(viewPagerId);

		// A missing view, or one of another type, is ignored without error.
		// TabScrollView.setViewPager throws if the pager has no adapter yet, so bind only after
		// the adapter is set.
		if (pager != null && pager instanceof ViewPager) {
			tabScrollView.setViewPager((ViewPager) pager);
		}
	}
	
	public void setViewPager(View pager){
		if (pager != null && pager instanceof ViewPager) {
			tabScrollView.setViewPager((ViewPager) pager);
		}
	}
	
	/**
	 * The scroll view checks each listener for null before calling it, so passing null turns that
	 * callback off.
	 */
	public void setTabClickListener(TabClickListener tabClickListener) {
		tabScrollView.tabClickListener = tabClickListener;
	}
	
	public void setTabSelectListener(TabSelectListener tabSelectListener) {
		tabScrollView.tabSelectListener = tabSelectListener;
	}
	
	public void setTabScrollStateChangedListener(TabScrollStateChangedListener tabScrollStateChangedListener){
		tabScrollView.tabScrollStateChangedListener = tabScrollStateChangedListener;
	}
	
	/**
	 * 设置红点显示
	 * @param visible true 显示   false 隐藏
	 */
	public void setCurrentRedShow(int index, boolean visible) {
		// Has an effect only after setHPTabStyle or setNewHPTabStyle, because setRedPot does
		// nothing unless the home-tab flag is set.
		tabScrollView.setRedPot(index, visible);
	}
	
	/**
	 * 获取当前位置的红点是否显示
	 */
	public int getCurrentRedVisib(int index){
		// Returns the View visibility constant of the tab's red-dot image, not a boolean.
		return tabScrollView.getCurrentViewRedVisible(index);
	}
	
	public void scrollToChild(int position, int offset){
		// Unlike the pager-driven scrolling, this path does not remember the last position, so
		// repeated calls with the same arguments scroll each time.
		tabScrollView.scrollToCurrentChild(position, offset);
	}
	
	
	/**
	 * 首页选项卡样式
	 */
	public void setHPTabStyle(){
		// Resource 0 removes the parent's background. This differs from setNewHPTabStyle only by
		// the 7dp right padding on the scroll view.
		parentRelativeLayout.setBackgroundResource(0);
		tabScrollView.setPadding(0, 0, DPUtils.dp2px(7), 0);
		tabScrollView.setHPTabScrollViewStyle();
	}
	
	/**
	 * 首页选项卡样式（无右侧padding）
	 */
	public void setNewHPTabStyle() {
		parentRelativeLayout.setBackgroundResource(0);
		tabScrollView.setHPTabScrollViewStyle();
	}
	
	/**
	 * 行情样式
	 */
	public void setChartsTabStyle() {
		tabScrollView.setChartsTabStyle();
	}
	
	/**
	 * 设置是否新首页样式
	 */
	public void setNewHomeStyle(boolean newHomeStyle){
		// Set this before tabs are built to get the extra text padding. It also turns off
		// offset-following scrolling and the LEFT indicator, and centres the selected tab instead.
		tabScrollView.newHomeStyle = newHomeStyle;
	}
	
	/**
	 * 设置左右padding
	 */
	public void setTabPadding(int padding){
		// Zero restores the scroll view's default padding. A non-zero pixel value is used for tab
		// padding, scroll alignment and indicator sizing.
		tabScrollView.otherTabPadding = padding;
	}
	
	public void setTabTextSize(int textSize){
		// The size is converted through DPUtils.dp2px in the scroll view and applies only to tabs
		// created afterwards.
		tabScrollView.setTabTextSize(textSize);
	}

	public interface TabClickListener {
		public void onClick(int position);
	}
	
	public interface TabSelectListener {
		public void onTabSelect(int position);
	}
	
	public interface TabScrollStateChangedListener{
		public void onTabScrollStateChanged(int state);
	}
	
	/**
	 * LEFT draws the nine-patch indicator aligned with the tab's inner start. CENTER draws a
	 * rounded gradient bar centred under the tab text.
	 */
	public enum TabStyle {LEFT, CENTER} 
}
