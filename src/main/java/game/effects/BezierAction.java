/*
 * Places its target on a cubic Bezier curve through four points, which are set before the action
 * runs.
 */
package game.effects;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/** Moves its actor along a cubic Bezier curve from start to end. */
public class BezierAction extends TemporalAction {

	private float x0, y0, x1, y1, x2, y2, x3, y3;

	public void setStart(float x, float y) {
		x0 = x;
		y0 = y;
	}

	public void setControl1(float x, float y) {
		x1 = x;
		y1 = y;
	}

	public void setControl2(float x, float y) {
		x2 = x;
		y2 = y;
	}

	public void setEnd(float x, float y) {
		x3 = x;
		y3 = y;
	}

	@Override
	protected void update(float t) {
		float u = 1 - t;
		// These are the Bernstein weights, which sum to 1. At t = 0.5 they are 0.125, 0.375, 0.375
		// and 0.125, so t = 0 gives the start and t = 1 the end.
		float a = u * u * u, b = 3 * u * u * t, c = 3 * u * t * t, d = t * t * t;
		target.setPosition(a * x0 + b * x1 + c * x2 + d * x3, a * y0 + b * y1 + c * y2 + d * y3);
	}
}
