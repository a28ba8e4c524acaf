/*
 * A SurfaceView that holds one camera for as long as its surface exists. surfaceCreated opens the
 * camera, surfaceChanged chooses a preview size, starts the preview and sizes the view once, and
 * surfaceDestroyed stops and releases the camera. Each preview frame is passed to an optional
 * PreviewCallback. Owners learn that the camera is open through the ready listener and that it has
 * been released through the destroy listener, both run from these surface callbacks.
 */
package com.belbevan.ghost.android;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.pelmenex.x.graphics.ResolutionType;
import com.pelmenex.x.graphics.debug.Log;
import com.pelmenex.x.resolvers.ResolutionResolver;

import java.util.List;

public class CameraSurface extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback
{
    final AndroidApplication application;
    private Camera camera;
    private Runnable readyListener;
    private Runnable destroyListener;
    private PreviewCallback previewCallback;
    /**
     * Lets setSize run only on the first surfaceChanged after the camera opens; surfaceDestroyed
     * resets it.
     */
    private boolean surfaceResized;
    private int camId;
    /**
     * Keeps a repeated surfaceChanged from calling startPreview a second time; surfaceDestroyed
     * resets it.
     */
    private boolean active;

    /**
     * camId keeps its default, so this surface uses camera 0.
     */
    public CameraSurface(AndroidApplication application)
    {
        super(application);
        this.application = application;
        getHolder().addCallback(this);
        // Push-buffer type, which older Android versions needed for a camera preview display;
        // newer versions ignore it.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public CameraSurface(AndroidApplication application, int camId)
    {
        super(application);
        this.application = application;
        this.camId = camId;
        getHolder().addCallback(this);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void setPreviewCallback(PreviewCallback previewCallback)
    {
        this.previewCallback = previewCallback;
    }

    public void setReadyListener(Runnable readyListener)
    {
        this.readyListener = readyListener;
    }

    public Runnable getReadyListener()
    {
        return readyListener;
    }

    public void setDestroyListener(Runnable destroyListener)
    {
        this.destroyListener = destroyListener;
    }

    public Runnable getDestroyListener()
    {
        return this.destroyListener;
    }

    private void setupCamera()
    {
        try
        {
            camera = Camera.open(camId);
        }
        catch (RuntimeException ex)
        {
            // The camera is held by another app or not permitted: no preview until the surface is created again
            ex.printStackTrace();
            return;
        }
        // Rotates only the displayed preview by 90 degrees for portrait; the frame bytes passed to
        // onPreviewFrame are not rotated.
        camera.setDisplayOrientation(90);

        // Reached only when the camera opened, so owners are never told a failed camera is ready.
        if (readyListener != null)
            readyListener.run();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        setupCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        // There is nothing to configure when the camera failed to open.
        if (camera == null)
            return;

        Camera.Parameters params = camera.getParameters();
        ResolutionType previewSize;
        previewSize = getBestPreviewSize(params.getSupportedPreviewSizes());
        params.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
        params.setPictureFormat(ImageFormat.JPEG);
        params.setJpegQuality(100);
        camera.setParameters(params);

        try
        {
            camera.setPreviewDisplay(holder);
            // Routes every frame to onPreviewFrame and from there to the PreviewCallback.
            camera.setPreviewCallback(this);
            if (!active)
            {
                camera.startPreview();
                active = true;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        if (!surfaceResized)
        {
            surfaceResized = true;
            setSize(previewSize.getWidth(), previewSize.getHeight());
        }
    }

    // Picks the smallest preview size that covers the screen in either orientation
    private ResolutionType getBestPreviewSize(List<Camera.Size> sizes)
    {
        ResolutionType[] resolutions = new ResolutionType[sizes.size()];
        for (int i = 0, n = resolutions.length; i < n; i++)
        {
            Camera.Size size = sizes.get(i);
            resolutions[i] = new ResolutionType(0, size.width, size.height, size.width, size.height, "a", 0);
        }

        Log.trace(this, "Available resolutions: ");
        for (int i = 0, n = resolutions.length; i < n; i++)
        {
            Log.trace(this, "Width:", resolutions[i].getWidth(), "Height:", resolutions[i].getHeight());
        }

        // A size qualifies if it covers the screen either way round, and a later qualifying size
        // replaces the pick only if it is smaller in both width and height. Example on a 1080x1920
        // screen with 1920x1080, 1280x720 and 2560x1440: the first qualifies when turned, 1280x720
        // is too small, and 2560x1440 is not smaller, so 1920x1080 is kept.
        ResolutionType smallest = null;
        for (int i = 0, n = resolutions.length; i < n; i++)
        {
            if (smallest == null)
            {
                if ((resolutions[i].getWidth() >= Gdx.graphics.getWidth() && resolutions[i].getHeight() >= Gdx.graphics.getHeight()) || (resolutions[i].getHeight() >= Gdx.graphics.getWidth() && resolutions[i].getWidth() >= Gdx.graphics.getHeight()))
                    smallest = resolutions[i];
            }
            else
            {
                if (((resolutions[i].getWidth() >= Gdx.graphics.getWidth() && resolutions[i].getHeight() >= Gdx.graphics.getHeight()) || (resolutions[i].getHeight() >= Gdx.graphics.getWidth() && resolutions[i].getWidth() >= Gdx.graphics.getHeight())) && resolutions[i].getWidth() < smallest.getWidth() && resolutions[i].getHeight() < smallest.getHeight())
                {
                    smallest = resolutions[i];
                }
            }
        }

        ResolutionType result;
        if (smallest != null)
        {
            result = smallest;
            Log.trace(this, "Returning smallest size: ", result.getWidth(), result.getHeight());
        }
        else
        {
            // When no size covers the screen, ResolutionResolver makes the choice from all sizes.
            result = new ResolutionResolver().resolve(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), resolutions);
        }

        return result;
    }

    private void setSize(float width, float height)
    {
        // The view is laid out in portrait, so a landscape size is swapped first.
        if (width > height)
        {
            float tmp = width;
            width = height;
            height = tmp;
        }

        float screenWidth = Gdx.graphics.getWidth();
        float screenHeight = Gdx.graphics.getHeight();

        // Scales to fill the screen: fit the height, and if that leaves the width short, fit the
        // width. Example: 1920x1080 becomes 1080x1920; on a 1080x2340 screen idealScale =
        // 2340/1920 = 1.21875, and 1080*1.21875 = 1316 is not below 1080, so the view becomes
        // 1316x2340, wider than the screen.
        float idealScale = screenHeight / height;
        if (idealScale * width < screenWidth)
            idealScale = screenWidth / width;

        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = (int)(width * idealScale);
        lp.height = (int)(height * idealScale);

        setLayoutParams(lp);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera)
    {
        if (previewCallback != null)
            previewCallback.onFrame(data);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        if (camera != null)
        {
            // Frames stop and the preview is stopped before release; camera becomes null, so
            // getCamera reports no camera and the next surfaceCreated opens a fresh one.
            active = false;
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;

            surfaceResized = false;
        }

        // Runs even when no camera was open, so a disable still finishes after a failed open.
        if (destroyListener != null)
            destroyListener.run();
    }

    public Camera getCamera()
    {
        return camera;
    }

    /**
     * Receives the raw bytes of each preview frame as the camera delivers them.
     */
    public interface PreviewCallback
    {
        void onFrame(byte[] data);
    }
}
