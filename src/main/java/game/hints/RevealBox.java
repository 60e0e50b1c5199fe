package game.hints;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;

import game.level.GameLevelScreen;
import game.puzzle.Tile;
import game.textures.Regions;

/** The rocket: flies along a row or column, reveals its hidden tiles and returns home. */
public class RevealBox extends Group {

	public float homeX, homeY;
	private final GameLevelScreen screen;

	public RevealBox(GameLevelScreen screen) {
		this.screen = screen;
		Image rocket = new Image(Regions.rocket);
		setSize(rocket.getWidth(), rocket.getHeight());
		setOrigin(Align.center);
		// small and nose first: resting on the button it keeps clear of the button's word
		rocket.setSize(getWidth() * 0.4f, getHeight() * 0.4f);
		rocket.setPosition((getWidth() - rocket.getWidth()) * 0.5f, getHeight() * 0.75f);
		// it rests on the rocket button: taps go through to the button
		setTouchable(Touchable.disabled);
		addActor(rocket);
	}

	/** direction 0 = row, 1 = column. */
	public void launch(final Array<Tile> tiles, int direction) {
		SequenceAction flight = new SequenceAction();
		// With no tiles nothing is revealed, so the stage is made touchable again here before the
		// rocket goes home.
		if (tiles.size > 0) {
			Vector2 first = over(tiles.first()), last = over(tiles.peek());
			// A row flight turns the rocket -90 degrees and a column flight 180 degrees. It turns
			// back to 0 at home.
			flight.addAction(Actions.rotateTo(direction == 0 ? -90 : 180));
			flight.addAction(Actions.moveTo(first.x, first.y, 0.4f, Interpolation.pow2In));
			// The sweep takes 0.15 s per tile: 6 tiles take 0.9 s.
			flight.addAction(Actions.moveTo(last.x, last.y, 0.15f * tiles.size, Interpolation.linear));
			// Tiles are revealed once the rocket reaches the last one, before it heads home.
			flight.addAction(Actions.run(() -> screen.animateRevealTiles(tiles, this)));
		} else {
			flight.addAction(Actions.run(() -> screen.stage.getRoot().setTouchable(Touchable.enabled)));
		}
		// The home position is read when the flight is built. Changing homeX or homeY mid-flight
		// does not reroute it.
		flight.addAction(Actions.moveTo(homeX, homeY, 0.4f, Interpolation.pow2Out));
		flight.addAction(Actions.rotateTo(0));
		addAction(flight);
	}

	/** Stage position that centres the rocket over a tile. */
	private Vector2 over(Tile tile) {
		Vector2 p = tile.getTargetPosition();
		// Offsets by half the size difference: a tile 80 wide and a rocket 40 wide give +20.
		return p.add((tile.getWidth() - getWidth()) * 0.5f, (tile.getHeight() - getHeight()) * 0.5f);
	}
}
