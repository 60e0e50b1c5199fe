package game.hints;

/** Idle timer: after 15 s of unpaused idle time it runs its callback once. */
public class HintTimer {

	private static Runnable callback;
	private static boolean paused = true, fired;
	private static float idle;

	public static void setCallback(Runnable callback) {
		HintTimer.callback = callback;
	}

	public static void setPaused(boolean paused) {
		HintTimer.paused = paused;
	}

	public static void update(float delta) {
		// Starts paused. After firing it stays silent until reset.
		if (paused || fired) return;
		idle += delta;
		if (idle >= 15) {
			fired = true;
			// The callback must be set before the timer is unpaused and reaches 15 s.
			callback.run();
		}
	}

	public static void reset() {
		idle = 0;
		fired = false;
	}
}
