/*
 * Single callback that RefreshManager.refreshHomeIcon invokes, passing its requestFocus flag
 * through.
 */
package com.garrimex.base.service.refresh;

public interface IRefreshIcon {
	void refreshIcon(boolean requestFocus);
}
