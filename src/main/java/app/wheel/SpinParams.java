package app.wheel;

/** Live settings of the spin effect, changed by Spinner while the effect reads them. */
public class SpinParams {
	public int level;
	public float opacity;
	public float minSpeed;
	public float maxSpeed;
	/**
	 * Multiplied into each particle's burst every frame; below 1 it fades.
	 */
	public float damping;
}
