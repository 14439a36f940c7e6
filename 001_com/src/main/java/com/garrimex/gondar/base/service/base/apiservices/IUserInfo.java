/*
 * Login state and client identifiers; initUps reads the user agent and also passes the whole
 * object into the request parameters.
 */
package com.garrimex.gondar.base.service.base.apiservices;

public interface IUserInfo {
    boolean isLogin();
    String getCookie();
    String getUtdid();
    String getUserAgent();
}
