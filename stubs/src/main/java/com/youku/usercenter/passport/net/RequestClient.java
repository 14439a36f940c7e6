// Stand-in for the sign-in SDK's core (not rebuilt): a client that runs one HttpRequest.
package com.youku.usercenter.passport.net;

public interface RequestClient {
    void setListener(RequestListener listener);

    void execute(HttpRequest request);
}
