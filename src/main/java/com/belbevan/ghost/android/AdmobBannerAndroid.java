/*
 * Places an AdMob banner view inside an Android RelativeLayout and drives it from game-side calls.
 * Every request is passed to the Android UI thread with runOnUiThread, where the flush methods
 * attach, hide, show or detach the view. A load attaches the view invisibly. When AdMob delivers
 * an ad, the listener sets loaded and queues a hide, and show does nothing until then. The
 * banner's size is measured on the first draw after showing, which is also when the base class is
 * told the banner is visible.
 */
package com.belbevan.ghost.android;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belbevan.ghost.BannerInterface;
import com.belbevan.ghost.IBannerInterface;

public class AdmobBannerAndroid extends BannerInterface.Fundamentals implements IBannerInterface {

    private final AndroidApplication application;
    private final RelativeLayout layout;
    private final AdView adView;
    private final AdRequest adRequest;

    /**
     * Rebuilt on every align call. flushLoad attaches the view with whichever params are current,
     * and flushShow applies them again.
     */
    private RelativeLayout.LayoutParams layoutParams;

    /**
     * Pixel size measured by preDrawListener. It is zeroed by load, hide and unload, so
     * getVisibleHeight reports 0 while the banner is not showing.
     */
    private int width;
    private int height;

    /**
     * Set when the first ad arrives and never reset in this class.
     */
    private boolean loaded;

    public AdmobBannerAndroid(AndroidApplication application, RelativeLayout layout, String id, AdSize size) {
        super(BannerInterface.Provider.ADMOB);

        if (application == null) {
            throw new IllegalArgumentException("application cannot be null.");
        }
        if (layout == null) {
            throw new IllegalArgumentException("layout cannot be null.");
        }
        if (id == null) {
            throw new IllegalArgumentException("id cannot be null.");
        }
        if (size == null) {
            throw new IllegalArgumentException("adSize cannot be null.");
        }

        this.application = application;
        this.layout = layout;

        adView = new AdView(application);
        adView.setAdUnitId(id);
        adView.setAdSize(size);
        adView.setAdListener(new AdListener(){

            @Override
            public void onAdLoaded() {
                loaded = true;
                // The queued hide keeps a newly arrived ad out of view until show is called.
                performHide();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });

        adRequest = new AdRequest.Builder().build();

        // TopCenter is the default placement, and it also ensures layoutParams exists before
        // flushLoad uses it.
        performAlign(BannerInterface.BannerAlign.TopCenter);
    }

    @Override
    public void load() {
        performLoad();
    }

    @Override
    public void show() {
        // A show requested before any ad arrived is ignored, not queued.
        if (loaded) {
            performShow();
        }
    }

    @Override
    public void hide() {
        performHide();
    }

    /**
     * Forwards the host activity's lifecycle to the AdView so it can pause its work.
     */
    public void onPause() {
        adView.pause();
    }

    public void onResume() {
        adView.resume();
    }

    public void onDestroy() {
        adView.destroy();
    }

    @Override
    protected int getBannerWidth() {
        return width;
    }

    @Override
    protected int getBannerHeight() {
        return height;
    }

    @Override
    public int getVisibleHeight() {
        return height;
    }

    @Override
    protected void performAlign(BannerInterface.BannerAlign align) {
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        switch (align) {
            case BottomCenter:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case BottomLeft:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case BottomRight:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case TopCenter:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case TopLeft:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case TopRight:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
        }
        // Only an attached view is updated. Before load, the params are simply stored for
        // flushLoad.
        if (adView.getParent() != null) {
            layout.updateViewLayout(adView, layoutParams);
        }
    }

    /**
     * Sizes are only known after layout, so they are read on the next pre-draw. The listener then
     * removes itself, so it runs once per show.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            ViewTreeObserver vto = adView.getViewTreeObserver();
            vto.removeOnPreDrawListener(this);
            width = adView.getWidth();
            height = adView.getHeight();
            // The base class is notified only after width and height are set, so listeners see the
            // measured size.
            onProviderBannerShown();
            return true;
        }
    };

    @Override
    protected void performShow() {
        application.runOnUiThread(runFlushShow);
    }

    @Override
    protected void performHide() {
        application.runOnUiThread(runFlushHide);
    }

    @Override
    protected void performLoad() {
        application.runOnUiThread(runFlushLoad);
    }

    @Override
    protected void performUnload() {
        application.runOnUiThread(runFlushUnload);
    }

    private Runnable runFlushShow = new Runnable() {
        @Override
        public void run() {
            flushShow();
        }
    };

    private Runnable runFlushHide = new Runnable() {
        @Override
        public void run() {
            flushHide();
        }
    };

    private final Runnable runFlushUnload = new Runnable() {
        @Override
        public void run() {
            flushUnload();
        }
    };

    private final Runnable runFlushLoad = new Runnable() {
        @Override
        public void run() {
            flushLoad();
        }
    };

    private void flushLoad() {
        // Height stays 0 until the banner is shown and measured.
        height = 0;
        layout.addView(adView, layoutParams);
        adView.setEnabled(true);
        adView.loadAd(adRequest);
        // Setting GONE right after requesting the ad keeps the view attached but invisible and
        // taking no space.
        adView.setVisibility(View.GONE);
    }

    private void flushUnload() {
        adView.setEnabled(false);
        adView.setVisibility(View.GONE);
        // The view is detached here, and the next flushLoad adds it again with the current
        // layoutParams.
        layout.removeView(adView);
        height = 0;
    }

    private void flushHide() {
        adView.setVisibility(View.GONE);
        height = 0;
    }

    private void flushShow() {
        adView.setVisibility(View.VISIBLE);
        ViewTreeObserver vto = adView.getViewTreeObserver();
        // The listener is registered before the layout update, so the pass that update triggers
        // ends in the measuring pre-draw.
        vto.addOnPreDrawListener(preDrawListener);
        layout.updateViewLayout(adView, layoutParams);
    }
}
