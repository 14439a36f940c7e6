// Stand-in for the sign-in SDK's core (not rebuilt): the sign-in server's base URL (requests are routed to the replacement server by HttpConsts).
package com.youku.usercenter.passport;

public enum Domain {
    DOMAIN_TRUNK("https://pre-passport.vendor.example"),
    DOMAIN_ONLINE("https://passport.vendor.example");

    private final String url;

    Domain(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
