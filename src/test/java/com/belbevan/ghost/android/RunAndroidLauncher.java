/*
 * Prints a timeline of the launcher's first four seconds. Each 0.1 s frame it sums up which images
 * show and whether a camera preview is attached. A line is printed only when that summary differs
 * from the last one. It asserts nothing.
 */
package com.belbevan.ghost.android;

import static com.belbevan.ghost.android.LauncherHost.shown;

import com.belbevan.ghost.GhostPrank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

/** The start command: runs AndroidLauncher's first seconds and prints what the screen shows as it changes. */
@RunWith(RobolectricTestRunner.class)
public class RunAndroidLauncher {
    @Test
    public void run() {
        LauncherHost host = new LauncherHost();
        String last = "";
        // Frames 0 to 40 cover 0.0 s to 4.0 s; the printed time is the frame index over ten
        // because each step advances 0.1 s.
        for (int frame = 0; frame <= 40; frame++) {
            String screen = screen(host);
            if (!screen.equals(last)) {
                System.out.printf("%.1f s: %s%n", frame / 10f, screen);
                last = screen;
            }
            host.frame(0.1f);
        }
    }

    private static String screen(LauncherHost host) {
        GhostPrank game = host.game;
        GhostPrank.Menu menu = game.menu;
        StringBuilder images = new StringBuilder();
        name(images, shown(game.fakeLoading), "FakeLoading");
        name(images, shown(menu.front), "Front");
        name(images, shown(menu.switchToFront), "FrontCameraSwitch");
        name(images, shown(menu.button), "Button");
        name(images, shown(menu.ready), "Ready");
        name(images, shown(menu.back), "Back");
        CameraSurface surface = host.cameraSurface();
        // A null surface means none was made yet, as during the fake loading; a surface without a
        // camera means opening it failed.
        String camera = surface == null || surface.getCamera() == null ? "no camera preview"
                : "camera " + ShadowCamera.getLastOpenedCameraId() + " preview attached";
        return "images [" + images + "], " + camera;
    }

    private static void name(StringBuilder images, boolean shown, String name) {
        if (shown) {
            // Puts ", " only between names, so one image prints as "Front" and two as "Front,
            // Button".
            images.append(images.length() > 0 ? ", " : "").append(name);
        }
    }
}
