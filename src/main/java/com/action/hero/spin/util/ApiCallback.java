/*
 * Handles the reply to the backend login started by FacebookProfileCallback; on failure it
 * notifies that callback's FbInfoCallback if one was given.
 */
package com.action.hero.spin.util;

import com.action.hero.spin.UnityPlayerActivity;
import com.action.hero.spin.api.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ApiCallback implements Callback<ApiResponse> {
    final FacebookProfileCallback outer;

    ApiCallback(FacebookProfileCallback profileCallback) {

        outer = profileCallback;
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {

        UnityPlayerActivity.FbInfoCallback callback = outer.callback;
        if (callback != null) {
            callback.onFailure();
        }
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        final ApiResponse resp = response.body();
        // Checks body, HTTP status and data in that order, so neither a null body nor missing data
        // throws.
        if (resp != null && response.isSuccessful() && resp.getData() != null) {
            resp.getData().getToken();
        }
    }
}
