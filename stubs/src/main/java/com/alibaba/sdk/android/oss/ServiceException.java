// Stand-in for the OSS SDK's server-side error: the server answered with an HTTP error status.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    /**
     * Unlike the real class, there is no getStatusCode(), so the status is read only from this
     * public field.
     */
    public int statusCode;
    public String errorCode;
    public String requestId;
    public String hostId;
    public String rawMessage;

    public ServiceException(int statusCode, String message, String errorCode, String requestId, String hostId, String rawMessage) {
        super(message);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.requestId = requestId;
        this.hostId = hostId;
        this.rawMessage = rawMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getHostId() {
        return hostId;
    }

    public String getRawMessage() {
        return rawMessage;
    }
}
