/*
 * Stand-in for the AdMob SDK (Google Mobile Ads), which is not served here: it serves a blank ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
