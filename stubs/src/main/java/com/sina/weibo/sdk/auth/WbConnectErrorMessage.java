// Stand-in for the Weibo SDK's authorisation error (com.sina.weibo.sdk.auth).
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
    public String errorCode;
    public String errorMessage;
}
