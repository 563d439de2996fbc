/*
 * Retrofit declaration of one GET to the server's songs path, sent with folder, page and app as
 * query parameters; the reply is parsed into SongListResponse.
 */
package com.example.asp_win_7.lyricalstatus.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The lyrics server's song list. folder is the api key followed by the category name.
 */
public interface LyricsApi {
    @GET("songs")
    Call<SongListResponse> getSongs(@Query("folder") String folder, @Query("page") String page, @Query("app") String appIdentifier);
}
