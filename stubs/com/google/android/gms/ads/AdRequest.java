/*
 * Stand-in for the AdMob SDK (Google Mobile Ads), which is not served here: it serves a blank ad.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Serves a blank ad to an ad unit with an id; an empty id gets no fill. Returns whether an ad was served. */
    boolean serve(String adUnitId, AdListener listener) {
        boolean filled = adUnitId != null && !adUnitId.isEmpty();
        // Calls back before loadAd returns; the SDK calls back later.
        if (listener != null) {
            if (filled) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        }
        return filled;
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
