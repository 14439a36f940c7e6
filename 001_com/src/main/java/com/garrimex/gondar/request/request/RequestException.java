/*
 * Plain error carrier, not a Throwable; errorCode stays -1 until a failure path sets it.
 */
package com.garrimex.gondar.request.request;

public class RequestException {

    public int errorCode = -1;
    public String errorMsg;
    public String errorInfo;
    public String errorLink;
    public String codeMsg;
}
