/*
 * A mutable holder of one string, data, which is null until setData is called.
 */
package com.action.hero.spin.model;

/**
 * One level's data as text, kept in the cache store.
 */
public class BasicConfig {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
