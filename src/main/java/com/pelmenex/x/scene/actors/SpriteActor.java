/*
 * Draws the inherited region through one reused Sprite: each draw copies the actor's bounds,
 * origin, scale, rotation and color into the sprite, then draws it.
 */
package com.pelmenex.x.scene.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

/** A {@link TextureActor} that draws its region through a Sprite. */
public class SpriteActor extends TextureActor {
    private final Sprite sprite = new Sprite();

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (getRegion() != null) {
            sprite.setRegion(getRegion());
            sprite.setBounds(getX(), getY(), getWidth(), getHeight());
            sprite.setOrigin(getOriginX(), getOriginY());
            sprite.setScale(getScaleX(), getScaleY());
            sprite.setRotation(getRotation());
            sprite.setColor(getColor());
            // parentAlpha is passed to Sprite.draw, which multiplies it into the sprite's alpha
            // for this draw only.
            sprite.draw(batch, parentAlpha);
        }
    }
}
