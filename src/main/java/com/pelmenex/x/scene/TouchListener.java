package com.pelmenex.x.scene;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Listener whose {@link #clicked()} runs when its actor is tapped. */
public abstract class TouchListener extends ClickListener {
    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The event and coordinates are dropped; subclasses only learn that a tap happened.
        clicked();
    }

    public abstract void clicked();
}
