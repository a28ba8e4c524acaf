package com.pelmenex.x.scene.actors;

import com.badlogic.gdx.graphics.Color;
import com.pelmenex.x.patches.libgdx.Pool;
import com.pelmenex.x.patches.libgdx.Pools;

/**
 * Sprite actor that returns itself to its pool when removed from a parent. reset() restores
 * defaults for the next obtain.
 */
public class PooledSpriteActor extends SpriteActor implements Pool.Poolable {
    public static void clearPools() {
        // Clears the pool kept for this class.
        Pools.get(PooledSpriteActor.class).clear();
    }

    @Override
    public boolean remove() {
        // Freed on removal only: a group that takes the actor from another also clears its parent on the way
        if (!super.remove())
            return false;

        // We can call Pools#free(Object) locally as getting to this point means we're free of a stage
        Pools.free(this);
        return true;
    }

    @Override
    public void reset() {
        setOrigin(0f, 0f);
        setRotation(0f);
        setScale(1f);
        setPosition(0f, 0f);
        setRegion(null);
        setSize(0f, 0f);
        setColor(Color.WHITE);
        // Assigned directly rather than through setSizeScale, so applySizeScale is not run during
        // reset.
        sizeScale = 1f;

        clear();
    }
}
