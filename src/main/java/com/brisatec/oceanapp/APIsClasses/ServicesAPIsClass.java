/*
 * Fetches the services list asynchronously. It builds a ServicesAPIs proxy on the
 * configureRetrofitWithoutBearer client and enqueues the call. The reply then goes through
 * BaseFunctions.processResponse to the caller's IResponse.
 */
package com.brisatec.oceanapp.APIsClasses;

import android.content.Context;

import com.brisatec.oceanapp.APIs.ServicesAPIs;
import com.brisatec.oceanapp.Bases.BaseFunctions;
import com.brisatec.oceanapp.Bases.BaseRetrofit;
import com.brisatec.oceanapp.Interfaces.IFailure;
import com.brisatec.oceanapp.Interfaces.IResponse;
import com.brisatec.oceanapp.Models.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServicesAPIsClass {

    /**
     * Returns at once; Retrofit runs the callbacks later, on the main thread on Android.
     */
    public static void get_services(final Context context, final IResponse onResponse, final IFailure onFailure) {
        ServicesAPIs api = BaseRetrofit.configureRetrofitWithoutBearer().create(ServicesAPIs.class);
        api.get_services().enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseFunctions.processResponse(context, response, onResponse);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // The Throwable is not passed on, so callers learn only that the call failed, not
                // why.
                onFailure.onFailure();
            }
        });
    }
}
