/*
 * A base fragment hosting a Tab strip and a ViewPager of child BasePageFragments. onCreateView
 * only inflates the layout; the tab and pager are looked up and the adapter installed in
 * onPageInit, the first time this fragment becomes visible. The adapter passes this fragment's own
 * notifier to the children, so each shown child is stored in currentPage and reported to
 * onChildPageShow, and each hidden one to onChildPageHide.
 */
package com.garrimex.base.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrimex.android.R;
import com.garrimex.base.ui.tabs.Tab;

public abstract class BaseTabFragment extends BasePageFragment {

    protected ViewGroup rootView;
    protected Tab tab;
    protected ViewPager pager;
    protected BasePageFragment currentPage;

    /**
     * This protected field hides the inherited public pageShowNotify: it is the listener given to
     * the children, while super.onPageShow still reports to the inherited one.
     */
    protected PageShowNotify pageShowNotify = new PageShowNotify() {

        @Override
        public void onPageShow(BasePageFragment currentPage) {
            BaseTabFragment.this.currentPage = currentPage;
            onChildPageShow(currentPage);
        }

        @Override
        public void onPageHide(BasePageFragment fragment) {
            onChildPageHide(fragment);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    protected void onChildPageShow(BasePageFragment currentPage) {
    }

    protected void onChildPageHide(BasePageFragment currentPage) {
    }

    protected int getLayoutResId() {
        return R.layout.rip2_home_fragment;
    }

    /**
     * The layout must hold rip2_tab and rip2_pager, or the adapter setup that follows fails.
     */
    protected void getLayoutView(View root) {
        this.tab = root.findViewById(R.id.rip2_tab);
        this.pager = root.findViewById(R.id.rip2_pager);
    }

    private void initAdapter() {
        BasePagerAdapter adapter = getPagerAdapter();
        adapter.pageShowNotify = pageShowNotify;
        pager.setAdapter(adapter);
        // Called only after the pager has been given its adapter.
        tab.findViewPager();
    }

    protected abstract BasePagerAdapter getPagerAdapter();

    @Override
    protected void onPageInit() {
        super.onPageInit();
        Log.e("BaseFragment", "BaseHomeFragment onPageInit");
        getLayoutView(rootView);
        initAdapter();
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        Log.e("BaseFragment", "BaseHomeFragment onPageShow");
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        Log.e("BaseFragment", "BaseHomeFragment onPageHide");
    }

}
