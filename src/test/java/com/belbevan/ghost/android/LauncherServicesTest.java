/*
 * Checks the launcher's platform services on a hosted launcher. share starts a chooser around a
 * plain-text send intent, and toast shows its text. fetchImage starts an image picker limited to
 * PNG and JPEG. On the next frame it hands the callback the picked file's path and a pixel ratio
 * of 1, and gives it nothing when picking is cancelled.
 */
package com.belbevan.ghost.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.belbevan.camera.AndroidInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LauncherServicesTest {
    @Test
    public void shareOpensAChooserForPlainText() {
        LauncherHost host = new LauncherHost();
        host.launcher.share("Share the prank", "Boo!");
        // getNextStartedActivity takes the recorded intents in turn, so this is the first activity
        // that share started.
        Intent chooser = shadowOf(host.launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share the prank", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the send intent under EXTRA_INTENT; the title belongs to the chooser
        // and the text to the send intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Boo!", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void toastShowsItsText() {
        LauncherHost host = new LauncherHost();
        host.game.cam.toast("Boo!");
        assertEquals("Boo!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fetchImageHandsThePickedImagesPathToTheCallback() {
        LauncherHost host = new LauncherHost();
        String[] picked = new String[1];
        int[] ratio = new int[1];
        AndroidInterface.FetchImageCallback callback = (imageFilePath, devicePixelRatio) -> {
            picked[0] = imageFilePath;
            ratio[0] = devicePixelRatio;
        };
        host.game.cam.fetchImage(callback);
        ShadowActivity.IntentForResult picker = shadowOf(host.launcher).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        assertArrayEquals(new String[]{"image/png", "image/jpeg"}, picker.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        shadowOf(host.launcher).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        host.frame(0.1f);
        // A cancelled result leaves the callback uncalled, so picked stays null.
        assertNull(picked[0]);

        Uri image = Uri.parse("content://com.example.gallery/images/7");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList("_data"));
        cursor.setResults(new Object[][]{{"/sdcard/DCIM/ghost.jpg"}});
        // The content resolver returns this cursor for the picked URI, and the path the callback
        // gets matches its _data column.
        shadowOf(host.launcher.getContentResolver()).setCursor(image, cursor);
        host.game.cam.fetchImage(callback);
        picker = shadowOf(host.launcher).getNextStartedActivityForResult();
        shadowOf(host.launcher).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
        host.frame(0.1f);
        assertEquals("/sdcard/DCIM/ghost.jpg", picked[0]);
        // The callback reports a device pixel ratio of 1 on this test display.
        assertEquals(1, ratio[0]);
    }
}
