package game.actions;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import app.wheel.LetterTile;
import app.wheel.WordWheel;

/** Moves a letter tile along the wheel circle to the slot at its angle, by the shorter arc. */
public class OrbitAction extends TemporalAction {

	/** The angle between two slots, learned by WordWheel.layoutTiles. */
	public static float angleStep;

	private LetterTile tile;
	private WordWheel owner;
	private float from, arc, radius;

	public void setTarget(LetterTile tile, WordWheel owner) {
		this.tile = tile;
		this.owner = owner;
	}

	@Override
	protected void begin() {
		// The target angle is set after setTarget, so it is read here.
		float c = owner.getOriginX();
		// This is the tile centre's current angle. The wheel centre uses originX for both axes.
		from = (float) Math.atan2(tile.getY() + tile.getOriginY() - c, tile.getX() + tile.getOriginX() - c);
		// Java's % keeps the sign, so the result lies in (-2π, 2π). Folding it into [-π, π] picks
		// the shorter way, e.g. 3π/2 becomes -π/2.
		arc = (tile.angle - from) % MathUtils.PI2;
		if (arc > MathUtils.PI) arc -= MathUtils.PI2;
		else if (arc < -MathUtils.PI) arc += MathUtils.PI2;
		// Read once, so the radius stays fixed for the whole move.
		radius = owner.trailingEdge();
	}

	@Override
	protected void update(float percent) {
		// The last step uses the angle itself, so the tile ends where WordWheel.setWord puts it.
		float a = isComplete() ? tile.angle : from + arc * percent;
		float c = owner.getOriginX();
		tile.setPosition(c + radius * (float) Math.cos(a) - tile.getOriginX(), c + radius * (float) Math.sin(a) - tile.getOriginY());
	}
}
