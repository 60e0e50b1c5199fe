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

	public Popup(float width, float height, BaseGameScreen screen) {
		this.screen = screen;
		g1(width, height);
		Image dim = new Image(SharedResources.dim());
		dim.g1(width, height);
		q1(dim);
		panel = new Group();
		panel.g1(width * 0.8f, height * 0.35f);
		panel.Z0((width - panel.t0()) * 0.5f, (height - panel.j0()) * 0.5f);
		Image back = new Image(Regions.panel);
		back.g1(panel.t0(), panel.j0());
		panel.q1(back);
		q1(panel);
	}

	public void show() {
		clearActions();
		j1(true);
		if (!screen.popups.contains(this)) screen.popups.push(this);
		// above the level whatever layer it was given: the level's actors would hide it and take its taps
		toFront();
		// callers may have disabled the stage touch before opening a popup
		screen.stage.n0().i1(Touchable.enabled);
		Q().d = 0;
		V(Actions.fadeIn(0.2f));
	}

	public void close() {
		screen.popups.remove(this);
		V(Actions.y(Actions.i(0.15f), Actions.removeActor()));
	}

	public void setLayer(int z) {
		if (r0() != null) n1(z);
	}

	/** Adds a wrapped label centred on the panel, its middle at height y. */
	protected Label addLabel(String text, float y) {
		Label label = new Label(text, SharedResources.labelStyle());
		label.setWrap(true);
		label.setAlignment(Align.center);
		label.k1(panel.t0() * 0.9f);
		label.S0(label.getPrefHeight());
		label.Z0(panel.t0() * 0.05f, y - label.j0() * 0.5f);
		panel.q1(label);
		return label;
	}

	/** Adds a button centred on the panel, its middle at height y. */
	protected TextButton addButton(String text, float y, final Runnable onClick) {
		TextButton button = new TextButton(text, SharedResources.buttonStyle());
		button.Z0((panel.t0() - button.t0()) * 0.5f, y - button.j0() * 0.5f);
		button.X(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				onClick.run();
			}
		});
		panel.q1(button);
		return button;
	}

	/** Places two buttons side by side, each under half the panel wide. */
	protected void sideBySide(TextButton left, TextButton right) {
		left.k1(panel.t0() * 0.4f);
		right.k1(panel.t0() * 0.4f);
		left.l1(panel.t0() * 0.28f - left.t0() * 0.5f);
		right.l1(panel.t0() * 0.72f - right.t0() * 0.5f);
	}
}
