/*
 * Keeps process-wide player settings in a single lazily created instance. Quality switching,
 * default quality, auto-play-next, decoder choice and danmaku are stored through AbstractSPSetting
 * in the default SharedPreferences of the context given to init. The remaining values live only in
 * memory and return to their defaults when the process restarts. Changing the danmaku switch calls
 * every registered manager that is still alive.
 */
package com.garrimex.gondar.base.player.module.meta.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garrimex.gondar.base.player.model.AbstractSPSetting;
import com.garrimex.gondar.base.player.module.PlayerSettingNotifyManager;
import com.garrimex.gondar.base.service.base.apiservices.IAppInfo;
import com.garrimex.gondar.base.service.base.apiservices.ISystemInfo;
import com.garrimex.gondar.base.service.base.apiservices.IUserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 全局播放设置，可直接通过getXXX方法获取
 */
public class GlobalFuncSetting extends AbstractSPSetting {

    private String mPid;
    private String mCCode;
    private String mUpsHost; // ups 服务器域名
    private String mSecret; // 服务私钥

    /**
     * These strings are the preference keys; renaming one strands any value already stored under
     * the old key.
     */
    private String SP_IS_AUTO_SWITCH_QUALITY = "isAutoSwitchQuality";//视频码率自动调节是否开启
    private String SP_VIDEO_QUALITY = "videoQuality"; //当前视频播放默认码率
    private String SP_IS_AUTO_PLAY_NEXT = "isAutoPlayNext"; //是否自动播放下一个视频
    private String SP_IS_SOFT_DECODER = "isSoftDecoder"; //是否使用软解码
    private String SP_IS_SUPPORT_HARD_DECODER = "isSupportHardDecoder"; //当前设备是否支持硬解码
    private String SP_IS_DANMAKU_SWITCH_ON = "isDanmakuSwitchOn"; //是否打开弹幕
    /**
     * Weak references keep registration from holding a manager alive. Entries are not removed
     * after their manager is collected; notifySettingChange just skips them.
     */
    private List<WeakReference<PlayerSettingNotifyManager>> mNotifyManagerRefList = new ArrayList<>();

    private IUserInfo mIUserInfo;// 用户信息
    private IAppInfo mIAppInfo; // app信息
    private ISystemInfo mISystemInfo; // sys信息
    private String mLanguage = "guoyu";// 语言种类

    private Context mContext;// SharedPreference 需要Context Object

    /**
     * Held only in memory, starting at 0 and "1", until the setters change them.
     */
    private int mAntiCType = 0;
    private String mAntiVersion = "1";

    private String mAdvertiseSite = "2";

    /**
     * Public fields that callers read and write directly, with no persistence.
     */
    public boolean enableUpsCache = false;//是否开启ups缓存，默认关闭
    public boolean skipHeadAndTail = true;// 跳过片头片尾

    // Holder模式实现单例
    private static class LAZY_HOLDER {
        /**
         * Built when LAZY_HOLDER is first loaded, that is, on the first getInstance call. JVM
         * class initialisation runs this only once, even with concurrent callers.
         */
        public static GlobalFuncSetting sInstance = new GlobalFuncSetting();
    }

    public static GlobalFuncSetting getInstance() {
        return LAZY_HOLDER.sInstance;
    }

    /**
     * A private constructor leaves getInstance as the only way to get an instance.
     */
    private GlobalFuncSetting() {}

    public void init(Context context) {
        // Keeps the application context rather than the one passed in, so the singleton does not
        // retain a shorter-lived context such as an Activity.
        mContext = context.getApplicationContext();
    }

    @Override
    protected SharedPreferences getSharedPreferences() {
        // Returns null until init has supplied a context.
        return mContext == null ? null : PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public boolean isAutoSwitchQuality() {
        return getBooleanValue(SP_IS_AUTO_SWITCH_QUALITY, false);
    }

    public int getVideoQuality() {
        return getIntValue(SP_VIDEO_QUALITY, 0);
    }

    public boolean isAutoPlayNext() {
        return getBooleanValue(SP_IS_AUTO_PLAY_NEXT, true);
    }

    /**
     * True only when software decoding is not chosen and the device is flagged as supporting
     * hardware decoding. Both flags default to false, so the result is false until the support
     * flag is stored as true. Example: soft = false and support = true gives true.
     */
    public boolean useHardwareDecode() {
        return !getBooleanValue(SP_IS_SOFT_DECODER, false)
                && getBooleanValue(SP_IS_SUPPORT_HARD_DECODER, false);
    }

    public int getAntiCType() {
        return mAntiCType;
    }

    public String getAntiVersion() {
        return mAntiVersion;
    }

    public String getCCode() {
        return mCCode;
    }

    public String getUpsHost() {
        return mUpsHost;
    }

    public String getSecret() {
        return mSecret;
    }

    public String getPid() {
        return mPid;
    }

    public String getAdvertiseSite() {
        return mAdvertiseSite;
    }

    public boolean getDanmakuSwitch() {
        return getBooleanValue(SP_IS_DANMAKU_SWITCH_ON, true);
    }

    public IUserInfo getUserInfo() {
        return mIUserInfo;
    }

    public ISystemInfo getISystemInfo() {
        return mISystemInfo;
    }

    public IAppInfo getIAppInfo() {
        return mIAppInfo;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setAntiCType(int antiCType) {
        mAntiCType = antiCType;
    }

    public void setAntiVersion(String antiVersion) {
        mAntiVersion = antiVersion;
    }

    public void setAutoSwitchQuality(boolean autoSwitch) {
        // Unlike setDanmakuSwitch, this does not notify registered managers.
        setBooleanValue(SP_IS_AUTO_SWITCH_QUALITY, autoSwitch);
    }

    public void setVideoQuality(int videoQuality) {
        setIntValue(SP_VIDEO_QUALITY, videoQuality);
    }

    public void setCCode(String ccode) {
        mCCode = ccode;
    }

    public void setUpsHost(String host) {
        mUpsHost = host;
    }

    public void setSecret(String secret) {
        mSecret = secret;
    }

    public void setPid(String pid) {
        mPid = pid;
    }

    public void setAdvertiseSite(String site) {
        mAdvertiseSite = site;
    }

    public void setDanmakuSwitch(boolean isOn) {
        setBooleanValue(SP_IS_DANMAKU_SWITCH_ON, isOn);
        // The value is written before notifying, so a manager that reads getDanmakuSwitch inside
        // onSettingChanged already sees the new state.
        notifySettingChange(0);
    }

    public void setUserInfo(IUserInfo userInfo) {
        mIUserInfo = userInfo;
    }

    public void setAppInfo(IAppInfo appInfo) {
        mIAppInfo = appInfo;
    }

    public void setSystemInfo(ISystemInfo iSystemInfo) {
        mISystemInfo = iSystemInfo;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public void registerPlaySettingNotifyManager(PlayerSettingNotifyManager manager) {
        // Duplicates are not checked, so registering the same manager twice makes it receive each
        // change twice.
        mNotifyManagerRefList.add(new WeakReference<>(manager));
    }

    private void notifySettingChange(int settingType) {
        // Calls managers synchronously on the caller's thread, in registration order.
        for (WeakReference<PlayerSettingNotifyManager> ref : mNotifyManagerRefList) {
            if (ref != null) {
                PlayerSettingNotifyManager manager = ref.get();
                if (manager != null) {
                    manager.onSettingChanged(settingType);
                }
            }
        }
    }
}
