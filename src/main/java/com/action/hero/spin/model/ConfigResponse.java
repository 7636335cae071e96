/*
 * A single-string bean; getData returns null until setData stores a value.
 */
package com.action.hero.spin.model;

/**
 * The server's config answer as text, kept in the cache store.
 */
public class ConfigResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
