/*
 * Pools copies of one template sprite: the constructor rejects a null template, newObject builds
 * each fresh copy from it, and preCreates is passed to the pool as its initial capacity.
 */
package com.pelmenex.x.utils;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpritePool extends CachablePool<Sprite> {

    private final Sprite original;

    public SpritePool(Sprite sprite, int preCreates) {
        super(preCreates);

        if (sprite == null)
            throw new IllegalArgumentException("sprite cannot be null.");
        this.original = sprite;
    }

    @Override
    protected Sprite newObject() {
        return new Sprite(original);
    }

    public Sprite getSprite() {
        return original;
    }

    public class PooledSprite extends Sprite {
        public void free() {
            SpritePool.this.free(this);
            set(original);
        }
    }
}
