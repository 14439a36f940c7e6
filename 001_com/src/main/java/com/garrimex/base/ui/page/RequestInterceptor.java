/*
 * Returns the url to send, given the original url and its query parameters.
 */
package com.garrimex.base.ui.page;

import java.util.Map;

public interface RequestInterceptor {
    String intercept(String originUrl, Map<String, String> params);
}
