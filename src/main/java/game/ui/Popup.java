package game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import game.level.BaseGameScreen;
import game.textures.Regions;
import game.util.SharedResources;

/** Modal dialog: a full-size dim background that swallows taps and a centred panel. */
public class Popup extends Group {

	protected BaseGameScreen screen;
	protected Group panel;
	/** False for a popup that goes on only through its buttons: the back key leaves it shown. */
	public boolean closedByBack = true;

	/**
	 * The panel is 80% of the width and 35% of the height, centred. For example, 480x800 gives a
	 * 384x280 panel at (48, 260).
	 */
	public Popup(float width, float height, BaseGameScreen screen) {
		this.screen = screen;
		setSize(width, height);
		Image dim = new Image(SharedResources.dim());
		dim.setSize(width, height);
		addActor(dim);
		panel = new Group();
		panel.setSize(width * 0.8f, height * 0.35f);
		panel.setPosition((width - panel.getWidth()) * 0.5f, (height - panel.getHeight()) * 0.5f);
		Image back = new Image(Regions.panel);
		back.setSize(panel.getWidth(), panel.getHeight());
		panel.addActor(back);
		addActor(panel);
	}

	public void show() {
		// Clearing actions drops a pending close's fade-out and removeActor, so a popup shown
		// again while closing is not removed afterwards.
		clearActions();
		setVisible(true);
		// A second show does not push the popup onto the stack twice.
		if (!screen.popups.contains(this)) screen.popups.push(this);
		// above the level whatever layer it was given: the level's actors would hide it and take its taps
		toFront();
		// callers may have disabled the stage touch before opening a popup
		screen.stage.getRoot().setTouchable(Touchable.enabled);
		// The alpha is reset to 0 so the fade always runs from transparent to opaque.
		getColor().a = 0;
		addAction(Actions.fadeIn(0.2f));
	}

	public void close() {
		// The popup leaves the stack at once, so the next popup is on top while this one is still
		// fading.
		screen.popups.remove(this);
		addAction(Actions.sequence(Actions.fadeOut(0.15f), Actions.removeActor()));
	}

	public void setLayer(int z) {
		// There is no effect until the popup is on a stage.
		if (getStage() != null) setZIndex(z);
	}

	/** Adds a wrapped label centred on the panel, its middle at height y. */
	protected Label addLabel(String text, float y) {
		Label label = new Label(text, SharedResources.labelStyle());
		label.setWrap(true);
		label.setAlignment(Align.center);
		label.setWidth(panel.getWidth() * 0.9f);
		// The wrap width is set first, so the preferred height counts every wrapped line.
		label.setHeight(label.getPrefHeight());
		label.setPosition(panel.getWidth() * 0.05f, y - label.getHeight() * 0.5f);
		panel.addActor(label);
		return label;
	}

	/** Adds a button centred on the panel, its middle at height y. */
	protected TextButton addButton(String text, float y, final Runnable onClick) {
		TextButton button = new TextButton(text, SharedResources.buttonStyle());
		button.setPosition((panel.getWidth() - button.getWidth()) * 0.5f, y - button.getHeight() * 0.5f);
		button.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				onClick.run();
			}
		});
		panel.addActor(button);
		return button;
	}

	/** Places two buttons side by side, each under half the panel wide. */
	protected void sideBySide(TextButton left, TextButton right) {
		left.setWidth(panel.getWidth() * 0.4f);
		right.setWidth(panel.getWidth() * 0.4f);
		// The buttons are centred at 28% and 72% of the panel width. At 40% wide each, they span
		// 8–48% and 52–92%, leaving a 4% gap.
		left.setX(panel.getWidth() * 0.28f - left.getWidth() * 0.5f);
		right.setX(panel.getWidth() * 0.72f - right.getWidth() * 0.5f);
	}
}
