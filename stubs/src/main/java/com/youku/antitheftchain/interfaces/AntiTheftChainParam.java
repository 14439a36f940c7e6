// Stand-in for the anti-theft-chain SDK's signing parameters (com.youku.antitheftchain).
package com.youku.antitheftchain.interfaces;

import android.content.Context;

public class AntiTheftChainParam {
    public String vid;
    public int serverEnv;
    public Context context;
    public String clientTs;
    public AntiTheftChainClientType antiTheftChainClientType;
    public String ccode;
    public String clientIP;
    public String utid;
}
