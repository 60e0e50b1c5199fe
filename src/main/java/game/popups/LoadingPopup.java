/*
 * Shows a dimmed panel with the localized loading text, and release() closes it with the usual
 * popup fade-out.
 */
package game.popups;

import game.level.GameLevelScreen;
import game.services.LocaleManager;
import game.ui.Popup;

public class LoadingPopup extends Popup {

	public LoadingPopup(float w, float h, GameLevelScreen screen) {
		super(w, h, screen);
		addLabel(LocaleManager.get("loading"), panel.getHeight() * 0.5f);
	}

	public void release() {
		close();
	}
}
