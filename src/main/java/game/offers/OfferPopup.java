/*
 * A popup that shows how many bonus words have been found, with a button to close it.
 */
package game.offers;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import game.data.Progress;
import game.level.GameLevelScreen;
import game.services.LocaleManager;
import game.ui.Popup;

/** Opened by the bonus button: the bonus words found so far. */
public class OfferPopup extends Popup {

	private Label count;

	public OfferPopup(float w, float h, GameLevelScreen screen) {
		super(w, h, screen);
		float ph = panel.getHeight();
		addLabel(LocaleManager.get("bonus_words"), ph * 0.8f);
		count = addLabel("", ph * 0.55f);
		addButton(LocaleManager.get("close"), ph * 0.2f, this::close);
	}

	@Override
	public void show() {
		// The count is read from Progress each time the popup opens, not once in the constructor,
		// so it includes words found since it was built.
		count.setText(LocaleManager.format("bonus_found", Progress.getBonusWords().size()));
		super.show();
	}
}
