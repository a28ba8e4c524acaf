package com.belbevan.ghost.android;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.belbevan.ghost.GhostPrank;
import com.google.android.gles_jni.GLStandIn;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Does for AndroidLauncher what a device does and Robolectric doesn't: plays the GL thread (one
 * onDrawFrame a frame, over the GL stand-ins), gives the camera SurfaceViews that enter or leave the
 * layout their holder callbacks, and hands the open camera preview frames and auto-focus results.
 */
final class LauncherHost {
    final ActivityController<AndroidLauncher> controller;
    final AndroidLauncher launcher;
    final GhostPrank game;
    private final AndroidGraphics graphics;
    private final GL10 gl10 = GLStandIn.gl10();
    private final List<SurfaceView> surfaces = new ArrayList<>();

    LauncherHost() {
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        graphics = (AndroidGraphics) launcher.getGraphics();
        // Surface creation and size are driven by hand. The size is the display's, so
        // graphics.getWidth and getHeight match it.
        graphics.onSurfaceCreated(gl10, null);
        graphics.setGL20(GLStandIn.gl20());
        DisplayMetrics display = launcher.getResources().getDisplayMetrics();
        graphics.onSurfaceChanged(gl10, display.widthPixels, display.heightPixels);
        game = (GhostPrank) launcher.getApplicationListener();
        // A zero-second first frame drains the looper and runs start-up work before any test acts.
        frame(0);
    }

    /** Runs one frame that comes the given seconds after the last. */
    void frame(float seconds) {
        // The main looper is idled and surfaces are synced both before and after the draw, so work
        // posted in either direction finishes within the frame.
        shadowOf(Looper.getMainLooper()).idle();
        updateSurfaces();
        // Back-dates the private lastFrameTime field so onDrawFrame's delta is about the given
        // seconds and not the real time since the last frame; 0.1 puts it 100,000,000 ns in the
        // past.
        ReflectionHelpers.setField(graphics, "lastFrameTime", System.nanoTime() - (long) (seconds * 1e9));
        graphics.onDrawFrame(gl10);
        shadowOf(Looper.getMainLooper()).idle();
        updateSurfaces();
    }

    /** Runs frames of a tenth of a second each for the given seconds. */
    void run(float seconds) {
        // Frames are seconds times 10, rounded: 0.3 gives 3 frames, 0.25 gives 3 and 0.04 gives
        // none.
        for (int i = 0; i < Math.round(seconds * 10); i++) {
            frame(0.1f);
        }
    }

    /** Taps the actor at its centre through the stage's input. */
    void tap(Actor actor) {
        Stage stage = actor.getStage();
        // Converts the actor's centre from local to stage to screen coordinates, the y-down space
        // touchDown expects.
        Vector2 point = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        // A down followed by an up at the same point, on pointer 0 with button 0, makes a click.
        Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
        Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
    }

    ViewGroup layout() {
        // The layout is the parent of the libGDX view; ad and camera views sit beside it.
        return (ViewGroup) launcher.mainView.getParent();
    }

    /** The camera preview in the layout, or null. */
    CameraSurface cameraSurface() {
        ViewGroup layout = layout();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof CameraSurface) {
                return (CameraSurface) layout.getChildAt(i);
            }
        }
        return null;
    }

    void autoFocus() {
        Camera camera = cameraSurface().getCamera();
        // Needs a camera preview in the layout; it reports a successful auto-focus to the open
        // camera's callback.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
    }

    void previewFrame(byte[] data) {
        shadowOf(cameraSurface().getCamera()).invokePreviewCallback(data);
    }

    /** Whether the actor is on the stage with itself and all its parents visible. */
    static boolean shown(Actor actor) {
        if (actor.getStage() == null) {
            return false;
        }
        // Walks up to the root; one hidden ancestor hides the actor.
        for (Actor a = actor; a != null; a = a.getParent()) {
            if (!a.isVisible()) {
                return false;
            }
        }
        return true;
    }

    private void updateSurfaces() {
        ViewGroup layout = layout();
        // Iterates over copies because callbacks can change both lists while they run.
        for (SurfaceView surface : new ArrayList<>(surfaces)) {
            // A surface that left the layout gets surfaceDestroyed once and is forgotten, so if it
            // is added again it is created again.
            if (surface.getParent() != layout) {
                surfaces.remove(surface);
                for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
                    callback.surfaceDestroyed(surface.getHolder());
                }
            }
        }
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // The libGDX view is skipped because the constructor drives its surface; every other
            // SurfaceView is created and changed once.
            if (child instanceof SurfaceView && child != graphics.getView() && !surfaces.contains(child)) {
                SurfaceView surface = (SurfaceView) child;
                surfaces.add(surface);
                for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
                    callback.surfaceCreated(surface.getHolder());
                    // Sized to the graphics surface, in RGBA_8888.
                    callback.surfaceChanged(surface.getHolder(), PixelFormat.RGBA_8888, graphics.getWidth(), graphics.getHeight());
                }
            }
        }
    }
}
