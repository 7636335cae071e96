// Stand-in for Audience Network's AdError.
package com.facebook.ads;

public class b_2 {

    private final String message;

    public b_2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
