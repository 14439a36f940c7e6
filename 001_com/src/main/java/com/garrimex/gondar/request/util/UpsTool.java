/*
 * Declares one static init method taking getUps, upsRequest, a header map, networkParam and a
 * VideoSourceInfo.
 */
package com.garrimex.gondar.request.util;

import com.garrimex.gondar.base.player.module.VideoSourceInfo;
import com.youku.upsplayer.b.a;
import com.youku.upsplayer.b.b;
import com.youku.upsplayer.b_2;

import java.util.Map;

public class UpsTool {

    public static void init(b_2 getUps, b upsRequest, Map<String, String> headers, a networkParam, VideoSourceInfo videoSourceInfo) {

    }
}
