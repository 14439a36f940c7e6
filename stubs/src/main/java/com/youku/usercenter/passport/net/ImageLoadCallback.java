// Stand-in for the sign-in SDK's core (not rebuilt): receives the reply of a request to the sign-in server.
package com.youku.usercenter.passport.net;

import java.util.List;
import java.util.Map;

public interface ImageLoadCallback {
    void onResponse(Map<String, List<String>> headers, byte[] body);

    void onError(int errorCode);
}
