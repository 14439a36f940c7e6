package com.youku.usercenter.passport.api;

/**
 * Callback for the interfaces of PassportSDK, including the success and
 * failure.
 */
@Deprecated
public interface IPassportCallBack {
    /**
     * Called when the request succeeds, with a result type and a message.
     */
    void onSuccess(int type, String msg);

    /**
     * Called when failed to make a request.
     *
     * @param errCode error code
     * @param errMsg  error message
     */
    void onFailure(int errCode, String errMsg);
}
