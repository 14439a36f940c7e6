// Stand-in for the sign-in SDK's core (not rebuilt): the last sign-in, its time and type.
package com.youku.passport.libs;

public class LoginRecord {
    public long loginTime;
    public String loginType;
}
