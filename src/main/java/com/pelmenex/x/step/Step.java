package com.pelmenex.x.step;

import com.pelmenex.x.patches.libgdx.Pool;
import com.pelmenex.x.patches.libgdx.Pools;
import com.pelmenex.x.scene.ActorInterface;

/**
 * A piece of work spread over time, run by a {@link com.pelmenex.x.scene.StepAction}.
 * Steps are pooled: get them with {@link #obtain(Class)}.
 */
public abstract class Step implements Pool.Poolable {
    /**
     * The pool the step came from; null once freed or when the step was made with new.
     */
    private com.badlogic.gdx.utils.Pool pool;

    public static <T extends Step> T obtain(Class<T> type) {
        com.badlogic.gdx.utils.Pool<T> pool = Pools.get(type);
        T step = pool.obtain();
        ((Step) step).pool = pool;
        return step;
    }

    /**
     * Advances the step.
     * @param delta Seconds since the last call
     * @return true once the step is done
     */
    public abstract boolean act(float delta);

    /** Hands the step the actor it runs on; steps that act on an actor keep it. */
    public void setActor(ActorInterface actor) {
    }

    /** Returns the step to the pool it was obtained from, if any. */
    public void free() {
        if (pool != null) {
            // Cleared before freeing, so a second free() does nothing instead of putting the step
            // in the pool twice.
            com.badlogic.gdx.utils.Pool owner = pool;
            pool = null;
            owner.free(this);
        }
    }

    @Override
    public void reset() {
    }
}
