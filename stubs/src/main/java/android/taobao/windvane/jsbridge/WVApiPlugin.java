// Stand-in for the WindVane H5 container's plugin base (android.taobao.windvane).
package android.taobao.windvane.jsbridge;

public abstract class WVApiPlugin {

    public abstract boolean execute(String action, String params, WVCallBackContext callbackContext);
}
