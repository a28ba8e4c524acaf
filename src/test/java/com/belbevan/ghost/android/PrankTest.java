/*
 * Drives the ghost prank's Android launcher under Robolectric through LauncherHost, which taps
 * widgets, advances time and feeds camera callbacks. Each test then checks the screen, the camera
 * shadow, toasts, the sound pool or saved files. The helpers build on each other. started runs
 * past the fake loading, and switched then taps the front-camera prompt. pranked goes on through
 * the countdown, a preview frame and autofocus until the back button shows. ShadowCamera's last
 * opened id and the latest toast are static, so each assert reads the effect of the step just
 * before it.
 */
package com.belbevan.ghost.android;

import static com.belbevan.ghost.android.LauncherHost.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.belbevan.ghost.GhostPrank;
import com.belbevan.ghost.InterstitialsController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PrankTest {
    /**
     * Sized for one 640x480 NV21 frame: a full-size luma plane plus a half-size interleaved chroma
     * plane, 640*480*3/2 = 460800 bytes.
     */
    private static final byte[] NV21_FRAME = new byte[640 * 480 * 3 / 2];

    @Test
    public void frontReopensThePreviewOnCamera1AndShowsTheShutter() {
        LauncherHost host = started();
        CameraSurface back = host.cameraSurface();
        host.tap(host.game.menu.front);
        host.run(0.2f);
        assertNull(back.getCamera());
        assertNotSame(back, host.cameraSurface());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertFalse(shown(host.game.menu.switchToFront));
        assertTrue(shown(host.game.menu.button));

        // Another switch goes back to camera 0
        host.game.cam.switchCamera(null);
        host.run(0.2f);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void countdownScreamPhotoFacesThenBack() throws Exception {
        LauncherHost host = switched();
        GhostPrank.Menu menu = host.game.menu;
        // Timeline: ready shows for 1.5 s, then each number image lasts a second (nums[2], then
        // nums[1]), and the scream plays only after another 0.6 s, about 3.1 s after the tap.
        host.tap(menu.button);
        assertTrue(shown(menu.ready));
        host.run(1.5f);
        assertFalse(shown(menu.ready));
        assertTrue(shown(menu.nums[2]));
        host.run(1f);
        assertFalse(shown(menu.nums[2]));
        assertTrue(shown(menu.nums[1]));
        // Feeding a frame before the scream plays nothing by itself; this frame is what the later
        // photo is saved from, as the no-frame test shows.
        host.previewFrame(NV21_FRAME);
        assertEquals(0, screams());
        host.run(0.6f);
        assertEquals(1, screams());

        // The autofocus callback triggers the photo: 0.2 s later one photo<digits>.jpeg file sits
        // in ScaryPrank under the app's external files dir and begins with the JPEG marker FF D8.
        host.autoFocus();
        host.run(0.2f);
        File[] photos = new File(host.launcher.getExternalFilesDir(null), "ScaryPrank").listFiles();
        assertEquals(1, photos.length);
        assertTrue(photos[0].getName().matches("photo\\d+\\.jpeg"));
        byte[] jpeg = Files.readAllBytes(photos[0].toPath());
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{jpeg[0], jpeg[1]});
        assertTrue(shown(menu.back));

        // Over six 0.1 s frames every visible face must fill the screen, and all three indices
        // must show at least once.
        Set<Integer> faces = new HashSet<>();
        for (int frame = 0; frame < 6; frame++) {
            for (int i = 0; i < 3; i++) {
                if (shown(menu.scaries[i])) {
                    faces.add(i);
                    assertEquals(host.game.screenW, menu.scaries[i].getWidth(), 0);
                    assertEquals(host.game.screenH, menu.scaries[i].getHeight(), 0);
                }
            }
            host.frame(0.1f);
        }
        assertEquals(3, faces.size());
    }

    @Test
    public void withoutAPreviewFrameThePhotoFailsWithAToast() {
        LauncherHost host = switched();
        host.tap(host.game.menu.button);
        // 3.1 s spans ready plus the countdown, as in pranked; with no preview frame fed, the save
        // fails and back stays hidden.
        host.run(3.1f);
        host.autoFocus();
        host.run(0.2f);
        assertEquals("Failed to save image", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(host.game.menu.back));
    }

    @Test
    @Config(shadows = StartTest.BusyCamera.class)
    public void aCameraTakenWhilePausedFailsThePhotoWithAToast() {
        // busy is static and shared with StartTest, so it is set first; the camera opens normally
        // and becomes unavailable only for the reopen on resume.
        StartTest.BusyCamera.busy = false;
        LauncherHost host = switched();
        host.controller.pause();
        host.frame(0.1f);
        StartTest.BusyCamera.busy = true;
        host.controller.resume();
        host.run(0.2f);
        host.tap(host.game.menu.button);
        host.run(3.2f);
        assertEquals("Failed to save image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScreenshotWithoutTheCameraKeepsThePlaceholderAndIsExported() {
        LauncherHost host = new LauncherHost();
        boolean[] exported = {false};
        FileHandle shot = Gdx.files.external("ScaryPrank/screen.jpeg");
        // Only the fourth argument, the callback, is observed: it must run within 0.2 s although
        // no camera preview was ever attached.
        host.game.cam.takeScreenshot(shot, null, null, () -> exported[0] = true, false, false);
        host.run(0.2f);
        assertTrue(exported[0]);
        assertEquals("placeholder", shot.readString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsComeFromPrefsAndSoundsOffMutesTheScream() {
        // The prefs are committed before the launcher is built, so Config starts with sounds and
        // vibration off, and the whole countdown plays no sound.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("soundsEnabled", false).putBoolean("vibrationEnabled", false).commit();
        LauncherHost host = switched();
        GhostPrank.Config config = host.game.config;
        assertFalse(config.soundsEnabled);
        assertFalse(config.vibrationEnabled);
        host.tap(host.game.menu.button);
        host.run(3.2f);
        assertEquals(0, screams());

        config.soundsEnabled = true;
        config.save();
        assertTrue(prefs.getBoolean("soundsEnabled", false));
        assertFalse(prefs.getBoolean("vibrationEnabled", true));
    }

    @Test
    public void backShowsTheInterstitialThenRestartsTheMenuAfterThreeToSevenTaps() {
        LauncherHost host = pranked();
        GhostPrank.Menu menu = host.game.menu;
        int[] closed = {0};
        host.game.interstitial.addDelegate(new InterstitialsController.Delegate() {
            @Override
            public void onInterstitialClosed(InterstitialsController controller) {
                closed[0]++;
            }
        });
        host.tap(menu.back);
        host.run(0.3f);
        assertEquals(1, closed[0]);
        assertTrue(host.game.ad);

        // taps already counts the first tap; the loop taps once per 0.1 s frame, capped at 20, so
        // a total of 4 to 8 means 3 to 7 more taps.
        int taps = 1;
        while (shown(menu.back) && taps < 20) {
            host.tap(menu.back);
            host.frame(0.1f);
            taps++;
        }
        assertTrue("taps: " + taps, taps >= 4 && taps <= 8);
        assertTrue(shown(menu.button));
    }

    @Test
    public void pauseTakesThePreviewAwayAndResumeRestartsTheMenu() {
        // Pausing mid-countdown drops the camera surface; after resume a new surface holds a
        // camera and the menu is back at its start button.
        LauncherHost host = switched();
        host.tap(host.game.menu.button);
        host.frame(0.1f);
        host.controller.pause();
        host.frame(0.1f);
        assertNull(host.cameraSurface());

        host.controller.resume();
        host.run(0.2f);
        assertTrue(host.cameraSurface().getCamera() != null);
        assertFalse(shown(host.game.menu.ready));
        assertTrue(shown(host.game.menu.button));
    }

    @Test
    public void resumeAfterAnInterstitialKeepsTheScreen() {
        LauncherHost host = pranked();
        host.tap(host.game.menu.back);
        host.run(0.3f);
        host.controller.pause();
        host.frame(0.1f);
        host.controller.resume();
        host.run(0.2f);
        assertTrue(host.cameraSurface().getCamera() != null);
        assertTrue(shown(host.game.menu.back));
        assertFalse(shown(host.game.menu.button));
        assertFalse(host.game.ad);
    }

    /**
     * 2.1 s is just past the fake loading, which StartTest shows still up at 1.9 s and gone by 2.1
     * s with camera 0 open.
     */
    private static LauncherHost started() {
        LauncherHost host = new LauncherHost();
        host.run(2.1f);
        return host;
    }

    private static LauncherHost switched() {
        LauncherHost host = started();
        host.tap(host.game.menu.front);
        host.run(0.2f);
        return host;
    }

    /** Runs the prank until the back button shows. */
    private static LauncherHost pranked() {
        // The frame is fed before the countdown ends so the photo can be saved; the assert stops
        // setup early if back never appears.
        LauncherHost host = switched();
        host.tap(host.game.menu.button);
        host.previewFrame(NV21_FRAME);
        host.run(3.1f);
        host.autoFocus();
        host.run(0.2f);
        assertTrue(shown(host.game.menu.back));
        return host;
    }

    /** How often the app's SoundPool played a sound. */
    private static int screams() {
        // Reads the app audio's private soundPool field and then the shadow's playedSounds list by
        // reflection, so both field names must match or the lookup fails.
        SoundPool soundPool = ReflectionHelpers.getField(Gdx.audio, "soundPool");
        List<?> played = ReflectionHelpers.getField(shadowOf(soundPool), "playedSounds");
        return played.size();
    }
}
