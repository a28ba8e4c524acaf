package com.pelmenex.x.scene.actors;

import com.pelmenex.x.graphics.XTextureRegion;

/**
 * Actor drawn from a texture region with an extra size scale on top of its scale. Each subclass
 * decides in applySizeScale how the scale changes its drawing.
 */
public abstract class BaseTextureActor extends XActor {
    protected float sizeScale = 1f;

    /**
     * Sets the size scale of the {@link #getRegion() region}
     * This can be used to simply scale the region, rather than using scale(float)
     * with--in most cases--huge number
     * @param sizeScale The new size scale
     */
    public void setSizeScale(float sizeScale) {
        // The field is stored before applySizeScale runs, so the subclass reads the new value.
        this.sizeScale = sizeScale;
        applySizeScale();
    }

    /**
     * Used by subclasses to apply the current size scale
     * @see #setSizeScale(float)
     * @see #getSizeScale()
     */
    protected abstract void applySizeScale();

    // For documentation on below see Sprite#getRegion and Sprite#setRegion
    public abstract XTextureRegion getRegion();

    // For documentation on below see Sprite#getRegion and Sprite#setRegion
    public abstract void setRegion(XTextureRegion region);

    /**
     * Retrieves the size scale of the {@link #getRegion() region}.
     * The region will be scaled by this amount. The default value is 1.
     * @return The size scale of the region
     * @see #setSizeScale(float)
     */
    public float getSizeScale() {
        return sizeScale;
    }
}
