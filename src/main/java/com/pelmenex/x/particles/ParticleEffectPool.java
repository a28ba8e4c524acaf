package com.pelmenex.x.particles;

import com.pelmenex.x.patches.libgdx.Pool;

/** Pool of copies of one effect. */
public class ParticleEffectPool extends Pool<ParticleEffectPool.PooledEffect> {
    private final ParticleEffect effect;

    public ParticleEffectPool(ParticleEffect effect, int initialCapacity, int max) {
        // max caps how many freed effects the pool keeps for reuse.
        super(initialCapacity, max);
        this.effect = effect;
    }

    @Override
    protected PooledEffect newObject() {
        // Each pooled effect copies the template and is started, so it runs as soon as it is
        // obtained.
        PooledEffect pooledEffect = new PooledEffect(effect);
        pooledEffect.start();
        return pooledEffect;
    }

    /** Restarts an effect that comes back to the pool. */
    @Override
    protected void reset(PooledEffect pooledEffect) {
        pooledEffect.reset();
    }

    /** An effect that goes back to its pool when freed. */
    public class PooledEffect extends ParticleEffect {
        PooledEffect(ParticleEffect effect) {
            super(effect);
        }

        public void free() {
            // Goes back to the enclosing pool, the one that made it.
            ParticleEffectPool.this.free(this);
        }
    }
}
