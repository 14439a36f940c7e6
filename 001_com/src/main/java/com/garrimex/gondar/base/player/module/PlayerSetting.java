/*
 * Gathers the settings that one player works with. The constructor takes the per-video settings
 * and creates a new notify manager. It then pulls the shared GlobalFuncSetting and
 * GlobalFuncSwitch singletons. Each PlayerSetting initialises the global settings with its context
 * and registers its own manager there.
 */
package com.garrimex.gondar.base.player.module;

import android.content.Context;

import com.garrimex.gondar.base.player.module.meta.setting.GlobalFuncSetting;
import com.garrimex.gondar.base.player.module.meta.setting.GlobalFuncSwitch;
import com.garrimex.gondar.base.player.module.meta.setting.VideoFuncSetting;

/**
 * 播放器需要设置、处理的功能管理类
 */

public class PlayerSetting {
    private Context mContext;
    private GlobalFuncSetting mGlobalFuncSetting;
    private VideoFuncSetting mVideoFuncSetting;
    private GlobalFuncSwitch mFuncSwitch;
    private PlayerSettingNotifyManager mPlayerSettingNotifyManager;

    public PlayerSetting(Context context, VideoFuncSetting videoFuncSetting) {
        init(context, videoFuncSetting);
    }


    /**
     * The manager must be created before registerPlaySettingNotifyManager runs, so that the global
     * settings receive a non-null reference. GlobalFuncSetting.init is called again for every new
     * PlayerSetting.
     */
    private void init(Context context, VideoFuncSetting videoFuncSetting) {
        mContext = context;
        mPlayerSettingNotifyManager = new PlayerSettingNotifyManager();
        mGlobalFuncSetting = GlobalFuncSetting.getInstance();
        mGlobalFuncSetting.init(mContext);
        mGlobalFuncSetting.registerPlaySettingNotifyManager(mPlayerSettingNotifyManager);
        mFuncSwitch = GlobalFuncSwitch.getInstance();
        mVideoFuncSetting = videoFuncSetting;
    }

    public GlobalFuncSetting getGlobalFuncSetting() {
        return mGlobalFuncSetting;
    }

    public GlobalFuncSwitch getGlobalFuncSwitch() {
        return mFuncSwitch;
    }

    public VideoFuncSetting getVideoFuncSetting() {
        return mVideoFuncSetting;
    }

    public PlayerSettingNotifyManager getPlayerSettingNotifyManager() {
        return mPlayerSettingNotifyManager;
    }


}
