/*
 * Runs the interstitial controller and its providers on a hosted launcher. It covers a provider
 * chain that runs through AdMob and Chartboost to the universal one, and shows only an
 * interstitial that has loaded. It also checks the launcher's controller reporting a close to its
 * delegate, Chartboost more-apps caching again after a back press, and the Chartboost interstitial
 * following the activity's stop, start and destroy. LauncherHost.run advances main-looper work and
 * the game loop together.
 */
package com.belbevan.ghost.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belbevan.ghost.GhostPrank;
import com.belbevan.ghost.InterstitialCollection;
import com.belbevan.ghost.InterstitialInterface;
import com.belbevan.ghost.InterstitialInterface.Provider;
import com.belbevan.ghost.InterstitialsController;
import com.chartboost.sdk.Chartboost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InterstitialsTest {
    @Test
    public void noFillMovesOnFromAdmobToChartboostToUnknown() {
        LauncherHost host = new LauncherHost();
        InterstitialCollection launcherAds = host.game.interstitialCollection;
        // The collection holds a new AdMob interstitial plus the launcher's Chartboost and
        // universal ones, and setProviders then names them in the order the load flow is to go
        // through them.
        InterstitialsController controller = new InterstitialsController(new InterstitialCollection.Builder()
                .addInterstitial(new AdmobInterstitialAndroid(host.launcher, ""))
                .addInterstitial(launcherAds.getInterstitial(Provider.CHARTBOOST))
                .addInterstitial(launcherAds.getInterstitial(Provider.UNKNOWN))
                .build());
        controller.setProviders(Provider.ADMOB, Provider.CHARTBOOST, Provider.UNKNOWN);
        controller.launchLoadFlow();
        host.run(0.3f);
        // A single universal log entry carrying the load message shows that the flow reached the
        // last provider and called its load exactly once.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialUniversal").size());
        assertEquals("Interstitial load called", ShadowLog.getLogsForTag("InterstitialUniversal").get(0).msg);
    }

    @Test
    public void onlyALoadedInterstitialIsShown() {
        LauncherHost host = new LauncherHost();
        int[] closed = {0};
        InterstitialsController.Delegate countCloses = new InterstitialsController.Delegate() {
            @Override
            public void onInterstitialClosed(InterstitialsController controller) {
                closed[0]++;
            }
        };
        InterstitialsController noFill = new InterstitialsController(new InterstitialCollection.Builder()
                .addInterstitial(new AdmobInterstitialAndroid(host.launcher, "")).build());
        noFill.setProviders(Provider.ADMOB);
        noFill.addDelegate(countCloses);
        noFill.launchLoadFlow();
        host.run(0.2f);
        noFill.showLoadedInterstitial();
        host.run(0.2f);
        // The close count stays 0: this controller's only provider showed no interstitial, so its
        // delegate is never told of a close.
        assertEquals(0, closed[0]);

        InterstitialsController app = host.game.interstitial;
        app.addDelegate(countCloses);
        app.launchLoadFlow();
        host.run(0.2f);
        app.showLoadedInterstitial();
        // 0.3 seconds of frames are enough for the shown ad to close and tell the delegate,
        // raising the count to 1.
        host.run(0.3f);
        assertEquals(1, closed[0]);

        // Load-and-show shows one that is already loaded
        app.launchLoadFlow();
        host.run(0.2f);
        app.loadAndShow();
        host.run(0.3f);
        assertEquals(2, closed[0]);
    }

    @Test
    public void moreAppsLoadAgainAfterTheBackButtonClosesThem() {
        LauncherHost host = new LauncherHost();
        ChartboostAndroid chartboost = new ChartboostAndroid(host.launcher, "app", "signature");
        GhostPrank game = new GhostPrank(new InterstitialCollection.Builder()
                .addInterstitial(chartboost.getMoreApps())
                .addInterstitial(new InterstitialInterface.MoreAppsUniversal())
                .build(), null, null, null);
        game.moreGames.loadAndShow();
        host.run(0.2f);
        // loadAndShow on more-apps uses Chartboost's cached more-apps, so nothing is cached
        // afterwards.
        assertFalse(Chartboost.sharedChartboost().hasCachedMoreApps());

        // The back press closes the more-apps screen instead of finishing the activity, and the
        // following frames cache more-apps again.
        host.launcher.onBackPressed();
        host.run(0.2f);
        assertFalse(host.launcher.isFinishing());
        assertTrue(Chartboost.sharedChartboost().hasCachedMoreApps());
    }

    @Test
    public void chartboostFollowsTheActivityLifecycle() {
        LauncherHost host = new LauncherHost();
        ChartboostAndroid.Interstitial interstitial = new ChartboostAndroid(host.launcher, "app", "signature").getInterstitial();
        interstitial.load(new InterstitialInterface.Delegate());
        host.controller.pause().stop();
        interstitial.show(new InterstitialInterface.Delegate());
        // While the activity is stopped, show leaves the cached interstitial in place; after
        // start, the same call uses it up.
        assertTrue(Chartboost.sharedChartboost().hasCachedInterstitial());

        host.controller.start();
        interstitial.show(new InterstitialInterface.Delegate());
        assertFalse(Chartboost.sharedChartboost().hasCachedInterstitial());

        interstitial.load(new InterstitialInterface.Delegate());
        // Destroying the activity after a new load leaves nothing cached.
        host.controller.stop().destroy();
        assertFalse(Chartboost.sharedChartboost().hasCachedInterstitial());
    }
}
