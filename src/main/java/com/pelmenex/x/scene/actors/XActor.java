package com.pelmenex.x.scene.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.pelmenex.x.scene.ActorInterface;
import com.pelmenex.x.step.Step;
import com.pelmenex.x.step.Steps;

/**
 * Actor with centering helpers and Step scheduling shared by the actors in this package.
 */
public class XActor extends Actor implements ActorInterface {
    public XActor() {
        super();
    }

    public float getCenterX() {
        // Center in parent coordinates, since it adds getX().
        return getX() + (getWidth() / 2);
    }

    public float getCenterY() {
        return getY() + (getHeight() / 2);
    }

    public float getHalfWidth() {
        return getWidth() / 2;
    }

    public float getHalfHeight() {
        return getHeight() / 2;
    }

    public void setOriginToCenter() {
        setOrigin(getWidth() / 2, getHeight() / 2);
    }

    public void setOriginToCenterX() {
        setOriginX(getWidth() / 2);
    }

    public void setOriginToCenterY() {
        setOriginY(getHeight() / 2);
    }

    /**
     * Centers this actor on the X, based on the passed actors width and x coordinates
     * @param actor The actor to center on the X for
     */
    public void alignToCenterX(Actor actor) {
        // Goes through setX, so subclass overrides see the change, e.g. RegionSequence records its
        // origin.
        setX(actor.getX() + ((actor.getWidth() - getWidth()) / 2));
    }

    /**
     * Centers this actor on the Y, based on the passed actors height and y coordinates
     * @param actor The actor to center on the Y for
     */
    public void alignToCenterY(Actor actor) {
        setY(actor.getY() + ((actor.getHeight() - getHeight()) / 2));
    }

    /**
     * Centers this actor relative to the specified actor
     * @param actor The actor to center on
     */
    public void alignToCenter(Actor actor) {
        setPosition(
            actor.getX() + ((actor.getWidth() - getWidth()) / 2),
            actor.getY() + ((actor.getHeight() - getHeight()) / 2)
        );
    }

    /**
     * Centers this actor based on the passed group
     * @param group The group to center on X for
     */
    public void alignToGroupCenterX(Group group) {
        // Result is in the group's local coordinates and ignores the group's own x. It only
        // centers when this actor is a child of that group. E.g. group 100 wide and actor 20 gives
        // x 40.
        setX((group.getWidth() - getWidth()) / 2);
    }

    /**
     * Centers this actor based on the passed group
     * @param group The group to center on Y for
     */
    public void alignToGroupCenterY(Group group) {
        setY((group.getHeight() - getHeight()) / 2);
    }

    /**
     * Centers this actor based on the passed group
     * @param group The group to center for
     */
    public void alignToGroupCenter(Group group) {
        setPosition(
            (group.getWidth() - getWidth()) / 2,
            (group.getHeight() - getHeight()) / 2
        );
    }


    @Override
    public void addStep(Step step) {
        // The step runs as an action of this actor, so it advances with act() like other actions.
        addAction(Steps.action(step));
    }

    @Override
    public void addStep(float delay, Step step) {
        // The step starts after delay seconds of act() time.
        addAction(Steps.action(delay, step));
    }
}
