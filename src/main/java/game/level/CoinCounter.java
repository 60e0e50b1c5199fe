package game.level;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.math.Interpolation;

import game.services.Inventory;
import game.textures.Regions;
import game.util.SharedResources;

/** The player's coins in the HUD. */
public class CoinCounter extends Group {
	/** A shop button; this game has no shop, so it stays null. */
	public Button buyButton;
	private final Image coin = new Image(Regions.coin);
	private final Label label = new Label("", SharedResources.labelStyle());

	public CoinCounter(float w, float h) {
		setSize(w, h);
		coin.setPosition(0, (h - coin.getHeight()) * 0.5f);
		addActor(coin);
		// The label sits 6 units right of the coin, centred vertically by its preferred height.
		label.setPosition(coin.getWidth() + 6, (h - label.getPrefHeight()) * 0.5f);
		addActor(label);
		setCoins(Inventory.getCoins());
	}

	public void setCoins(int coins) {
		label.setText(String.valueOf(coins));
	}

	/** Expanded shows the count larger. */
	public void setExpanded(boolean expanded) {
		label.setFontScale(expanded ? 1.3f : 1f);
	}

	/** Coins fly from (x, y), in this counter's coordinates, to the coin; then the count shows the balance. */
	public void addCoins(int amount, float x, float y, final Runnable done) {
		Image flying = new Image(Regions.coin);
		// The flying coin is a child of this counter, so (x, y) and the coin's position share its
		// coordinates.
		flying.setPosition(x, y);
		addActor(flying);
		// the count first: a removed actor acts no more
		flying.addAction(new SequenceAction(Actions.moveTo(coin.getX(), coin.getY(), 0.6f, Interpolation.sineIn),
				Actions.run(() -> {
					// The count is read from Inventory when the coin lands. The coins must already
					// be stored by then.
					setCoins(Inventory.getCoins());
					if (done != null) done.run();
				}), Actions.removeActor()));
	}
}
