// Stand-in for the video-info request SDK (com.youku.upsplayer): the anti-theft log, which goes
// nowhere (monitoring only).
package com.youku.upsplayer.util;

import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.upsplayer.module.AntiTheftChainUtLogType;
import com.youku.upsplayer.module.UtAntiTheaftBean;

public class a {

    public static void a(AntiTheftChainClientType clientType, AntiTheftChainUtLogType logType, UtAntiTheaftBean bean) {
    }
}
