// Stand-in for the remote-config SDK's config listener (com.taobao.orange).
package com.taobao.orange;

public interface OrangeConfigListenerV1 {

    void onConfigUpdate(String configName, boolean fromCache);
}
