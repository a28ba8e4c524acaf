/*
 * Stand-in for the Chartboost SDK, which is not served here: it serves blank ads through the delegate.
 * An app with an empty id gets no fill. A cached ad shows over the started activity, consulting the
 * delegate's should* answers, and stays up until the back button dismisses it.
 */
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Model.CBError;

public final class Chartboost {
    private static final String LOCATION = "Default";
    private static Chartboost shared;

    private String appId;
    private ChartboostDelegate delegate;
    private Activity host;
    private boolean interstitialCached;
    private boolean moreAppsCached;
    private boolean interstitialShown;
    private boolean moreAppsShown;

    public interface CBAgeGateConfirmation {
    }

    private Chartboost() {
    }

    public static Chartboost sharedChartboost() {
        if (shared == null) {
            shared = new Chartboost();
        }
        return shared;
    }

    public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
        this.appId = appId;
        this.delegate = delegate;
        dropAds();
    }

    public void onStart(Activity activity) {
        host = activity;
    }

    /**
     * startSession does nothing in this stub, whereas the real SDK starts a session with the
     * Chartboost servers.
     */
    public void startSession() {
    }

    public void onStop(Activity activity) {
        host = null;
    }

    public void onDestroy(Activity activity) {
        host = null;
        dropAds();
    }

    private void dropAds() {
        interstitialCached = moreAppsCached = interstitialShown = moreAppsShown = false;
    }

    /** Dismisses the ad on screen; returns whether there was one. */
    public boolean onBackPressed() {
        if (interstitialShown) {
            interstitialShown = false;
            delegate.didDismissInterstitial(LOCATION);
            delegate.didCloseInterstitial(LOCATION);
            return true;
        }
        if (moreAppsShown) {
            moreAppsShown = false;
            delegate.didDismissMoreApps();
            delegate.didCloseMoreApps();
            return true;
        }
        return false;
    }

    public void cacheInterstitial() {
        if (!delegate.shouldRequestInterstitial(LOCATION)) {
            return;
        }
        // An empty app id fails with NO_AD_FOUND at once, and any other id caches a blank ad, with
        // none of the network request the real SDK makes.
        if (appId.isEmpty()) {
            delegate.didFailToLoadInterstitial(LOCATION, CBError.CBImpressionError.NO_AD_FOUND);
        } else {
            interstitialCached = true;
            delegate.didCacheInterstitial(LOCATION);
        }
    }

    public void showInterstitial() {
        if (interstitialCached && host != null && delegate.shouldDisplayInterstitial(LOCATION)) {
            interstitialCached = false;
            interstitialShown = true;
            delegate.didShowInterstitial(LOCATION);
        }
    }

    public boolean hasCachedInterstitial() {
        return interstitialCached;
    }

    public void cacheMoreApps() {
        if (!delegate.shouldRequestMoreApps()) {
            return;
        }
        if (appId.isEmpty()) {
            delegate.didFailToLoadMoreApps(CBError.CBImpressionError.NO_AD_FOUND);
        } else {
            moreAppsCached = true;
            delegate.didCacheMoreApps();
        }
    }

    public void showMoreApps() {
        if (moreAppsCached && host != null && delegate.shouldDisplayMoreApps()) {
            moreAppsCached = false;
            moreAppsShown = true;
            delegate.didShowMoreApps();
        }
    }

    public boolean hasCachedMoreApps() {
        return moreAppsCached;
    }
}
