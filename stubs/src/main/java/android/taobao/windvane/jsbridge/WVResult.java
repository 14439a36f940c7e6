// Stand-in for the WindVane H5 container's bridge result (android.taobao.windvane).
package android.taobao.windvane.jsbridge;

import org.json.JSONObject;

public class WVResult {
    private JSONObject data;

    public void setData(JSONObject data) {
        this.data = data;
    }
}
