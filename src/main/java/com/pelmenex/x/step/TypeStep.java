package com.pelmenex.x.step;

/** A step that acts on a target of type T, its actor. */
public abstract class TypeStep<T> extends Step {
    protected T actor;

    public TypeStep(T actor) {
        this.actor = actor;
    }

    @Override
    public void reset() {
        super.reset();
        // Dropped so a pooled step holds no reference to its last actor.
        actor = null;
    }
}
