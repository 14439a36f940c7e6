/*
 * Supplies four identifiers: a device guid hashed from the MAC address and IMEI, a TTID built from
 * the channel id and version name, and a pid and a channel id, each taken from a preinstall value
 * or the package value. The guid, pid and channel id are saved through SpManager, and the pid and
 * channel id are also cached in static fields when freshly resolved. The pid and channel id are
 * re-resolved when nothing is stored or when ProfileManager reports a new version, and each
 * re-resolution also stores the current version code under its own key.
 */
package com.garrimex.android.manager;

import android.content.Context;
import android.text.TextUtils;

import com.garrimex.android.Garrimex;
import com.garrimex.base.manager.sp.SpManager;
import com.garrimex.base.service.IDataSource;
import com.garrimex.base.service.GarrimexService;
import com.garrimex.android.service.upload.util.AesUtils;
import com.garrimex.base.utils.Logger;
import com.garrimex.base.utils.SystemUtils;

/**
 * 通用ID管理: guid, ttid, pid, channelId
 */
public class CommonIdManager {

    /**
     * 获取tdid
     */
    public static String getGUID(Context context) {
        // A stored non-empty value always wins, so once saved the guid never changes; the hash is
        // computed only when nothing usable is stored.
        String tdid = SpManager.getInstance().get("guid");
        if (tdid == null || tdid.length() <= 0) {
            String mac = SystemUtils.getMacAddress();
            String imei = SystemUtils.getImei(context);
            // The hash input joins MAC and IMEI with "&" and ends in "&&"; for example, mac "m"
            // and imei "i" hash the string "m&i&&".
            tdid = AesUtils.md5(mac + "&" + imei + "&&");
            // A null or empty hash is returned as "" and not saved, so the next call tries again.
            if (tdid == null || tdid.length() <= 0) {
                tdid = "";
            } else {
                SpManager.getInstance().set("guid", tdid);
            }
        }

        return tdid;
    }


    /**
     * 获取应用的TTID
     */
    public static String getTTID(Context context) {
        String TTID = GarrimexService.getService(IDataSource.class).getChannelId() + "@garrimex_android_";
        TTID += SystemUtils.getVersionName(context);
        Logger.d(TTID);
        return TTID;
    }

    /**
     * Set only when a call resolves the value afresh, then reused by later calls for the life of
     * the process.
     */
    private static String mChannel;
    private static String mChannelID;
    /**
    * 获取渠道pid
    * */
    public static String getPid(Context context) {
        // A cached pid skips both the stored value and the version check.
        if (!TextUtils.isEmpty(mChannel)) {
            return mChannel;
        }
        String savedPid = SpManager.getInstance().get("ykpid");
        if (TextUtils.isEmpty(savedPid) || ProfileManager.hasNewVersion()) {
            // Priority is preinstall pid, then package pid, then Wireless_pid as the default.
            mChannel = ProfileManager.Wireless_pid;
            String packagePid = ProfileManager.getPreInstallPid();
            final String oldPacakgePid = ProfileManager.getApkPid(context);
            if (!TextUtils.isEmpty(packagePid)) {
                mChannel = packagePid;
                // With a preinstall pid, the package pid (or Wireless_pid if there is none) is
                // kept under old_ykpid.
                SpManager.getInstance().set("old_ykpid", (TextUtils.isEmpty(oldPacakgePid) ? ProfileManager.Wireless_pid : oldPacakgePid));
                Logger.d("ProfileManager", "get preInstall pid: >" + packagePid + "<, packagePid: " +oldPacakgePid);
            } else if (!TextUtils.isEmpty(oldPacakgePid)) {
                mChannel = oldPacakgePid;
                Logger.d("ProfileManager", "get package pid: " + mChannel);
            }

            SpManager.getInstance().set("ykpid", mChannel);
            SpManager.getInstance().set("versionCode", SystemUtils.getVersionCode(Garrimex.context));
            return mChannel;
        }
        // 从存储读取的值不缓存到静态字段
        return savedPid;
    }

    /**
     * 获取ChannelId
     * */
    public static String getChannelId() {
        Logger.d("getTDChannelID", "getTDChannelID");
        if (!TextUtils.isEmpty(mChannelID)) {
            Logger.d("getTDChannelID", "mChannelID is not empty mChannelID=" + mChannelID);
            return mChannelID;
        }
        String savedChannelId = SpManager.getInstance().get("ykchannelid");
        // This uses the same scheme as getPid, keyed by ykchannelid and versionCode_channel, but
        // there is no default, so an empty package channel id is stored as it is.
        if (TextUtils.isEmpty(savedChannelId) || ProfileManager.hasNewVersionWithChannel()) {
            String preinstallChannelId = ProfileManager.getPreInstallChannelId();
            Logger.d("getTDChannelID", "preinstallChannelId is =" + preinstallChannelId);
            String oldChannelId = ProfileManager.getApkChannelId();
            if(!TextUtils.isEmpty(preinstallChannelId)){
                mChannelID = preinstallChannelId;
                Logger.d("getTDChannelID", "vivo mChannelID is =" + mChannelID);
                // old_ykchannelid keeps the package channel id, which may be empty.
                SpManager.getInstance().set("old_ykchannelid",oldChannelId);
                Logger.d("ProfileManager", "get vivo channel id: >" + preinstallChannelId + "<, package channel id: " + oldChannelId);
            }else {
                mChannelID = oldChannelId;
                Logger.d("getTDChannelID", "not vivo mChannelID is =" + mChannelID);
            }
            SpManager.getInstance().set("ykchannelid", mChannelID);
            SpManager.getInstance().set("versionCode_channel", SystemUtils.getVersionCode(Garrimex.context));
            Logger.d("ProfileManager", "get channelidt: " + mChannelID);
            return mChannelID;
        } else {
            Logger.d("getTDChannelID", "ykchannelid is =" + savedChannelId);
        }
        // A stored value is returned without filling mChannelID, so each such call reads the store
        // again.
        return savedChannelId;
    }

}
