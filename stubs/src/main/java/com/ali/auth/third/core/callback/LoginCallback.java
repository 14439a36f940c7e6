// Stand-in for the shopping-site account SDK's sign-in callback (com.ali.auth.third).
package com.ali.auth.third.core.callback;

import com.ali.auth.third.core.model.Session;

public interface LoginCallback {
    void onSuccess(Session session);

    void onFailure(int code, String msg);
}
