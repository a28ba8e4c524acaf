/*
 * Defines the contract for full-screen ad sources and a shared base that turns provider events
 * into one-shot callbacks on the libGDX render thread. Callers pass a Delegate to load or show.
 * Fundamentals stores that delegate and asks the subclass to do the provider work. When the
 * subclass reports loaded, error or closed, the base clears the stored delegate and posts the
 * matching callback through Gdx.app.postRunnable. Each implementation answers isLoaded itself
 * through Delegate.onLoadedState, and the two placeholder classes only log each request.
 */
package com.belbevan.ghost;

import com.badlogic.gdx.Gdx;
import com.pelmenex.x.graphics.debug.Log;

public interface InterstitialInterface {

    Provider getProvider();

    void load(Delegate delegate);

    void show(Delegate delegate);

    void isLoaded(Delegate delegate);

    enum Provider {
        ADMOB, CHARTBOOST, CHARTBOOST_MORE_APPS, MOPUB, UNKNOWN, UNKNOWN_MORE_APPS,
    }

    /**
     * An interface field is implicitly public, static and final, so this is a shared constant
     * rather than per-instance state.
     */
    boolean strict = false;

    abstract class Fundamentals implements InterstitialInterface {

        private final Provider provider;

        /**
         * Holds the delegate of the latest load call until the provider reports loaded or error. A
         * second load before then replaces it, so only the newest caller is told.
         */
        private Delegate loadDelegate;

        /**
         * Holds the delegate of the latest show call until the provider reports the ad closed.
         */
        private Delegate closeDelegate;

        protected Fundamentals(Provider provider) {
            if (provider == null) {
                throw new IllegalArgumentException("provider cannot be null");
            }
            this.provider = provider;
        }

        @Override
        public Provider getProvider() {
            return provider;
        }

        @Override
        public void load(Delegate delegate) {
            loadDelegate = delegate;
            performLoad();
        }

        @Override
        public void show(Delegate delegate) {
            closeDelegate = delegate;
            performShow();
        }

        protected void onProviderInterstitialLoaded() {
            if (loadDelegate != null) {
                // The field is copied to a local and cleared before posting. This makes each
                // delegate fire at most once even if the provider reports twice, and lets the
                // callback start a new load without it being wiped afterwards.
                final Delegate delegate = loadDelegate;
                loadDelegate = null;
                // The callback is moved onto the render thread, because provider events may arrive
                // on another thread such as the Android UI thread.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onLoaded(Fundamentals.this);
                    }
                });
            }
        }

        /**
         * A provider error is reported as onNoFill and uses up the same load delegate, so one load
         * yields at most one of onLoaded or onNoFill.
         */
        protected void onProviderInterstitialError() {
            if (loadDelegate != null) {
                final Delegate delegate = loadDelegate;
                loadDelegate = null;
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onNoFill(Fundamentals.this);
                    }
                });
            }
        }

        protected void onProviderInterstitialClosed() {
            if (closeDelegate != null) {
                final Delegate delegate = closeDelegate;
                closeDelegate = null;
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onClosed(Fundamentals.this);
                    }
                });
            }
        }

        protected abstract void performLoad();

        protected abstract void performShow();
    }

    /**
     * Every method has an empty default, so listeners override only the callbacks they care about.
     */
    class Delegate {

        public void onLoaded(InterstitialInterface sender) {
        }

        public void onNoFill(InterstitialInterface sender) {
        }

        public void onClosed(InterstitialInterface sender) {
        }

        /**
         * This is the reply to isLoaded, not to load. Fundamentals never fires it; each
         * implementation must.
         */
        public void onLoadedState(InterstitialInterface sender, boolean loaded) {
        }
    }

    /**
     * Placeholder with Provider.UNKNOWN that only logs. It never calls the provider hooks, so
     * delegates passed to it receive no callback.
     */
    class InterstitialUniversal extends Fundamentals {

        public InterstitialUniversal() {
            super(Provider.UNKNOWN);
        }

        @Override
        protected void performLoad() {
            Log.trace(this, "Interstitial load called");
        }

        @Override
        protected void performShow() {
            Log.trace(this, "Interstitial show called");
        }

        @Override
        public void isLoaded(Delegate delegate) {
            Log.trace(this, "Loaded state asked for interstitial");
        }
    }

    /**
     * Same placeholder behaviour as InterstitialUniversal, but registered under UNKNOWN_MORE_APPS.
     */
    class MoreAppsUniversal extends Fundamentals {

        public MoreAppsUniversal() {
            super(Provider.UNKNOWN_MORE_APPS);
        }

        @Override
        protected void performLoad() {
            Log.trace(this, "Interstitial load called");
        }

        @Override
        protected void performShow() {
            Log.trace(this, "More apps show called");
        }

        @Override
        public void isLoaded(Delegate delegate) {
            Log.trace(this, "Loaded state asked for more apps");
        }
    }

}
