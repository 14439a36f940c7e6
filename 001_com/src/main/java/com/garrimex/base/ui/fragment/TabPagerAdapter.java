/*
 * Pager adapter driven by a TabConfig: page count and titles come from the config, pages come from
 * the subclass's newPage, and a config update triggers notifyDataSetChanged.
 */
package com.garrimex.base.ui.fragment;

import android.support.v4.app.FragmentManager;

public abstract class TabPagerAdapter extends BasePagerAdapter {

  protected TabConfig tabConfig;

  public TabPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  /**
   * Must be called before the pager asks for getCount, which dereferences tabConfig; it replaces
   * any listener the config already has.
   */
  public void setTabConfig(TabConfig tabConfig) {
    this.tabConfig = tabConfig;
    tabConfig.listener = new TabConfig.Listener() {
      @Override public void onDataChanged() {
        notifyDataSetChanged();
      }
    };
  }

  @Override
  public int getCount() {
    return tabConfig.getCount();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return tabConfig.getName(position);
  }

  @Override protected BasePageFragment getPage(int position) {
    return newPage(position);
  }

  protected abstract BasePageFragment newPage(int position);
}
