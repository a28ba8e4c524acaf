package com.pelmenex.x.scene.steps;

import com.badlogic.gdx.math.Interpolation;
import com.pelmenex.x.scene.ActorInterface;

/** A step that changes its actor over a duration, with an optional interpolation. */
public abstract class TemporalActorStep extends ActorStep {
    protected float duration;
    protected Interpolation interpolation;
    private float time;
    private boolean began;

    public TemporalActorStep(float duration, Interpolation interpolation, ActorInterface actor) {
        super(actor);
        this.duration = duration;
        this.interpolation = interpolation;
    }

    /** Keeps the actor the step was made for; takes the given one otherwise. */
    @Override
    public void setActor(ActorInterface actor) {
        // An actor given at construction wins over the one StepAction hands in.
        if (this.actor == null) {
            this.actor = actor;
        }
    }

    @Override
    public boolean act(float delta) {
        if (!began) {
            begin(actor);
            began = true;
        }
        time += delta;
        // The frame where time reaches duration updates at exactly 1, so the end state is hit even
        // when time overshoots. A duration of 0 finishes on the first act, and the division is
        // never reached.
        boolean done = time >= duration;
        float percent = done ? 1 : time / duration;
        if (interpolation != null) {
            // Applied after clamping, so the last update gets interpolation.apply(1).
            percent = interpolation.apply(percent);
        }
        update(delta, percent, actor);
        return done;
    }

    /** Called once before the first update. */
    protected void begin(ActorInterface actor) {
    }

    /**
     * @param percent How much of the duration has passed, from 0 to 1, interpolated
     */
    protected abstract void update(float delta, float percent, ActorInterface actor);

    @Override
    public void reset() {
        super.reset();
        time = 0;
        began = false;
        // duration is kept; only the run state and the interpolation are cleared.
        interpolation = null;
    }
}
