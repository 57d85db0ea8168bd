// Stand-in for Audience Network's AdError: the reason a load failed.
package com.facebook.ads;

public class AdError {

    private final int errorCode;
    private final String errorMessage;

    AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /** The stand-ins never have an ad to give. */
    static final AdError NO_FILL = new AdError(1001, "No fill");

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
