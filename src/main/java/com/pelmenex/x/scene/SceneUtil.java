/*
 * Helpers for scene2d groups: recursive teardown of a child tree, measurement of the box spanned
 * by a group's direct children, and packing that shrinks a group to that box. Every measure walks
 * getChildren once, keeping running minimums and maximums seeded with Float.MAX_VALUE and its
 * negation. The pack methods call the find methods and then shift the group and its children.
 * Nothing is stored between calls, so one instance can serve any number of groups.
 */
package com.pelmenex.x.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.pelmenex.x.patches.libgdx.Pools;

public class SceneUtil {
	/** Clears actions and listeners of the group, then clears and {@link Actor#remove() removes} its children using <i>recursion</i>. **/
	public void recursiveClear(final Group group) {
		group.clearActions();
		group.clearListeners();

		final SnapshotArray<Actor> children = group.getChildren();
		// The children are copied out first because child.remove() takes each one out of this same
		// list during the loop.
		for (final Actor child : children.toArray(Actor.class)) {
			if (child instanceof Group)
				recursiveClear((Group) child);
			else
				child.clear();

			// Nested groups are detached only after their own subtree is emptied; the group passed
			// in stays attached to its parent.
			child.remove();
		}
	}

	/**
	 * Takes every descendant off the stage, ending with the given group itself, but unlike
	 * recursiveClear it leaves actions and listeners in place.
	 */
	public SceneUtil recursiveClearChildren(final Group group) {
		final SnapshotArray<Actor> children = group.getChildren();
		for (final Actor child : children.toArray(Actor.class)) {
			if (child instanceof Group)
				recursiveClearChildren((Group) child);
			else
				child.remove();
		}

		group.remove();
		return this;
	}

	public SceneUtil recursiveClearActions(final Group group) {
		group.clearActions();

		final SnapshotArray<Actor> children = group.getChildren();
		// Here the live child list is walked directly, because clearing actions or listeners does
		// not add or remove children.
		for (final Actor child : children) {
			if (child instanceof Group)
				recursiveClearActions((Group) child);
			else
				child.clearActions();
		}

		return this;
	}

	public SceneUtil recursiveClearListeners(final Group group) {
		group.clearListeners();

		final SnapshotArray<Actor> children = group.getChildren();
		for (final Actor child : children) {
			if (child instanceof Group)
				recursiveClearListeners((Group) child);
			else
				child.clearListeners();
		}

		return this;
	}

	/**
	 * Width of the box spanned by the direct children, from the leftmost x to the furthest x plus
	 * width; for children at x=10 with width 20 and x=-5 with width 10 this gives 30 - (-5) = 35.
	 */
	public float findWidth(final Group group) {
		float minX = Float.MAX_VALUE;
		float maxX = -Float.MAX_VALUE;

		final Array<Actor> actors = group.getChildren();
		for (final Actor actor : actors) {
			final float x = actor.getX();
			final float w = x + actor.getWidth();

			if (x < minX) minX = x;
			if (w > maxX) maxX = w;
		}

		// With no children this is -MAX_VALUE minus MAX_VALUE, which overflows to negative
		// infinity.
		return maxX - minX;
	}

	public float findHeight(final Group group) {
		float minY = Float.MAX_VALUE;
		float maxY = -Float.MAX_VALUE;

		final Array<Actor> actors = group.getChildren();
		for (final Actor actor : actors) {
			final float y = actor.getY();
			final float h = y + actor.getHeight();

			if (y < minY) minY = y;
			if (h > maxY) maxY = h;
		}

		return maxY - minY;
	}

	/**
	 * Fills and returns the caller's vector, x set to the span width and y to the span height,
	 * using the same rules as findWidth and findHeight.
	 */
	public Vector2 findSize(final Group group, final Vector2 result) {
		float minX = Float.MAX_VALUE;
		float maxX = -Float.MAX_VALUE;

		float minY = Float.MAX_VALUE;
		float maxY = -Float.MAX_VALUE;

		final Array<Actor> actors = group.getChildren();
		for (final Actor actor : actors) {
			final float x = actor.getX();
			final float w = x + actor.getWidth();

			final float y = actor.getY();
			final float h = y + actor.getHeight();

			if (y < minY) minY = y;
			if (h > maxY) maxY = h;

			if (x < minX) minX = x;
			if (w > maxX) maxX = w;
		}

		result.x = maxX - minX;
		result.y = maxY - minY;

		return result;
	}

	public float findLeft(final Group group) {
		float minX = Float.MAX_VALUE;

		final Array<Actor> actors = group.getChildren();
		for (final Actor actor : actors) {
			final float x = actor.getX();
			if (x < minX) minX = x;
		}

		// With no children the seed Float.MAX_VALUE is returned unchanged; findRight, findTop and
		// findBottom likewise return their seeds.
		return minX;
	}

	public float findRight(final Group group) {
		float maxX = -Float.MAX_VALUE;

		final Array<Actor> actors = group.getChildren();
		for (final Actor actor : actors) {
			// getRight and getTop are x plus width and y plus height, the same edges the span
			// methods compute by hand.
			final float w = actor.getRight();
			if (w > maxX) maxX = w;
		}

		return maxX;
	}

	public float findTop(final Group group) {
		float maxY = -Float.MAX_VALUE;

		final Array<Actor> actors = group.getChildren();
		for (final Actor actor : actors) {
			final float h = actor.getTop();
			if (h > maxY) maxY = h;
		}

		return maxY;
	}

	public float findBottom(final Group group) {
		float minY = Float.MAX_VALUE;

		final Array<Actor> actors = group.getChildren();
		for (final Actor actor : actors) {
			final float y = actor.getY();
			if (y < minY) minY = y;
		}

		return minY;
	}

	/**
	 * Writes the lowest child x and y, the corner of the children's box, into the given vector and
	 * returns it.
	 */
	public Vector2 findPosition(final Group group, final Vector2 position) {
		float minX = Float.MAX_VALUE;
		float minY = Float.MAX_VALUE;

		final Array<Actor> actors = group.getChildren();
		for (final Actor actor : actors) {
			final float x = actor.getX();
			final float y = actor.getY();

			if (y < minY) minY = y;
			if (x < minX) minX = x;
		}

		position.x = minX;
		position.y = minY;

		return position;
	}

	public Rectangle findHorizontalBounds(final Group group, final Rectangle rectangle) {
		float minX = Float.MAX_VALUE;
		float maxX = -Float.MAX_VALUE;

		final Array<Actor> actors = group.getChildren();
		for (final Actor actor : actors) {
			final float x = actor.getX();
			final float w = x + actor.getWidth();
			if (x < minX) minX = x;
			if (w > maxX) maxX = w;
		}

		rectangle.x = minX;
		rectangle.width = maxX - minX;
		return rectangle;
	}

	public Rectangle findVerticalBounds(final Group group, final Rectangle rectangle) {
		float minY = Float.MAX_VALUE;
		float maxY = -Float.MAX_VALUE;

		final Array<Actor> actors = group.getChildren();
		for (final Actor actor : actors) {
			final float y = actor.getY();
			final float h = y + actor.getHeight();

			if (y < minY) minY = y;
			if (h > maxY) maxY = h;
		}

		rectangle.y = minY;
		rectangle.height = maxY - minY;
		return rectangle;
	}

	/**
	 * Writes the combined box into the given rectangle; children at (0,0) 10x10 and (20,5) 10x10
	 * give x=0, y=0, width 30, height 15.
	 */
	public Rectangle findBounds(final Group group, final Rectangle rectangle) {
		float minX = Float.MAX_VALUE;
		float minY = Float.MAX_VALUE;
		float maxX = -Float.MAX_VALUE;
		float maxY = -Float.MAX_VALUE;

		final Array<Actor> actors = group.getChildren();
		for (final Actor actor : actors) {
			final float x = actor.getX();
			final float y = actor.getY();
			final float w = x + actor.getWidth();
			final float h = y + actor.getHeight();

			if (x < minX) minX = x;
			if (w > maxX) maxX = w;

			if (y < minY) minY = y;
			if (h > maxY) maxY = h;
		}

		rectangle.x = minX;
		rectangle.y = minY;
		rectangle.width = maxX - minX;
		rectangle.height = maxY - minY;
		return rectangle;
	}

	public void pack(final Group group) {
		final Rectangle bounds = findBounds(group, Pools.obtain(Rectangle.class));

		// The group moves by the box's corner while each child moves back by the same amount, so
		// with no scale or rotation on the group the children keep their stage places and the
		// box's corner becomes the group's local origin.
		group.moveBy(bounds.x, bounds.y);

		final Array<Actor> actors = group.getChildren();
		for (final Actor actor : actors)
			actor.moveBy(-bounds.x, -bounds.y);

		group.setSize(bounds.width, bounds.height);

		// The scratch rectangle from Pools.obtain is handed back to Pools.free after its last
		// read, so no reference to it is kept.
		Pools.free(bounds);
	}

	/**
	 * Same as pack but only along x: y positions and the group's height are left as they were.
	 */
	public void packHorizontally(final Group group) {
		final Rectangle bounds = findHorizontalBounds(group, Pools.obtain(Rectangle.class));

		group.moveBy(bounds.x, 0);

		final Array<Actor> actors = group.getChildren();
		for (final Actor actor : actors)
			actor.moveBy(-bounds.x, 0);

		group.setWidth(bounds.width);

		Pools.free(bounds);
	}

	/**
	 * Same as pack but only along y: x positions and the group's width are left as they were.
	 */
	public void packVertically(final Group group) {
		final Rectangle bounds = findVerticalBounds(group, Pools.obtain(Rectangle.class));

		group.moveBy(0, bounds.y);

		final Array<Actor> actors = group.getChildren();
		for (final Actor actor : actors)
			actor.moveBy(0, -bounds.y);

		group.setHeight(bounds.height);

		Pools.free(bounds);
	}

	/**
	 * Only the direct children get the color; the group itself and deeper descendants keep theirs.
	 */
	public void setColor(final Group group, final Color color) {
		final Array<Actor> actors = group.getChildren();
		for (final Actor actor : actors)
			actor.setColor(color);
	}
}
