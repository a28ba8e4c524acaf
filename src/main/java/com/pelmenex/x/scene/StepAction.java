package com.pelmenex.x.scene;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pelmenex.x.step.Step;

/** Action that runs a {@link Step}; the step acts on the action's actor when it is an {@link ActorInterface}. */
public class StepAction extends Action {
    private Step step;

    public static StepAction obtain(Step step) {
        // Taken from libGDX's action pool, so freeing the action runs reset, which also frees the
        // step.
        StepAction action = Actions.action(StepAction.class);
        action.step = step;
        return action;
    }

    @Override
    public void setActor(Actor actor) {
        // Any other actor, including null on removal, leaves the step's actor as it was.
        if (actor instanceof ActorInterface) {
            step.setActor((ActorInterface) actor);
        }
        super.setActor(actor);
    }

    @Override
    public boolean act(float delta) {
        return step.act(delta);
    }

    @Override
    public void reset() {
        super.reset();
        // step is null after a reset, so a second reset frees nothing.
        if (step != null) {
            step.free();
            step = null;
        }
    }
}
