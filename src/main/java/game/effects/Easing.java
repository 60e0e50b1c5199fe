/*
 * Shared curves: ease-out for entering, ease-in for leaving, and sine for curves.
 */
package game.effects;

import com.badlogic.gdx.math.Interpolation;

public class Easing {

	public static final Interpolation enter = Interpolation.pow2Out;
	public static final Interpolation exit = Interpolation.pow2In;
	public static final Interpolation curve = Interpolation.sine;
}
