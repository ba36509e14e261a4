/*
 * Creates the ApiService from Retrofit with the host, the default client, the RxJava3 call adapter
 * and the Gson converter.
 */
package com.dalmetra.comm.http.helper;

import com.dalmetra.comm.comm.HostConstant;
import com.dalmetra.comm.http.ApiService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit ApiService. Methods are validated lazily, on their first call.
 */
public class RequestHelper {

    public static ApiService rxjavaCreate() {
        // Nothing is cached: each call builds a new client and Retrofit and reads
        // HostConstant.getHost afresh.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HostConstant.getHost())
                .client(new HttpClientBuilder().getDefault().build())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiService.class);
    }
}
