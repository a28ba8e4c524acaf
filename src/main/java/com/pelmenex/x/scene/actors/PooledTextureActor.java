package com.pelmenex.x.scene.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.pelmenex.x.patches.libgdx.Pool;
import com.pelmenex.x.patches.libgdx.Pools;

public class PooledTextureActor extends TextureActor implements Pool.Poolable {
    public static void clearPools() {
        Pools.get(PooledTextureActor.class).clear();
    }

    @Override
    protected void setParent(Group parent) {
        // Must call super method to assign variable
        super.setParent(parent);

        if (parent == null) {
            // We can call Pools#free(Object) locally as getting to this point means we're free of a stage
            Pools.free(this);
        }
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
        sizeScale = 1f;

        clear();
    }
}
