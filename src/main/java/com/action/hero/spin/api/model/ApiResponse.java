/*
 * Gson model for the login reply; only the data object is read, and it maps to UserInfo.
 */
package com.action.hero.spin.api.model;

import com.google.gson.annotations.SerializedName;

public class ApiResponse {

    @SerializedName("data")
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
