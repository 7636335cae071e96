package com.action.hero.spin.api;

import com.action.hero.spin.api.model.ApiResponse;

import f.O;

import h.b.i_2;
import h.b.l;

/**
 * Service for the login endpoint. The reply body is read as ApiResponse.
 */
public interface UserApi {
    @l("user/login")
    @i_2({"Cache-Control: no-cache", "Content-type:text/json"})
    h.b_2<ApiResponse> login(@h.b.a_2 O body);
}
