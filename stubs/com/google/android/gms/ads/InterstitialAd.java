/*
 * Stand-in for the AdMob SDK (Google Mobile Ads), which is not served here: a blank interstitial
 * that closes as soon as it is shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = request.serve(adUnitId, adListener);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        // Closes at once; the SDK closes when the user does.
        if (loaded) {
            loaded = false;
            adListener.onAdClosed();
        }
    }
}
