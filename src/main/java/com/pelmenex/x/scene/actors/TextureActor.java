/*
 * Keeps one XTextureRegion and sizes the actor from it. Setting a region reapplies the size scale,
 * so the actor takes the region's pref size times sizeScale. Drawing tints the batch with the
 * actor color and uses the actor's transform.
 */
package com.pelmenex.x.scene.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.pelmenex.x.graphics.XTextureRegion;

/** Draws a region at its pref size times the size scale. */
public class TextureActor extends BaseTextureActor {
    private XTextureRegion region;

    public TextureActor() {
    }

    public TextureActor(XTextureRegion region) {
        setRegion(region);
    }

    @Override
    protected void applySizeScale() {
        if (region != null) {
            // For example, a region with pref size 100 by 50 and sizeScale 2 gives an actor of 200
            // by 100; with no region the size is left as it was.
            setSize(region.getPrefWidth() * sizeScale, region.getPrefHeight() * sizeScale);
        }
    }

    @Override
    public XTextureRegion getRegion() {
        return region;
    }

    @Override
    public void setRegion(XTextureRegion region) {
        this.region = region;
        applySizeScale();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (region != null) {
            Color color = getColor();
            // Alpha is multiplied by parentAlpha so that fading a parent group also fades this
            // region.
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        }
    }
}
