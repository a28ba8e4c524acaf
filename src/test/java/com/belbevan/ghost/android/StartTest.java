/*
 * Checks the launcher's start: about two seconds of fake loading, then camera 0's preview with the
 * front-camera prompt. It also checks recovery when the camera is held elsewhere at start.
 * BusyCamera shadows Camera.open so a test can make it throw through a static flag.
 */
package com.belbevan.ghost.android;

import static com.belbevan.ghost.android.LauncherHost.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import com.belbevan.ghost.GhostPrank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void fakeLoadingThenBackCameraWithFrontCameraPrompt() {
        LauncherHost host = new LauncherHost();
        GhostPrank game = host.game;
        // At 1.9 s the fake loading still shows and no camera surface exists; 0.2 s later it is
        // gone and camera 0 is open.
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

    @Test
    @Config(shadows = BusyCamera.class)
    public void aCameraHeldElsewhereOpensWhenTheAppResumes() {
        // While busy, the surface is created without a camera and the front prompt stays hidden;
        // freeing the camera and cycling pause and resume opens it and shows the prompt.
        BusyCamera.busy = true;
        LauncherHost host = new LauncherHost();
        host.run(2.1f);
        assertNull(host.cameraSurface().getCamera());
        assertFalse(shown(host.game.menu.front));

        BusyCamera.busy = false;
        host.controller.pause();
        host.frame(0.1f);
        host.controller.resume();
        host.run(0.2f);
        assertNotNull(host.cameraSurface().getCamera());
        assertTrue(shown(host.game.menu.front));
    }

    /** A camera that another app holds while busy is set. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        /**
         * Static and read on every open, so a test flips it to choose whether the next open
         * succeeds or throws.
         */
        static boolean busy;

        @Implementation
        protected static Camera open(int cameraId) {
            if (busy) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            return ShadowCamera.open(cameraId);
        }
    }
}
