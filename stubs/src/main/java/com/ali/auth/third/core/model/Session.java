// Stand-in for the shopping-site account SDK's session (com.ali.auth.third); no session exists here.
package com.ali.auth.third.core.model;

public class Session {
    public String openId;
    public String openSid;
    public String nick;
    public String avatarUrl;
}
