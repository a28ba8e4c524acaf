/*
 * Adapts an AdMob InterstitialAd to the interstitial base class. Load, show and load-state queries
 * all run on the Android UI thread. The ad listener maps loaded, failed and closed events to the
 * base-class hooks, which deliver delegates on the render thread. A load-state query reads the
 * ad's state on the UI thread and posts the answer back through onLoadedState.
 */
package com.belbevan.ghost.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.belbevan.ghost.InterstitialInterface;

public class AdmobInterstitialAndroid extends InterstitialInterface.Fundamentals {

    private final InterstitialAd ad;
    private final AdRequest adRequest;
    private final AndroidApplication application;
    /**
     * The pending isLoaded caller. A second query before the UI thread runs replaces it, and only
     * one answer is posted.
     */
    private Delegate loadStateDelegate;

    public AdmobInterstitialAndroid(AndroidApplication application, String id) {
        super(Provider.ADMOB);
        if (application == null) {
            throw new IllegalArgumentException("application cannot be null.");
        }
        if (id == null) {
            throw new IllegalArgumentException("id cannot be null.");
        }
        this.application = application;
        adRequest = new AdRequest.Builder().build();
        ad = new InterstitialAd(application);
        ad.setAdUnitId(id);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                onProviderInterstitialLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Every error code is treated the same and reported as no fill.
                onProviderInterstitialError();
            }

            @Override
            public void onAdClosed() {
                onProviderInterstitialClosed();
            }

        });
    }

    @Override
    protected void performLoad() {
        application.runOnUiThread(runFlushLoad);
    }

    @Override
    protected void performShow() {
        application.runOnUiThread(runFlushShow);
    }

    @Override
    public void isLoaded(Delegate delegate) {
        loadStateDelegate = delegate;
        application.runOnUiThread(runFlushLoadState);
    }

    private final Runnable runFlushShow = new Runnable() {
        @Override
        public void run() {
            flushShow();
        }
    };

    private final Runnable runFlushLoad = new Runnable() {
        @Override
        public void run() {
            flushLoad();
        }
    };

    private final Runnable runFlushLoadState = new Runnable() {
        @Override
        public void run() {
            flushLoadState();
        }
    };

    private void flushShow() {
        ad.show();
    }

    private void flushLoad() {
        ad.loadAd(adRequest);
    }

    private void flushLoadState() {
        // After one answer the field is null, so extra queued runs of this runnable post nothing.
        if (loadStateDelegate != null) {
            final Delegate delegate = loadStateDelegate;
            loadStateDelegate = null;
            // The state is read here on the UI thread and captured in a final local, so the render
            // thread gets this snapshot rather than querying the ad itself.
            final boolean loaded = ad.isLoaded();
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    delegate.onLoadedState(AdmobInterstitialAndroid.this, loaded);
                }
            });
        }
    }
}
