/*
 * Temporarily flips libGDX's global continuous-rendering flag to the opposite of a default fixed
 * at construction. It restores the default once every start() has been matched by an end(), or at
 * once on reset(). A nesting counter lets overlapping callers share one switch.
 */
package com.pelmenex.x.graphics;

import com.badlogic.gdx.Gdx;

public final class RenderTypeSwitcher {

    public enum RenderType {
        Continuous(true),
        OnDemand(false);
        public final boolean continuous;

        RenderType(boolean continuous) {
            this.continuous = continuous;
        }
    }

    private final RenderType defaultRenderType;
    private boolean continuousRendering;
    private int startCount;
    private boolean started;

    public RenderTypeSwitcher(RenderType defaultRenderType) {
        this.defaultRenderType = defaultRenderType;
        continuousRendering = defaultRenderType.continuous;
        Gdx.graphics.setContinuousRendering(continuousRendering);
    }

    // Switches to the opposite of the default rendering mode until the matching end()
    public void start() {
        startCount++;
        started = true;
        Gdx.graphics.setContinuousRendering(!continuousRendering);
    }

    public void end() {
        // Only the end() that brings the count back to zero restores the default; for example,
        // start, start, end leaves the opposite mode active with a count of 1.
        if (--startCount == 0) {
            Gdx.graphics.setContinuousRendering(continuousRendering);
            started = false;
        }
    }

    public RenderType getDefaultRenderType() {
        return defaultRenderType;
    }

    public void reset() {
        startCount = 0;
        Gdx.graphics.setContinuousRendering(continuousRendering);
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
