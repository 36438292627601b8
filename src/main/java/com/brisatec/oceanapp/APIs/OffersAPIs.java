/*
 * Declares a single Retrofit GET whose JSON array of posts Gson turns into a list of OfferObject.
 */
package com.brisatec.oceanapp.APIs;

import com.brisatec.oceanapp.Models.Offers_models.OfferObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The site's posts, relative to BaseRetrofit.BASE_PRESS_URL.
 */
public interface OffersAPIs {
    @GET("posts")
    Call<List<OfferObject>> get_offers();
}
