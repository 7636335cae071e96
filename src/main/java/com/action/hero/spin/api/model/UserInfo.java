package com.action.hero.spin.api.model;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * Throws NullPointerException on every call, so no caller can read a value from it.
     */
    public int getValue() {
        throw null;
    }
}
