package com.pelmenex.x.scene.actors;

import com.badlogic.gdx.graphics.Color;
import com.pelmenex.x.particles.ParticleEffect;
import com.pelmenex.x.particles.ParticleEffectPool;
import com.pelmenex.x.patches.libgdx.Pool;
import com.pelmenex.x.patches.libgdx.Pools;

/**
 * The actor is its own completion listener. When its effect finishes it removes itself, and a
 * successful removal returns it to the pool.
 */
public class PooledParticleEffectActor extends ParticleEffectActor implements ParticleEffectActor.OnCompletionListener,
        Pool.Poolable {
    public PooledParticleEffectActor() {
        // Use the super method so not to throw the Unsupported exception of this class
        super.setOnCompletionListener(this);
    }

    /**
     * Unsupported by this implementation
     * As the instance is pooled, this instance itself is assigned as the completion listener
     * in the constructor and must not be replaced
     */
    @Override
    public void setOnCompletionListener(ParticleEffectActor.OnCompletionListener onCompletionListener) {
        // Replacing the listener would stop the actor from freeing itself when the effect
        // completes.
        throw new UnsupportedOperationException("Pooled particle effects cannot contain completion listeners");
    }

    @Override
    public void onCompletion(ParticleEffectActor actor, ParticleEffect effect) {
        // Removing the actor frees it in remove()
        remove();
    }

    /**
     * A remove that fails (no parent) returns false without freeing, so the same instance is never
     * freed by a call that did nothing.
     */
    @Override
    public boolean remove() {
        // Freed on removal only: a group that takes the actor from another also clears its parent on the way
        if (!super.remove())
            return false;

        // We can call Pools#free(Object) locally as getting to this point means we're free of a stage
        Pools.free(this);
        return true;
    }

    @Override
    public void reset() {
        // A pooled effect goes back to its own pool before setEffect(null) drops the reference to
        // it.
        ParticleEffect effect = getEffect();
        if (effect instanceof ParticleEffectPool.PooledEffect) {
            ((ParticleEffectPool.PooledEffect) effect).free();
        }

        wake();
        setEffect(null);

        // Transform, size and color go back to defaults so the next obtain starts from a blank
        // actor.
        setOrigin(0f, 0f);
        setRotation(0f);
        setScale(1f);
        setPosition(0f, 0f);
        setSize(0f, 0f);
        setColor(Color.WHITE);

        // clear() comes last and drops actions and listeners left from the previous use.
        clear();
    }

}
