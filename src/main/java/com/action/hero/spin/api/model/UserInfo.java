package com.action.hero.spin.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * Filled by Gson from the login answer's "token" field.
     */
    @SerializedName("token")
    private int token;

    public int getToken() {
        return token;
    }
}
