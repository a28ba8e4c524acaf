/*
 * A scene2d scroll pane with helpers that center its origin or its position, and that runs Steps
 * by wrapping each one as an action queued on itself.
 */
package com.pelmenex.x.scene.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.pelmenex.x.scene.ActorInterface;
import com.pelmenex.x.step.Step;
import com.pelmenex.x.step.Steps;

public class XScrollPane extends ScrollPane implements ActorInterface {
	public XScrollPane (Actor widget) {
		super(widget);
	}

	public XScrollPane(Actor widget, Skin skin) {
		super(widget, skin);
	}

	public XScrollPane(Actor widget, Skin skin, String styleName) {
		super(widget, skin, styleName);
	}

	public XScrollPane(Actor widget, ScrollPaneStyle style) {
		super(widget, style);
	}

	/**
	 * Center in the pane's own local coordinates, half its current size, so it changes whenever
	 * the pane is resized.
	 */
	public float getCenterX() {
		return getWidth() / 2;
	}

	public float getCenterY() {
		return getHeight() / 2;
	}

	public void setOriginToCenter() {
		setOrigin(getCenterX(), getCenterY());
	}

	public void setOriginToCenterX() {
		setOriginX(getCenterX());
	}

	public void setOriginToCenterY() {
		setOriginY(getCenterY());
	}

	/**
	 * Works in the given actor's coordinate space, so both should share a parent; an actor at x
	 * 100 with width 400 and a pane of width 200 gives x 200.
	 */
	public void alignToCenterX(Actor actor) {
		setX((actor.getWidth() - getWidth()) / 2 + actor.getX());
	}

	public void alignToCenterY(Actor actor) {
		setY((actor.getHeight() - getHeight()) / 2 + actor.getY());
	}

	public void alignToCenter(Actor actor) {
		setPosition((actor.getWidth() - getWidth()) / 2 + actor.getX(), (actor.getHeight() - getHeight()) / 2 + actor.getY());
	}

	/**
	 * Ignores the group's position and centers within its local space, which fits when the pane is
	 * its child; group width 800 and pane width 200 give x 300.
	 */
	public void alignToGroupCenterX(Group group) {
		setX((group.getWidth() - getWidth()) / 2);
	}

	public void alignToGroupCenterY(Group group) {
		setY((group.getHeight() - getHeight()) / 2);
	}

	public void alignToGroupCenter(Group group) {
		setPosition((group.getWidth() - getWidth()) / 2, (group.getHeight() - getHeight()) / 2);
	}

	@Override
	public void addStep(Step step) {
		addAction(Steps.action(step));
	}

	@Override
	public void addStep(float delay, Step step) {
		addAction(Steps.action(delay, step));
	}
}
