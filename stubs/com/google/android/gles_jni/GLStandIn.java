/*
 * Stand-in for the device's OpenGL ES driver, which the JVM does not have: a GL10 and a GL20 that
 * draw nothing, name every object they create with a new id, and report shaders as compiled and
 * programs as linked, so that libGDX's AndroidGraphics can run create, resize and render.
 */
package com.google.android.gles_jni;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class GLStandIn {
    private static int lastId;

    private GLStandIn() {
    }

    public static GL10 gl10() {
        return create(GL10.class);
    }

    public static GL20 gl20() {
        return create(GL20.class);
    }

    private static <T> T create(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(GLStandIn.class.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String name = method.getName();
            Class<?> returned = method.getReturnType();
            if (name.equals("glGetString")) {
                return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0" : "";
            }
            if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                    && ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
                ((IntBuffer) args[2]).put(0, 1);
            }
            if (returned == int.class) {
                return name.startsWith("glGen") || name.startsWith("glCreate") ? ++lastId : 0;
            }
            // Every boolean answer is false, so glIsEnabled and similar never report true as a
            // driver would.
            if (returned == boolean.class) {
                return false;
            }
            if (returned == String.class) {
                return "";
            }
            return null;
        }));
    }
}
