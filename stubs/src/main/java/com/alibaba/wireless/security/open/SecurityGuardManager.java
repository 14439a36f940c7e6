// Stand-in for the security guard (com.alibaba.wireless.security): no keys, so an open id maps to user 0.
package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.open.opensdk.IOpenSDKComponent;
import com.alibaba.wireless.security.open.umid.IUMIDComponent;

import java.util.UUID;

public class SecurityGuardManager {
    private static final SecurityGuardManager INSTANCE = new SecurityGuardManager();
    private static final String UMID_TOKEN = UUID.randomUUID().toString();

    public static SecurityGuardManager getInstance(Context context) {
        return INSTANCE;
    }

    public IOpenSDKComponent getOpenSDKComp() {
        return new IOpenSDKComponent() {
            @Override
            public long analyzeOpenId(String openId, String appIdKey, String saltKey, int bizType, String extra) {
                return 0;
            }
        };
    }

    /** A device token made once per process (no fingerprint here). */
    public IUMIDComponent getUMIDComp() {
        return new IUMIDComponent() {
            @Override
            public String getSecurityToken() {
                return UMID_TOKEN;
            }
        };
    }
}
