/*
 * Stand-in for the Chartboost SDK, which is not served here.
 */
package com.chartboost.sdk.Model;

public final class CBError {
    private CBError() {
    }

    public enum CBImpressionError {
        NO_AD_FOUND
    }

    public enum CBClickError {
        URI_INVALID
    }
}
