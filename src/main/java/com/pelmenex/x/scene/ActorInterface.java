package com.pelmenex.x.scene;

import com.badlogic.gdx.graphics.Color;
import com.pelmenex.x.step.Step;

/** What the library's actors have in common: their color and the steps they run. */
public interface ActorInterface {
    /**
     * The color the actor draws with; TextureActor and SpriteActor read it on every draw.
     */
    Color getColor();

    void addStep(Step step);

    void addStep(float delay, Step step);
}
