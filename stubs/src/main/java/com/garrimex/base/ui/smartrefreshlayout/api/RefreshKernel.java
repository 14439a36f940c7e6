// Stand-in for the SmartRefreshLayout library's RefreshKernel interface.
package com.garrimex.base.ui.smartrefreshlayout.api;

/**
 * Handle the layout passes to a footer in onInitialized. No caller asks anything of it, so this
 * stand-in declares no members.
 */
public interface RefreshKernel {
}
