/*
 * Declares mobile binding: start it with a callback, or query whether it is bound.
 */
package com.garrimex.base.service.passport;

import android.content.Context;

public interface IPassport {
    void bindMobile(Context context, IMobileBindCallback callback);
    boolean isMobileBound();
}
