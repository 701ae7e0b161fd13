package com.evnetor.pscgk.utils;

import com.evnetor.pscgk.controls.ApiService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ApiService on the backend's base URL. The system property pscgk.base_url points it
 * at another server, such as one on this machine.
 */
public class ApiClient
{
    public static final String BASE_URL = "http://app.example/";

    public static ApiService getApiService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("pscgk.base_url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiService.class);
    }
}
