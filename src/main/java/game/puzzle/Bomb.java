/*
 * Draws the bomb picture with a count label over its tile and saves each new count to Progress. It
 * animates three states: a forever scale pulse while ticking, a green tint and fade when defused,
 * and a grow-and-fade explosion that then runs a callback.
 */
package game.puzzle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import game.data.Progress;
import game.textures.Regions;
import game.util.SharedResources;

/** The bomb inside its tile: a counter of words left before it explodes. */
public class Bomb extends Group {

	public final Tile tile;
	private final Image image;
	private final Label counter;
	private Action pulse;

	public Bomb(Tile tile) {
		this.tile = tile;
		setSize(tile.getWidth(), tile.getHeight());
		setOrigin(Align.center);
		counter = SharedResources.picturedLabel(this, image = new Image(Regions.bomb));
	}

	public void setCounter(int count) {
		Progress.setBombCounter(count);
		counter.setText(String.valueOf(count));
	}

	public void defuse() {
		pause();
		image.setColor(Color.GREEN);
		addAction(Actions.sequence(Actions.delay(0.5f), Actions.fadeOut(0.4f), Actions.removeActor()));
	}

	public void explode(Runnable done) {
		pause();
		// The done callback runs only after the 0.4 s growth to 2.5x and the fade have both
		// finished.
		addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(2.5f, 2.5f, 0.4f), Actions.fadeOut(0.4f)), Actions.run(done)));
	}

	/** Stops the ticking pulse. */
	public void pause() {
		removeAction(pulse);
		pulse = null;
		// Resetting the scale keeps a pulse stopped mid-swing from leaving the bomb enlarged.
		setScale(1);
	}

	/** 0 idle, 1 ticking pulse. */
	public void setState(int state) {
		// Stopping any running pulse first keeps at most one pulse action on the bomb, whatever
		// its previous state.
		pause();
		if (state == 1) {
			pulse = Actions.forever(Actions.sequence(Actions.scaleTo(1.15f, 1.15f, 0.25f), Actions.scaleTo(1, 1, 0.25f)));
			addAction(pulse);
		}
	}
}
