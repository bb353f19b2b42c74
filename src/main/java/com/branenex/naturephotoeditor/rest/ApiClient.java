/*
 * Builds Retrofit service implementations against BASE_URL with Gson conversion. Each
 * createService call builds a new OkHttp client and Retrofit instance from two static builders.
 * Those builders are shared, so anything added to them applies to every later service.
 */
package com.branenex.naturephotoeditor.rest;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static final String BASE_URL = "http://frames.example/api/v1/";

    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

    private static Retrofit.Builder builder =
            new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create());

    public static <S> S createService(Class<S> serviceClass) {
        // Calling build() on the shared builders leaves them reusable for later calls.
        Retrofit retrofit = builder.client(httpClient.build()).build();
        return retrofit.create(serviceClass);
    }
}
