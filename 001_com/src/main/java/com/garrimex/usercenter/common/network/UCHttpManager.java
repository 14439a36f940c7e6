/*
 * Wraps the user-center Retrofit service in a process-wide singleton whose methods each start one
 * asynchronous call and report back through a UCHttpCallback. Each method enqueues its call, then
 * maps the outcome. A body whose error field is 0 goes to handleResponse. HTTP failures, server
 * error codes and transport failures go to onResponseError. The three profile-update methods share
 * the public handleResponse, which reports failures as tagged UCHttpException objects. The
 * message, aggregation, user-info and follow calls do their own mapping with plain
 * RuntimeExceptions. The constructor is private, so callers go through getInstance.
 */
package com.garrimex.usercenter.common.network;

import com.garrimex.base.http.retrofit.RetrofitClient;
import com.garrimex.base.http.retrofit.converter.FastJsonConverterFactory;
import com.garrimex.usercenter.common.model.FollowResponse;
import com.garrimex.usercenter.common.model.MessageData;
import com.garrimex.usercenter.common.model.MessageItem;
import com.garrimex.usercenter.common.model.MessageUserInfo;
import com.garrimex.usercenter.common.model.MsgAggregeResponse;
import com.garrimex.usercenter.common.model.OtherUserInfoResponse;
import com.garrimex.usercenter.common.network.apimodel.BaseDataApiModel;
import com.garrimex.usercenter.common.network.apimodel.base.BaseApiModel;
import com.garrimex.usercenter.common.network.error.UCHttpException;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UCHttpManager {

    private UCHttpService httpService;

    /**
     * Endpoint paths in UCHttpService begin with '/', so Retrofit resolves them from this host's
     * root.
     */
    private static final String BASE_URL = "https://api.usercenter.example";

    /**
     * Builds the Retrofit service once; reply bodies are parsed with FastJson into the model types
     * declared in UCHttpService.
     */
    private UCHttpManager() {
        httpService = RetrofitClient.getInstance().getHttpService(UCHttpService.class,
                BASE_URL, FastJsonConverterFactory.create(), null);
    }

    public static UCHttpManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void getMessages(long startTime, int pageSize,
                            final UCHttpCallback<MessageData<MessageItem>> ucHttpCallback) {

        httpService.getMessages(startTime, pageSize).enqueue(new Callback<BaseDataApiModel<MessageData<MessageItem>>>() {

            @Override
            public void onResponse(Call<BaseDataApiModel<MessageData<MessageItem>>> call,
                                   Response<BaseDataApiModel<MessageData<MessageItem>>> response) {
                // There is no isSuccessful check: Retrofit leaves body() null for non-2xx replies,
                // so those reach the 'HTTP Error Code' branch. For example, a 404 gives 'HTTP
                // Error Code: 404', while a 200 carrying error 7 gives 'Api Error Code: 7'.
                if (checkServerErrorCode(response.body())) {
                    // Only the data payload is handed on, and it is null if the envelope carried
                    // none.
                    ucHttpCallback.handleResponse(response.body().data);
                } else if (response.body() == null) {
                    ucHttpCallback.onResponseError(new RuntimeException("HTTP Error Code: " + response.code()));
                } else {
                    ucHttpCallback.onResponseError(new RuntimeException("Api Error Code: " + response.body().error));
                }
            }

            @Override
            public void onFailure(Call<BaseDataApiModel<MessageData<MessageItem>>> call, Throwable t) {
                // Transport failures, such as no response, an I/O error or a body that cannot be
                // converted, pass the Throwable straight through.
                ucHttpCallback.onResponseError(t);
            }
        });

    }

    public void getAggregeMsg(String key, int pageNum, int pageSize,
                              final UCHttpCallback<MsgAggregeResponse<MessageUserInfo>> ucHttpCallback) {

        httpService.getAggregeMsg(key, pageNum, pageSize).enqueue(new Callback<MsgAggregeResponse<MessageUserInfo>>() {

            @Override
            public void onResponse(Call<MsgAggregeResponse<MessageUserInfo>> call,
                                   Response<MsgAggregeResponse<MessageUserInfo>> response) {
                if (checkServerErrorCode(response.body())) {
                    // The whole reply is handed on, since MsgAggregeResponse is itself the
                    // envelope whose error field was just checked.
                    ucHttpCallback.handleResponse(response.body());
                } else if (response.body() == null) {
                    ucHttpCallback.onResponseError(new RuntimeException("HTTP Error Code: " + response.code()));
                } else {
                    ucHttpCallback.onResponseError(new RuntimeException("Api Error Code: " + response.body().error));
                }
            }

            @Override
            public void onFailure(Call<MsgAggregeResponse<MessageUserInfo>> call, Throwable t) {
                ucHttpCallback.onResponseError(t);
            }
        });
    }

    public void updateUserIntro(String description, final UCHttpCallback<BaseApiModel> ucHttpCallback) {
        httpService.updateUserIntro(description).enqueue(new Callback<BaseApiModel>() {
            @Override
            public void onResponse(Call<BaseApiModel> call, Response<BaseApiModel> response) {
                // Mapping is delegated to handleResponse, so failures arrive as UCHttpException
                // marked HTTP_ERROR or API_ERROR.
                handleResponse(response, ucHttpCallback);
            }

            @Override
            public void onFailure(Call<BaseApiModel> call, Throwable t) {
                ucHttpCallback.onResponseError(t);
            }
        });
    }

    public void updateUserName(String name, final UCHttpCallback<BaseApiModel> ucHttpCallback) {
        httpService.updateUserName(name).enqueue(new Callback<BaseApiModel>() {
            @Override
            public void onResponse(Call<BaseApiModel> call, Response<BaseApiModel> response) {
                handleResponse(response, ucHttpCallback);
            }

            @Override
            public void onFailure(Call<BaseApiModel> call, Throwable t) {
                // Any transport failure, whatever its cause, reaches the caller as an HTTP_ERROR
                // UCHttpException with apiErrorCode -1 and this fixed message, rather than as t
                // itself.
                UCHttpException ucHttpException = new UCHttpException("HTTP Error Code: TimeOut");
                ucHttpException.errorType = UCHttpException.ErrorType.HTTP_ERROR;
                ucHttpException.apiErrorCode = -1;
                ucHttpCallback.onResponseError(ucHttpException);
            }
        });
    }

    public void uploadUserAvatar(String filePath, final UCHttpCallback<BaseApiModel> ucHttpCallback) {
        File file = new File(filePath);
        // The file is sent as a multipart part named 'file', with the whole filePath string as its
        // filename. OkHttp reads the file contents when the request body is written, not at this
        // line.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", filePath, RequestBody.create(MediaType.parse("multipart/form-data"), file));
        httpService.uploadUserAvatar(filePart).enqueue(new Callback<BaseApiModel>() {
            @Override
            public void onResponse(Call<BaseApiModel> call, Response<BaseApiModel> response) {
                handleResponse(response, ucHttpCallback);
            }

            @Override
            public void onFailure(Call<BaseApiModel> call, Throwable t) {
                ucHttpCallback.onResponseError(t);
            }
        });

    }

    public void getOtherUserInfo(String id, final UCHttpCallback<OtherUserInfoResponse> ucHttpCallback) {
        httpService.getOtherUserInfo(id).enqueue(new Callback<OtherUserInfoResponse>() {

            @Override
            public void onResponse(Call<OtherUserInfoResponse> call,
                                   Response<OtherUserInfoResponse> response) {
                // Success is judged by the HTTP status alone; the body's own error field is not
                // examined.
                if(response.isSuccessful()){
                    ucHttpCallback.handleResponse(response.body());
                }else{
                    ucHttpCallback.onResponseError(new RuntimeException(
                            "Api Error Code: " + response.body()));
                }
            }

            @Override
            public void onFailure(Call<OtherUserInfoResponse> call, Throwable t) {
                ucHttpCallback.onResponseError(t);
            }
        });
    }

    public void getFollowState(String uid, final UCHttpCallback<FollowResponse> ucHttpCallback) {
        httpService.getFollowState(uid).enqueue(new Callback<FollowResponse>() {

            @Override
            public void onResponse(Call<FollowResponse> call,
                                   Response<FollowResponse> response) {
                // Same rule as getOtherUserInfo: any 2xx status counts as success, whatever the
                // body holds.
                if(response.isSuccessful()){
                    ucHttpCallback.handleResponse(response.body());
                }else{
                    ucHttpCallback.onResponseError(new RuntimeException(
                            "Api Error Code: " + response.body()));
                }
            }

            @Override
            public void onFailure(Call<FollowResponse> call, Throwable t) {
                ucHttpCallback.onResponseError(t);
            }
        });
    }

    /**
     * Splits failures into HTTP_ERROR (non-2xx or 2xx with no body, with the status put in
     * apiErrorCode) and API_ERROR (2xx but error not 0).
     */
    public <T extends BaseApiModel> void handleResponse(Response<T> response,
                                                        UCHttpCallback<T> callback) {
        // For example, a 200 with error 0 yields the body, a 200 with error 3 gives API_ERROR with
        // apiErrorCode 3, and a 500 gives HTTP_ERROR with apiErrorCode 500. On every path
        // httpErrorCode keeps its default 0.
        if (response.isSuccessful()) {
            if (checkServerErrorCode(response.body())) {
                callback.handleResponse(response.body());
            } else if (response.body() == null) {
                final UCHttpException httpErrorException = new UCHttpException("HTTP Error Code: " + response.code());
                httpErrorException.errorType = UCHttpException.ErrorType.HTTP_ERROR;
                httpErrorException.apiErrorCode = response.code();
                callback.onResponseError(httpErrorException);
            } else {
                // A 2xx with an empty body is reported above as an HTTP error, so the body is
                // not null here.
                final UCHttpException apiErrorException = new UCHttpException("API Error Code: " + response.body().error);
                apiErrorException.errorType = UCHttpException.ErrorType.API_ERROR;
                apiErrorException.apiErrorCode = response.body().error;
                callback.onResponseError(apiErrorException);
            }
        } else {
            final UCHttpException httpErrorException = new UCHttpException("HTTP Error Code: " + response.code());
            httpErrorException.errorType = UCHttpException.ErrorType.HTTP_ERROR;
            httpErrorException.apiErrorCode = response.code();
            callback.onResponseError(httpErrorException);
        }
    }

    /**
     * A null body counts as failure, so callers that pass this check can read body fields without
     * their own null test.
     */
    public boolean checkServerErrorCode(BaseApiModel baseApiModel) {
        return baseApiModel != null && baseApiModel.error == 0;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class. The JVM
     * initializes a class only once, so concurrent first calls share one instance.
     */
    private static class SingletonHolder {
        public static final UCHttpManager INSTANCE = new UCHttpManager();
    }
}
