package game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/** A short decaying random offset (a wrong word shakes the stage). */
public class Shake {

	private static final float DURATION = 0.4f;
	private static final float POWER = 6f;

	private final Vector2 offset = new Vector2();
	private float time;
	private boolean active;

	public void start() {
		time = 0;
		active = true;
	}

	public boolean isActive() {
		return active;
	}

	/** Advances the shake; the vector is reused and ends at (0, 0). */
	public Vector2 getOffset() {
		// Time advances by the frame's delta, so call this once per frame.
		time += Gdx.graphics.getDeltaTime();
		if (time >= DURATION) {
			active = false;
			return offset.set(0, 0);
		}
		// Amplitude falls linearly: at 0.1 s of 0.4, p = 6 * 0.75 = 4.5.
		float p = POWER * (1 - time / DURATION);
		return offset.set(MathUtils.random(-p, p), MathUtils.random(-p, p));
	}
}
