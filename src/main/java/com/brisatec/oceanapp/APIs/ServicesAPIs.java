/*
 * Declares the Retrofit call for the services list, which comes back wrapped in BaseResponse.
 */
package com.brisatec.oceanapp.APIs;

import com.brisatec.oceanapp.Models.BaseResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ServicesAPIs {
    @GET("services")
    Call<BaseResponse> get_services();
}
