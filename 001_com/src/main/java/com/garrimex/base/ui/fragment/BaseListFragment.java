/*
 * A base fragment that shows a pull-to-refresh RecyclerView backed by a PageData source.
 * onCreateView inflates the layout, and initUI wires up the refresh header, the layout manager,
 * PageData, the adapter wrapped by HeaderFooterHelper, the footer and the retry buttons. PageData
 * reports each load through dataObserver, which switches between the loading, footer, empty and
 * network-error views and ends the refresh gesture. When BasePageFragment reports the page as
 * shown and no data is held yet, a refresh starts. Subclasses customise the fragment through
 * getLayoutResId and the build hooks, which run inside initUI, so any state those hooks read, and
 * isWaterFall, must be set before onCreateView.
 */
package com.garrimex.base.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garrimex.android.R;
import com.garrimex.base.manager.CardShowManager;
import com.garrimex.base.model.Model;
import com.garrimex.base.ui.DefaultLoadingMore;
import com.garrimex.base.ui.IFooterView;
import com.garrimex.base.ui.YCToast;
import com.garrimex.base.ui.page.DataObserver;
import com.garrimex.base.ui.page.PageData;
import com.garrimex.base.ui.presenter.CardPresenter;
import com.garrimex.base.ui.recyclerView.HeaderFooterHelper;
import com.garrimex.base.ui.recyclerView.PageDataAdapter;
import com.garrimex.base.ui.recyclerView.RippleViewHolder;
import com.garrimex.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.garrimex.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.garrimex.base.ui.smartrefreshlayout.api.RefreshLayout;
import com.garrimex.base.ui.smartrefreshlayout.listener.SimpleMultiPurposeListener;
import com.garrimex.base.ui.smartrefreshlayout.tudourefreshview.TDNewRefreshView;
import com.garrimex.base.utils.ModelUtils;
import com.garrimex.base.utils.NetUtils;
import com.garrimex.base.utils.TimeUtils;
import com.garrimex.base.utils.ViewUtils;

public class BaseListFragment extends BasePageFragment {

	protected TDNewRefreshView headerView;
	protected IFooterView footerView;
	public RecyclerView recyclerView;
	public SmartRefreshLayout refreshLayout;
	protected HeaderFooterHelper headerFooterHelper;
	protected PageDataAdapter pageAdapter;
	protected PageData pageData;
	/**
	 * Read only in initUI to size the refresh header: 83 with drag rate 1.5 when true, 45 with
	 * drag rate 2 otherwise.
	 */
	protected boolean isWaterFall;
	protected LinearLayoutManager linearLayoutManager;
	protected ImageView mPhotoGraphyClick;
	protected View rootView;

	/**
	 * A one-shot tag: when it holds "clickTabRefresh", the next pull refresh passes it to PageData
	 * and then clears it. Being volatile, a write from another thread is seen here.
	 */
	protected volatile String mRefreshAction;

	/**
	 * Final, so subclasses change the view through getLayoutResId and the build hooks. The
	 * listener fires after initUI, once every view field is set.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutResId(), container, false);
		initUI();
		if (mCreateViewListener != null) {
			mCreateViewListener.createView();
		}
		return rootView;
	}

	/**
	 * Must be set before onCreateView runs, or the callback is never made.
	 */
	protected ICreateViewCallback mCreateViewListener;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the observer so load callbacks arriving later cannot touch views of the
		// destroyed layout. pageData only exists after onCreateView has built it.
		pageData.removeObserver(dataObserver);
		pageAdapter.recycleAllViews();
	}

	@Override
	protected void onPageShow() {
		super.onPageShow();
		// Loads only when nothing is held yet, tagged "pageShow" and without a toast; coming back
		// to a page that already has data does not reload it.
		if (pageData != null && pageData.isEmpty()) {
			refresh(false, "pageShow");
		}
		updateRecyclerView();
	}

	protected void updateRecyclerView() {
		CardShowManager.getInstance().updateRecyclerView(recyclerView, pageAdapter);
	}

	protected void setCreateViewListener(ICreateViewCallback mCreateViewListener) {
		this.mCreateViewListener = mCreateViewListener;
	}

	/**
	 * The time the network-error toast was last shown, passed to TimeUtils so the toast is not
	 * repeated too often.
	 */
	private long preShowTime = 0L;

	private DataObserver dataObserver = new DataObserver() {

		@Override
		public void onLoadingStart(OpParam opParam) {
			updateLoadingView(true, opParam.op);
		}

		@Override
		public void onLoadingSuccess(OpParam opParam) {
			// Passes true so a successful load never toasts. Only REFRESH scrolls back to the top,
			// so a load-more keeps the reader's position.
			updateEmptyView(true);
			updateLoadingView(false, opParam.op);
			if (refreshLayout.isRefreshing()) {
				refreshLayout.finishRefresh();
			}
			if (opParam.op == Operate.REFRESH) {
				recyclerView.scrollToPosition(0);
			}
		}

		@Override
		public void onLoadingError(OpParam opParam) {
			if (refreshLayout.isRefreshing()) {
				refreshLayout.finishRefresh();
			}
			// The failed-footer step also ends the refresh, and updateEmptyView(false) may then
			// toast if the device is offline.
			updateLoadingErrorView();
			updateEmptyView(false);
		}
	};

	private void initUI() {

		mPhotoGraphyClick = (ImageView) rootView.findViewById(R.id.rip2_photo_graphy_click);
		// The order matters here: refreshLayout must exist before the header, recyclerView before
		// buildFooterView (which uses its context), and pageData before the adapter receives it.
		refreshLayout = rootView.findViewById(R.id.list_root);

		headerView = new TDNewRefreshView(getContext(), refreshLayout, isWaterFall);
		refreshLayout.setRefreshHeader(headerView);
		if (isWaterFall) {
			refreshLayout.setHeaderMaxDragRate(1.5f);
			refreshLayout.setHeaderHeight(83f);
		} else {
			refreshLayout.setHeaderMaxDragRate(2f);
			refreshLayout.setHeaderHeight(45f);
		}
		refreshLayout.setDragRate(1f);
		refreshLayout.setDisableContentWhenRefresh(false);
		refreshLayout.setEnableOverScrollBounce(false);

		recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
		// Forces the list width to the full screen width in pixels, whatever the layout declares.
		recyclerView.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
		recyclerView.requestLayout();
		// Keeps two off-screen views cached, and a null item animator turns off change animations.
		recyclerView.setItemViewCacheSize(2);
		linearLayoutManager = new LinearLayoutManager(rootView.getContext());
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setItemAnimator(null);

		pageData = buildPageData();
		pageData.addObserver(dataObserver);
		pageAdapter = buildPageDataAdapter();
		pageAdapter.setPageData(pageData);
		// Wraps pageAdapter so a footer can be added after the items; the RecyclerView is given
		// wrapperAdapter, not pageAdapter.
		headerFooterHelper = new HeaderFooterHelper<RippleViewHolder>(pageAdapter, new HeaderFooterHelper.HeaderFooterHolderCreator<RippleViewHolder>() {
			@Override
			public RippleViewHolder generateHolder(View view) {
				return new RippleViewHolder(view);
			}
		});
		footerView = buildFooterView();
		// The footer is added as a list item, so it needs RecyclerView.LayoutParams, here full
		// width.
		footerView.getView().setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
		recyclerView.setAdapter(headerFooterHelper.wrapperAdapter);
		refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
			@Override
			public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
				headerView.setVisibility(View.VISIBLE);
				headerView.setVisibility(View.VISIBLE);
				super.onHeaderPulling(header, percent, offset, headerHeight, extendHeight);
			}

			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				super.onRefresh(refreshLayout);
				// For example, if a tab click stored "clickTabRefresh", this pull passes that tag
				// once and resets the field to "", so the next pull reports "pullRefresh".
				if (!TextUtils.isEmpty(mRefreshAction) && mRefreshAction.equals("clickTabRefresh")) {
					refresh(true, mRefreshAction);
					mRefreshAction = "";
				} else {
					refresh(true, "pullRefresh");
				}
			}
		});
		// Each retry button refreshes with a toast and hides its own panel; updateEmptyView picks
		// the panel to show again once the load ends.
		ViewUtils.bindSingleClick(rootView.findViewById(R.id.empty_view), R.id.btn_retry, new ViewUtils.SingleOnClicklistener() {

			@Override
			public void onClick(View view) {
				refresh(true, "emptyRefresh");
				ViewUtils.setVisibility(rootView, R.id.empty_view, View.GONE);
			}
		});
		ViewUtils.bindSingleClick(rootView.findViewById(R.id.net_error_view), R.id.btn_retry, new ViewUtils.SingleOnClicklistener() {

			@Override
			public void onClick(View view) {
				refresh(true, "errorRefresh");
				ViewUtils.setVisibility(rootView, R.id.net_error_view, View.GONE);
			}
		});
	}

	public IFooterView buildFooterView() {
		return new DefaultLoadingMore(recyclerView.getContext());
	}

	public PageDataAdapter buildPageDataAdapter() {
		return new PageDataAdapter();
	}

	public void setNoResultMessage(boolean noResultMessage) {
		// Does nothing until initUI has created the header.
		if (this.headerView != null) {
			this.headerView.noResultMessage = noResultMessage;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	public void refresh(boolean showToast, String action) {
		// Before onCreateView there is no pageData, and the call does nothing.
		if (pageData != null) {
			pageData.refresh(showToast, action);
		}
	}

	public void setUrl(String url) {
		if (pageData != null) {
			// Only changes the provider's url field; it has effect on the next load.
			pageData.getDataProvider().url = url;
		}
	}

	protected PageData buildPageData() {
		return new PageData();
	}

	protected int getLayoutResId() {
		return R.layout.t7_rip2_list_fragment;
	}

	public void updateLoadingView(boolean isLoading, DataObserver.Operate operate) {
		// With data on screen the footer takes its loading style, and once a load ends with no
		// more pages it switches to the end style.
		if (!pageData.isEmpty()) {
			footerView.setChangeLoadingLayout();
		}
		//请求结束 并且没有更多的时候
		if (!isLoading && !pageData.hasMore()) {
			footerView.setChangeEndLoadingLayout();
		}
		// Returns early during a pull refresh or a load-more (ADD), so the full-screen loading
		// layout appears only for other loads, such as the first load of an empty list.
		if (refreshLayout.isRefreshing() || operate == DataObserver.Operate.ADD) {
			return;
		}
		Log.e("refreshLayout", refreshLayout.isRefreshing() + operate.name());
		headerFooterHelper.setFooter(footerView.getView());
		if (isLoading) {
			ViewUtils.setVisibility(rootView, R.id.rip2_loading_layout, View.VISIBLE);
			ViewUtils.setVisibility(rootView, R.id.rip2_loading_view, View.VISIBLE);
		} else {
			ViewUtils.setVisibility(rootView, R.id.rip2_loading_layout, View.GONE);
			ViewUtils.setVisibility(rootView, R.id.rip2_loading_view, View.GONE);
		}

	}

	/**
	 * 加载更多失败时，更新尾布局样式
	 */
	public void updateLoadingErrorView() {
		footerView.setChangeLoadingRefreshFailLayout();
		headerFooterHelper.setFooter(footerView.getView());
		refreshLayout.finishRefresh();
	}

	public void updateEmptyView(boolean noToast) {

		// Shows exactly one of list, empty panel or network panel: with data it is always the
		// list; with no data it is the empty panel when online and the network panel when offline.
		boolean isEmpty = pageData != null && pageData.isEmpty();
		int errorLayoutId = R.id.recycler_view;
		boolean isNetworkAvailable = NetUtils.isNetworkAvailable();
		if (isEmpty) {
			if (isNetworkAvailable) {
				errorLayoutId = R.id.empty_view;
			} else {
				errorLayoutId = R.id.net_error_view;
			}
		}
		ViewUtils.setVisibility(rootView, R.id.recycler_view, View.GONE);
		ViewUtils.setVisibility(rootView, R.id.empty_view, View.GONE);
		ViewUtils.setVisibility(rootView, R.id.net_error_view, View.GONE);

		ViewUtils.setVisibility(rootView, R.id.rip2_loading_layout, View.GONE);
		ViewUtils.setVisibility(rootView, errorLayoutId, View.VISIBLE);
		long currentTime = System.currentTimeMillis();
		// A toast needs three things together: toasts allowed, no network, and TimeUtils approving
		// the gap since preShowTime.
		if (!noToast && !isNetworkAvailable && TimeUtils.isTimesAvaiable(currentTime, preShowTime)) {
			YCToast.show(R.string.toast_net_error);
			preShowTime = currentTime;
		}
		showErrorView(isEmpty, isNetworkAvailable);
	}

	/**
	 * A hook for subclasses, run after every updateEmptyView; it does nothing by default.
	 */
	public void showErrorView(boolean isEmpty, boolean isNetworkAvailable) {
	}

	public void scrollToModel(Model model) {
		if (model != null) {
			// Scrolls so that the adapter position stored in the model sits at the top edge, with
			// offset 0.
			linearLayoutManager.scrollToPositionWithOffset(model.position, 0);
		}
	}

	/**
	 * Searches only the attached children, matching by reference, so a model that is off screen
	 * returns null.
	 */
	public CardPresenter getCardPresenter(Model model) {
		int count = recyclerView.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = recyclerView.getChildAt(i);
			Model mCurrentModel = ModelUtils.getModel(view);
			if (mCurrentModel == model) {
				return ModelUtils.getCardPresenter(view);
			}
		}
		return null;
	}

}
