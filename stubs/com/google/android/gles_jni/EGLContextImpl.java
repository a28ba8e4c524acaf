/*
 * Stand-in for the device's EGL context (Android's binds native GL code that the JVM does not have):
 * its GL is the GL10 stand-in. It must come before android-all on the classpath.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long handle) {
    }

    @Override
    public GL getGL() {
        // A GL10-only proxy; Android's context gives a GL that also implements GL11.
        return GLStandIn.gl10();
    }
}
