/*
 * Filters clicks so that responseClick reaches the bound callback only when more than 300 ms have
 * passed since the previous call; bindClick must come first.
 */
package com.garrimex.android.common.utils;

public class ClickManager {

	//上次点击的时间
	private long start ;
	private ClickCallBack clickCallBack;

	public void bindClick(ClickCallBack clickCallBack) {
		this.clickCallBack = clickCallBack;
	}

	//300毫秒内的重复点击不响应
	public void responseClick() {
		long time = System.currentTimeMillis();
		if(time - start > 300){
			clickCallBack.onClick();
		}
		// Updated even for ignored clicks, so taps that keep arriving under 300 ms apart stay
		// ignored; start begins at 0, so the first click always passes.
		start = time;
	}

	//接口回调
	public interface ClickCallBack{

		void onClick();

	}

}
