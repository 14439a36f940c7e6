// Stand-in for the mtop gateway SDK's ReflectUtil: request data as a JSON object string.
package mtopsdk.mtop.util;

import org.json.JSONObject;

import java.util.Map;

public class ReflectUtil {

    public static String converMapToDataStr(Map<String, String> map) {
        JSONObject json = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                try {
                    json.put(e.getKey(), e.getValue());
                } catch (Exception ignored) {
                    // null keys are skipped
                }
            }
        }
        return json.toString();
    }
}
