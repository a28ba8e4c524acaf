/*
 * Connects the libGDX game to the Android camera, the gallery picker and toasts. It keeps the
 * current CameraSurface and stores each of its preview frames in lastFrameData. The preview is
 * shown or hidden by adding or removing that surface from the launcher's layout on the UI thread,
 * and the surface's ready and destroy listeners then fire the caller's callbacks. takeScreenshot
 * runs in this order: autofocus, a game-thread capture callback, a UI-thread JPEG conversion of
 * the last frame, and the export callback. Gallery picks start in fetchImage and return through
 * onActivityResult, which the launcher forwards here.
 */
package com.belbevan.ghost.android;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.belbevan.camera.AndroidInterface;

import java.io.ByteArrayOutputStream;

public class AndroidImplementation implements AndroidInterface
{
    /**
     * Request code that onActivityResult checks to recognise the result of the picker started by
     * fetchImage.
     */
    private static final int SELECT_PHOTO = 100;
    private final AndroidLauncher application;
    private CameraSurface cameraSurf;
    private SurfaceView openglSurf;
    /**
     * Kept by fetchImage so that onActivityResult, which arrives later through the launcher, knows
     * which callback gets the chosen path; a later fetchImage replaces it.
     */
    private FetchImageCallback fetchImageCallback;
    /**
     * Camera index passed to each new CameraSurface; switchCamera flips it between 0 and 1.
     */
    private int camId;
    /**
     * True from enableCameraPreview until disableCameraPreview; onPause and resumeCamera use it to
     * decide whether the surface should be detached and attached again.
     */
    private boolean cameraActive;
    /**
     * Latest preview frame, replaced on every frame; takeScreenshot decodes it as NV21 at the
     * camera's current preview size.
     */
    private byte[] lastFrameData;
    /**
     * Registered on every surface passed to setCameraSurface, so frames keep arriving after a
     * camera switch.
     */
    private final CameraSurface.PreviewCallback previewCallback = new CameraSurface.PreviewCallback()
    {
        @Override
        public void onFrame(byte[] data)
        {
            lastFrameData = data;
        }
    };

    public AndroidImplementation(AndroidLauncher application)
    {
        // Starts with camera index 0.
        this(application, 0);
    }

    public AndroidImplementation(AndroidLauncher application, int camId)
    {
        this.application = application;
        this.camId = camId;
    }

    public void setOpenglSurface(SurfaceView openglSurface)
    {
        this.openglSurf = openglSurface;
    }

    public SurfaceView getOpenglSurface()
    {
        return openglSurf;
    }

    public void setCameraSurface(CameraSurface cameraSurface)
    {
        this.cameraSurf = cameraSurface;
        // Registering here means a surface set later, such as the one switchCamera builds, also
        // updates lastFrameData.
        cameraSurf.setPreviewCallback(previewCallback);
    }

    public CameraSurface getCameraSurface()
    {
        return cameraSurf;
    }

    private void addCameraSurface()
    {
        // The launcher adds the view only if it has no parent yet, so repeated calls add it once;
        // attaching it lets its surface be created, and CameraSurface opens the camera in
        // surfaceCreated.
        application.addCameraView(cameraSurf, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    private void removeCameraSurface()
    {
        // Detaching the view destroys its surface, and CameraSurface.surfaceDestroyed then
        // releases the camera and runs the destroy listener.
        application.removeCameraView(cameraSurf);
    }

    @Override
    public void switchCamera(final Runnable callBack)
    {
        // The old camera is released before the other one opens, because the new surface is built
        // only inside the destroy callback. Example: with camId 0, the old surface is removed,
        // camId becomes 1, a surface for camera 1 is attached, and callBack runs once that camera
        // is open.
        disableCameraPreview(new Runnable() {
            @Override
            public void run() {
                camId = camId == 0 ? 1 : 0;
                setCameraSurface(new CameraSurface(application, camId));
                enableCameraPreview(callBack);
            }
        });
    }

    @Override
    public void disableCameraPreview(final Runnable callbackOnDone)
    {
        // Cleared first, so an onPause arriving in the meantime does not treat the preview as
        // wanted.
        cameraActive = false;
        // callbackOnDone runs from the surface's destroy callback, so it runs only after
        // surfaceDestroyed has run.
        cameraSurf.setDestroyListener(new Runnable() {
            @Override
            public void run() {
                if (callbackOnDone != null)
                    callbackOnDone.run();
                cameraSurf.setDestroyListener(null);
            }
        });
        // View changes go through the UI thread because this method can be called from the game
        // thread.
        application.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                removeCameraSurface();
            }
        });
    }

    @Override
    public void enableCameraPreview(final Runnable callbackOnDone)
    {
        // Set before the surface is attached, so onPause and resumeCamera already treat the
        // preview as wanted.
        cameraActive = true;
        application.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The listener is set before addCameraSurface so it is in place when the surface
                // opens the camera; it is cleared on its first run, so a later reopen, as after
                // resumeCamera, does not call back again.
                cameraSurf.setReadyListener(new Runnable() {
                    @Override
                    public void run() {
                        cameraSurf.setReadyListener(null);
                        // The ready listener runs on the thread that delivers surfaceCreated, so
                        // the caller's callback is passed to the game thread.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (callbackOnDone != null)
                                    callbackOnDone.run();
                            }
                        });
                    }
                });
                addCameraSurface();
            }
        });
    }

    @Override
    public void takeScreenshot(final FileHandle destination, final Runnable callbackOnScreenCapture, final Runnable callbackOnCaptured, final Runnable callbackOnExported, final boolean useFlash, final boolean captureCamera)
    {
        // Focus mode and torch are set before autofocus starts below; the torch stays on until the
        // frame has been decoded.
        if (captureCamera)
        {
            if (cameraSurf.getCamera() == null)
            {
                // The camera didn't open: another app holds it
                toast("Failed to save image");
                return;
            }
            Camera.Parameters params = cameraSurf.getCamera().getParameters();
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            if (useFlash)
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

            cameraSurf.getCamera().setParameters(params);
        }

        // Runs on the game thread after autofocus, or at once when the camera is not captured. It
        // lets the game react to the capture first, then does the conversion and file writing on
        // the UI thread.
        Runnable doneTask = new Runnable()
        {
            @Override
            public void run()
            {
                if (callbackOnScreenCapture != null)
                    callbackOnScreenCapture.run();

                application.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Bitmap cameraBitmap = null;
                        try
                        {
                            // Replaces any old content first; if this write throws, as for an
                            // unwritable destination, the rest is skipped and the failure toast is
                            // shown.
                            destination.writeString("placeholder", false);

                            if (captureCamera)
                            {
                                Camera.Size size = cameraSurf.getCamera().getParameters().getPreviewSize();
                                // The raw frame is compressed to a full-quality JPEG and decoded
                                // back, giving a Bitmap of the preview size, for example 1280x720.
                                YuvImage yuvimage = new YuvImage(lastFrameData, ImageFormat.NV21, size.width, size.height, null);
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                yuvimage.compressToJpeg(new Rect(0, 0, size.width, size.height), 100, baos);
                                byte[] jdata = baos.toByteArray();
                                cameraBitmap = BitmapFactory.decodeByteArray(jdata, 0, jdata.length);
                            }

                            // Posted as soon as the frame is decoded, before the torch is turned
                            // off and the image is saved.
                            if (callbackOnCaptured != null)
                                Gdx.app.postRunnable(callbackOnCaptured);

                            if (useFlash && captureCamera)
                            {
                                Camera.Parameters params = cameraSurf.getCamera().getParameters();
                                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                                cameraSurf.getCamera().setParameters(params);
                            }

                            if (captureCamera)
                            {
                                int outputWidth;
                                int outputHeight;

                                outputWidth = cameraBitmap.getWidth();
                                outputHeight = cameraBitmap.getHeight();

                                // Landscape frames get rotated into portrait
                                boolean isSwapped = cameraBitmap.getWidth() > cameraBitmap.getHeight();
                                // The scale makes the rotated image cover the screen: fit one
                                // side, and switch to the other if the first fit leaves a gap.
                                // Example: for a 1280x720 frame (landscape) on a 1080x1920 screen,
                                // scaleFactor = 1920/1280 = 1.5, and 720*1.5 = 1080 is not below
                                // 1080, so 1.5 stays.
                                float scaleFactor;
                                if (!isSwapped)
                                {
                                    scaleFactor = (float) Gdx.graphics.getWidth() / outputWidth;
                                    if (outputHeight * scaleFactor < Gdx.graphics.getHeight())
                                        scaleFactor = (float) Gdx.graphics.getHeight() / outputHeight;
                                }
                                else
                                {
                                    scaleFactor = (float) Gdx.graphics.getHeight() / outputWidth;
                                    if (outputHeight * scaleFactor < Gdx.graphics.getWidth())
                                        scaleFactor = (float) Gdx.graphics.getWidth() / outputHeight;
                                }

                                Matrix matrix = new Matrix();
                                // The negative x scale mirrors the image horizontally; the later
                                // 90 degree rotation turns landscape frames upright and swaps the
                                // sides, so the scaled 1920x1080 from the example becomes
                                // 1080x1920.
                                matrix.preScale(-scaleFactor, scaleFactor);
                                if (isSwapped)
                                    matrix.postRotate(90);
                                // The source width and height are passed here, and the matrix
                                // produces the scaled, rotated size; filtering smooths the
                                // scaling.
                                cameraBitmap = Bitmap.createBitmap(cameraBitmap, 0, 0, outputWidth, outputHeight, matrix, true);

                                outputWidth = cameraBitmap.getWidth();
                                outputHeight = cameraBitmap.getHeight();
                                boolean isCropped = false;

                                // A side larger than the screen is cut down to the screen size,
                                // keeping the top-left corner, so the saved image is never larger
                                // than the screen in either dimension.
                                if (cameraBitmap.getWidth() > Gdx.graphics.getWidth())
                                {
                                    outputWidth = Gdx.graphics.getWidth();
                                    isCropped = true;
                                }

                                if (cameraBitmap.getHeight() > Gdx.graphics.getHeight())
                                {
                                    outputHeight = Gdx.graphics.getHeight();
                                    isCropped = true;
                                }

                                if (isCropped)
                                {
                                    cameraBitmap = Bitmap.createBitmap(cameraBitmap, 0, 0, outputWidth, outputHeight);
                                }

                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                cameraBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                byte[] bitmapdata = bos.toByteArray();
                                // Overwrites the text written at the start of this task.
                                destination.writeBytes(bitmapdata, false);
                                cameraBitmap.recycle();
                            }

                            if (callbackOnExported != null)
                                Gdx.app.postRunnable(callbackOnExported);
                        }
                        catch(Exception ex)
                        {
                            ex.printStackTrace();
                            toast("Failed to save image");
                        }
                    }
                });
            }
        };

        if (captureCamera)
        {
            // The frame is taken once autofocus reports back, whether or not focusing succeeded;
            // the work then moves to the game thread.
            cameraSurf.getCamera().autoFocus(new Camera.AutoFocusCallback()
            {
                @Override
                public void onAutoFocus(boolean success, Camera camera)
                {
                    Gdx.app.postRunnable(doneTask);
                }
            });
        }
        else
        {
            Gdx.app.postRunnable(doneTask);
        }
    }

    @Override
    public void openGalery()
    {
    }

    @Override
    public void fetchImage(final FetchImageCallback callback)
    {
        this.fetchImageCallback = callback;
        application.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Only PNG and JPEG are offered; the request code lets onActivityResult recognise
                // this result.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                photoPickerIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/png", "image/jpeg"});
                application.startActivityForResult(photoPickerIntent, SELECT_PHOTO);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Other request codes and cancelled picks are ignored, and fetchImageCallback is not
        // called.
        if (requestCode == SELECT_PHOTO && resultCode == Activity.RESULT_OK)
        {
            // Turns the picked content URI into a file path by reading the media store DATA column
            // of the first row.
            Cursor cursor = application.getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            cursor.moveToFirst();
            final String imageFilePath = cursor.getString(0);
            cursor.close();
            // Copied to a local so the posted task uses the callback that was current when the
            // result arrived.
            final FetchImageCallback callback = fetchImageCallback;
            // The path is delivered on the game thread.
            Gdx.app.postRunnable(new Runnable()
            {
                @Override
                public void run()
                {
                    callback.onSelected(imageFilePath, 1);
                }
            });
        }
    }

    public void onPause()
    {
        // Only the view is detached; cameraActive stays true so resumeCamera can attach it again.
        if (cameraActive)
        {
            removeCameraSurface();
        }
    }

    @Override
    public void resumeCamera()
    {
        if (cameraActive)
        {
            application.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    addCameraSurface();
                }
            });
        }
    }

    @Override
    public void toast(final String message)
    {
        // Toasts are shown from the UI thread, so this method can be called from any thread.
        application.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(application, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
