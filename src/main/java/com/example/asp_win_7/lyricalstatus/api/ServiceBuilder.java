/*
 * Lazily builds one Retrofit client with the Gson converter and hands it to every caller.
 * StartActivity.serverUrl must be set before the first call.
 */
package com.example.asp_win_7.lyricalstatus.api;

import com.example.asp_win_7.lyricalstatus.StartActivity;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit instance for the lyrics server that StartActivity read from native-lib.
 */
public class ServiceBuilder {
    private static Retrofit retrofit;

    public static Retrofit getInstance() {
        // Rebuilt whenever the stored base URL no longer matches StartActivity.serverUrl, so a
        // changed server address takes effect on the next call.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(StartActivity.serverUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(StartActivity.serverUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
