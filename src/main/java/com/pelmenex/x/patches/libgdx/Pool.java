package com.pelmenex.x.patches.libgdx;

/** The library's base pool; libGDX's {@link com.badlogic.gdx.utils.Pool} does the work. */
public abstract class Pool<T> extends com.badlogic.gdx.utils.Pool<T> {
    public Pool(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * max is the most free objects kept; objects freed beyond it are not kept.
     */
    public Pool(int initialCapacity, int max) {
        super(initialCapacity, max);
    }
}
