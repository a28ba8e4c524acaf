/*
 * Fades an actor's alpha toward a target, either as a pooled step from the obtain factories or as
 * a plain instance; the starting value is read from the actor when the step begins.
 */
package com.pelmenex.x.scene.steps;

import com.badlogic.gdx.math.Interpolation;
import com.pelmenex.x.scene.ActorInterface;
import com.pelmenex.x.step.Step;

/** Changes an actor's alpha from a start value to an end value over time. */
public class AlphaToStep extends TemporalActorStep {
	private float start, end;

	static public AlphaToStep obtain() {
		return obtain(AlphaToStep.class);
	}

	/**
	 * Uses a zero duration and no interpolation.
	 */
	static public AlphaToStep obtain(float alpha) {
		return obtain(alpha, 0f, null);
	}

	static public AlphaToStep obtain(float alpha, float duration) {
		return obtain(alpha, duration, null);
	}

	static public AlphaToStep obtain(float alpha, float duration, Interpolation interpolation) {
		AlphaToStep action = Step.obtain(AlphaToStep.class);
		action.end = alpha;
		action.duration = duration;
		action.interpolation = interpolation;
		return action;
	}

	/**
	 * No constructor sets the target, so it stays 0 until setAlpha is called.
	 */
	public AlphaToStep() {
		this(0, null, null);
	}

	public AlphaToStep(float duration) {
		this(duration, null, null);
	}

	public AlphaToStep(float duration, Interpolation interpolation) {
		this(duration, interpolation, null);
	}

	public AlphaToStep(float duration, Interpolation interpolation, ActorInterface actor) {
		super(duration, interpolation, actor);
	}

	/**
	 * Copies the target, timing and actor but not start, which begin sets again.
	 */
	public AlphaToStep getPooledCopy() {
		AlphaToStep copy = obtain(end, duration, interpolation);
		copy.actor = this.actor;
		return copy;
	}

	public AlphaToStep getCopy() {
		AlphaToStep copy = new AlphaToStep(duration, interpolation, actor);
		copy.end = end;
		return copy;
	}

	protected void begin (ActorInterface actor) {
		super.begin(actor);
		start = actor.getColor().a;
	}

	/**
	 * Linear blend by percent: start 1, end 0 and percent 0.25 give alpha 0.75.
	 */
	protected void update (float delta, float percent, ActorInterface actor) {
		actor.getColor().a = start + (end - start) * percent;
	}

	public void setAlpha (float alpha) {
		this.end = alpha;
	}

	public float getAlpha () {
		return end;
	}

	@Override
	public void reset () {
		super.reset();
		// Returns the target to 0 after the parent reset.
		end = 0;
	}
}
