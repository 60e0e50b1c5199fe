package game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

/** Slides actors in from and out to the nearer side of the stage. */
public class Transitions {

	private static final float DURATION = 0.3f;

	/** Ends with the actor visible, at its current position, alpha 1. */
	public static void slideIn(Actor actor, float delay, Runnable done) {
		float off = offset(actor);
		actor.j1(true);
		actor.Q().d = 0;
		// relative moves, so overlapping slides still end where they started
		SequenceAction seq = Actions.sequence(Actions.g(delay), Actions.moveBy(-off, 0),
				Actions.parallel(Actions.l(off, 0, DURATION, Interpolation.z), Actions.fadeIn(DURATION)));
		if (done != null) seq.addAction(Actions.run(done));
		actor.V(seq);
	}

	/** Ends with alpha 0 and the actor back at its position. */
	public static void slideOut(Actor actor, float delay, Runnable done) {
		float off = offset(actor);
		SequenceAction seq = Actions.sequence(Actions.g(delay),
				Actions.parallel(Actions.l(off, 0, DURATION, Interpolation.y), Actions.i(DURATION)),
				Actions.moveBy(-off, 0));
		if (done != null) seq.addAction(Actions.run(done));
		actor.V(seq);
	}

	public static boolean isLandscape() {
		return Gdx.b.getWidth() > Gdx.b.getHeight();
	}

	// distance that takes the actor off the stage on its nearer side
	private static float offset(Actor actor) {
		float w = actor.r0().o0();
		if (actor.u0() + actor.t0() * 0.5f < w * 0.5f) return -(actor.u0() + actor.t0());
		return w - actor.u0();
	}
}
