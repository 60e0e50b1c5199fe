package game.actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import app.wheel.LetterTile;
import app.wheel.WordWheel;

/** Grows a letter tile to 1.15 times its scale at the middle and back at the end. */
public class PulseAction extends TemporalAction {

	private LetterTile tile;
	private float base;

	public void setTarget(LetterTile tile, WordWheel owner) {
		this.tile = tile;
	}

	@Override
	protected void begin() {
		// Read at begin so the pulse returns to the scale the tile had then.
		base = tile.getScaleX();
	}

	@Override
	protected void update(float percent) {
		// A triangle curve: the factor is 1 at percent 0 and 1, and 1.15 at 0.5.
		tile.setScale(base * (1f + 0.15f * (1f - Math.abs(2f * percent - 1f))));
	}
}
