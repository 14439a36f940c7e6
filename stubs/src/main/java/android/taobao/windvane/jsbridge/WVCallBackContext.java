// Stand-in for the WindVane H5 container's callback to the page (android.taobao.windvane); there is no page here.
package android.taobao.windvane.jsbridge;

public class WVCallBackContext {

    /**
     * Both methods drop the result; in WindVane it goes back to the page.
     */
    public void success(WVResult result) {
    }

    public void error(WVResult result) {
    }
}
