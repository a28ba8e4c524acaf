package com.pelmenex.x.utils;

import com.pelmenex.x.patches.libgdx.Pool;

/**
 * Interface for objects that can be pooled in two ways - using standard {@link Pool} or by self-freeing.
 */
public interface Freeable extends Pool.Poolable {


    /** Frees the instance so it can be reused by its pool. */
    void free();
}
