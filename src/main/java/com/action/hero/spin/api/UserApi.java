/*
 * Retrofit interface for login. It POSTs a body the caller builds to user/login, with no-cache and
 * text/json headers, and parses the reply as ApiResponse.
 */
package com.action.hero.spin.api;

import com.action.hero.spin.api.model.ApiResponse;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface UserApi {
    @POST("user/login")
    @Headers({"Cache-Control: no-cache", "Content-type:text/json"})
    Call<ApiResponse> login(@Body RequestBody body);
}
