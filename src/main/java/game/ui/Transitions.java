package game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

/** Slides actors in from and out to the nearer side of the stage. */
public class Transitions {

	private static final float DURATION = 0.3f;

	/**
	 * Ends with the actor visible at its current position. Only positions and visibility change:
	 * some actors (the wheel) share their colour with others.
	 */
	public static void slideIn(Actor actor, float delay, Runnable done) {
		// The actor must be on a stage; the offset uses the stage width.
		float off = offset(actor);
		// The actor is hidden through the delay, so it never shows at its resting place before
		// jumping off.
		actor.setVisible(false);
		// relative moves, so overlapping slides still end where they started
		SequenceAction seq = Actions.sequence(Actions.delay(delay), Actions.moveBy(-off, 0), Actions.show(),
				Actions.moveBy(off, 0, DURATION, Interpolation.sineOut));
		if (done != null) seq.addAction(Actions.run(done));
		actor.addAction(seq);
	}

	/** Ends with the actor hidden, back at its position. */
	public static void slideOut(Actor actor, float delay, Runnable done) {
		float off = offset(actor);
		// It moves back after hiding, so a later slideIn starts from the same resting position.
		SequenceAction seq = Actions.sequence(Actions.delay(delay), Actions.moveBy(off, 0, DURATION, Interpolation.sineIn),
				Actions.hide(), Actions.moveBy(-off, 0));
		if (done != null) seq.addAction(Actions.run(done));
		actor.addAction(seq);
	}

	public static boolean isLandscape() {
		// This compares the window size in pixels, not the stage size.
		return Gdx.graphics.getWidth() > Gdx.graphics.getHeight();
	}

	// distance that takes the actor off the stage on its nearer side
	private static float offset(Actor actor) {
		float w = actor.getStage().getWidth();
		// On a 480 stage, an actor at x 100, 80 wide, has its centre at 140 < 240. The offset is
		// -180, putting its right edge at 0. At x 300 the offset is 180, putting its left edge at
		// 480.
		if (actor.getX() + actor.getWidth() * 0.5f < w * 0.5f) return -(actor.getX() + actor.getWidth());
		return w - actor.getX();
	}
}
