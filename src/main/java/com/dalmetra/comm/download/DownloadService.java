/*
 * Retrofit call that fetches a URL given per call; @Streaming keeps the whole response body from
 * being buffered into memory.
 */
package com.dalmetra.comm.download;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {

    @Streaming
    @GET
    Call<ResponseBody> downloadWithDynamicUrl(@Url String fileUrl);


}
