/*
 * Builds pooled steps and the actions that run them. Each step comes from Step.obtain, so freeing
 * it returns it to its pool. delay wraps a step that waits, run wraps a Runnable, and action puts
 * a step in a StepAction for a scene2d actor.
 */
package com.pelmenex.x.step;

import com.pelmenex.x.scene.ActorInterface;
import com.pelmenex.x.scene.StepAction;

/** Factory methods for the common steps. */
public final class Steps {
    private Steps() {
    }

    /** Runs the step after the delay in seconds. */
    public static Step delay(float delay, Step step) {
        DelayStep delayStep = Step.obtain(DelayStep.class);
        delayStep.delay = delay;
        delayStep.step = step;
        return delayStep;
    }

    public static Step run(Runnable runnable) {
        RunnableStep step = Step.obtain(RunnableStep.class);
        step.runnable = runnable;
        return step;
    }

    public static StepAction action(Step step) {
        return StepAction.obtain(step);
    }

    public static StepAction action(float delay, Step step) {
        return action(delay(delay, step));
    }

    public static class DelayStep extends Step {
        private float delay;
        private float time;
        private Step step;

        @Override
        public boolean act(float delta) {
            // Example with delay 1 and frames of 0.6: the first frame makes time 0.6 and returns
            // false; the second makes it 1.2, and the wrapped step acts with 0.2.
            if (time < delay) {
                time += delta;
                if (time < delay) {
                    return false;
                }
                // The step gets only the part of the frame after the delay
                delta = time - delay;
            }
            return step.act(delta);
        }

        @Override
        public void setActor(ActorInterface actor) {
            step.setActor(actor);
        }

        @Override
        public void reset() {
            // Freeing the DelayStep also returns the step it wraps to that step's pool.
            step.free();
            step = null;
            time = 0;
        }
    }

    public static class RunnableStep extends Step {
        private Runnable runnable;

        @Override
        public boolean act(float delta) {
            // The step is done on its first act, so the runnable runs once for each obtain.
            runnable.run();
            return true;
        }

        @Override
        public void reset() {
            runnable = null;
        }
    }
}
