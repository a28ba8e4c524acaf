package com.pelmenex.x.scene.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.pelmenex.x.particles.ParticleEffect;

/** Runs a particle effect at the actor's position and tells its listener once when the effect completes. */
public class ParticleEffectActor extends XActor {
    public interface OnCompletionListener {
        void onCompletion(ParticleEffectActor actor, ParticleEffect effect);
    }

    private ParticleEffect effect;
    private OnCompletionListener onCompletionListener;
    /**
     * Set on the first update that finds the effect complete, so the listener runs once until wake
     * clears it.
     */
    private boolean completed;

    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public ParticleEffect getEffect() {
        return effect;
    }

    public void setEffect(ParticleEffect effect) {
        this.effect = effect;
    }

    /** Lets the listener be told again the next time the effect completes. */
    public void wake() {
        completed = false;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (effect != null) {
            // Positioned before update, so particles emitted this frame start where the actor is
            // now.
            effect.setPosition(getX(), getY());
            effect.update(delta);
            // Checked after update, so the frame that ends the effect is the one that reports it.
            if (!completed && effect.isComplete()) {
                completed = true;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(this, effect);
                }
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (effect != null) {
            effect.draw(batch);
        }
    }
}
