/*
 * Runs the Android banner on a hosted launcher and checks its view and state rules. The AdMob
 * banner adds its AdView to the launcher layout only on load, switches it between GONE and VISIBLE
 * with show and hide, and turns an align value into RelativeLayout rules. The launcher's own
 * banner stays hidden after load and show. The universal banner throws IllegalStateException when
 * calls come out of load, show, hide, unload order.
 */
package com.belbevan.ghost.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belbevan.ghost.BannerInterface;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    @Test
    public void bannerLoadsShowsHidesAndAligns() {
        LauncherHost host = new LauncherHost();
        AdmobBannerAndroid banner = new AdmobBannerAndroid(host.launcher, (RelativeLayout) host.layout(), "banner", AdSize.BANNER);
        banner.show();
        // A show before any load puts no AdView into the layout.
        assertNull(adView(host.layout()));

        banner.load();
        AdView adView = adView(host.layout());
        assertEquals(View.GONE, adView.getVisibility());
        banner.show();
        assertEquals(View.VISIBLE, adView.getVisibility());
        banner.hide();
        assertEquals(View.GONE, adView.getVisibility());

        banner.setAlign(BannerInterface.BannerAlign.BottomRight);
        int[] rules = ((RelativeLayout.LayoutParams) adView.getLayoutParams()).getRules();
        // getRules holds 0 for a rule that is not set, so the non-zero entries mean bottom and
        // right alignment are on and top is off.
        assertNotEquals(0, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertNotEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_TOP]);
    }

    @Test
    public void theLaunchersBannerWithoutAnIdGetsNoFillAndStaysHidden() {
        LauncherHost host = new LauncherHost();
        host.game.banner.load();
        host.game.banner.show();
        assertEquals(View.GONE, adView(host.layout()).getVisibility());
    }

    @Test
    public void fundamentalsEnforceLoadShowHideOrder() {
        // The host is built only for what it sets up in the running app; the test keeps no
        // reference to it.
        new LauncherHost();
        BannerInterface banner = new BannerInterface.BannerUniversal();
        assertThrows(IllegalStateException.class, () -> banner.show(null));
        banner.load(null);
        assertThrows(IllegalStateException.class, () -> banner.load(null));
        banner.show(null);
        // Once shown, the banner reports a width of 320, and unload throws while it is shown until
        // hide is called.
        assertEquals(320, banner.getWidth());
        assertThrows(IllegalStateException.class, banner::unload);
        banner.hide();
        banner.unload();
        assertThrows(IllegalStateException.class, banner::hide);
    }

    private static AdView adView(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof AdView) {
                return (AdView) layout.getChildAt(i);
            }
        }
        return null;
    }
}
