// Stand-in for the security guard's open-id component (com.alibaba.wireless.security).
package com.alibaba.wireless.security.open.opensdk;

public interface IOpenSDKComponent {
    int OPEN_BIZ_UID = 1;

    long analyzeOpenId(String openId, String appIdKey, String saltKey, int bizType, String extra);
}
