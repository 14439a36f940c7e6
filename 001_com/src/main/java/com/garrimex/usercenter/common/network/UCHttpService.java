/*
 * Declares the user-center HTTP endpoints; Retrofit generates the implementation, and
 * UCHttpManager enqueues each returned Call. The message list and profile changes reply in the
 * BaseApiModel envelope, while aggregation, other-user info and follow state use their own
 * response types.
 */
package com.garrimex.usercenter.common.network;

import com.garrimex.usercenter.common.model.FollowResponse;
import com.garrimex.usercenter.common.model.MessageData;
import com.garrimex.usercenter.common.model.MessageItem;
import com.garrimex.usercenter.common.model.MessageUserInfo;
import com.garrimex.usercenter.common.model.MsgAggregeResponse;
import com.garrimex.usercenter.common.model.OtherUserInfoResponse;
import com.garrimex.usercenter.common.network.apimodel.BaseDataApiModel;
import com.garrimex.usercenter.common.network.apimodel.base.BaseApiModel;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface UCHttpService {

    @GET("/message/v1/msgapi/push/get_innerpage_msg_list")
    Call<BaseDataApiModel<MessageData<MessageItem>>> getMessages(@Query("start_time") long startTime,
                                                                 @Query("page_size") int pageSize);

    /**
     * Unlike getMessages, this call pages by page number, using the camel-case query names pageNum
     * and pageSize.
     */
    @GET("/message/v1/msgapi/push/get_aggregation_user_list")
    Call<MsgAggregeResponse<MessageUserInfo>> getAggregeMsg(@Query("key") String key,
                                                            @Query("pageNum") int pageNum,
                                                            @Query("pageSize") int pageSize);


    @Multipart
    @POST("/user/v1/profile/avatar")
    Call<BaseApiModel> uploadUserAvatar(@Part MultipartBody.Part file);

    /**
     * Sent as a form-urlencoded body with the single field name.
     */
    @FormUrlEncoded
    @POST("/user/v1/profile/name")
    Call<BaseApiModel> updateUserName(@Field("name") String userName);

    @FormUrlEncoded
    @POST("/user/v1/profile/description")
    Call<BaseApiModel> updateUserIntro(@Field("description") String userIntro);

    @GET("/user/v1/others/info")
    Call<OtherUserInfoResponse> getOtherUserInfo(@Query("uid") String id);


    /**
     * The user id goes in the userId query parameter, whereas getOtherUserInfo sends it as uid.
     */
    @GET("/follow/api/v1/isFollow")
    Call<FollowResponse> getFollowState(@Query("userId") String id);
}
