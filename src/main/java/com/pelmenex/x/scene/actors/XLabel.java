package com.pelmenex.x.scene.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.pelmenex.x.scene.ActorInterface;
import com.pelmenex.x.step.Step;
import com.pelmenex.x.step.Steps;

/**
 * Label with the same centering helpers and Step scheduling as XActor.
 */
public class XLabel extends Label implements ActorInterface {
    public XLabel(CharSequence text, Skin skin) {
        super(text, skin);
    }

    public XLabel(CharSequence text, Skin skin, String styleName) {
        super(text, skin, styleName);
    }

    public XLabel(CharSequence text, Skin skin, String fontName, Color color) {
        super(text, skin, fontName, color);
    }

    public XLabel(CharSequence text, Skin skin, String fontName, String colorName) {
        super(text, skin, fontName, colorName);
    }

    public XLabel(CharSequence text, Label.LabelStyle style) {
        super(text, style);
    }

    /**
     * Unlike XActor and XGroup, this is half the width in the label's own coordinates and does not
     * add getX(). The origin setters below rely on this.
     */
    public float getCenterX() {
        return getWidth() / 2;
    }

    public float getCenterY() {
        return getHeight() / 2;
    }

    public void setOriginToCenter() {
        // The origin is local, so half the size puts it at the label's middle.
        setOrigin(getCenterX(), getCenterY());
    }

    public void setOriginToCenterX() {
        setOriginX(getCenterX());
    }

    public void setOriginToCenterY() {
        setOriginY(getCenterY());
    }

    /**
     * An XLabel argument binds here, since a Label is not a Group. Only the other label's width is
     * used and its x is ignored, so the result is relative to 0.
     */
    public void alignToGroupCenterX(XLabel group) {
        setX((group.getWidth() - getWidth()) / 2);
    }

    /**
     * Centers this label on the X, based on the passed actors width and x coordinates
     *
     * @param actor The actor to center on the X for
     */
    public void alignToCenterX(Actor actor) {
        // Goes through setX, so subclass overrides see the change.
        setX(actor.getX() + ((actor.getWidth() - getWidth()) / 2));
    }

    /**
     * Centers this label on the Y, based on the passed actors height and y coordinates
     *
     * @param actor The actor to center on the Y for
     */
    public void alignToCenterY(Actor actor) {
        setY(actor.getY() + ((actor.getHeight() - getHeight()) / 2));
    }

    /**
     * Centers this label relative to the specified actor
     *
     * @param actor The actor to center on
     */
    public void alignToCenter(Actor actor) {
        setPosition(
            actor.getX() + ((actor.getWidth() - getWidth()) / 2),
            actor.getY() + ((actor.getHeight() - getHeight()) / 2)
        );
    }

    /**
     * Centers this label based on the passed group
     *
     * @param group The group to center on X for
     */
    public void alignToGroupCenterX(Group group) {
        // Result is in the group's local coordinates and ignores the group's own x. It only
        // centers when the label is a child of that group.
        setX((group.getWidth() - getWidth()) / 2);
    }

    /**
     * Centers this label based on the passed group
     *
     * @param group The group to center on Y for
     */
    public void alignToGroupCenterY(Group group) {
        setY((group.getHeight() - getHeight()) / 2);
    }

    /**
     * Centers this label based on the passed group
     *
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
        // The step runs as an action of this label, so it advances with act() like other actions.
        addAction(Steps.action(step));
    }

    @Override
    public void addStep(float delay, Step step) {
        // The step starts after delay seconds of act() time.
        addAction(Steps.action(delay, step));
    }
}
