// Stand-in for the OSS SDK's client-side error (network failure, unreadable file).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
