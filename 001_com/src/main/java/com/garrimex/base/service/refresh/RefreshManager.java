/*
 * Eagerly created singleton that forwards home refresh requests to whichever IRefreshIcon and
 * IRefreshData are assigned to its public fields. While a field is null, the matching call does
 * nothing.
 */
package com.garrimex.base.service.refresh;

public class RefreshManager {
	private static final RefreshManager ourInstance = new RefreshManager();

	public static RefreshManager getInstance() {
		return ourInstance;
	}

	private RefreshManager() {
	}

	public IRefreshIcon refreshIcon;
	public IRefreshData refreshData;

	public void refreshHomeIcon(boolean requestFocus) {
		if(null != refreshIcon){
			refreshIcon.refreshIcon(requestFocus);
		}
	}
	public void refreshHomeData() {
		if(null != refreshData){
			refreshData.refreshData();
		}
	}
}
