/*
 * A popup that plays a rewarded video; when the video completes with a reward, it adds 25 coins
 * and refreshes the HUD counter.
 */
package game.offers;

import game.level.GameLevelScreen;
import game.level.Hud;
import game.services.Inventory;
import game.services.LocaleManager;
import game.ui.Popup;

/** Offers 25 coins for a rewarded video. */
public class OfferVideoPopup extends Popup {

	public OfferVideoPopup(float w, float h, final GameLevelScreen screen, final Hud hud) {
		super(w, h, screen);
		float ph = panel.getHeight();
		addLabel(LocaleManager.get("offer_video"), ph * 0.75f);
		addButton(LocaleManager.get("watch"), ph * 0.42f, () -> {
			screen.game.ads.showVideo(rewarded -> {
				if (rewarded) {
					Inventory.setCoins(Inventory.getCoins() + 25);
					hud.coinCounter.setCoins(Inventory.getCoins());
				}
			});
			// The popup closes right after the video starts; the coins come later through the
			// callback, which touches only the inventory and the HUD.
			close();
		});
		addButton(LocaleManager.get("close"), ph * 0.15f, this::close);
	}
}
