/*
 * Asks whether to watch a video, with watch and no buttons side by side. Either button closes the
 * popup and reports true or false to the listener.
 */
package game.popups;


import game.level.GameLevelScreen;
import game.services.LocaleManager;
import game.ui.Popup;

/** Offers a video to keep the bomb from exploding. */
public class VideoPopup extends Popup {

	public interface Listener {
		void onChoice(boolean watch);
	}

	private Listener listener;

	public VideoPopup(float w, float h, GameLevelScreen screen) {
		super(w, h, screen);
		float ph = panel.getHeight();
		addLabel(LocaleManager.get("video_retry"), ph * 0.7f);
		sideBySide(addButton(LocaleManager.get("watch"), ph * 0.25f, choice(true)),
				addButton(LocaleManager.get("no"), ph * 0.25f, choice(false)));
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * Set the listener before the popup is shown, because each button's runnable calls it as soon
	 * as the close starts.
	 */
	private Runnable choice(final boolean watch) {
		return () -> {
			close();
			listener.onChoice(watch);
		};
	}
}
