// Stand-in for the Facebook Audience Network library's AdError, not the library.
package com.facebook.ads;

public class AdError {

    // Every request ends in this here: there is no ad service.
    public static final AdError NO_FILL = new AdError("No fill");

    private final String message;

    private AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
