/*
 * Defines an ad banner lifecycle and a base class that enforces it: a banner is loaded, then
 * shown, then hidden, and finally unloaded. Load and show each complete asynchronously.
 * Fundamentals holds the state flags and pending delegates. load and show set the flags, store the
 * delegate and call the subclass hook. The subclass reports completion through the
 * onProviderBanner methods, which post the delegate call to the libGDX application thread. Calls
 * made out of order throw. BannerUniversal completes load and show immediately and reports a fixed
 * 320 by 60 size.
 */
package com.belbevan.ghost;

import com.badlogic.gdx.Gdx;
import com.pelmenex.x.graphics.debug.Log;

@Deprecated
public interface BannerInterface {

    /**
     * How to align the banner on the screen.
     */
    public enum BannerAlign {

        TopLeft,
        TopCenter,
        TopRight,
        BottomLeft,
        BottomCenter,
        BottomRight
    }

    public static enum Provider {

        ADMOB,
        MOPUB,
        UNKNOWN
    }

    /**
     * Callbacks default to empty bodies so callers override only those they need; onNoFill reports
     * a failed load.
     */
    public static class Delegate {

        public void onLoaded(BannerInterface banner) {
        }

        public void onNoFill(BannerInterface banner) {
        }

        public void onShown(BannerInterface banner) {
        }
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Provider getProvider();

    public abstract void hide();

    public abstract void setAlign(BannerAlign align);

    public abstract BannerAlign getAlign();

    public abstract void load(Delegate delegate);

    public abstract void cancelLoad();

    public abstract void unload();

    public abstract void show(Delegate delegate);

    public abstract void cancelShow();

    /**
     * Fundamental behavior only. What this means is that the enforcing rules
     * about what can be done when are in this class. You just have to override
     * methods which access the providers directly.
     * <p>
     * Provides helper functions to make work with asynchronous communication
     * easier.
     * <p>
     * General notes: if an ad fails to load it will callback the load delegate.
     */
    public static abstract class Fundamentals implements BannerInterface {

        /**
         * The default BottomLeft is only recorded here; performAlign first runs when setAlign is
         * called.
         */
        private BannerAlign align = BannerAlign.BottomLeft;
        /**
         * Zero except while shown: set from getBannerWidth and getBannerHeight when a show
         * completes, and reset by hide.
         */
        private int width, height;
        /**
         * loading and showing mark requests in flight; loaded and shown mark completed states. The
         * guards in load, show and the completion handlers keep loading and loaded, and showing
         * and shown, from being true at the same time.
         */
        private boolean loading, loaded, showing, shown;
        /**
         * Delegates of the pending load and show requests. Each is cleared when its request
         * completes or is cancelled, so it is called at most once per request.
         */
        private Delegate loadDelegate, showDelegate;

        private final Provider provider;

        protected Fundamentals(Provider provider) {
            if (provider == null) {
                throw new IllegalArgumentException("provider cannot be null.");
            }
            this.provider = provider;
        }

        @Override
        public int getWidth() {
            return this.width;
        }

        @Override
        public int getHeight() {
            return this.height;
        }

        @Override
        public Provider getProvider() {
            return this.provider;
        }

        @Override
        public void setAlign(BannerAlign align) {
            if (align == null) {
                throw new IllegalArgumentException("align cannot be null.");
            }
            this.align = align;
            this.performAlign(align);
        }

        @Override
        public BannerAlign getAlign() {
            return this.align;
        }

        /**
         * Ignored unless a load is pending, so an error arriving after cancelLoad or after a
         * completed load changes nothing. It clears loading without setting loaded, so load may be
         * called again.
         */
        protected void onProviderBannerError() {
            if (this.loading) {
                this.loading = false;

                if (this.loadDelegate != null) {
                    // The delegate is copied to a final local and the field is cleared before
                    // posting. The posted call therefore uses this request's delegate, even if a
                    // new load stores another one before the runnable runs.
                    final Delegate delegate = this.loadDelegate;
                    this.loadDelegate = null;
                    // postRunnable defers the callback to the libGDX application thread rather
                    // than running it inside this method.
                    Gdx.app.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                            delegate.onNoFill(Fundamentals.this);
                        }
                    });
                }
            }
        }

        protected void onProviderBannerLoaded() {
            if (this.loading) {
                this.loading = false;
                this.loaded = true;

                if (this.loadDelegate != null) {
                    final Delegate delegate = this.loadDelegate;
                    this.loadDelegate = null;
                    Gdx.app.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                            delegate.onLoaded(Fundamentals.this);
                        }
                    });
                }
            }
        }

        protected void onProviderBannerShown() {
            if (this.showing) {
                this.showing = false;
                this.shown = true;
                // Size is captured only once the show completes, so getWidth and getHeight report
                // the banner size only while shown; for BannerUniversal that is 320 by 60.
                this.width = this.getBannerWidth();
                this.height = this.getBannerHeight();

                if (this.showDelegate != null) {
                    final Delegate delegate = this.showDelegate;
                    this.showDelegate = null;
                    Gdx.app.postRunnable(new Runnable() {

                        @Override
                        public void run() {
                            delegate.onShown(Fundamentals.this);
                        }
                    });
                }
            }
        }

        @Override
        public void load(Delegate delegate) {
            // A null delegate is allowed: the state still advances, but no callback is made.
            if (this.loaded) {
                throw new IllegalStateException("Banner is already loaded.");
            }
            if (this.loading) {
                throw new IllegalStateException("Banner is still loading. Wait for it to finish.");
            }

            // Flags and delegate are set before performLoad because a subclass may report
            // completion synchronously from inside it, as BannerUniversal does. If they were set
            // afterwards, onProviderBannerLoaded would see loading false and the banner would
            // never become loaded.
            this.loading = true;
            this.loadDelegate = delegate;

            this.performLoad();
        }

        @Override
        public void cancelLoad() {
            if (!this.loading) {
                throw new IllegalArgumentException("Banner has to be in loading state to cancel.");
            }
            // Only abandons the request locally; performLoad's work is not undone. A later
            // completion or error is dropped by the loading check in the onProviderBanner methods.
            this.loading = false;
            this.loadDelegate = null;
        }

        @Override
        public void unload() {
            if (!this.loaded) {
                throw new IllegalStateException("Banner has to be loaded to be unloaded.");
            }
            if (this.shown) {
                throw new IllegalStateException("Banner cannot be unloaded while it is shown. Hide it first.");
            }
            if (this.showing) {
                throw new IllegalStateException("Banner cannot be unloaded while it is showing up. Cancel show request first.");
            }

            // loaded is cleared before performUnload runs, so the subclass hook runs with the
            // banner already marked unloaded.
            this.loaded = false;

            this.performUnload();
        }

        @Override
        public void show(Delegate delegate) {
            if (!this.loaded) {
                throw new IllegalStateException("Banner has to be loaded to be shown.");
            }
            if (this.shown) {
                throw new IllegalStateException("Banner is already shown.");
            }
            if (this.showing) {
                throw new IllegalStateException("Banner is still showing up. Wait for it to finish.");
            }

            // As in load, state is set before performShow so that a synchronous
            // onProviderBannerShown is accepted.
            this.showing = true;
            this.showDelegate = delegate;

            this.performShow();
        }

        @Override
        public void cancelShow() {
            if (!this.showing) {
                throw new IllegalArgumentException("Banner has to be in showing state to cancel.");
            }
            this.showing = false;
            this.showDelegate = null;
        }

        @Override
        public void hide() {
            if (!this.shown) {
                throw new IllegalStateException("Banner cannot be hidden because it is not shown.");
            }
            // Size is reset to zero before performHide. loaded stays true, so show can be called
            // again without reloading.
            this.shown = false;
            this.width = 0;
            this.height = 0;

            this.performHide();
        }

        /**
         * Do any clean up of resources. Called by {@link #unload()}.
         */
        protected void performUnload() {
        }

        protected abstract void performShow();

        protected abstract void performHide();

        /**
         * Read once per completed show by onProviderBannerShown; the result is cached in width and
         * height.
         */
        protected abstract int getBannerWidth();

        protected abstract int getBannerHeight();

        protected abstract void performLoad();

        protected abstract void performAlign(BannerAlign align);
    }

    /**
     * Universal implementation of {@link BannerInterface}.
     */
    public static class BannerUniversal extends Fundamentals {

        public BannerUniversal() {
            super(Provider.UNKNOWN);
        }

        @Override
        protected int getBannerWidth() {
            return 320;
        }

        @Override
        protected int getBannerHeight() {
            return 60;
        }

        @Override
        protected void performAlign(BannerAlign align) {
            Log.trace(this, "Aligning banner:", align);
        }

        @Override
        protected void performShow() {
            Log.trace(this, "Showin banner");
            // Reports completion inside show, so onShown is posted before show returns.
            this.onProviderBannerShown();
        }

        @Override
        protected void performHide() {
            Log.trace(this, "Hiding banner");
        }

        @Override
        protected void performLoad() {
            Log.trace(this, "Loading banner");
            // Reports completion inside load, which works only because load has already set
            // loading and stored the delegate.
            this.onProviderBannerLoaded();
        }

        @Override
        protected void performUnload() {
            Log.trace(this, "Unloading banner");
        }
    }
}
