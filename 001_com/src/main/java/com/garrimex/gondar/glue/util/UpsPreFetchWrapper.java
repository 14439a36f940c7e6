/*
 * Passes a video request to the shared UpsFetchTool fetch, with a null second argument, only when
 * enableUpsCache is set in the global settings.
 */
package com.garrimex.gondar.glue.util;

import com.garrimex.gondar.base.player.module.VideoRequestInfo;
import com.garrimex.gondar.base.player.module.meta.setting.GlobalFuncSetting;
import com.garrimex.gondar.request.util.UpsFetchTool;


public class UpsPreFetchWrapper {
	public void prefetch(VideoRequestInfo requestInfo) {
		if(GlobalFuncSetting.getInstance().enableUpsCache) {
			UpsFetchTool.getInstance().fetch(requestInfo, null);
		}
	}
}
