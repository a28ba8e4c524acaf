/*
 * Hosts the libGDX game in a full-screen activity. Its root RelativeLayout holds the camera
 * preview beneath a transparent GL view, and the activity connects the ad helpers, text sharing
 * and AndroidImplementation to the game. onCreate builds these in order: window flags, ad objects,
 * the game, the GL view, then the first CameraSurface. Lifecycle events and activity results are
 * passed on to the ad helper and to AndroidImplementation.
 */
package com.belbevan.ghost.android;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdSize;
import com.belbevan.ghost.GhostPrank;
import com.belbevan.ghost.InterstitialCollection;
import com.belbevan.ghost.InterstitialInterface;
import com.belbevan.ghost.ShareInterface;

public class AndroidLauncher extends AndroidApplication implements ShareInterface
{
    public static final String ADMOB_INTERSTITIAL = "ca-app-pub-0000000000000000/0000000000";
    public static final String CHARTBOOST_APP_ID = "";
    public static final String CHARTBOOST_APP_SIGNATURE = "";
    public static final String ADMOB_BANNER_ID = "";
    private RelativeLayout layout;
    private AdmobInterstitialAndroid admob;
    private AdmobBannerAndroid banner;
    private ChartboostAndroid chartboost;
    private AndroidImplementation androidImplementation;
    /**
     * GL view from initializeForView; addCameraView raises it again after inserting a camera view,
     * so the game stays in front.
     */
    public View mainView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Eight bits per channel including alpha, so the GL surface can be made transparent below.
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.r = 8;
        config.g = 8;
        config.b = 8;
        config.a = 8;
        config.depth = 16;
        config.useAccelerometer = true;
        config.useCompass = false;

        config.useWakelock = false;

        // Called before setContentView, since Android requires window features to be requested
        // before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        layout = new RelativeLayout(this);
        banner = new AdmobBannerAndroid(this, layout, ADMOB_BANNER_ID, AdSize.BANNER);

        admob = new AdmobInterstitialAndroid(this, AndroidLauncher.ADMOB_INTERSTITIAL);

        chartboost = new ChartboostAndroid(this, CHARTBOOST_APP_ID, CHARTBOOST_APP_SIGNATURE);

        androidImplementation = new AndroidImplementation(this);

        // The game receives the interstitial collection, the banner, this activity for sharing,
        // and the camera bridge.
        GhostPrank ghostPrank = new GhostPrank(
                new InterstitialCollection.Builder()
                        .addInterstitial(admob)
                        .addInterstitial(chartboost.getInterstitial())
                        .addInterstitial(chartboost.getMoreApps())
                        .addInterstitial(new InterstitialInterface.InterstitialUniversal())
                        .addInterstitial(new InterstitialInterface.MoreAppsUniversal())
                        .build(), banner,
                this, androidImplementation);

        mainView = initializeForView(ghostPrank, config);
        layout.addView(mainView);
        setContentView(layout);

        // Only a SurfaceView-backed GL view is made transparent and passed to
        // AndroidImplementation.
        if (graphics.getView() instanceof SurfaceView)
        {
            SurfaceView glView = (SurfaceView) graphics.getView();
            // Transparent GL surface so the camera preview shows through
            glView.getHolder().setFormat(PixelFormat.TRANSPARENT);
            androidImplementation.setOpenglSurface(glView);
        }

        // Created but not attached; the camera opens only once enableCameraPreview adds the
        // surface to the layout.
        CameraSurface cameraSurface = new CameraSurface(this);
        androidImplementation.setCameraSurface(cameraSurface);
    }

    public void addCameraView(View view, RelativeLayout.LayoutParams layoutParams)
    {
        // A view that already has a parent is left alone, so repeated adds are harmless; a newly
        // added view is drawn on top, so mainView is brought back to the front above the preview.
        if (view.getParent() == null)
        {
            layout.addView(view, layoutParams);
            mainView.bringToFront();
        }
    }

    public void removeCameraView(View cameraView)
    {
        layout.removeView(cameraView);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        chartboost.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        chartboost.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on so the gallery pick started by AndroidImplementation.fetchImage reaches it.
        androidImplementation.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Detaches a showing preview, so its surface is destroyed and the camera released while
        // the activity is paused.
        androidImplementation.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        chartboost.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // The ad helper handles the back press first; the activity handles it only when the helper
        // returns false.
        if (!chartboost.onBackPressed())
        {
            super.onBackPressed();
        }
    }

    @Override
    public void share(final String title, final String text)
    {
        // Started on the UI thread because the game calls share from its own thread; the chooser
        // uses title as its heading.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(sendIntent, title));
            }
        });
    }
}
