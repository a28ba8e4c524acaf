package com.pelmenex.x.scene.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.pelmenex.x.particles.ParticleEffect;
import com.pelmenex.x.particles.ParticleEffectPool;
import com.pelmenex.x.patches.libgdx.Pool;
import com.pelmenex.x.patches.libgdx.Pools;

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
        throw new UnsupportedOperationException("Pooled particle effects cannot contain completion listeners");
    }

    @Override
    public void onCompletion(ParticleEffectActor actor, ParticleEffect effect) {
        // Removing the actor clears its parent, which frees it in setParent(Group)
        remove();
    }

    @Override
    protected void setParent(Group parent) {
        // Must call super method to assign variable
        super.setParent(parent);

        if (parent == null) {
            // We can call Pools#free(Object) locally as getting to this point means we're free of a stage
            Pools.free(this);
        }
    }

    @Override
    public void reset() {
        ParticleEffect effect = getEffect();
        if (effect instanceof ParticleEffectPool.PooledEffect) {
            ((ParticleEffectPool.PooledEffect) effect).free();
        }

        wake();
        setEffect(null);

        setOrigin(0f, 0f);
        setRotation(0f);
        setScale(1f);
        setPosition(0f, 0f);
        setSize(0f, 0f);
        setColor(Color.WHITE);

        clear();
    }

}
