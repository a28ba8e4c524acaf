/*
 * A TextureRegion that also carries a preferred drawing size, kept apart from its pixel bounds,
 * plus an int-metrics flag. Each constructor seeds the preferred size from the region it builds.
 * Setters let callers such as XTextureRegionFetcher rescale that size afterwards without touching
 * texture coordinates.
 */
package com.pelmenex.x.graphics;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class XTextureRegion extends TextureRegion {
    private float prefWidth;
    private float prefHeight;
    private boolean usesIntMetrics;

    public XTextureRegion() {
        super();
    }

    public XTextureRegion(Texture texture) {
        super(texture);
        // The guard skips reading sizes from a null texture, so the preferred size stays at 0 by
        // 0.
        if (texture != null) {
            prefWidth = texture.getWidth();
            prefHeight = texture.getHeight();
        }
    }

    public XTextureRegion(Texture texture, int width, int height) {
        super(texture, width, height);
        prefWidth = width;
        prefHeight = height;
    }

    public XTextureRegion(Texture texture, int x, int y, int width, int height) {
        super(texture, x, y, width, height);
        prefWidth = width;
        prefHeight = height;
    }

    public XTextureRegion(Texture texture, float u, float v, float u2, float v2) {
        super(texture, u, v, u2, v2);
        if (texture != null) {
            // UV coordinates give no pixel size directly, so the preferred size is read back from
            // the region size the superclass derived from them.
            prefWidth = getRegionWidth();
            prefHeight = getRegionHeight();
        }
    }

    public XTextureRegion(TextureRegion region) {
        super(region);
        // The guard skips the size read for a null region, so the preferred size stays at 0 by 0.
        if (region != null) {
            prefWidth = getRegionWidth();
            prefHeight = getRegionHeight();
        }
    }

    public XTextureRegion(TextureRegion region, int x, int y, int width, int height) {
        super(region, x, y, width, height);
        // The preferred size is the requested sub-rectangle's width and height, not the parent
        // region's size.
        prefWidth = width;
        prefHeight = height;
    }

    public void setPrefWidth(float prefWidth) {
        this.prefWidth = prefWidth;
    }

    public float getPrefWidth() {
        return prefWidth;
    }

    public void setPrefHeight(float prefHeight) {
        this.prefHeight = prefHeight;
    }

    public float getPrefHeight() {
        return prefHeight;
    }

    public void setPrefSize(float prefWidth, float prefHeight) {
        this.prefWidth = prefWidth;
        this.prefHeight = prefHeight;
    }

    public void setUsesIntMetrics(boolean usesIntMetrics) {
        this.usesIntMetrics = usesIntMetrics;
    }

    public boolean getUsesIntMetrics() {
        return usesIntMetrics;
    }
}
