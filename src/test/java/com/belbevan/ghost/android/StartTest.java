package com.belbevan.ghost.android;

import static com.belbevan.ghost.android.LauncherHost.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belbevan.ghost.GhostPrank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void fakeLoadingThenBackCameraWithFrontCameraPrompt() {
        LauncherHost host = new LauncherHost();
        GhostPrank game = host.game;
        host.run(1.9f);
        assertTrue(shown(game.fakeLoading));
        assertNull(host.cameraSurface());

        host.run(0.2f);
        assertFalse(shown(game.fakeLoading));
        assertNotNull(host.cameraSurface().getCamera());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shown(game.menu.front));
        assertTrue(shown(game.menu.switchToFront));
        assertFalse(shown(game.menu.button));
    }
}
