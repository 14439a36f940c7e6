/*
 * Builds the parameters sent with each request. The values come from the IDataSource registered
 * with GarrimexService, plus the current network type. A fresh map is built on every call, and the
 * string form is built from that map.
 */
package com.garrimex.base.utils;

import com.garrimex.base.service.GarrimexService;
import com.garrimex.base.service.IDataSource;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个请求都带上的公共参数。
 */
public class HttpRequestParamUtils {

    /**
     * 每次返回新的 map，调用方可以修改。
     */
    public static Map<String, String> getActiveComParamAsMap() {
        HashMap<String, String> map = new HashMap<>();
        IDataSource dataSource = GarrimexService.getService(IDataSource.class);
        // With no data source registered, the map stays empty, and getCommonParamAsString then
        // returns an empty string.
        if (dataSource == null) {
            return map;
        }
        put(map, "guid", dataSource.getGUID());
        put(map, "utdid", dataSource.getUtdid());
        put(map, "pid", dataSource.getPid());
        put(map, "ver", dataSource.getVersion());
        put(map, "ttid", dataSource.getTTID());
        put(map, "channel", dataSource.getChannelId());
        put(map, "network", SystemUtils.getNetwork(GarrimexService.context));
        return map;
    }

    /**
     * 公共参数拼成 "&k=v&k=v"。
     */
    public static String getCommonParamAsString() {
        StringBuilder sb = new StringBuilder();
        // The order of the pairs follows HashMap iteration, not the order in which they were put.
        for (Map.Entry<String, String> e : getActiveComParamAsMap().entrySet()) {
            // Only values are percent-encoded; keys are written as they are. A map holding ver=1.0
            // and network=WIFI gives "&ver=1.0&network=WIFI", in whatever order the map yields.
            sb.append('&').append(e.getKey()).append('=').append(android.net.Uri.encode(e.getValue()));
        }
        return sb.toString();
    }

    private static void put(Map<String, String> map, String key, String value) {
        // A null value becomes an empty string, so the query carries "k=" rather than failing on
        // null.
        map.put(key, value == null ? "" : value);
    }
}
