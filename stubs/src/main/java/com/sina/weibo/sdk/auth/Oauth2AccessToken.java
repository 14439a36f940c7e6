// Stand-in for the Weibo SDK's access token (com.sina.weibo.sdk.auth); no token is ever handed out here.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {

    public boolean isSessionValid() {
        return false;
    }

    public String getUid() {
        return null;
    }

    public String getToken() {
        return null;
    }

    public String getRefreshToken() {
        return null;
    }

    public long getExpiresTime() {
        return 0;
    }
}
