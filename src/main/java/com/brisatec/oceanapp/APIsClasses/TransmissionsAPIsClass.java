/*
 * Fetches the transfer units asynchronously through a TransmissionsAPIs proxy. An HTTP reply goes
 * to BaseFunctions.processResponse with the caller's IResponse, and a transport failure goes to
 * the caller's IFailure.
 */
package com.brisatec.oceanapp.APIsClasses;

import android.content.Context;

import com.brisatec.oceanapp.APIs.TransmissionsAPIs;
import com.brisatec.oceanapp.Bases.BaseFunctions;
import com.brisatec.oceanapp.Bases.BaseRetrofit;
import com.brisatec.oceanapp.Interfaces.IFailure;
import com.brisatec.oceanapp.Interfaces.IResponse;
import com.brisatec.oceanapp.Models.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransmissionsAPIsClass {

    public static void get_units(final Context context, final IResponse onResponse, final IFailure onFailure) {
        // Uses the same client as the other app API calls, since units is the one
        // TransmissionsAPIs path served by the app API; the rates-site paths need their own base
        // URLs.
        TransmissionsAPIs api = BaseRetrofit.configureRetrofitWithoutBearer().create(TransmissionsAPIs.class);
        api.get_units().enqueue(new Callback<BaseResponse>() {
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
