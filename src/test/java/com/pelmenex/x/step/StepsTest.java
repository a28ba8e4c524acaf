/*
 * Tests the step system: a delayed run step driven by StepAction on a group. It also checks that
 * AlphaToStep fades the actor it is added to, or the actor it was built for.
 */
package com.pelmenex.x.step;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Interpolation;
import com.pelmenex.x.scene.StepAction;
import com.pelmenex.x.scene.actors.XActor;
import com.pelmenex.x.scene.actors.XGroup;
import com.pelmenex.x.scene.steps.AlphaToStep;

import org.junit.Test;

public class StepsTest {
    @Test
    public void delayRunsItsStepOnceItsTimeIsUp() {
        XGroup group = new XGroup();
        int[] runs = {0};
        group.addAction(StepAction.obtain(Steps.delay(1, Steps.run(() -> runs[0]++))));
        // 0.6 s leaves the one-second delay unfinished; at 1.2 s the step runs once, and the
        // finished action is removed, so a later act runs nothing.
        group.act(0.6f);
        assertEquals(0, runs[0]);
        group.act(0.6f);
        assertEquals(1, runs[0]);
        group.act(1);
        assertEquals(1, runs[0]);
        assertEquals(0, group.getActions().size);
    }

    @Test
    public void alphaToStepFadesTheActorItIsAddedTo() {
        XActor actor = new XActor();
        // A 1 s fade to alpha 0 is halfway at 0.5 s, ends at 0 when overshot to 1.1 s, and removes
        // its action.
        actor.addStep(AlphaToStep.obtain(0, 1));
        actor.act(0.5f);
        assertEquals(0.5f, actor.getColor().a, 1e-5f);
        actor.act(0.6f);
        assertEquals(0, actor.getColor().a, 0);
        assertEquals(0, actor.getActions().size);

        // The pooled step comes back without its old actor, time or interpolation
        XGroup other = new XGroup();
        // The 0.5 in addStep delays the start: alpha is still 1 after 0.5 s and reaches 0.75,
        // halfway to 0.5, after another 0.5 s.
        other.addStep(0.5f, AlphaToStep.obtain(0.5f, 1, Interpolation.linear));
        other.act(0.5f);
        assertEquals(1, other.getColor().a, 0);
        other.act(0.5f);
        assertEquals(0.75f, other.getColor().a, 1e-5f);
        assertEquals(0, actor.getColor().a, 0);
    }

    @Test
    public void aStepMadeForAnActorKeepsIt() {
        XActor target = new XActor();
        XActor runner = new XActor();
        // Built with target, the step fades that actor, not the one whose act drives it.
        runner.addStep(new AlphaToStep(1, null, target));
        runner.act(1);
        assertEquals(0, target.getColor().a, 0);
        assertEquals(1, runner.getColor().a, 0);
    }
}
