/*
 * Looks up named regions in a TextureAtlas and wraps each one as a new XTextureRegion whose
 * preferred size is its atlas size multiplied by a scale. The scale, 1 unless set, and the
 * int-metrics flag are held as state and applied on every fetch. The atlas must be set before
 * fetch, because it is dereferenced directly.
 */
package com.pelmenex.x.graphics;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class XTextureRegionFetcher {
    private TextureAtlas atlas;
    private float scale = 1;
    private boolean usesIntMetrics;

    public XTextureRegionFetcher() {
    }

    public XTextureRegionFetcher(float scale) {
        this.scale = scale;
    }

    public XTextureRegionFetcher(TextureAtlas atlas) {
        this.atlas = atlas;
    }

    public XTextureRegionFetcher(TextureAtlas atlas, float scale) {
        this.atlas = atlas;
        this.scale = scale;
    }

    public void setUsesIntMetrics(boolean usesIntMetrics) {
        this.usesIntMetrics = usesIntMetrics;
    }

    public boolean getUsesIntMetrics() {
        return usesIntMetrics;
    }

    public void setAtlas(TextureAtlas atlas) {
        this.atlas = atlas;
    }

    public TextureAtlas getAtlas() {
        return atlas;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public XTextureRegion fetch(String name) {
        return fetch(name, scale);
    }

    public XTextureRegion fetch(String name, float scale) {
        XTextureRegion region = new XTextureRegion(atlas.findRegion(name));
        region.setUsesIntMetrics(usesIntMetrics);
        // With int metrics the scaled size is truncated toward zero; for example, 33 pixels at
        // scale 1.5 gives 49.5 and becomes 49.
        if (usesIntMetrics) {
            region.setPrefSize(
                    (int) (region.getPrefWidth() * scale),
                    (int) (region.getPrefHeight() * scale)
            );
        } else {
            region.setPrefSize(
                    region.getPrefWidth() * scale,
                    region.getPrefHeight() * scale
            );
        }
        return region;
    }
}
