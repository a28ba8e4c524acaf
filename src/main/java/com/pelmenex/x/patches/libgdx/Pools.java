/*
 * Static pass-throughs to libGDX's class-keyed pools, so library code such as Step.obtain gets,
 * obtains and frees pooled objects by their type through one class.
 */
package com.pelmenex.x.patches.libgdx;

/** Pools by class; libGDX's {@link com.badlogic.gdx.utils.Pools} does the work. */
public final class Pools {
    private Pools() {
    }

    public static <T> com.badlogic.gdx.utils.Pool<T> get(Class<T> type) {
        return com.badlogic.gdx.utils.Pools.get(type);
    }

    public static <T> T obtain(Class<T> type) {
        return com.badlogic.gdx.utils.Pools.obtain(type);
    }

    public static void free(Object object) {
        com.badlogic.gdx.utils.Pools.free(object);
    }
}
