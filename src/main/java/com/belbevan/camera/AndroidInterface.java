/*
 * Declares the camera, screenshot, gallery, image-picking and toast operations the game asks of
 * the host platform. Most of them take Runnable callbacks that mark when a step ends. Universal
 * does no camera work: it runs any non-null callbacks at once on the calling thread and logs
 * toasts instead of showing them.
 */
package com.belbevan.camera;

import com.badlogic.gdx.files.FileHandle;
import com.pelmenex.x.graphics.debug.Log;

public interface AndroidInterface {

    public void resumeCamera();

    public void switchCamera(Runnable callBack);

    public void disableCameraPreview(Runnable callbackOnDone);

    public void enableCameraPreview(Runnable callbackOnDone);

    /**
     * Receives the path of a chosen image and a device pixel ratio; Universal's fetchImage never
     * calls it.
     */
    public interface FetchImageCallback {

        public void onSelected(String imageFilePath, int devicePixelRatio);
    }

    public void takeScreenshot(FileHandle out, Runnable callbackBeforeScreenCapture, Runnable callbackOnCaptured, Runnable callbackOnExported, boolean useFlash, boolean captureCamera);

    public void openGalery();

    public void fetchImage(FetchImageCallback callback);

    public void toast(String message);

    public final static class Universal implements AndroidInterface {

        @Override
        public void resumeCamera() {
        }

        @Override
        public void disableCameraPreview(Runnable callbackOnDone) {
            if (callbackOnDone != null) {
                callbackOnDone.run();
            }
        }

        @Override
        public void enableCameraPreview(Runnable callbackOnDone) {
            if (callbackOnDone != null) {
                callbackOnDone.run();
            }
        }

        @Override
        public void takeScreenshot(FileHandle out, Runnable callbackBeforeScreenCapture, Runnable callbackOnCaptured, Runnable callbackOnExported, boolean useFlash, boolean captureCamera) {
            // Writes to out first, replacing any contents because append is false. It then runs
            // the three callbacks synchronously in the order before-capture, captured, exported.
            // useFlash and captureCamera are not read.
            out.writeString("placeholder", false);
            if (callbackBeforeScreenCapture != null) {
                callbackBeforeScreenCapture.run();
            }
            if (callbackOnCaptured != null) {
                callbackOnCaptured.run();
            }
            if (callbackOnExported != null) {
                callbackOnExported.run();
            }
        }

        @Override
        public void openGalery() {
        }

        @Override
        public void fetchImage(FetchImageCallback callback) {
        }

        @Override
        public void toast(String message) {
            Log.trace(this, "Toast: " + message);
        }

        @Override
        public void switchCamera(Runnable callBack) {
            Log.trace("Switch camera");
            // The callback still runs, so code chained after a switch proceeds even though no
            // camera is switched.
            if (callBack != null) {
                callBack.run();
            }
        }
    }
}
