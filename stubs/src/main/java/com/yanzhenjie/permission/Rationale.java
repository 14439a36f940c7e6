// Stand-in for the permission library's (yanzhenjie AndPermission 1.x) rationale handle.
package com.yanzhenjie.permission;

public interface Rationale {

    /** Goes on with the request. */
    void resume();

    /** Gives up the request; the listener hears onFailed. */
    void cancel();
}
