/*
 * Holds the backend base URLs and builds the Retrofit client for the app API. An optional
 * oceanapp.server system property rewrites most of the hosts to a single root.
 * configureRetrofitWithoutBearer builds a new OkHttp client and Retrofit instance on each call and
 * stores the instance in the shared static field.
 */
package com.brisatec.oceanapp.Bases;

import com.brisatec.oceanapp.Interfaces.IFailure;
import com.brisatec.oceanapp.Interfaces.IResponse;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseRetrofit {
    public static Retrofit retrofit;
    public static IFailure onFailure;
    public static IResponse onResponse;

    /**
     * A server root such as http://127.0.0.1:8080, given as -Doceanapp.server, points the rates
     * site and the app API below at that machine. Unset, the URLs stay as written.
     */
    private static final String SERVER = System.getProperty("oceanapp.server");

    private static String at(String url) {
        return SERVER == null ? url : url.replaceFirst("^https://[^/]+", SERVER);
    }

    public static final String BASE_DATE_URL = at("https://rates-portal.example/");
    /**
     * Not passed through at(), so this URL stays as written even when a server is set.
     */
    public static final String BASE_LOCK = "https://app-locker.example/locker/";
    public static final String BASE_GOLD_URL = at("https://www.rates-portal.example/wp-content/themes/portal-theme/json/");
    public static final String BASE_TRANS_URL = at("https://www.rates-portal.example/wp-content/themes/portal-theme/json/");
    public static final String BASE_CURR_URL = at("https://rates-portal.example/wp-json/alba-cur/cur/");
    /**
     * Built from the already rewritten BASE_DATE_URL, so it follows the server override.
     */
    public static final String BASE_PRESS_URL = BASE_DATE_URL + "wp-json/wp/v2/";


    public static final String BASE_URL = at("https://rates-app.example/public/api/");

    /**
     * Overwrites the static retrofit field on every call, so code holding that field sees the
     * newest instance.
     */
    public static Retrofit configureRetrofitWithoutBearer() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(10, TimeUnit.MINUTES)
                .build();
        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit;
    }

}
