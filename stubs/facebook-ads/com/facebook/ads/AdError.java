/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): loads never fill.
 */
package com.facebook.ads;

public class AdError {
    /**
     * Package-private here and without an error code, whereas the SDK's NO_FILL is public and has
     * a code.
     */
    static final AdError NO_FILL = new AdError("No fill");

    private final String message;

    AdError(String message) {
        this.message = message;
    }

    /** The error message. */
    public String getErrorMessage() {
        return message;
    }
}
