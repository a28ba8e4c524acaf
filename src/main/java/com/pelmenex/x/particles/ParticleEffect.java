package com.pelmenex.x.particles;

/** The library's particle effect; libGDX's {@link com.badlogic.gdx.graphics.g2d.ParticleEffect} does the work. */
public class ParticleEffect extends com.badlogic.gdx.graphics.g2d.ParticleEffect {
    public ParticleEffect() {
    }

    /**
     * Builds a copy of the given effect; the pool makes each of its effects this way.
     */
    public ParticleEffect(ParticleEffect effect) {
        super(effect);
    }
}
