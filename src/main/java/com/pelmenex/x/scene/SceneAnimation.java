package com.pelmenex.x.scene;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Pools;

/**
 * Stores a copy of an actor's bounds, scale, origin and rotation, keyed by the live actor, so the
 * values can be restored after animating. Each copy is an Actor taken from the global pool.
 */
public class SceneAnimation {
	private final ArrayMap<Actor, Actor> map = new ArrayMap<Actor, Actor>();

	/** Clears the pool of {@link Actor} instances. **/
	public static void clearPools() {
		// This discards only idle pooled actors. Snapshots still held in the map stay valid.
		Pools.get(Actor.class).clear();
	}

	public SceneAnimation() {

	}

	/** No effect. **/
	@Deprecated
	public SceneAnimation(final boolean autoRelease) {

	}

	/** No effect. **/
	@Deprecated
	public void setAutoRelease(final boolean autoRelease) {

	}

	/** Returns <code>false</code>. **/
	@Deprecated
	public boolean getAutoRelease() {
		return false;
	}

	public SceneAnimation clearActions() {
		// This clears actions on the live actors (the keys), not on the stored copies.
		for (int i = 0, n = map.size; i < n; i++)
			map.getKeyAt(i).clearActions();

		return this;
	}

	public SceneAnimation store(final Actor actor) {
		// This snapshots the current values. Storing the same actor again replaces its previous
		// snapshot.
		map.put(actor, getActor(actor));
		return this;
	}

	/** Returns the stored x-coordinate of actor. **/
	public float getX(final Actor actor) {
		// Every getter and revert needs a prior store. For an actor never stored, or already
		// released, map.get returns null and this throws NullPointerException.
		return map.get(actor).getX();
	}

	/** Returns the stored y-coordinate of actor. **/
	public float getY(final Actor actor) {
		return map.get(actor).getY();
	}

	/** Returns the stored width of actor. **/
	public float getWidth(final Actor actor) {
		return map.get(actor).getWidth();
	}

	/** Returns the stored height of actor. **/
	public float getHeight(final Actor actor) {
		return map.get(actor).getHeight();
	}

	/** Returns the stored scaleX of actor. **/
	public float getScaleX(final Actor actor) {
		return map.get(actor).getScaleX();
	}

	/** Returns the stored scaleY of actor. **/
	public float getScaleY(final Actor actor) {
		return map.get(actor).getScaleY();
	}

	/** Returns the stored rotation of actor. **/
	public float getRotation(final Actor actor) {
		return map.get(actor).getRotation();
	}

	/** Returns the stored originX of actor. **/
	public float getOriginX(final Actor actor) {
		return map.get(actor).getOriginX();
	}

	/** Returns the stored originY of actor. **/
	public float getOriginY(final Actor actor) {
		return map.get(actor).getOriginY();
	}

	/**
	 * Reverts the value(x : <code>float</code>) of given actor. Returns this for chaining.
	 * @see #endRevert(Actor)
	 */
	public SceneAnimation revertX(final Actor actor) {
		actor.setX(map.get(actor).getX());
		return endRevert(actor);
	}

	/**
	 * Reverts the value(y : <code>float</code>) of given actor. Returns this for chaining.
	 * @see #endRevert(Actor)
	 */
	public SceneAnimation revertY(final Actor actor) {
		actor.setY(map.get(actor).getY());
		return endRevert(actor);
	}

	/**
	 * Reverts the values(<code>float</code>) of given actor. Returns this for chaining.
	 * @see #endRevert(Actor)
	 */
	public SceneAnimation revertPosition(final Actor actor) {
		final Actor other = map.get(actor);
		actor.setPosition(other.getX(), other.getY());
		return endRevert(actor);
	}

	/**
	 * Reverts the value(scaleX : <code>float</code>) of given actor. Returns this for chaining.
	 * @see #endRevert(Actor)
	 */
	public SceneAnimation revertScaleX(final Actor actor) {
		actor.setScaleX(map.get(actor).getScaleX());
		return endRevert(actor);
	}

	/**
	 * Reverts the value(scaleY : <code>float</code>) of given actor. Returns this for chaining.
	 * @see #endRevert(Actor)
	 */
	public SceneAnimation revertScaleY(final Actor actor) {
		actor.setScaleY(map.get(actor).getScaleY());
		return endRevert(actor);
	}

	/**
	 * Reverts the values(<code>float</code>) of given actor. Returns this for chaining.
	 * @see #endRevert(Actor)
	 */
	public SceneAnimation revertScale(final Actor actor) {
		final Actor other = map.get(actor);
		actor.setScale(other.getScaleX(), other.getScaleY());
		return endRevert(actor);
	}

	/**
	 * Reverts the value(width : <code>float</code>) of given actor. Returns this for chaining.
	 * @see #endRevert(Actor)
	 */
	public SceneAnimation revertWidth(final Actor actor) {
		actor.setWidth(map.get(actor).getWidth());
		return endRevert(actor);
	}

	/**
	 * Reverts the value(height : <code>float</code>) of given actor. Returns this for chaining.
	 * @see #endRevert(Actor)
	 */
	public SceneAnimation revertHeight(final Actor actor) {
		actor.setHeight(map.get(actor).getHeight());
		return endRevert(actor);
	}

	/**
	 * Reverts the values(<code>float</code>) of given actor. Returns this for chaining.
	 * @see #endRevert(Actor)
	 */
	public SceneAnimation revertSize(final Actor actor) {
		final Actor other = map.get(actor);
		actor.setSize(other.getWidth(), other.getHeight());
		return endRevert(actor);
	}

	/**
	 * Reverts the values(<code>float</code>) of given actor. Returns this for chaining.
	 * @see #endRevert(Actor)
	 */
	public SceneAnimation revertBounds(final Actor actor) {
		final Actor other = map.get(actor);
		actor.setBounds(other.getX(), other.getY(), other.getWidth(), other.getHeight());
		return endRevert(actor);
	}

	/**
	 * Reverts the value(originX : <code>float</code>) of given actor. Returns this for chaining.
	 * @see #endRevert(Actor)
	 */
	public SceneAnimation revertOriginX(final Actor actor) {
		actor.setOriginX(map.get(actor).getOriginX());
		return endRevert(actor);
	}

	/**
	 * Reverts the value(originY : <code>float</code>) of given actor. Returns this for chaining.
	 * @see #endRevert(Actor)
	 */
	public SceneAnimation revertOriginY(final Actor actor) {
		actor.setOriginY(map.get(actor).getOriginY());
		return endRevert(actor);
	}

	/**
	 * Reverts the values(<code>float</code>) of given actor. Returns this for chaining.
	 * @see #endRevert(Actor)
	 */
	public SceneAnimation revertOrigin(final Actor actor) {
		final Actor other = map.get(actor);
		actor.setOrigin(other.getOriginX(), other.getOriginY());
		return endRevert(actor);
	}

	/**
	 * Reverts the value(rotation : <code>float</code>) of given actor. Returns this for chaining.
	 * @see #endRevert(Actor)
	 */
	public SceneAnimation revertRotation(final Actor actor) {
		actor.setRotation(map.get(actor).getRotation());
		return endRevert(actor);
	}

	/**
	 * Reverts the values(<code>float</code>) of given actor. Returns this for chaining.
	 * @see #endRevert(Actor)
	 */
	public SceneAnimation revert(final Actor actor) {
		final Actor other = map.get(actor);

		// The snapshot stays in the map, so revert can be called any number of times until
		// release.
		actor.setRotation(other.getRotation());
		actor.setOrigin(other.getOriginX(), other.getOriginY());
		actor.setBounds(other.getX(), other.getY(), other.getWidth(), other.getHeight());
		actor.setScale(other.getScaleX(), other.getScaleY());

		return endRevert(actor);
	}

	public SceneAnimation release(final Actor actor) {
		// The removed copy goes back to the pool and the live actor is left as it is. An actor
		// that was never stored gives null here, which Pools.free rejects with
		// IllegalArgumentException.
		Pools.free(map.removeKey(actor));
		return this;
	}

	public SceneAnimation releaseAll() {
		// n is read once and index 0 is always removed, because each ordered removeKey shifts the
		// remaining entries down.
		for (int i = 0, n = map.size; i < n; i++)
			Pools.free(map.removeKey(map.getKeyAt(0)));

		return this;
	}

	/** Does nothing. **/
	private SceneAnimation endRevert(final Actor actor) {
		return this;
	}

	/**
	 * The copy is reused by the pool after release, so it must not be referenced past that point.
	 */
	private Actor getActor(final Actor source) {
		final Actor actor = Pools.obtain(Actor.class);

		actor.setBounds(source.getX(), source.getY(), source.getWidth(), source.getHeight());
		actor.setScale(source.getScaleX(), source.getScaleY());
		actor.setOrigin(source.getOriginX(), source.getOriginY());
		actor.setRotation(source.getRotation());

		return actor;
	}
}
