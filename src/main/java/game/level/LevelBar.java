/*
 * A tappable panel with the level number at the left and the pending reward in yellow about
 * two-thirds across. A tap anywhere on it asks the listener for the connect popup, and does
 * nothing until setListener has been called. animateReward sets the text, drops it to 20% alpha
 * and fades it back in before running the callback. reset blanks the reward.
 */
package game.level;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import game.events.GameScreenListener;
import game.services.LocaleManager;
import game.textures.Regions;
import game.util.SharedResources;

/** The level number and the pending streak reward; a tap offers the connect popup. */
public class LevelBar extends Group {
	private final Label level = new Label("", SharedResources.labelStyle());
	private final Label reward = new Label("", SharedResources.labelStyle());
	private GameScreenListener listener;

	public LevelBar(float w, float h) {
		setSize(w, h);
		Image back = new Image(Regions.panel);
		back.setSize(w, h);
		back.setColor(new com.badlogic.gdx.graphics.Color(0.2f, 0.2f, 0.3f, 0.8f));
		addActor(back);
		level.setPosition(8, (h - level.getPrefHeight()) * 0.5f);
		addActor(level);
		reward.setColor(com.badlogic.gdx.graphics.Color.YELLOW);
		reward.setPosition(w * 0.65f, (h - reward.getPrefHeight()) * 0.5f);
		addActor(reward);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (listener != null) listener.showConnectPopup(null);
			}
		});
	}

	public void setListener(GameScreenListener listener) {
		this.listener = listener;
	}

	public void setLevel(int oneBased) {
		// The number goes straight into the localized format, so callers pass the level as it
		// should read.
		level.setText(LocaleManager.format("level", oneBased));
	}

	public void setReward(int total) {
		reward.setText("+" + total);
	}

	/** Shows the new pending reward fading in, then runs done (may be null). */
	public void animateReward(int total, Runnable done) {
		setReward(total);
		// A null callback is swapped for an empty runnable so the run step at the end of the fade
		// always has something to call.
		reward.addAction(Actions.sequence(Actions.alpha(0.2f), Actions.fadeIn(0.4f), Actions.run(done == null ? () -> { } : done)));
	}

	public void reset() {
		reward.setText("");
	}
}
