/*
 * Unchecked request failure whose kind and numeric codes UCHttpManager fills in before passing it
 * to onResponseError.
 */
package com.garrimex.usercenter.common.network.error;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UCHttpException extends RuntimeException {

    public UCHttpException(String detailMessage) {
        super(detailMessage);
    }

    public UCHttpException(String message, Throwable cause) {
        super(message, cause);
    }

    public @ErrorType
    int errorType;

    public int httpErrorCode;

    public int apiErrorCode;


    /**
     * SOURCE retention: ErrorType only marks errorType's allowed values for tools and is gone at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorType {

        int HTTP_ERROR = 1;
        int API_ERROR = 2;
    }

}
