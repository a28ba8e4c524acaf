/*
 * Base for steps that target an ActorInterface; the no-argument form leaves the target null.
 */
package com.pelmenex.x.scene.steps;

import com.pelmenex.x.scene.ActorInterface;
import com.pelmenex.x.step.TypeStep;

public abstract class ActorStep extends TypeStep<ActorInterface> {
	public ActorStep() {
		this(null);
	}

	public ActorStep(ActorInterface actor) {
		super(actor);
	}
}
