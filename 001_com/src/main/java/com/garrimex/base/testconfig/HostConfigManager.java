/*
 * Chooses the host to return for a key: either the default the caller passes in, or an override
 * read from an ini file in the app cache directory. One lazily created instance owns an IniReader,
 * and every lookup shares that reader's parsed map. readConfigFromFile must load the map before
 * getBaseHost can see overrides. It also turns the global switch flag in SpManager on or off.
 * getBaseHost uses an override only when the global switch, the per-key flag and the file all
 * allow it. getConfigIgnoreSwitchKey skips those checks and then turns both flags on, and
 * getConfigList turns the loaded map into module/key rows.
 */
package com.garrimex.base.testconfig;

import android.text.TextUtils;

import com.garrimex.base.RippleApi;
import com.garrimex.base.manager.sp.SpManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static com.garrimex.base.testconfig.Constants.CONFIG_NAME;
import static com.garrimex.base.testconfig.Constants.CONFIG_SWITCH_KEY;
import static com.garrimex.base.testconfig.Constants.KEY;
import static com.garrimex.base.testconfig.Constants.MODULE_KEY;

/**
 * 配置文件管理器
 */

public class HostConfigManager {

    /**
     * The shared instance, created on the first getInstance call.
     */
    private static HostConfigManager manager;
    /**
     * Set to null after a failed read. Lookups then return the default host until
     * readConfigFromFile creates a new reader.
     */
    private IniReader reader = null;

    // ini文件的路径
    private String configDir;

    /**
     * The reader starts empty, and its map stays null until readConfigFromFile parses the file.
     */
    private HostConfigManager () {
        this.reader = new IniReader();
        configDir = getIniDir();
    }

    public static HostConfigManager getInstance () {
        if (manager == null) {
            manager = new HostConfigManager();
        }
        return manager;
    }

    public String getIniDir () {
        // The cache dir string is joined straight to the file name, with no separator added here.
        return RippleApi.getInstance().getCacheDir() + CONFIG_NAME;
    }

    /**
     * Both flags default to false, so a key whose flag was never set gets baseHost.
     */
    public String getBaseHost (String key, String baseHost) {
        return getConfig(
                key,
                baseHost,
                SpManager.getInstance().get(CONFIG_SWITCH_KEY, false),
                SpManager.getInstance().get(key, false)
        );
    }

    /**
     * <br>Description: 两个开关都打开且 ini 中有该 key 的配置时返回配置域名，否则返回 baseHost
     */
    private String getConfig (
            String key,
            String baseHost,
            boolean switchKey,
            boolean enterKey
    ) {
        File fileIni = new File(configDir);
        String host = baseHost;
        // 开关是否打开、文件是否存在
        if (switchKey && fileIni.exists() && enterKey) {
            if (reader != null) {
                Map<String, String> values = reader.getValues();
                // getValues 中文件值可能已被回收，需要重新读
                if (values == null) {
                    // Loads the file once and asks again. If the map is still null, the per-key
                    // flag is cleared, so later getBaseHost calls skip the override until the flag
                    // is set again.
                    readConfigFromFile();
                    values = reader != null ? reader.getValues() : null;
                    // 说明可能回收了，请求也没有意义
                    // 更改 sp，进行恢复
                    if (values == null) {
                        SpManager.getInstance().set(key, false);
                        return host;
                    }
                }
                // A missing or empty value keeps baseHost. For example, the line "api=" stores an
                // empty string, so the default is returned.
                String configHost = values.get(key);
                if (!TextUtils.isEmpty(configHost)) {
                    // 如果存在配置域名，就使用配置域名
                    host = configHost;
                }
            }
        }
        // 如果不存在，就取默认host
        return host;
    }

    /**
     * <br>Description: 直接切换为可使用，内部需要做处理
     */
    public String getConfigIgnoreSwitchKey (String key, String baseHost) {
        // Does the lookup with both flags forced true, then stores them so later getBaseHost calls
        // follow the same path.
        String ret = getConfig(key, baseHost, true, true);
        SpManager.getInstance().set(CONFIG_SWITCH_KEY, true);
        SpManager.getInstance().set(key, true);
        return ret;
    }

    /**
     * <br>Description: 获取key-value配置列表
     */
    public List<Map<String, String>> getConfigList () {
        File fileIni = new File(configDir);
        // Returns null when the file is missing or the reader was dropped after a failed read.
        if (fileIni.exists() && reader != null) {
            return getConfigList(reader);
        }
        return null;
    }

    private List<Map<String, String>> getConfigList (IniReader reader) {
        try {
            List<Map<String, String>> mapList = new ArrayList<>();
            // If nothing has been read yet, the map is null and entrySet throws. The catch below
            // turns that into a null result.
            Map<String, String> values = reader.getValues();
            Iterator iterator = values.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                // Each entry becomes its own map, with the ini key under MODULE_KEY and its value
                // under KEY. For example, api=x gives {module=api, key=x}.
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put(MODULE_KEY, (String)entry.getKey());
                hashMap.put(KEY, (String)entry.getValue());
                mapList.add(hashMap);
            }
            return mapList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * <br>Description: 切换配置的开关
     */
    public void changeConfig (String key, boolean isChecked) {
        SpManager.getInstance().set(key, isChecked);
    }

    /**
     * The stored per-key flag, or false when it was never set.
     */
    public boolean getConfig (String key) {
        return SpManager.getInstance().get(key, false);
    }

    /**
     * <br>Description: 刷新ini文件
     */
    public void readConfigFromFile () {
        File fileIni = new File(configDir);
        // With no file, the global switch is cleared so getBaseHost stops looking for overrides.
        if (!fileIni.exists()) {
            SpManager.getInstance().set(CONFIG_SWITCH_KEY, false);
            return;
        }
        // When the switch is already on but the reader was dropped, nothing is reloaded.
        if (SpManager.getInstance().get(CONFIG_SWITCH_KEY, false) && reader == null) {
            return;
        }
        if (reader == null) {
            reader = new IniReader();
        }
        try {
            // A successful read replaces the whole map and turns the global switch on.
            reader.readIniFile(configDir);
            SpManager.getInstance().set(CONFIG_SWITCH_KEY, true);
        } catch (IOException e) {
            e.printStackTrace();
            // After a read error the reader is discarded and the switch turned off, so lookups
            // return the default host.
            reader = null;
            SpManager.getInstance().set(CONFIG_SWITCH_KEY, false);
        }
    }
}
