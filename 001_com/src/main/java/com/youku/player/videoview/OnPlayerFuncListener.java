/*
 * Callbacks a player uses to report surface texture availability and request a view size.
 */
package com.youku.player.videoview;

public interface OnPlayerFuncListener {
	public void onSurfureTextureAvailable();

	public void setPlayerViewScreen(int layoutWidth, int layoutHeight);
}
