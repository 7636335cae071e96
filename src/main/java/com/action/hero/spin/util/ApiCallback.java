package com.action.hero.spin.util;

import com.action.hero.spin.UnityPlayerActivity;
import com.action.hero.spin.api.model.ApiResponse;

import h.b_2;
import h.d_2;
import h.u;

class ApiCallback implements d_2<ApiResponse> {
    final FacebookProfileCallback outer;

    ApiCallback(FacebookProfileCallback profileCallback) {

        outer = profileCallback;
    }

    @Override
    public void onFailure(b_2<ApiResponse> call, Throwable t) {

        UnityPlayerActivity.FbInfoCallback callback = outer.callback;
        if (callback != null) {
            callback.onFailure();
        }
    }

    @Override
    public void onResponse(b_2<ApiResponse> call, u<ApiResponse> response) {
        final ApiResponse resp = response.a();
        if (resp != null && response.d() && resp.getData() != null) {
            resp.getData().getToken();
            // ends in a NullPointerException once data is present
            throw null;
        }
    }
}
