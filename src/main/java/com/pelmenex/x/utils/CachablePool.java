package com.pelmenex.x.utils;

import com.badlogic.gdx.utils.Array;
import com.pelmenex.x.patches.libgdx.Pool;

/**
 * Extended version of {@link Pool} that adds cache() method.
 */
public abstract class CachablePool<T> extends Pool<T> {

    public CachablePool() {
        super(0);
    }

    public CachablePool(int initialCapacity) {
        super(initialCapacity);
    }

    public CachablePool(int initialCapacity, int maxSize) {
        super(initialCapacity, maxSize);
    }

    /**
     * Caches object a.k.a. adds pre-created objects to the pool.
     * Those objects can be instantly obtained with obtain() method.
     *
     * @param objectCount count of objects to be cached
     */
    public void cache(int objectCount) {
        Array<T> cacheArray = new Array<T>();
        cacheArray.ensureCapacity(objectCount);
        for (int i = 0; i < objectCount; ++i)
        {
            // All objects are obtained before any is freed, so the pool must create objectCount
            // distinct instances instead of handing one back repeatedly.
            cacheArray.add(obtain());
        }
        freeAll(cacheArray);
        cacheArray.clear();
    }
}
