/*
 * Single callback that RefreshManager.refreshHomeData invokes to reload home data.
 */
package com.garrimex.base.service.refresh;

public interface IRefreshData {
	void refreshData();
}
