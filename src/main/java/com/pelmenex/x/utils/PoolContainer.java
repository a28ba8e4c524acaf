package com.pelmenex.x.utils;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Disposable;
import com.pelmenex.x.patches.libgdx.Pool;
import com.pelmenex.x.patches.libgdx.Pools;

/**
 * Class holding pool instances.
 */
public class PoolContainer implements Disposable {
    /**
     * One pool per class key; ArrayMap lookups scan its keys in order.
     */
    final ArrayMap<Class, Pool> pools = new ArrayMap<>(0);

    /**
     * Adds new pool to the container with specified class.
     *
     * @param cls  pool class
     * @param pool {@link Pool} instance
     */
    public void addPool(Class cls, Pool pool) {
        // Adding under a class that already has a pool replaces that pool without clearing it.
        pools.put(cls, pool);
    }

    /**
     * Checks if there is pool with specified class.
     *
     * @param cls pool class
     * @return true - pool exists, false - otherwise
     */
    public boolean hasPool(Class cls) {
        return pools.containsKey(cls);
    }

    /**
     * Retrieves pool instance with specified class.
     *
     * @param cls pool class
     * @return pool instance
     */
    public Pool getPool(Class cls) {
        // Returns null when no pool was added for cls.
        return pools.get(cls);
    }

    /**
     * Caches object a.k.a. adds pre-created objects to the pool.
     *
     * @param objectCount count of objects to be cached
     */
    public void cache(int objectCount) {
        Array tmpArray = Pools.obtain(Array.class);
        // A pooled Array may still hold items from earlier use, so it is emptied first.
        tmpArray.clear();
        for (int p = 0, pn = pools.size; p < pn; ++p) {
            Pool pool = pools.getValueAt(p);

            // All objects are obtained before freeing, so each pool creates objectCount distinct
            // instances.
            for (int i = 0; i < objectCount; ++i)
                tmpArray.add(pool.obtain());
            pool.freeAll(tmpArray);
            tmpArray.clear();
        }
        Pools.free(tmpArray);
    }

    @Override
    public void dispose() {
        for (int i = 0, n = pools.size; i < n; ++i) {
            pools.getValueAt(i).clear();
        }
        pools.clear();
    }
}
