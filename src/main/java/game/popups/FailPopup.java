package game.popups;

import game.level.GameLevelScreen;
import game.ui.Popup;

/** Level failed; the button restarts the level. */
public class FailPopup extends Popup {

	public FailPopup(float w, float h, final GameLevelScreen screen, String title, String msg, String button,
			final Runnable onRetry) {
		super(w, h, screen);
		// closedByBack is off, so the retry button is the only exit this class adds.
		closedByBack = false;
		float ph = panel.getHeight();
		addLabel(title, ph * 0.8f);
		addLabel(msg, ph * 0.55f);
		addButton(button, ph * 0.22f, () -> {
			close();
			// the retry clears the bomb first: the board's reset drops it
			onRetry.run();
			screen.resetLevel();
		});
	}
}
