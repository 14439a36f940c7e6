/*
 * Common reply envelope; UCHttpManager counts a reply as successful only when error is 0.
 */
package com.garrimex.usercenter.common.network.apimodel.base;

public class BaseApiModel {

    public int error;
    public String message;
}
