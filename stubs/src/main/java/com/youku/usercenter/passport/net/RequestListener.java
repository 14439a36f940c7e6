// Stand-in for the sign-in SDK's core (not rebuilt): a listener of the pooled HttpRequest.
package com.youku.usercenter.passport.net;

public interface RequestListener {
    enum HttpMethod {
        METHOD_GET,
        METHOD_POST
    }

    void onRequest(HttpRequest request);

    String getDispatchKey();
}
