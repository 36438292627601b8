package com.brisatec.oceanapp.APIs;

import com.brisatec.oceanapp.Models.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * App API calls of the app itself: the start settings and the push token.
 */
public interface UserAPIs {
    @GET("start")
    Call<BaseResponse> get_start();

    @FormUrlEncoded
    @POST("update_token")
    Call<BaseResponse> update_token(@Field("token") String token);
}
