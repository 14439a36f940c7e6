package com.garrimex.usercenter.fragment;

import com.garrimex.base.ui.fragment.BaseListFragment;
import com.garrimex.usercenter.widget.scrollable.ScrollableHelper;

/**
 * frag的滚动父类
 */
public abstract class BaseScrollableFragment extends BaseListFragment implements ScrollableHelper.ScrollableContainer {
}
