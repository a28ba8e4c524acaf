/*
 * Tests the library's scene layer: how TextureActor draws, and the alignment helpers. It also
 * covers the digit-based RegionSequence, and pooled actors going back to their pools on removal.
 * SceneUtil's bounds, packing and clearing are checked, as is SceneAnimation's store and revert.
 * Regions carry only a preferred size. Drawing goes to a Batch proxy that records setColor and
 * draw calls.
 */
package com.pelmenex.x.scene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.pelmenex.x.graphics.XTextureRegion;
import com.pelmenex.x.particles.ParticleEffect;
import com.pelmenex.x.particles.ParticleEffectPool;
import com.pelmenex.x.patches.libgdx.Pools;
import com.pelmenex.x.scene.actors.PooledParticleEffectActor;
import com.pelmenex.x.scene.actors.PooledSpriteActor;
import com.pelmenex.x.scene.actors.PooledTextureActor;
import com.pelmenex.x.scene.actors.RegionSequence;
import com.pelmenex.x.scene.actors.TextureActor;
import com.pelmenex.x.scene.actors.XActor;
import com.pelmenex.x.scene.actors.XGroup;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class SceneTest {
    @Test
    public void textureActorDrawsItsRegionAtPrefSizeTimesSizeScale() {
        XTextureRegion region = region(20, 10);
        TextureActor actor = new TextureActor(region);
        actor.setSizeScale(3);
        actor.setPosition(5, 6);
        actor.setOrigin(1, 2);
        actor.setScale(2);
        actor.setRotation(90);
        actor.setColor(1, 0, 0, 0.5f);
        List<Object[]> calls = new ArrayList<>();
        // Parent alpha 0.5 times the actor's 0.5 gives 0.25. The drawn size is pref size times
        // size scale, 20*3 = 60 by 10*3 = 30, while position, origin, scale and rotation pass
        // straight through.
        actor.draw(recordingBatch(calls), 0.5f);
        assertArrayEquals(new Object[]{"setColor", 1f, 0f, 0f, 0.25f}, calls.get(0));
        assertArrayEquals(new Object[]{"draw", region, 5f, 6f, 1f, 2f, 60f, 30f, 2f, 2f, 90f}, calls.get(1));
    }

    @Test
    public void alignmentHelpersCentreOnGroupsAndActors() {
        XGroup parent = new XGroup();
        parent.setSize(100, 50);
        XActor actor = new XActor();
        actor.setSize(20, 10);
        // Centred in the parent by size alone: (100-20)/2 = 40 and (50-10)/2 = 20.
        actor.alignToGroupCenter(parent);
        assertEquals(40, actor.getX(), 0);
        assertEquals(20, actor.getY(), 0);

        XGroup group = new XGroup();
        group.setSize(10, 4);
        // Centring on an actor adds its position: 40 + (20-10)/2 = 45 and 20 + (10-4)/2 = 23.
        group.alignToCenter(actor);
        assertEquals(45, group.getX(), 0);
        assertEquals(23, group.getY(), 0);
    }

    @Test
    public void regionSequenceShowsNumbersAsDigitsFillsAndLaysOut() {
        XTextureRegion[] digits = new XTextureRegion[10];
        for (int i = 0; i < 10; i++) {
            digits[i] = region(10 + i, 20);
        }
        RegionSequence sequence = new RegionSequence();
        sequence.setNumberRegions(digits);
        sequence.setNumber(12);
        assertEquals(12, sequence.getTotalNumber());
        // addNumber appends 5 as its own digits rather than adding it, so the total reads 1205
        // while getNumberSum gives 120 + 5 = 125, and the regions show 1, 2, 0, 5.
        sequence.setNumber(120).addNumber(5);
        assertEquals(1205, sequence.getTotalNumber());
        assertEquals(125, sequence.getNumberSum());
        int[] shown = {1, 2, 0, 5};
        for (int i = 0; i < shown.length; i++) {
            assertSame(digits[shown[i]], sequence.getRegions().get(i).getRegion());
        }

        XTextureRegion space = region(5, 5);
        // fill pads with the space region up to six entries. The width sum and index 2's offset
        // show both spaces go in front: space, space, 1, 2, 0, 5.
        sequence.setSpaceIndicator(space).setMinimumSize(6).fill();
        assertEquals(6, sequence.getRegionCount());
        assertSame(space, sequence.getRegions().get(1).getRegion());

        sequence.setSequenceAlignX(0.5f);
        sequence.setPosition(100, 0);
        // Width sums the entries, 5+5+11+12+10+15 = 58, and the height 20 is the digits'. Align
        // 0.5 moves x left by half the width, 100 - 29 = 71, and index 2 sits 10 in, after the two
        // spaces.
        sequence.update();
        assertEquals(5 + 5 + 11 + 12 + 10 + 15, sequence.getWidth(), 0);
        assertEquals(20, sequence.getHeight(), 0);
        assertEquals(100 - 29, sequence.getX(), 0);
        assertEquals(10, sequence.getRegions().get(2).getTranslateX(), 0);
    }

    @Test
    public void pooledActorsGoBackToTheirPoolWhenRemoved() {
        // Emptying the pool first makes the free counts below start from zero.
        PooledTextureActor.clearPools();
        XGroup group = new XGroup();
        PooledTextureActor texture = Pools.obtain(PooledTextureActor.class);
        texture.setRegion(region(20, 10));
        texture.setSizeScale(2);
        new XGroup().addActor(texture);
        // Moving to another group is no removal
        group.addActor(texture);
        assertEquals(0, Pools.get(PooledTextureActor.class).getFree());
        assertEquals(2, texture.getSizeScale(), 0);
        // Only remove frees it, and the freed actor is reset: no region, width 0, size scale back
        // to 1.
        texture.remove();
        assertEquals(1, Pools.get(PooledTextureActor.class).getFree());
        assertNull(texture.getRegion());
        assertEquals(0, texture.getWidth(), 0);
        assertEquals(1, texture.getSizeScale(), 0);
        PooledSpriteActor.clearPools();
        PooledSpriteActor sprite = Pools.obtain(PooledSpriteActor.class);
        new XGroup().addActor(sprite);
        group.addActor(sprite);
        assertEquals(0, Pools.get(PooledSpriteActor.class).getFree());

        // An effect without emitters completes at once; the actor then removes and frees itself and its effect
        ParticleEffectPool effects = new ParticleEffectPool(new ParticleEffect(), 1, 4);
        PooledParticleEffectActor particles = Pools.obtain(PooledParticleEffectActor.class);
        // free is read after obtain, so the later +1 counts only this actor's return.
        int free = Pools.get(PooledParticleEffectActor.class).getFree();
        particles.setEffect(effects.obtain());
        new XGroup().addActor(particles);
        group.addActor(particles);
        assertEquals(free, Pools.get(PooledParticleEffectActor.class).getFree());
        group.act(0.1f);
        assertNull(particles.getParent());
        assertNull(particles.getEffect());
        assertEquals(1, effects.getFree());
        assertEquals(free + 1, Pools.get(PooledParticleEffectActor.class).getFree());
    }

    @Test
    public void sceneUtilFindsBoundsAndPacks() {
        XGroup group = new XGroup();
        group.setPosition(100, 100);
        XActor a = new XActor();
        a.setBounds(10, 20, 30, 40);
        XActor b = new XActor();
        b.setBounds(50, 5, 10, 10);
        group.addActor(a);
        group.addActor(b);
        SceneUtil util = new SceneUtil();
        // Bounds are in the group's own coordinates: x spans 10 to 60 and y spans 5 to 60, so the
        // box is 10,5 with size 50x55.
        assertEquals(new Rectangle(10, 5, 50, 55), util.findBounds(group, new Rectangle()));

        // pack moves the group by the box corner, 100+10 = 110 and 100+5 = 105, and sizes it
        // 50x55. It shifts the children back by the same amounts, so a goes to 0,15 and b to 40.
        util.pack(group);
        assertEquals(110, group.getX(), 0);
        assertEquals(105, group.getY(), 0);
        assertEquals(50, group.getWidth(), 0);
        assertEquals(55, group.getHeight(), 0);
        assertEquals(0, a.getX(), 0);
        assertEquals(15, a.getY(), 0);
        assertEquals(40, b.getX(), 0);

        // Clearing takes every child, not every other one
        XGroup inner = new XGroup();
        inner.addActor(new XActor());
        inner.addActor(new XActor());
        group.addActor(inner);
        // The nested group is emptied too, and recursiveClearChildren is checked the same way on a
        // refilled tree.
        util.recursiveClear(group);
        assertEquals(0, group.getChildren().size);
        assertEquals(0, inner.getChildren().size);
        group.addActor(a);
        group.addActor(b);
        group.addActor(inner);
        inner.addActor(new XActor());
        inner.addActor(new XActor());
        util.recursiveClearChildren(group);
        assertEquals(0, group.getChildren().size);
        assertEquals(0, inner.getChildren().size);
    }

    @Test
    public void sceneAnimationRevertsWhatItStored() {
        XActor actor = new XActor();
        actor.setBounds(1, 2, 3, 4);
        actor.setScale(2);
        actor.setRotation(30);
        actor.setOrigin(1, 1);
        // store records bounds, scale, rotation and origin, and revert restores them after every
        // one was changed.
        SceneAnimation animation = new SceneAnimation().store(actor);
        actor.setBounds(9, 9, 9, 9);
        actor.setScale(1);
        actor.setRotation(0);
        actor.setOrigin(0, 0);
        animation.revert(actor);
        assertEquals(new Rectangle(1, 2, 3, 4), new Rectangle(actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight()));
        assertEquals(2, actor.getScaleX(), 0);
        assertEquals(30, actor.getRotation(), 0);
        assertEquals(1, actor.getOriginY(), 0);

        // release adds one free entry to the shared Actor pool; the count is read first so the
        // check is relative.
        int free = Pools.get(Actor.class).getFree();
        animation.release(actor);
        assertEquals(free + 1, Pools.get(Actor.class).getFree());
    }

    private static XTextureRegion region(float width, float height) {
        XTextureRegion region = new XTextureRegion();
        region.setPrefSize(width, height);
        return region;
    }

    /** A batch that records its setColor and draw calls, with their arguments. */
    private static Batch recordingBatch(List<Object[]> calls) {
        // Each setColor or draw call is stored as its method name followed by its arguments; other
        // calls are not recorded.
        return (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[]{Batch.class}, (proxy, method, args) -> {
            if (method.getName().equals("setColor") || method.getName().equals("draw")) {
                Object[] call = new Object[args.length + 1];
                call[0] = method.getName();
                System.arraycopy(args, 0, call, 1, args.length);
                calls.add(call);
            }
            return null;
        });
    }
}
