package com.brisatec.oceanapp.APIs;

import com.brisatec.oceanapp.Models.BaseResponse;
import com.brisatec.oceanapp.Models.Currency_models.CurrencyObject;
import com.brisatec.oceanapp.Models.Date_Models.DateObject;
import com.brisatec.oceanapp.Models.Gold_models.GoldObject;
import com.brisatec.oceanapp.Models.New_Transmissions_models.NewTransmissionObject;
import com.brisatec.oceanapp.Models.Other_Currencies_models.OtherCurrencyObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Paths of the rates site, each relative to the base URL its caller gives (BaseRetrofit's
 * BASE_CURR_URL, BASE_DATE_URL, BASE_TRANS_URL, BASE_GOLD_URL), and the units of the app API.
 */
public interface TransmissionsAPIs {
    @GET("damascus")
    Call<List<CurrencyObject>> getDamascusCurrencies();

    @GET("aleppo")
    Call<List<CurrencyObject>> getAleppoCurrencies();

    @GET("idleb")
    Call<List<CurrencyObject>> getIdlebCurrencies();

    @GET("wp-json/alba-cur/last-date")
    Call<DateObject> getLastDate();

    @GET("transfers.json")
    Call<List<NewTransmissionObject>> getTransmissions();

    @GET("gold.json")
    Call<List<GoldObject>> getGold();

    @GET("currencies.json")
    Call<List<OtherCurrencyObject>> getOtherCurrencies();

    @GET("units")
    Call<BaseResponse> get_units();
}
