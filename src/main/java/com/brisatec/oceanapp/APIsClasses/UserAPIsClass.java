/*
 * Wraps the two UserAPIs calls as static helpers. Each one builds a fresh proxy on the
 * configureRetrofitWithoutBearer client, enqueues the call and returns at once, leaving the
 * outcome to the caller's IResponse or IFailure. SplashActivity calls get_start before it opens
 * MainActivity.
 */
package com.brisatec.oceanapp.APIsClasses;

import android.content.Context;

import com.brisatec.oceanapp.APIs.UserAPIs;
import com.brisatec.oceanapp.Bases.BaseFunctions;
import com.brisatec.oceanapp.Bases.BaseRetrofit;
import com.brisatec.oceanapp.Interfaces.IFailure;
import com.brisatec.oceanapp.Interfaces.IResponse;
import com.brisatec.oceanapp.Models.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each reply goes through BaseFunctions.processResponse; onFailure runs when no reply came.
 */
public class UserAPIsClass {

    /**
     * The start settings reach the caller as an untyped payload; SplashActivity converts it to
     * StartObject[] itself.
     */
    public static void get_start(final Context context, final IResponse onResponse, final IFailure onFailure) {
        UserAPIs api = BaseRetrofit.configureRetrofitWithoutBearer().create(UserAPIs.class);
        api.get_start().enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseFunctions.processResponse(context, response, onResponse);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                onFailure.onFailure();
            }
        });
    }

    /**
     * Sends token as a form-url-encoded field named token. The reply takes the same route as in
     * get_start, so the caller's callbacks decide what a success means.
     */
    public static void update_token(final Context context, String token, final IResponse onResponse, final IFailure onFailure) {
        UserAPIs api = BaseRetrofit.configureRetrofitWithoutBearer().create(UserAPIs.class);
        api.update_token(token).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseFunctions.processResponse(context, response, onResponse);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                onFailure.onFailure();
            }
        });
    }
}
